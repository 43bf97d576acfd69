/*
 * Shows a full-screen lock view over the keyguard. start launches the activity with a layout id,
 * and onCreate inflates that layout, attaches the config's listener and shows it, finishing at
 * once if any step fails. Back presses are ignored and the home key is consumed.
 */
package com.pelvania.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class LockScreenActivity extends Activity {

    public static void start(Context context,@LayoutRes  int resId) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        if (!(context instanceof Activity)) {
            // A caller that is not an Activity, such as LockScreenService, has no task to launch
            // into, so a new one is required.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("res_id", resId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // A missing extra gives id 0, which fails to inflate, and a null config throws too.
            // Both land in the catch and finish the activity.
            View contentView = LayoutInflater.from(this).inflate(getIntent().getIntExtra("res_id", 0), null);
            // A config may leave attachListener null; then the view is shown as inflated.
            View.OnAttachStateChangeListener attachListener = LockScreenService.getConfig().attachListener;
            if (attachListener != null) {
                contentView.addOnAttachStateChangeListener(attachListener);
            }
            setContentView(contentView);
        }catch (Exception e){
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // True only for the home key. Other keys return false without reaching Activity's default
        // handling.
        return (keyCode == KeyEvent.KEYCODE_HOME);
    }

}
