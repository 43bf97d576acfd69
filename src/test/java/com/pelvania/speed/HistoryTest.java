/*
 * Robolectric tests of the history screen, opened from the main screen's history button. Runs
 * saved to HistoryStore are shown newest first, and the header clicks sort by ping, date or
 * network type. The toolbar's back button closes the screen, and with no runs the empty image is
 * shown. Rows are drawn later, so the checks wait for the RecyclerView's children before reading
 * them.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelvania.speed.activity.HistoryBackActivity;
import com.pelvania.speed.activity.MainActivity;
import com.pelvania.speed.manager.HistoryStore;
import com.pelvania.speed.mvp.model.HistoryRecordItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

  /**
   * Every run gets the same download and upload values and differs only in time and ping, so ping
   * marks which run a row shows.
   */
  private static void save(long time, long ping) {
    HistoryRecordItem item = new HistoryRecordItem();
    item.setTestTimeStamp(time);
    item.setDelayTime(ping);
    // 2000000 is shown as 2.00 M in the list.
    item.setDownloadValue(2000000);
    item.setUploadValue(1000000);
    HistoryStore.getInstance().addRecord(item);
  }

  private static HistoryBackActivity openFromMainScreen() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.activity_sliding_history).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(HistoryBackActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(HistoryBackActivity.class, intent).setup().get();
  }

  private static String ping(RecyclerView list, int row) {
    return ((TextView) list.getChildAt(row).findViewById(R.id.history_activity_item_ping))
        .getText().toString();
  }

  @Test
  public void listsSavedRunsNewestFirstAndSortsByHeader() throws Exception {
    // a month apart, more than an int of milliseconds
    save(new GregorianCalendar(2026, Calendar.JANUARY, 30, 9, 30).getTimeInMillis(), 20);
    // The gap is 31 days plus 4 h 35 min, over 2,678,400,000 ms, which is beyond Integer.MAX_VALUE
    // of 2,147,483,647.
    save(new GregorianCalendar(2026, Calendar.MARCH, 2, 14, 5).getTimeInMillis(), 50);
    HistoryBackActivity activity = openFromMainScreen();
    final RecyclerView list = activity.findViewById(R.id.history_activity_list);
    Wait.until(() -> list.getChildCount() == 2);

    TextView date = list.getChildAt(0).findViewById(R.id.history_activity_item_date);
    assertEquals("2026-03-02\n14:05", date.getText().toString());
    // The later run, ping 50, is first, so the default order is newest first.
    assertEquals("50ms", ping(list, 0));
    assertEquals("2.00 M", ((TextView) list.getChildAt(0)
        .findViewById(R.id.history_activity_item_download)).getText().toString());

    View pingHeader = activity.findViewById(R.id.history_activity_head_delay);
    // The first ping click sorts ascending, putting 20 first; a second click reverses this and
    // puts 50 first.
    pingHeader.performClick();
    Wait.until(() -> ping(list, 0).equals("20ms"));
    pingHeader.performClick();
    Wait.until(() -> ping(list, 0).equals("50ms"));
    View dateHeader = activity.findViewById(R.id.history_activity_head_date);
    // After two date clicks the older run, ping 20, is first.
    dateHeader.performClick();
    dateHeader.performClick();
    Wait.until(() -> ping(list, 0).equals("20ms"));
    // every run has the same network type, so sorting by it keeps the order both ways
    View typeHeader = activity.findViewById(R.id.history_activity_head_network_type);
    // The adapter's list is read directly, since it is checked without waiting for the rows to be
    // drawn again.
    List<HistoryRecordItem> items = ((HistoryBackActivity.HistoryAdapter) list.getAdapter()).getItems();
    typeHeader.performClick();
    assertEquals(20, items.get(0).getDelayTime());
    typeHeader.performClick();
    assertEquals(20, items.get(0).getDelayTime());

    Toolbar toolbar = activity.findViewById(R.id.base_back_activity_layout_toolbar);
    // Only the toolbar child with a content description, its navigation button, is clicked, which
    // must finish the screen.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i).getContentDescription() != null) {
        toolbar.getChildAt(i).performClick();
      }
    }
    assertTrue(activity.isFinishing());
  }

  @Test
  public void showsTheEmptyImageWithoutRuns() throws Exception {
    final HistoryBackActivity activity = openFromMainScreen();
    // With no saved runs, the test waits until the empty image shows and then checks that the list
    // has no rows.
    Wait.until(() -> activity.findViewById(R.id.history_activity_empty).getVisibility()
        == View.VISIBLE);
    assertEquals(0, ((RecyclerView) activity.findViewById(R.id.history_activity_list))
        .getChildCount());
  }
}
