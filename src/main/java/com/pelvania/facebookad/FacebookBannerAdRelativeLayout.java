/*
 * RelativeLayout for a banner ad, inflated from fb_banner_ad. It caches its child views in
 * onFinishInflate and hands them out through the NativeAdView getters. It has no media view, so
 * getContent and getDefaultContent return null and showMediaContent does nothing.
 */
package com.pelvania.facebookad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public class FacebookBannerAdRelativeLayout extends RelativeLayout implements NativeAdView {
    private TextView action;
    private TextView title;
    private TextView subtitle;
    private ImageView icon;
    private FrameLayout adChoiceContainer;
    /**
     * The inflater calls this two-argument constructor when it builds the view from XML.
     */
    public FacebookBannerAdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * attachToRoot is false, so the parent supplies layout params but the caller must add the view
     * itself. The cast throws ClassCastException if the layout's root is not this class.
     */
    public static FacebookBannerAdRelativeLayout create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (FacebookBannerAdRelativeLayout) inflater.inflate(R.layout.fb_banner_ad, parent, false);
    }

    /**
     * Fields stay null until this runs. It uses the same fb_item_ad_* ids as
     * FacebookListItemAdRelativeLayout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = findViewById(R.id.fb_item_ad_action);
        title = findViewById(R.id.fb_item_ad_title);
        subtitle = findViewById(R.id.fb_item_ad_subtitle);
        icon = findViewById(R.id.fb_item_ad_icon);
        adChoiceContainer = findViewById(R.id.fb_ad_choice_container);
    }

    @Override
    public void showMediaContent() {

    }

    @Override
    public TextView getAction() {
        return action;
    }

    @Override
    public TextView getTitle() {
        return title;
    }

    @Override
    public TextView getSubtitle() {
        return subtitle;
    }

    @Override
    public ImageView getIcon() {
        return icon;
    }

    @Override
    public MediaView getContent() {
        return null;
    }

    @Override
    public FrameLayout getAdChoiceContainer() {
        return adChoiceContainer;
    }

    public ImageView getDefaultContent() {
        return null;
    }
}
