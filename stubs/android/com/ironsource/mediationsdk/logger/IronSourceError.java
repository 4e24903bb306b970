package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource SDK's error (the SDK is served by no registry here).
 */
public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
