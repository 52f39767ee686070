/*
 * Answers method calls for one of three groups chosen by kind: the files directory, app version
 * and update install, or notification control. The notification calls keep server, token and
 * enabled flag in the private "home-v4" preferences and start or stop NotifyService. "ask" and
 * "pickFile" leave the Reply on the activity's permissionCallback or pickCallback to be answered
 * when the result comes back. "install" hands its Reply to an UpdateInstaller thread that answers
 * it later, and "takeRoute" consumes the activity's route field.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import base.ValuePair;

import handler.CallHandler;

import invocation.Invocation;

import maps.MapFactory;

import notifications.NotificationAccess;
import notifications.NotificationState;

import reply.Reply;

import support.ServiceStarter;

import xyz.quamevel.home_v4.MainActivity;
import xyz.quamevel.home_v4.NotifyService;

public final class NotifyMethodHandler implements CallHandler {
    // 0: storage directory, 1: app version and updates, otherwise: notification service control.
    public final int kind;
    public final MainActivity activity;

    public NotifyMethodHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(Invocation call, Reply result) throws PackageManager.NameNotFoundException {
        int kind = this.kind;
        // Empty string substituted for a null version name, url or token, so none of those values
        // is ever null.
        String fallback = "";
        boolean opened = false;
        switch (kind) {
            case 0:
                {
                    Context context = this.activity;
                    if (((String) call.method).equals("directory")) {
                        result.success(context.getFilesDir().getAbsolutePath());
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            case 1:
                {
                    MainActivity activity = this.activity;
                    String method = (String) call.method;
                    if (method.equals("version")) {
                        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                        // API 28 and up read the long version code and narrow it to int, which
                        // drops its upper 32 bits; older releases use the int versionCode field.
                        int build = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode()
                                : packageInfo.versionCode;
                        String versionName = packageInfo.versionName;
                        String version = versionName != null ? versionName : fallback;
                        ValuePair[] pairs = new ValuePair[2];
                        pairs[0] = new ValuePair("version", version);
                        Integer buildNumber = build;
                        pairs[1] = new ValuePair("build", buildNumber);
                        // Answers a two-entry map such as {"version": "1.2", "build": 12}, with ""
                        // as the version when versionName is null.
                        result.success(MapFactory.fromPairs(pairs));
                    } else if (method.equals("install")) {
                        String url = (String) call.optionalArgument("url");
                        String target = url != null ? url : fallback;
                        // Android refuses network access on the main thread, so the download runs
                        // on its own thread; this call returns at once and UpdateInstaller answers
                        // result later on the UI thread.
                        new Thread(new UpdateInstaller(activity, target, result)).start();
                    } else {
                        result.notImplemented();
                    }
                    return;
                }
            default:
                {
                    MainActivity activity = this.activity;
                    // Mode 0 is MODE_PRIVATE; this file holds notify_enabled, notify_token and
                    // notify_server for the cases below.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("home-v4", 0);
                    switch ((String) call.method) {
                        case "hideLine":
                            {
                                Intent intent;
                                // API 26 and up open the settings of the "home-v4-line"
                                // notification channel; older releases have no channels, so the
                                // app details page opens instead.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS")
                                            .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName())
                                            .putExtra("android.provider.extra.CHANNEL_ID", "home-v4-line");
                                } else {
                                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                            .setData(Uri.fromParts("package", activity.getPackageName(), null));
                                }
                                // Any failure to start settings, such as no activity handling the
                                // intent, is swallowed and answered as false.
                                try {
                                    activity.startActivity(intent);
                                    opened = true;
                                } catch (Exception e) {}
                                result.success(opened);
                                return;
                            }
                        case "allowed":
                            result.success(NotificationState.areEnabled(new NotificationAccess(activity).manager));
                            return;
                        case "pickFile":
                            {
                                // Only one document pick may be outstanding; a second request is
                                // answered null at once instead of replacing the stored Reply and
                                // leaving the first caller unanswered.
                                if (activity.pickCallback != null) {
                                    result.success(null);
                                    return;
                                }
                                // The Reply is stored before the picker launches and isn't
                                // answered here; the picker's result returns to the activity under
                                // request code 7302.
                                activity.pickCallback = result;
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                                        .addCategory("android.intent.category.OPENABLE").setType("*/*");
                                activity.startActivityForResult(intent, 7302);
                                return;
                            }
                        case "connected":
                            // Reads NotifyService's static running field, unlike "running", which
                            // reports the stored notify_enabled preference.
                            result.success(NotifyService.running);
                            return;
                        case "ask":
                            // POST_NOTIFICATIONS is a runtime permission only from API 33, so
                            // earlier releases answer with whether notifications are enabled now.
                            if (Build.VERSION.SDK_INT < 33) {
                                result.success(NotificationState.areEnabled(new NotificationAccess(activity).manager));
                                return;
                            }
                            if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                                result.success(Boolean.TRUE);
                                return;
                            }
                            // The Reply is parked on the activity before the request, and the
                            // outcome arrives at the activity under request code 7301.
                            activity.permissionCallback = result;
                            activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7301);
                            return;
                        case "stop":
                            {
                                // "stop" clears the enabled flag and the token, while "pause"
                                // clears only the token, so after a pause "running" still answers
                                // true; both keep notify_server.
                                sharedPreferences.edit().putBoolean("notify_enabled", false).apply();
                                sharedPreferences.edit().putString("notify_token", "").apply();
                                activity.stopService(new Intent(activity, NotifyService.class));
                                result.success(Boolean.TRUE);
                                return;
                            }
                        case "pause":
                            {
                                sharedPreferences.edit().putString("notify_token", "").apply();
                                activity.stopService(new Intent(activity, NotifyService.class));
                                result.success(Boolean.TRUE);
                                return;
                            }
                        case "start":
                            {
                                // A missing server becomes "", and trailing slashes are trimmed:
                                // "host/api//" becomes "host/api", and "///" becomes "".
                                String server = (String) call.optionalArgument("server");
                                if (server == null) {
                                    server = "";
                                }
                                // Drop trailing slashes from the server address.
                                int end = server.length();
                                while (end > 0 && server.charAt(end - 1) == '/') {
                                    end--;
                                }
                                String trimmedServer = server.substring(0, end);
                                sharedPreferences.edit().putString("notify_server", trimmedServer).apply();
                                String token = (String) call.optionalArgument("token");
                                String storedToken = token != null ? token : fallback;
                                sharedPreferences.edit().putString("notify_token", storedToken).apply();
                                // The preferences are written before the service starts, and apply
                                // updates the in-memory values at once, so a reader in this
                                // process sees the new server and token before the disk write
                                // ends.
                                sharedPreferences.edit().putBoolean("notify_enabled", true).apply();
                                Intent intent = new Intent(activity, NotifyService.class);
                                // From API 26 the service goes through
                                // ServiceStarter.startForeground; older releases use plain
                                // startService.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    ServiceStarter.startForeground(activity, intent);
                                } else {
                                    activity.startService(intent);
                                }
                                result.success(Boolean.TRUE);
                                return;
                            }
                        case "takeRoute":
                            // The route is answered and then cleared, so each pending route is
                            // handed out once and a repeat call gets null until a new one is set.
                            result.success(activity.route);
                            activity.route = null;
                            return;
                        case "running":
                            // Answers the stored notify_enabled flag, false when never set.
                            result.success(sharedPreferences.getBoolean("notify_enabled", false));
                            return;
                        default:
                            break;
                    }
                    result.notImplemented();
                    return;
                }
        }
    }
}
