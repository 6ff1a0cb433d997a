/*
 * Gathers the resource ids of the notification's title, its simple text and its record-format text
 * as constants.
 */
package com.obbevel.common;

public final class StringIds {
    public static final int notificationTitle = R.string.notification_title;
    public static final int notificationSimple = R.string.notification_simple;
    public static final int notificationRecordFormat = R.string.notification_record_format;
}
