/*
 * Serializable base for server replies, holding an error code and message; only the code has a
 * getter.
 */
package com.pelvania.speed.network;

import java.io.Serializable;

public class BaseResponseData implements Serializable {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }
}
