/*
 * Lock screen content view. It shows the time, date, battery level and an optional ad, and its
 * shortcut icons open other apps. A right swipe that starts on the slide text scrolls the whole
 * layout. On release the layout either closes through the presenter or snaps back. Clicks need
 * setPresenter to have been called, and so does closing after a swipe.
 */
package com.pelvania.speed.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.ads.AdItem;
import com.pelvania.speed.R;
import com.pelvania.speed.mvp.presenter.LockScreenPresenter;
import com.pelvania.utils.AppLauncher;
import com.pelvania.utils.DisplayUtils;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class LockScreenRelativeLayout extends RelativeLayout implements
        View.OnClickListener {

    /**
     * 滑动最长像素值
     */
    private int maxSlideDistance = 0;

    // Raw screen coordinates of the last ACTION_DOWN. deltaX and deltaY hold the finger's offset
    // from that point while it drags.
    private float touchDownX = 0;
    private float touchDownY = 0;
    // Set on down and cleared on up. A move that arrives with this false is not consumed.
    private boolean touching = false;
    private int deltaX = 0;
    private int deltaY = 0;

    TextView timeView, dateView;
    ImageView spyDetectIcon, speedTestIcon, freeWifiIcon;
    FrameLayout adContainer;
    LockScreenPresenter presenter;
    TextView percentView;
    Context context;
    TextView batteryPercentView;

    RelativeLayout slidingLayout;
    TextView slideTextView;

    public LockScreenRelativeLayout(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d("providerTest", "speed锁屏activity");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        percentView = findViewById(R.id.lock_screen_percent);
        timeView = findViewById(R.id.lock_screen_time);
        dateView = findViewById(R.id.lock_screen_date);
        adContainer = findViewById(R.id.lock_screen_fl_ad);

        // The swipe scrolls this whole layout, not just the slide text.
        slidingLayout = this;

        slideTextView = findViewById(R.id.activity_lock_screen_slide_tv);
        // Only touches that begin on the slide text drive the swipe. The release threshold is half
        // the screen width, for example 540 px on a 1080 px wide display.
        slideTextView.setOnTouchListener(touchListener);
        //获取最大距离
        maxSlideDistance = getContext().getResources().getDisplayMetrics().widthPixels / 2;


        spyDetectIcon = findViewById(R.id.lockscreen_spy_detect);
        speedTestIcon = findViewById(R.id.lockscreen_speed_test);
        freeWifiIcon = findViewById(R.id.lockscreen_free_wifi);

        spyDetectIcon.setOnClickListener(this);
        speedTestIcon.setOnClickListener(this);
        freeWifiIcon.setOnClickListener(this);

        batteryPercentView = findViewById(R.id.lock_screen_battery_percent);
    }

    public void setAdEntity(AdItem adEntity) {
        // A null ad leaves the container unchanged.
        if (adEntity != null) {
            adContainer.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new
                    FrameLayout.LayoutParams((int) DisplayUtils.dipToPx(context, 300),
                    (int) DisplayUtils.dipToPx(context, 260));
            params.gravity = Gravity.CENTER;
            // The ad is centred in a 300 by 260 dp box. The container is not cleared first, so
            // getChildAt(0) is the first view it ever received, and that view gets the rounded
            // background.
            adContainer.addView(adEntity.obtainView(adContainer), params);
            adContainer.getChildAt(0).setBackgroundResource(R.drawable.blue_rounded_corner_lockscreen_ad);
        }
    }

    public void setTimeAndDate(String time, String date) {
        timeView.setText(time);
        dateView.setText(date);
    }

    public void setBatteryState(int level) {
        percentView.setText(level + "%");
        // The bar's height in dp equals the level, so level 75 gives a 75 dp bar. requestLayout
        // makes the changed params take effect.
        batteryPercentView.getLayoutParams().height = (int) DisplayUtils.dipToPx(getContext(), level);
        batteryPercentView.requestLayout();
    }

    public void setPresenter(LockScreenPresenter presenter) {
        this.presenter = presenter;
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getRawX();
                    touchDownY = event.getRawY();
                    touching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touching) {
                        deltaX = (int) (event.getRawX() - touchDownX);
                        deltaY = (int) (event.getRawY() - touchDownY);
                        // The layout scrolls only for rightward drags that are more horizontal
                        // than vertical. A negative scrollTo x moves the content right by deltaX,
                        // for example dx 120 and dy 30 shift it 120 px.
                        if (deltaX >= 0 && deltaX > Math.abs(deltaY)) {
                            slidingLayout.scrollTo(-deltaX, 0);
                        }
                    } else
                        return false;

                    break;

                case MotionEvent.ACTION_UP:
                    if (touching) {
                        // Past the threshold the layout is pinned at the threshold and the lock
                        // screen closes. With a threshold of 540, a deltaX of 600 closes it and
                        // 400 snaps back.
                        if (deltaX > maxSlideDistance) {
                            slidingLayout.scrollTo(-maxSlideDistance, 0);
                            if (presenter != null) {
                                presenter.closeActivity();
                            }
                        } else {
                            slidingLayout.scrollTo(0, 0);
                        }
                    }
                    // Reset on every up. deltaY and touchDownY keep their values, but the next
                    // down and move overwrite them.
                    touching = false;
                    touchDownX = 0;
                    deltaX = 0;
                    break;

                default:
                    break;
            }
            // Returning true consumes the event, so the slide text keeps receiving the rest of the
            // gesture.
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // Without a presenter, taps on the icons do nothing.
        if (presenter != null) {
            switch (v.getId()) {
                case R.id.lockscreen_spy_detect:
                    AppLauncher.openApp(getContext(), "com.pelvania.spy");
                    break;
                case R.id.lockscreen_speed_test:
                    AppLauncher.openApp(getContext(), "com.pelvania.speed");
                    break;
                case R.id.lockscreen_free_wifi:
                    AppLauncher.openApp(getContext(), "com.pelvania.app");
                    break;
                default:
                    break;
            }
            // After any click handled here, including an unmatched id, the lock screen closes.
            presenter.closeActivity();
        }
    }
}
