// Stand-in for Google Play services' Status (a sign-in service, not rebuilt here).
package com.google.android.gms.common.api;

public class Status {

    private boolean success;

    /**
     * Takes a flag, not the library's status code.
     */
    public Status(boolean success) {
        this.success = success;
    }

    /** whether the call succeeded */
    public boolean isSuccess() {
        return success;
    }
}
