/*
 * Runs a foreground service that, while notifications are enabled and a server and token are
 * saved, keeps one worker thread running NotifyStreamTask. onStartCommand posts the ongoing status
 * notification and starts that thread at most once. showNotification turns a JSON payload into an
 * alert whose tap opens MainActivity with the payload's link as route, then broadcasts the raw
 * payload. onDestroy clears the flags and interrupts the thread.
 */
package xyz.quamevel.home_v4;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import app.bridge.NotifyStreamTask;

import notifications.BigTextStyle;
import notifications.NotificationAccess;
import notifications.NotificationBuilder;

import org.json.JSONObject;

import common.AppHelpers;
import common.PrefsHolder;

import support.ForegroundStarter;

public final class NotifyService extends Service {
    public static volatile boolean running;
    public Thread worker;
    /**
     * Set true just before the worker starts and false in onDestroy.
     */
    public volatile boolean active;

    public final void showNotification(String payload) {
        // An empty payload posts nothing, and malformed JSON is dropped silently.
        if (payload.length() != 0) {
            JSONObject json;
            try {
                json = new JSONObject(payload);
            } catch (Exception ignored) {
                return;
            }
            String title = json.optString("title");
            if (title.length() == 0) {
                title = "home-v4";
            }
            String body = json.optString("body");
            String link = json.optString("link");
            // Without an id the time in seconds is used, so 123456789000 ms gives 123456789; the
            // id is also the PendingIntent request code, so alerts with different ids keep
            // separate tap intents.
            int id = json.optInt("id", (int) (System.currentTimeMillis() / 1000));
            Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.getClass();
            link.getClass();
            if (link.length() > 0) {
                intent.putExtra("route", link);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationBuilder builder = new NotificationBuilder(this, "home-v4-alerts");
            builder.contentTitle = NotificationBuilder.limitLength(title);
            builder.contentText = NotificationBuilder.limitLength(body);
            BigTextStyle bigTextStyle = new BigTextStyle(4, false);
            bigTextStyle.bigText = NotificationBuilder.limitLength(body);
            builder.setStyle(bigTextStyle);
            Notification notification = builder.notification;
            notification.icon = android.R.drawable.stat_notify_chat;
            builder.priority = Notification.PRIORITY_HIGH;
            builder.category = "msg";
            // Flag 16 is FLAG_AUTO_CANCEL, which removes the alert when it is tapped.
            notification.flags |= 16;
            builder.contentIntent = contentIntent;
            Notification build = builder.build();
            build.getClass();
            // A SecurityException from posting is swallowed so the broadcast below is still sent.
            try {
                new NotificationAccess(this).notify(id, build);
            } catch (SecurityException ignored) {
            }

            // setPackage limits delivery to this app; MainActivity's receiver listens for this
            // action.
            sendBroadcast(new Intent("xyz.quamevel.home_v4.NOTIFICATION_ARRIVED").setPackage(getPackageName()).putExtra("payload", payload));
        }
    }

    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void onDestroy() {
        this.active = false;
        running = false;
        Thread thread = this.worker;
        if (thread != null) {
            thread.interrupt();
        }
        /* nullify reference */
        this.worker = null;
        super.onDestroy();
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        PrefsHolder holder = new PrefsHolder(this);
        // The enabled flag, server and token must all be set, with null counted as empty;
        // otherwise the service stops itself.
        if (((SharedPreferences) holder.prefs).getBoolean("notify_enabled", false)) {
            SharedPreferences prefs = (SharedPreferences) holder.prefs;
            String server = prefs.getString("notify_server", "");
            if ((server == null ? "" : server).length() != 0) {
                String token = ((SharedPreferences) holder.prefs).getString("notify_token", "");
                if ((token != null ? token : "").length() != 0) {
                    AppHelpers.createChannels(this);
                    PendingIntent task = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                    NotificationBuilder builder = new NotificationBuilder(this, "home-v4-line");
                    builder.contentTitle = NotificationBuilder.limitLength("home-v4");
                    builder.contentText = NotificationBuilder.limitLength("Waiting for notifications");
                    builder.notification.icon = android.R.drawable.stat_notify_sync_noanim;
                    builder.priority = Notification.PRIORITY_MIN;
                    builder.ongoing = true;
                    builder.showWhen = false;
                    builder.contentIntent = task;
                    builder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_DEFERRED;
                    Notification notification = builder.build();
                    notification.getClass();
                    // From API 34 the foreground start goes through ForegroundStarter; earlier
                    // versions pass id 1 to startForeground.
                    if (Build.VERSION.SDK_INT >= 34) {
                        ForegroundStarter.startForeground(this, notification);
                    } else {
                        startForeground(1, notification);
                    }
                    // Repeated start commands reuse the running worker instead of spawning another
                    // thread.
                    if (this.worker == null) {
                        this.active = true;
                        Thread thread = new Thread(new NotifyStreamTask(this, holder));
                        thread.start();
                        this.worker = thread;
                    }
                    // 1 is START_STICKY, asking the system to restart the service if it is killed.
                    return 1;
                }
            }
        }
        stopSelf();
        // 2 is START_NOT_STICKY, so a stopped service is not restarted.
        return 2;
    }
}
