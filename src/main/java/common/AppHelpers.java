package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.bridge.NotificationChannels;

import java.io.Closeable;

public abstract class AppHelpers {

    // Creates the connection-status and alerts channels; channels exist from API 26 on.
    public static void createChannels(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel alerts = NotificationChannels.createAlertsChannel();
            NotificationChannels.describeChannel(alerts);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(NotificationChannels.createLineChannel());
            manager.createNotificationChannel(alerts);
        }
    }

    // Closes after a failure; an error from close is kept as suppressed by the first one.
    public static void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    // The signature permission, declared in the manifest, that keeps an unexported receiver private.
    public static String receiverPermission(Context context) {
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
