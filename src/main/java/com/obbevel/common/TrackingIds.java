package com.obbevel.common;

/**
 * The game's two analytics tracking ids. Placeholders: a game puts its own here.
 */
public final class TrackingIds {
    public static final String appTracker = "UA-00000000-1";
    public static final String otherTracker = "UA-00000000-2";
}
