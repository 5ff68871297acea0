package com.ar.garderen.monedamagicacompleto.util;

/**
 * Stand-in for the in-app billing helper's result (Google Play billing can't be had here): a
 * response code, 0 for success, and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
}
