// Stand-in for App Invites' AppInviteInvitationResult (a sign-in service, not rebuilt here).
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A class here, whereas in Play services AppInviteInvitationResult is an interface.
 */
public class AppInviteInvitationResult implements Result {

    private Status status;
    private Intent invitationIntent;

    AppInviteInvitationResult(Status status, Intent invitationIntent) {
        this.status = status;
        this.invitationIntent = invitationIntent;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public Intent getInvitationIntent() {
        return invitationIntent;
    }
}
