/*
 * Builds an alert with a single text field, titled with the access point's SSID. Its Connect
 * button passes the typed text to the caller's callback. create builds the dialog without showing
 * it, so callers must call show afterwards. Cancel closes the dialog without calling the callback.
 */
package com.pelvania.wifilist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the password of an access point and hands it to the callback on Connect.
 */
public class PasswordDialog {

    /**
     * Set only by create, which also builds it, so show never runs on a null dialog when the
     * instance comes from create.
     */
    private AlertDialog dialog;

    /**
     * showPassword shows the typed characters instead of dots.
     */
    public static PasswordDialog create(Activity activity, AccessPoint ap, boolean showPassword,
                                        final ResultCallback<String> callback) {
        // Final so that the click listener can read it; its text is read when Connect is pressed,
        // not when the dialog is built.
        final EditText input = new EditText(activity);
        input.setHint(R.string.password);
        // TYPE_CLASS_TEXT is combined with one of the two password variations, so only the masking
        // changes between the two cases.
        input.setInputType(InputType.TYPE_CLASS_TEXT | (showPassword
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        PasswordDialog passwordDialog = new PasswordDialog();
        // create() rather than show() keeps the dialog hidden until the caller chooses to show it.
        passwordDialog.dialog = new AlertDialog.Builder(activity)
                .setTitle(ap.getSsid())
                .setView(input)
                .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, with no trimming or check, so an empty
                        // field reaches the callback as an empty string.
                        callback.onResult(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return passwordDialog;
    }

    public void show() {
        dialog.show();
    }
}
