package com.facebook.ads;

/** Stand-in for the Meta Audience Network SDK class AdError: the code and message are not kept. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    /**
     * No getErrorCode or getErrorMessage, unlike the SDK class.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
