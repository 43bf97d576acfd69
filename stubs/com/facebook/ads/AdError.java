// Stand-in for Facebook Audience Network's AdError (the SDK is not served here).
package com.facebook.ads;

/**
 * Holds no error code, unlike the SDK.
 */
public class AdError {

    private String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
