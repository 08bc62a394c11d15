package com.ironsource.mediationsdk.logger;

/** Stand-in for the ironSource SDK class IronSourceError: the code and message are not kept. */
public class IronSourceError {
    /**
     * Unlike the SDK's IronSourceError, this one cannot return them from getErrorCode and
     * getErrorMessage.
     */
    public IronSourceError(int errorCode, String errorMessage) {
    }
}
