/*
 * History list header that caches its title and footer children once inflation finishes, then lets
 * callers set the title text and toggle the footer.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvania.speed.R;

/**
 * 切换HeadView是否展示上半部分日志的view---FrameLayout
 */

public class HistoryHeaderFrameLayout extends FrameLayout {

    private TextView titleView;
    private View footerView;

    public HistoryHeaderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups run only after inflation, so setHeadText and setFooterVisible must not be
        // called before onFinishInflate.
        titleView = findViewById(R.id.history_activity_head);
        footerView = findViewById(R.id.history_activity_head_footer);
    }

    public void setHeadText(String text) {
        titleView.setText(text);
    }

    public void setFooterVisible(boolean visible) {
        if (visible) {
            footerView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the footer's space, so the header's height stays
            // the same when the footer is toggled.
            footerView.setVisibility(INVISIBLE);
        }
    }

}
