/*
 * Robolectric tests of the ad code. They check that the history screen shows a large Facebook ad
 * unless the remove_ads preference is set. They check that AdController asks providers in list
 * order, serves a loaded but unshown ad again, and loads anew once an ad is shown or has expired.
 * They also check which layout class each Facebook size type is drawn in. Results come back
 * through AdLoadListener callbacks, so every load waits until one of the two callbacks has stored
 * something.
 */
package com.pelvania.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.pelvania.ads.AdConfig;
import com.pelvania.ads.AdController;
import com.pelvania.ads.AdItem;
import com.pelvania.ads.AdLoadListener;
import com.pelvania.ads.AdProvider;
import com.pelvania.facebookad.FacebookAdProvider;
import com.pelvania.facebookad.FacebookBannerAdRelativeLayout;
import com.pelvania.facebookad.FacebookExitLinearLayout;
import com.pelvania.facebookad.FacebookLargeSizeAdLinearLayout;
import com.pelvania.facebookad.FacebookListItemAdRelativeLayout;
import com.pelvania.facebookad.FacebookNativeAdWrapper;
import com.pelvania.facebookad.FacebookScreenAdLinearLayout;
import com.pelvania.speed.activity.HistoryBackActivity;
import com.pelvania.speed.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

  /**
   * A network that fails every request.
   */
  private static class FailingProvider extends AdProvider {
    /**
     * Counts calls to load, so a test can tell whether the controller reached this provider or was
     * served from a collection.
     */
    int asked;

    @Override
    public void init(Object... args) {
    }

    @Override
    public void load(AdConfig config, int count, AdLoadListener listener) {
      // It counts first and then reports its error at once, within the same call.
      asked++;
      listener.onError("no fill");
    }
  }

  /**
   * Facebook's provider, counting its loads.
   */
  private static class CountingProvider extends FacebookAdProvider {
    int asked;

    CountingProvider() {
      super(RuntimeEnvironment.getApplication());
    }

    @Override
    public void load(AdConfig config, int count, AdLoadListener listener) {
      // The count goes up before the real load runs, so it also counts loads that later fail.
      asked++;
      super.load(config, count, listener);
    }
  }

  /**
   * Each unit's placement is its name plus _placement, so unit rules_a gets placement
   * rules_a_placement; the same unit name given to two providers is how the controller falls back
   * from one to the other.
   */
  private static void units(AdProvider provider, String... names) {
    List<AdConfig> configs = new ArrayList<>();
    for (String name : names) {
      configs.add(new AdConfig(provider, name, name + "_placement"));
    }
    provider.setAdConfigs(configs);
  }

  /**
   * Loads through AdController and returns the ads, or the error message.
   */
  private static Object load(String name) throws Exception {
    // A one-element array lets the anonymous listener store into a final local; it ends up holding
    // either the list of ads or the error string, and the caller tells them apart by casting.
    final Object[] result = new Object[1];
    AdController.getInstance().load(name, new AdLoadListener() {
      @Override
      public void onAdsLoaded(List<AdItem> adItems) {
        result[0] = adItems;
      }

      @Override
      public void onError(String errorMsg) {
        result[0] = errorMsg;
      }
    }, 1);
    Wait.until(() -> result[0] != null);
    return result[0];
  }

  private static FrameLayout historyAdContainer() throws Exception {
    // setup() runs the activity to resumed, and settle lets the ad load queued by the screen
    // finish before the container is read.
    HistoryBackActivity activity = Robolectric.buildActivity(HistoryBackActivity.class).setup().get();
    Wait.settle();
    return activity.findViewById(R.id.history_ad_container);
  }

  @Test
  public void historyScreenShowsItsAdUnlessAdsAreRemoved() throws Exception {
    FrameLayout container = historyAdContainer();
    assertEquals(View.VISIBLE, container.getVisibility());
    assertTrue(container.getChildAt(0) instanceof FacebookLargeSizeAdLinearLayout);

    // The preference is turned back off in finally, so a failed assertion does not leave later
    // tests without ads.
    PreferenceHelper.getInstance().putDefaultBoolean("remove_ads", true);
    try {
      // A fresh activity is built because the preference is read when the screen is set up, not on
      // the container that already exists.
      container = historyAdContainer();
      assertEquals(View.GONE, container.getVisibility());
      assertEquals(0, container.getChildCount());
    } finally {
      PreferenceHelper.getInstance().putDefaultBoolean("remove_ads", false);
    }
  }

  @Test
  public void controllerAsksProvidersInOrderAndKeepsUnshownAds() throws Exception {
    FailingProvider failing = new FailingProvider();
    CountingProvider facebook = new CountingProvider();
    // Only failing has rules_b and neither has rules_none, which sets up the two error cases at
    // the end.
    units(failing, "rules_a", "rules_b");
    units(facebook, "rules_a", "rules_c");
    // Provider order in this list is the order the controller asks them in, so failing is asked
    // before facebook.
    AdController.getInstance().init(RuntimeEnvironment.getApplication(),
        Arrays.<AdProvider>asList(failing, facebook));

    // the first provider fails, the second fills
    List<?> first = (List<?>) load("rules_a");
    assertEquals(1, failing.asked);
    // The first load asks both providers: failing's error moves the controller on to facebook,
    // which fills.
    assertEquals(1, facebook.asked);
    // an ad not shown yet is served again from its collection
    assertSame(first.get(0), ((List<?>) load("rules_a")).get(0));
    // facebook.asked staying at 1 shows the second ad came from the collection; failing is not
    // asked either, which is why it reaches only 4 below.
    assertEquals(1, facebook.asked);
    // once shown it leaves the collection, and the next request loads anew
    ((AdItem) first.get(0)).removeFromCollections();
    AdItem second = (AdItem) ((List<?>) load("rules_a")).get(0);
    // In the third load both providers are asked again: failing goes to 2 and facebook to 2.
    assertEquals(2, facebook.asked);
    // an expired ad is not served
    ((FacebookNativeAdWrapper) second).setExpireTime(System.currentTimeMillis() - 1);
    load("rules_a");
    // An expire time one millisecond in the past makes the stored ad unusable, so a fourth request
    // goes out: failing 3, facebook 3.
    assertEquals(3, facebook.asked);

    // no provider fills: one error
    assertEquals("no ad for rules_b", load("rules_b"));
    // rules_b reaches only failing, raising it from 3 to 4, and gives one error message, not one
    // per provider.
    assertEquals(4, failing.asked);
    // no provider has the unit
    assertEquals("no ad for rules_none", load("rules_none"));
    // No provider has rules_none, so no provider is asked and the count stays 4.
    assertEquals(4, failing.asked);
  }

  @Test
  public void facebookAdIsDrawnInTheLayoutOfItsSizeType() {
    FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    // The index is size type minus one: types 1 and 3 both give the large layout, 2 the exit
    // layout, 4 the screen, 5 the list item and 6 the banner.
    Class<?>[] layouts = {FacebookLargeSizeAdLinearLayout.class, FacebookExitLinearLayout.class,
        FacebookLargeSizeAdLinearLayout.class, FacebookScreenAdLinearLayout.class,
        FacebookListItemAdRelativeLayout.class, FacebookBannerAdRelativeLayout.class};
    // The loop runs to 7, one past the six known types, to check that an unknown type gives a null
    // view.
    for (int sizeType = 1; sizeType <= 7; sizeType++) {
      NativeAd nativeAd = new NativeAd(parent.getContext(), "placement");
      FacebookNativeAdWrapper wrapper = new FacebookNativeAdWrapper(parent.getContext(), nativeAd);
      // A null provider is enough here, since only the size type is read when the view is built.
      AdConfig config = new AdConfig(null, "name", "placement");
      config.setSizeType(sizeType);
      wrapper.setLayoutStyle(config);
      View view = wrapper.obtainView(parent);
      if (sizeType <= layouts.length) {
        assertEquals(layouts[sizeType - 1], view.getClass());
      } else {
        assertNull(view);
      }
    }
  }
}
