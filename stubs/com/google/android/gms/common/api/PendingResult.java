// Stand-in for Google Play services' PendingResult (a sign-in service, not rebuilt here): the
// result is ready at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Called at once, within this call.
        callback.onResult(result);
    }
}
