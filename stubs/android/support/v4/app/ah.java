package android.support.v4.app;

import android.app.Notification;

/**
 * Plain stand-in for the support library's big-text notification style (see ai).
 */
public final class ah {
    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public ah a(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
