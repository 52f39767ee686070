package h;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import e0.a_2;

// Collects a notification's parts in fields; a() builds it.
public final class c_2 {
    public final Context context;
    public final String channelId;
    public CharSequence e;
    public CharSequence f_3;
    // The base notification: its icon, flags and time go into the one that a() builds.
    public final Notification p = new Notification();
    public int h_3;
    public String k;
    public PendingIntent g;
    // Ongoing.
    public boolean q;
    // Whether the time is shown.
    public boolean i = true;
    // The foreground service behaviour, 2 for deferred.
    public int n;
    public a_2 style;

    public c_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    // Texts longer than 5120 characters are cut there.
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(a_2 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setWhen(p.when).setSmallIcon(p.icon).setContentTitle(e).setContentText(f_3).setContentIntent(g)
                .setPriority(h_3).setCategory(k).setOngoing(q).setShowWhen(i);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.d));
        }
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(n);
        }
        Notification notification = builder.build();
        notification.flags |= p.flags;
        return notification;
    }
}
