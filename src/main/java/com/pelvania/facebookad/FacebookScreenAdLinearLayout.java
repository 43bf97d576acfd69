/*
 * LinearLayout for a full-screen ad, inflated from fb_screen_ad. It looks up the same
 * fb_large_ad_* ids as FacebookLargeSizeAdLinearLayout, so fb_screen_ad needs children with those
 * ids or the matching fields stay null. Getters return the cached views, and showMediaContent
 * swaps the default image for the ads library's MediaView.
 */
package com.pelvania.facebookad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public class FacebookScreenAdLinearLayout extends LinearLayout implements NativeAdView {
    private TextView action;
    private TextView title;
    private TextView subtitle;
    private ImageView icon;
    private MediaView content;
    private ImageView defaultContent;
    private FrameLayout adChoiceContainer;
    public FacebookScreenAdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is not attached to parent; the caller adds it after filling it in. The cast throws
     * if the root is another class.
     */
    public static FacebookScreenAdLinearLayout create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (FacebookScreenAdLinearLayout) inflater.inflate(R.layout.fb_screen_ad, parent, false);
    }

    /**
     * Child views are found by these ids within this layout only. Calls made before this step see
     * null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = findViewById(R.id.fb_large_ad_action);
        title = findViewById(R.id.fb_large_ad_title);
        subtitle = findViewById(R.id.fb_large_ad_subtitle);
        icon = findViewById(R.id.fb_large_ad_icon);
        content = findViewById(R.id.fb_large_ad_mediaview);
        defaultContent = findViewById(R.id.fb_large_ad_default_content_icon);
        adChoiceContainer = findViewById(R.id.fb_ad_choice_container);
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
        return content;
    }

    public ImageView getDefaultContent() {
        return defaultContent;
    }

    /**
     * Throws NullPointerException if either view was not found at inflation.
     */
    @Override
    public void showMediaContent() {
        defaultContent.setVisibility(GONE);
        content.setVisibility(VISIBLE);
    }

    @Override
    public FrameLayout getAdChoiceContainer() {
        return adChoiceContainer;
    }

}
