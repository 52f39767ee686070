/*
 * Asks the NotificationManager whether the user lets this app show notifications.
 */
package notifications;

import android.app.NotificationManager;

public abstract class NotificationState {

    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
