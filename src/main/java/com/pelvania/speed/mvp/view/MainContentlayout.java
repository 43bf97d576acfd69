/*
 * Main screen of the speed test. After inflation it caches the meter, the before- and after-test
 * panels, the test button and the booster container into public fields that a presenter can update
 * directly. A tap on the button asks the SpeedTestPresenter to start a test unless a test is
 * already running. showAd and hideAd fill and empty a separate ad container.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.ads.AdItem;
import com.pelvania.speed.R;
import com.pelvania.speed.base.mvp.presenter.BasePresenter;
import com.pelvania.speed.base.mvp.view.BaseView;
import com.pelvania.speed.mvp.presenter.SpeedTestPresenter;
import com.pelvania.utils.DisplayUtils;

/**
 * main activity 的component
 */

public class MainContentlayout extends RelativeLayout implements View.OnClickListener, BaseView {

    /**
     * 整个速度表盘
     */
    public FrameLayout speedTestMeterFrame;
    /**
     * 速度表盘的指针
     */
    public ImageView meterArrow;

    /**
     * 与速度测试无关的界面上部的文字
     */
    public TextView suggestText;

    /**
     * 测速之前, 显示上传速度和下载速度标签
     */
    public LinearLayout beforeTestLayout;

    /**
     * 测速之后, 显示上传速度, 下载速度, ping值
     */
    public LinearLayout afterTestLayout;

    /**
     * 测试之前的上传速度的数字
     */
    public TextView upSpeedBeforeText;
    /**
     * 测试之前的下载速度的数字
     */
    public TextView downSpeedBeforeText;
    /**
     * 测试之前的上传速度的单位
     */
    public TextView upSpeedBeforeUnit;
    /**
     * 测试之前下载速度的单位
     */
    public TextView downSpeedBeforeUnit;


    /**
     * Result numbers, their units and the ping value, filled in after a test.
     */
    public TextView upSpeedAfterText;
    public TextView downSpeedAfterText;
    public TextView upSpeedAfterUnit;
    public TextView downSpeedAfterUnit;
    public TextView pingText;


    /**
     * Cached from frame_layout_booster_recommend; this class never changes it.
     */
    public FrameLayout boosterRecommendLayout;


    /**
     * 开始/重新测速的按钮
     */
    public AppCompatButton speedTestButton;

    /**
     * Set through setPresenter. onClick reads it, so it must be set before the button can be
     * tapped.
     */
    private SpeedTestPresenter presenter;

    public MainContentlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups must wait until inflation has added the children.
        initViews();
    }

    private void initViews() {
        speedTestMeterFrame = findViewById(R.id.speed_test_meter_framelayout);
        meterArrow = findViewById(R.id.speed_test_meter_arrow);
        suggestText = findViewById(R.id.content_tv_suggest);
        beforeTestLayout = findViewById(R.id.ll_before_speed_test);
        afterTestLayout = findViewById(R.id.ll_after_speed_test);
        upSpeedBeforeText = findViewById(R.id.tv_up_speed_before_test);
        downSpeedBeforeText = findViewById(R.id.tv_down_speed_before_test);
        upSpeedAfterText = findViewById(R.id.tv_up_speed_after_test);
        downSpeedAfterText = findViewById(R.id.tv_down_speed_after_test);
        pingText = findViewById(R.id.tv_ping);
        speedTestButton = findViewById(R.id.speed_test_button);
        boosterRecommendLayout = findViewById(R.id.frame_layout_booster_recommend);

        upSpeedBeforeUnit = findViewById(R.id.tv_up_speed_before_test_unit);
        downSpeedBeforeUnit = findViewById(R.id.tv_down_speed_before_test_unit);
        upSpeedAfterUnit = findViewById(R.id.tv_up_speed_after_test_unit);
        downSpeedAfterUnit = findViewById(R.id.tv_down_speed_after_test_unit);

        speedTestButton.setOnClickListener(this);
        // The meter arrow starts rotated to -30 degrees before any test.
        meterArrow.setRotation(-30);
    }

    /**
     * Set the Presenter of this View
     *
     * @param presenter presenter
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        // Any presenter that is not a SpeedTestPresenter makes this cast throw ClassCastException.
        this.presenter = (SpeedTestPresenter) presenter;
    }

    /**
     * @return view
     */
    public View getView() {
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speed_test_button:
                // The testing flag stops a second test from starting while one is running.
                if (!presenter.testing)
                    presenter.startSpeedTest();
                break;
        }
    }

    public void showAd(AdItem adEntity) {
        // The container is looked up on each call rather than cached.
        FrameLayout adContainer = findViewById(R.id.main_content_layout_ad_container);
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps at most one ad in the container when showAd is called repeatedly.
        adContainer.removeAllViews();
        View adView = adEntity.obtainView(adContainer);
        // The ad is 320 dp wide, as tall as the container, and centred.
        FrameLayout.LayoutParams params = new
                FrameLayout.LayoutParams((int) DisplayUtils.dipToPx
                (getContext(), 320), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        adContainer.addView(adView, params);
    }

    public void hideAd() {
        FrameLayout adContainer = findViewById(R.id.main_content_layout_ad_container);
        // GONE removes the container from layout. Dropping its views lets the next showAd start
        // empty.
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
    }

}
