/*
 * An ImageView for the toolbar that switches between two drawables, one for online and one for
 * offline. It keeps no state of its own, so the last call decides the icon.
 */
package com.pelvania.wifilist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Toolbar icon that shows whether the Wi-Fi connection reaches the internet.
 */
public class WiFiIconView extends ImageView {

    /**
     * The (Context, AttributeSet) constructor lets the view be inflated from a layout file.
     */
    public WiFiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showOnline() {
        setImageResource(R.drawable.status_wifi_on);
    }

    public void showOffline() {
        setImageResource(R.drawable.status_wifi_off);
    }
}
