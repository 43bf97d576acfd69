/*
 * A FrameLayout whose measured height is capped at 300 dp. It rewrites the height measure spec
 * before the normal FrameLayout measurement runs.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvania.utils.DisplayUtils;

@SuppressWarnings("FieldCanBeLocal")
public class MaxHeightFrameLayout extends FrameLayout {

    private int maxHeight = 0;


    /**
     * This constructor leaves maxHeight at 0, which turns the cap off.
     */
    public MaxHeightFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxHeight = (int) DisplayUtils.dipToPx(context, 300);
    }

    public MaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = (int) DisplayUtils.dipToPx(context, 300);
    }

    /**
     * A cap of 0 skips every rewrite, and the spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度的最大值
        if (maxHeight > 0) {
            // 高度的测量规则
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            switch (heightMode) {
                // With an unbounded parent, children may grow up to the cap.
                case MeasureSpec.UNSPECIFIED:
                    // 至多
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.AT_MOST:
                    // This keeps the tighter of the parent's bound and the cap. For example, a
                    // parent limit of 800 px with a 900 px cap gives at most 800 px.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize, maxHeight),
                            MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    // 精确值
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize, maxHeight),
                            MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
