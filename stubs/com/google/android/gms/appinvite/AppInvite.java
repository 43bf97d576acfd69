// Stand-in for App Invites' AppInvite (a sign-in service, not rebuilt here): the invitation is the
// intent that started the activity when it carries a link, else an unsuccessful status.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInvite {

    public static final Object API = new Object();

    public static final InviteApi AppInviteApi = new InviteApi();

    public static class InviteApi {

        /**
         * autoLaunchDeepLink opens the invitation's link, as the service does.
         */
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client,
                Activity activity, boolean autoLaunchDeepLink) {
            // The client is ignored; the invitation comes only from the launching intent, while
            // the library asks Play services through the client.
            Intent intent = activity.getIntent();
            if (intent == null || intent.getData() == null) {
                return new PendingResult<>(new AppInviteInvitationResult(new Status(false), null));
            }
            if (autoLaunchDeepLink) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
                } catch (ActivityNotFoundException e) {
                    // no app takes the link
                }
            }
            return new PendingResult<>(new AppInviteInvitationResult(new Status(true), intent));
        }
    }
}
