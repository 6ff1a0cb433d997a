/*
 * Lists the analytics trackers a caller can pick; only one is defined.
 */
package com.obbevel.common.tracking;

public enum TrackerId {
    APP_TRACKER
}
