package com.iab.omid.library.ironsrc.adsession;

/**
 * Stand-in for an open-measurement ad session (the SDK is served by no registry here): its state
 * publisher keeps the last screen state it was given.
 */
public class a {
    private final StatePublisher publisher = new StatePublisher();

    public StatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    public static class StatePublisher {
        boolean screenOn;

        public void a(boolean screenOn) {
            this.screenOn = screenOn;
        }
    }
}
