/*
 * Builds and shows an AlertDialog for one access point, titled with its SSID. Its Connect and
 * Forget buttons first call the listeners given to the Builder. Connect then passes the access
 * point and the result callback to WifiHelper.connect. The Builder collects its parts through
 * chained setters, and show() must come last.
 */
package com.pelvania.wifilist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * Dialog of an open, saved or connected access point, with Connect and Forget.
 */
public class ApDialog {

    public interface ButtonListener {
        void onClick(View v, Dialog dialog);
    }

    public static class Builder {

        private AccessPoint ap;
        private ButtonListener connectListener;
        private ButtonListener forgetListener;
        private ConnectResultCallback resultCallback;
        private Activity activity;

        /**
         * The activity and both listeners must be set before show(), because the dialog is built
         * with the activity and the clicks call the listeners directly.
         */
        public Builder(AccessPoint ap) {
            this.ap = ap;
        }

        public Builder setConnectListener(ButtonListener connectListener) {
            this.connectListener = connectListener;
            return this;
        }

        public Builder setForgetListener(ButtonListener forgetListener) {
            this.forgetListener = forgetListener;
            return this;
        }

        public Builder setResultCallback(ConnectResultCallback resultCallback) {
            this.resultCallback = resultCallback;
            return this;
        }

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Connect tells its listener, then connects with the result callback; Forget tells its
         * listener. Both close the dialog.
         */
        public void show() {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(ap.getSsid())
                    .setPositiveButton(R.string.connect, null)
                    .setNegativeButton(R.string.forget, null)
                    .create();
            dialog.show();
            // A listener set on the button itself replaces the dialog's automatic closing, so each
            // handler closes the dialog with its own dismiss call.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            connectListener.onClick(v, dialog);
                            // Runs after the listener, so whatever the listener does with the
                            // dialog happens before the connection attempt and before the dismiss.
                            WifiHelper.connect(resultCallback, ap);
                            dialog.dismiss();
                        }
                    });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            forgetListener.onClick(v, dialog);
                            dialog.dismiss();
                        }
                    });
        }
    }
}
