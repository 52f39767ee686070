/*
 * Builds the two notification channels the bridge uses, a silent one for connection status and a
 * high-importance one for forwarded notifications, each with a fixed id and name; describeChannel
 * sets a fixed description on whichever channel it receives.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public abstract class NotificationChannels {

    // Silent channel for the connection status.
    public static NotificationChannel createLineChannel() {
        return new NotificationChannel("home-v4-line", "Connection", NotificationManager.IMPORTANCE_LOW);
    }

    public static void noOp() {}

    public static void describeChannel(NotificationChannel c) {
        c.setDescription("Everything n8n and your scripts send");
    }

    // High-importance channel for the forwarded notifications.
    public static NotificationChannel createAlertsChannel() {
        return new NotificationChannel("home-v4-alerts", "Notifications", NotificationManager.IMPORTANCE_HIGH);
    }
}
