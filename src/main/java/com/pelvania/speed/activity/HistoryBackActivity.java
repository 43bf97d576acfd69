/*
 * Shows saved test records (time, ping, upload, download) in a list with five sortable column
 * headers and an optional ad slot. onCreate wires each header to a sort type, then loads records
 * from HistoryStore on a pool thread and hands them to HistoryAdapter from a UI-thread runnable. A
 * header click flips an asc/desc tag kept on that header view, sorts the adapter's list in place
 * with the matching comparison, and marks that header through its footer. onResume reads the
 * remove_ads preference off the main thread and either requests one ad for the history placement
 * or hides the ad container.
 */
package com.pelvania.speed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvania.ads.AdItem;
import com.pelvania.speed.R;
import com.pelvania.speed.util.PreferenceHelper;
import com.pelvania.speed.base.activity.BaseBackActivity;
import com.pelvania.speed.manager.AdManager;
import com.pelvania.speed.manager.HistoryStore;
import com.pelvania.speed.mvp.model.HistoryRecordItem;
import com.pelvania.speed.mvp.view.HistoryHeaderFrameLayout;
import com.pelvania.speed.mvp.view.HistoryItemRelativeLayout;
import com.pelvania.utils.CollectionUtils;
import com.pelvania.utils.DebugUtils;
import com.pelvania.utils.DisplayUtils;
import com.pelvania.utils.ThreadPool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryBackActivity extends BaseBackActivity {

  private HistoryHeaderFrameLayout dateHeader;
  private HistoryHeaderFrameLayout pingHeader;
  private HistoryHeaderFrameLayout uploadHeader;
  private HistoryHeaderFrameLayout downloadHeader;
  private HistoryHeaderFrameLayout networkTypeHeader;
  private HistoryAdapter adapter;

  /**
   * FLAG_ACTIVITY_NEW_TASK is set only when the context is not an Activity.
   */
  public static void start(Context context) {
    if (context instanceof Activity) {
      context.startActivity(new Intent(context, HistoryBackActivity.class));
    } else {
      Intent intent = new Intent(context, HistoryBackActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dateHeader = findViewById(R.id.history_activity_head_date);
    pingHeader = findViewById(R.id.history_activity_head_delay);
    uploadHeader = findViewById(R.id.history_activity_head_upload);
    downloadHeader = findViewById(R.id.history_activity_head_download);
    networkTypeHeader = findViewById(R.id.history_activity_head_network_type);
    setHeaderTexts();

    // Sort types: 0 network type, 1 date, 2 ping, 3 upload, 4 download. Any value other than 1 to
    // 4 sorts by network type.
    bindSortListener(networkTypeHeader, 0);
    bindSortListener(dateHeader, 1);
    bindSortListener(pingHeader, 2);
    bindSortListener(uploadHeader, 3);
    bindSortListener(downloadHeader, 4);

    RecyclerView recyclerView = findViewById(R.id.history_activity_list);
    final ImageView emptyView = findViewById(R.id.history_activity_empty);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new HistoryAdapter();
    recyclerView.setAdapter(adapter);
    // HistoryStore is read on a pool thread. The adapter and empty image are touched only inside
    // the runnable given to DebugUtils.runOnUiThread. Until that runs, the adapter has no items
    // and shows no rows.
    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        final List<HistoryRecordItem> list = HistoryStore.getInstance().getRecords();
        DebugUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // A null or empty result shows the empty image. The list is still handed to the
            // adapter, whose count treats null as zero rows.
            if (CollectionUtils.isEmpty(list)) {
              emptyView.setVisibility(View.VISIBLE);
            } else {
              emptyView.setVisibility(View.GONE);
            }
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
          }
        });
      }
    });

    // The network type header is marked before any click, so one footer is visible from the start.
    selectHeader(networkTypeHeader);
  }

  private void setHeaderTexts() {
    dateHeader.setHeadText(getString(R.string.date_time));
    pingHeader.setHeadText(getString(R.string.ping));
    uploadHeader.setHeadText(getString(R.string.upload));
    downloadHeader.setHeadText(getString(R.string.download));
    networkTypeHeader.setHeadText(getString(R.string.network_type));
  }

  private void bindSortListener(final HistoryHeaderFrameLayout frameLayout, final int sortType) {
    frameLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag holds the direction for each header, so every header toggles on its own. Trace:
        // the first click sees null, sets asc and flips it to desc, so reverse is false and the
        // plain comparison applies (for dates, newest first). The second click flips back to asc,
        // reverse becomes true and the order inverts.
        if (v.getTag() == null) {
          v.setTag("asc");
        }
        if ("asc".equals(v.getTag())) {
          v.setTag("desc");
        } else {
          v.setTag("asc");
        }
        final boolean reverse = "asc".equals(v.getTag());
        selectHeader(frameLayout);
        // If loading has not finished, items is null and the click only changes the tag and the
        // selected header. No sort happens then, and the next click flips from the tag already
        // set.
        if (adapter != null) {
          List<HistoryRecordItem> items = adapter.getItems();
          if (items != null) {
            Collections.sort(items, new Comparator<HistoryRecordItem>() {
              @Override
              public int compare(HistoryRecordItem lhs, HistoryRecordItem rhs) {
                return compareItems(lhs, rhs);
              }

              public int compareItems(HistoryRecordItem lhs, HistoryRecordItem rhs) {
                int ret;
                if (sortType == 1) {
                  // Arguments are swapped so larger timestamps come first before any reversal.
                  ret = Long.compare(rhs.getTestTimeStamp(), lhs.getTestTimeStamp());
                } else if (sortType == 2) {
                  // Numeric fields compare by their difference cast to int, smaller values first.
                  // For example, delays 30 and 45 give -15, which puts 30 ahead.
                  ret = (int) (lhs.getDelayTime() - rhs.getDelayTime());
                } else if (sortType == 3) {
                  ret = (int) (lhs.getUploadValue() - rhs.getUploadValue());
                } else if (sortType == 4) {
                  ret = (int) (lhs.getDownloadValue() - rhs.getDownloadValue());
                } else {
                  // Every record's network type is 0 (HistoryRecordItem never sets it), so the
                  // rows keep their order.
                  ret = 0;
                }
                // Negating the result inverts the order for the asc state.
                return reverse ? -ret : ret;
              }
            });
            // The sort changed the very list the adapter draws from, so a full refresh redraws
            // every row in the new order.
            adapter.notifyDataSetChanged();
          }
        }
      }
    });
  }

  /**
   * Hides all five footers and then shows only the given header's, so exactly one header appears
   * selected.
   */
  private void selectHeader(HistoryHeaderFrameLayout frameLayout) {
    dateHeader.setFooterVisible(false);
    pingHeader.setFooterVisible(false);
    uploadHeader.setFooterVisible(false);
    downloadHeader.setFooterVisible(false);
    networkTypeHeader.setFooterVisible(false);
    frameLayout.setFooterVisible(true);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.history_activity;
  }

  @Override
  protected int getTitleResId() {
    return R.string.history;
  }

  /**
   * Keeps the list reference it is given, so sorts done through getItems change what is displayed.
   * notifyDataSetChanged must follow any such change.
   */
  public static class HistoryAdapter extends RecyclerView.Adapter {

    private List<HistoryRecordItem> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each row is a HistoryItemRelativeLayout. The anonymous subclass exists because
      // RecyclerView.ViewHolder is abstract.
      return new RecyclerView.ViewHolder(HistoryItemRelativeLayout.inflate(parent)) {
      };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ((HistoryItemRelativeLayout) holder.itemView).bindRecord(items.get(position));
    }

    @Override
    public int getItemCount() {
      // Returns 0 before the first setItems call, or when the store returned null.
      return items == null ? 0 : items.size();
    }

    public void setItems(List<HistoryRecordItem> items) {
      this.items = items;
    }

    public List<HistoryRecordItem> getItems() {
      return items;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The preference read runs on a pool thread, and only the hide path is moved back to the UI
    // thread here. Because onResume runs on each return to the screen, the ad check repeats every
    // time.
    ThreadPool.execute(new Runnable() {
      @Override
      public void run() {
        if (!PreferenceHelper.getInstance().getDefaultBoolean("remove_ads", false)) {
          loadAd();
        } else {
          DebugUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hideAd();
            }
          });
        }
      }
    });
  }

  private void loadAd() {
    // Asks for one ad under the history_page placement. An empty result or an error leaves the
    // container as it is.
    AdManager.getInstance().requestAd(new AdManager.AdLoadCallback() {
      @Override
      public String getPlacementId() {
        return "history_page";
      }

      @Override
      public int getAdCount() {
        return 1;
      }

      @Override
      public void onAdsLoaded(List<AdItem> adItems) {
        if (!CollectionUtils.isEmpty(adItems)) {
          AdItem item = adItems.get(0);
          showAd(item);
        }
      }

      @Override
      public void onError(String s) {

      }
    });

  }

  public void showAd(AdItem item) {
    FrameLayout adContainer = findViewById(R.id.history_ad_container);
    adContainer.setVisibility(View.VISIBLE);
    // Removing earlier children first keeps repeated loads from stacking ads. The new ad is 320 dp
    // wide, fills the container's height and is centred.
    adContainer.removeAllViews();
    View view = item.obtainView(adContainer);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DisplayUtils.dipToPx(this, 320), ViewGroup.LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    adContainer.addView(view, params);
  }

  private void hideAd() {
    FrameLayout adContainer = findViewById(R.id.history_ad_container);
    // Hides and empties the container so no ad from an earlier resume remains.
    adContainer.setVisibility(View.GONE);
    adContainer.removeAllViews();
  }

}
