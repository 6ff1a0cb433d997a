package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Plain stand-in for the support library's notification builder, under the obfuscated name that
 * NotificationService imports. It hands on to Android's own Notification.Builder.
 */
public final class ai {
    private final Notification.Builder builder;

    public ai(Context context) {
        this.builder = new Notification.Builder(context);
    }

    /** The small icon. */
    public ai a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** The title. */
    public ai a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public ai a(ah style) {
        builder.setStyle(style.style);
        return this;
    }

    /** The text. */
    public ai b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** The notification cancels itself when tapped. */
    public ai a() {
        builder.setAutoCancel(true);
        return this;
    }

    /** What a tap opens. */
    public ai a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification b() {
        return builder.build();
    }
}
