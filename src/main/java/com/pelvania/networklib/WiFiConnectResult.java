/*
 * Wraps one SUCCESS or FAILED value, fixed at construction.
 */
package com.pelvania.networklib;

/**
 * Outcome of one connection attempt.
 */
public class WiFiConnectResult {

    public enum Result {
        SUCCESS,
        FAILED
    }

    private Result result;

    public WiFiConnectResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
