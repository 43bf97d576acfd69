/*
 * Robolectric tests of the drawer's rate-us flow, the feedback screen and invitation links. Stars
 * on the rating screen lead to feedback or to the store, with a web fallback when no store app is
 * installed. Feedback is sent to a stub server that writes what it gets to a file. The tests
 * follow each step by reading the next activity that the app started, then build that activity
 * from the same intent.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.speed.activity.EvaluationActivity;
import com.pelvania.speed.activity.FeedbackActivity;
import com.pelvania.speed.activity.MainActivity;
import com.pelvania.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerRatingFeedbackTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Selecting the drawer's rate-us item starts an activity; the helper checks that it is the
   * rating screen and sets it up from that intent, as the system would.
   */
  private EvaluationActivity openRatingFromDrawer() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    NavigationView menu = main.findViewById(R.id.sliding_menu_navigationview);
    menu.getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(EvaluationActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
  }

  /**
   * The submit button is found by its text, Submit, among the toolbar's children, so the lookup
   * needs an English label; with no match it fails the test with an AssertionError.
   */
  private static TextView submitView(FeedbackActivity activity) {
    Toolbar toolbar = activity.findViewById(R.id.base_back_toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      View child = toolbar.getChildAt(i);
      if (child instanceof TextView && "Submit".equals(((TextView) child).getText().toString())) {
        return (TextView) child;
      }
    }
    throw new AssertionError("no submit view");
  }

  private static int image(FeedbackActivity activity, int id) {
    // Returns the resource id the drawable was made from, which is how the radio images are
    // compared below.
    return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void rateUsOpensRatingWhereStarsLeadToFeedbackOrTheStore() {
    EvaluationActivity rating = openRatingFromDrawer();
    // A low rating of two stars sends the user to the feedback screen.
    rating.findViewById(R.id.activity_evaluation_main_view_star_two).performClick();
    assertEquals(FeedbackActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    // Five stars open the store app's market URI for this package.
    rating.findViewById(R.id.activity_evaluation_main_view_star_five).performClick();
    assertEquals(Uri.parse("market://details?id=com.pelvania.speed"),
        shadowOf(app).getNextStartedActivity().getData());
  }

  @Test
  public void storeFallsBackToTheWebWithoutAStoreApp() {
    EvaluationActivity rating = openRatingFromDrawer();
    Intent web = new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=com.pelvania.speed"));
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    // Only the web intent is given a handler, a browser, so the market intent has none.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
    // With activity checking on, starting an intent that nothing handles throws, which makes the
    // store attempt fail and the app fall back to the web link.
    shadowOf(app).checkActivities(true);
    rating.findViewById(R.id.evaluation_rate_us).performClick();
    assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
  }

  @Test
  public void submittedFeedbackReachesTheServer() throws Exception {
    File received = File.createTempFile("feedback", ".txt");
    // The file is deleted so that its existence shows the server has written something.
    received.delete();
    StubServer server = Stub.start(received);
    // a phone has an ANDROID_ID, which Robolectric's leaves unset: set it and start as the app does
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    AppContextHolder.init(app);
    try {
      FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
      // The first submit has an empty message, so only the feedbackMessage toast appears and the
      // screen stays open.
      submitView(activity).performClick();
      Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
      assertEquals(activity.getString(R.string.feedbackMessage), ShadowToast.getTextOfLatestToast());
      assertFalse(activity.isFinishing());

      // Selecting suggestion gives type 2 in the request body below.
      activity.findViewById(R.id.ll_suggestion).performClick();
      ((EditText) activity.findViewById(R.id.et_feedback)).setText("the meter is slow");
      submitView(activity).performClick();
      assertTrue(activity.isFinishing());
      // The test waits for a trailing newline, so it reads only after a whole entry has been
      // written.
      Wait.until(() -> received.exists() && new String(Files.readAllBytes(received.toPath())).endsWith("\n"));
      String entry = new String(Files.readAllBytes(received.toPath()));
      assertTrue(entry, entry.contains("\"type\":2,\"message\":\"the meter is slow\""));
      // Exactly one line shows that the empty first submit never reached the server.
      assertEquals(1, entry.split("\n").length);
      // the app reads the answer before the server stops
      Wait.settle();
    } finally {
      Stub.stop(server);
      received.delete();
    }
  }

  @Test
  public void feedbackTypeTogglesBetweenQuestionAndSuggestion() {
    FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    // Question is selected first, then suggestion, to show that choosing one clears the other.
    activity.findViewById(R.id.ll_question).performClick();
    assertEquals(R.drawable.radio_selected, image(activity, R.id.iv_question));
    activity.findViewById(R.id.ll_suggestion).performClick();
    assertEquals(R.drawable.radio_selected, image(activity, R.id.iv_suggesition));
    assertEquals(R.drawable.radio_normal, image(activity, R.id.iv_question));
    // A second click on suggestion clears it, so both can end up unselected.
    activity.findViewById(R.id.ll_suggestion).performClick();
    assertEquals(R.drawable.radio_normal, image(activity, R.id.iv_suggesition));
  }

  @Test
  public void invitationLinkGoesThroughTheInviteCheck() {
    Uri link = Uri.parse("http://www.api.example/invite/abc");
    // The link arrives as the launch intent's data, as it would from outside the app.
    Intent intent = new Intent(app, MainActivity.class).setData(link);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    // The main screen stays open and starts a view of the same link, so the link goes on to a view
    // intent instead of being handled in place.
    assertFalse(main.isFinishing());
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(link, opened.getData());
  }
}
