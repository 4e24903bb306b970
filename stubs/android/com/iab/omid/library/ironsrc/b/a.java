package com.iab.omid.library.ironsrc.b;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the open-measurement SDK's registry of ad sessions (served by no registry here):
 * one instance, whose active sessions the screen-state monitor publishes to. The stand-in ads
 * open no measurement session, so it holds none.
 */
public class a {
    private static final a instance = new a();
    private final Collection<com.iab.omid.library.ironsrc.adsession.a> activeSessions = new ArrayList<>();

    public static a a() {
        return instance;
    }

    public Collection<com.iab.omid.library.ironsrc.adsession.a> b() {
        return activeSessions;
    }
}
