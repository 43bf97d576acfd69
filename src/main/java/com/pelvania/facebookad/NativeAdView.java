/*
 * Lets ad code fill a layout's action, title, subtitle, icon, media and ad choices slots without
 * knowing which layout it is.
 */
package com.pelvania.facebookad;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * The slots of a Facebook native ad layout; a layout without a slot returns null for it.
 */
public interface NativeAdView {

    TextView getAction();

    TextView getTitle();

    TextView getSubtitle();

    ImageView getIcon();

    MediaView getContent();

    FrameLayout getAdChoiceContainer();

    void showMediaContent();
}
