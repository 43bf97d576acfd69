/*
 * Opens a mail app with the recipients, subject and body filled in, through an ACTION_SENDTO
 * intent on a bare mailto: address.
 */
package com.pelvania.speed.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class EmailSender {

    /**
     * Hands the mail to the mail app. Works from any thread and after the calling screen has
     * finished, through the application context.
     */
    public static void sendEmail(Context context, String[] tos, String subject, String body) {
        // SENDTO with a bare mailto: URI lets only mail apps answer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // Required because the start goes through the application context, which is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app
        }
    }
}
