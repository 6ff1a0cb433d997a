/*
 * Exposes the notification icon's drawable resource id as a constant.
 */
package com.obbevel.common;

public final class DrawableIds {
    public static final int notificationIcon = R.drawable.notification_icon;
}
