/*
 * LinearLayout for an exit ad, inflated from fb_exit_ad, with its children found by id once
 * inflation finishes. It has no icon, so getIcon returns null. showMediaContent switches from the
 * default image to the mediaContent frame, which makes the ads library's MediaView shown.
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

public class FacebookExitLinearLayout extends LinearLayout implements NativeAdView {
    private TextView action;
    private TextView title;
    private TextView subtitle;
    /**
     * The ads library's MediaView, returned by getContent.
     */
    private MediaView content;
    /**
     * Image shown until showMediaContent hides it.
     */
    private ImageView defaultContent;
    /**
     * Frame that showMediaContent makes visible. Its visibility is toggled here rather than the
     * MediaView's own.
     */
    private FrameLayout mediaContent;
    private FrameLayout adChoiceContainer;
    public FacebookExitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Not attached to parent; the caller adds it. A layout root of another class makes the cast
     * throw.
     */
    public static FacebookExitLinearLayout create(ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (FacebookExitLinearLayout) inflater.inflate(R.layout.fb_exit_ad, parent, false);
    }

    /**
     * All seven views are looked up here, so getters return null and showMediaContent throws
     * NullPointerException before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action = findViewById(R.id.fb_exit_action);
        title = findViewById(R.id.fb_exit_title);
        subtitle = findViewById(R.id.fb_exit_subtitle);
        content = findViewById(R.id.fb_exit_content_view);
        defaultContent = findViewById(R.id.fb_exit_content_default);
        mediaContent = findViewById(R.id.fb_exit_mediacontent);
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
        return null;
    }

    @Override
    public MediaView getContent() {
        return content;
    }

    @Override
    public FrameLayout getAdChoiceContainer() {
        return adChoiceContainer;
    }

    public ImageView getDefaultContent() {
        return defaultContent;
    }

    /**
     * GONE also frees the default image's layout space, which INVISIBLE would keep.
     */
    @Override
    public void showMediaContent() {
        defaultContent.setVisibility(GONE);
        mediaContent.setVisibility(VISIBLE);
    }
}
