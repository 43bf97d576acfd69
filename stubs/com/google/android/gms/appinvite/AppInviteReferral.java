// Stand-in for App Invites' AppInviteReferral (a sign-in service, not rebuilt here).
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {

    /** the invitation's deep link */
    public static String getDeepLink(Intent intent) {
        return intent.getDataString();
    }

    /** whether the intent carries an invitation */
    public static boolean hasReferral(Intent intent) {
        // Any data counts; the library checks its referral extras.
        return intent.getData() != null;
    }
}
