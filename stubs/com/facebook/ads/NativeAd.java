// Stand-in for Facebook Audience Network's NativeAd (the SDK is not served here): an ad loads at
// once with no network, its texts name its placement and its icon is a plain colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private static int loads;

    private String placementId;
    private AdListener listener;
    private String key;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded at once on the caller's thread and never onError, unlike the SDK, which
     * loads over the network.
     */
    public void loadAd() {
        key = placementId + "#" + (++loads);
        listener.onAdLoaded(this);
    }

    public String getAdTitle() {
        return "Ad for " + placementId;
    }

    public String getAdBody() {
        return "Sponsored, placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(0xFF3B5998);
    }

    /** draws the image into the view */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }

    /** registers the view that takes the ad's clicks */
    public void registerViewForInteraction(View view) {
        // Only stores the view; the SDK also handles its clicks.
        registeredView = view;
    }

    /** unregisters that view */
    public void unregisterView() {
        registeredView = null;
    }

    /** the ad's key, one per load */
    public String getId() {
        return key;
    }
}
