/*
 * Gathers a notification's parts in public fields and turns them into a platform Notification,
 * using the channel-aware builder from API 26 on.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

// Collects a notification's parts in fields; build() makes it.
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    // The base notification: its icon, flags and time go into the one that build() makes.
    public final Notification notification = new Notification();
    public int priority;
    public String category;
    public PendingIntent contentIntent;
    public boolean ongoing;
    /**
     * Starts true, so the time is shown unless a caller clears it.
     */
    public boolean showWhen = true;
    // The foreground service behaviour, such as Notification.FOREGROUND_SERVICE_DEFERRED.
    public int foregroundServiceBehavior;
    public BigTextStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Texts longer than 5120 characters are cut there.
    public static CharSequence limitLength(CharSequence text) {
        // A text of 5121 characters comes back as its first 5120; null and shorter texts are
        // returned unchanged.
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setStyle(BigTextStyle style) {
        this.style = style;
    }

    public Notification build() {
        // Before API 26 there are no channels, so channelId is left out.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setWhen(notification.when).setSmallIcon(notification.icon).setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent).setPriority(priority)
                .setCategory(category).setOngoing(ongoing).setShowWhen(showWhen);
        if (style != null) {
            // Only bigText is carried over; the style's constructor arguments are not kept.
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        // The foreground service behaviour setter exists only from API 31, so older devices skip
        // it.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(foregroundServiceBehavior);
        }
        Notification built = builder.build();
        // Flags on the base notification, such as FLAG_AUTO_CANCEL, are added to the builder's own
        // flags without clearing them.
        built.flags |= notification.flags;
        return built;
    }
}
