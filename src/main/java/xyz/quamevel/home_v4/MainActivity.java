/*
 * Hosts the app screen and answers Reply callbacks: a file pick returning with request code 7302 is
 * copied into the cache and reported as a path, name and size map, and a permission answer with
 * code 7301 is reported as a Boolean. Each callback is cleared once answered, so a request gets
 * one reply. The screen also keeps the route extra of its intent and listens for the arrival
 * broadcast from NotifyService.
 */
package xyz.quamevel.home_v4;

import common.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import messaging.OutboundChannel;

import app.bridge.ArrivalReceiver;
import app.bridge.NotifyMethodHandler;

import support.HostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import reply.Reply;

import base.ValuePair;

import maps.MapFactory;

public final class MainActivity extends HostActivity {
    public static final int DEFAULT_CODE = 0;

    public OutboundChannel alertSink;
    public OutboundChannel alertSource;
    public final ArrivalReceiver notificationReceiver = new ArrivalReceiver(this);
    public Reply pickCallback;
    public Reply permissionCallback;
    /**
     * Set from the route extra in onCreate and onNewIntent; NotifyService puts a notification's
     * link there.
     */
    public String route;

    public final Map copyUriToCache(Uri uri) throws IOException {
        String name = "file";
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int idx = cursor.getColumnIndex("_display_name");
                if (idx >= 0 && cursor.moveToFirst()) {
                    name = cursor.getString(idx);
                    name.getClass();
                }
            } catch (Throwable th) {
                AppHelpers.closeFinally(cursor, th);
                throw th;
            }
            // The cursor is closed here only after the name lookup succeeds; on a throw it is
            // passed to AppHelpers.closeFinally along with the error first.
            cursor.close();
        }
        // Named by the current time in milliseconds, so picks made in different milliseconds get
        // different files.
        File file = new File(getCacheDir(), "upload-" + System.currentTimeMillis());
        InputStream input = getContentResolver().openInputStream(uri);
        try {
            if (input == null) {
                // A null stream becomes an exception, which onActivityResult reports as
                // pick_failed.
                throw new IllegalArgumentException("Required value was null.");
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Throwable th) {
                AppHelpers.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            AppHelpers.closeFinally(input, th);
            throw th;
        }
        input.close();
        ValuePair[] pairs = new ValuePair[3];
        pairs[0] = new ValuePair("path", file.getAbsolutePath());
        pairs[1] = new ValuePair("name", name);
        pairs[2] = new ValuePair("size", Long.valueOf(file.length()));
        return MapFactory.fromPairs(pairs);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 7302) {
            return;
        }
        Reply callback = this.pickCallback;
        if (callback == null) {
            return;
        }
        // Cleared before the copy so a repeated result cannot answer the same request twice.
        this.pickCallback = null;
        Uri data2 = data != null ? data.getData() : null;
        // -1 is RESULT_OK; a cancelled pick or a result without a URI answers null.
        if (resultCode == RESULT_OK && data2 != null) {
            try {
                callback.success(copyUriToCache(data2));
                return;
            } catch (Exception error) {
                callback.error("pick_failed", error.getMessage(), null);
                return;
            }
        }
        callback.success(null);
    }

    // Called by HostActivity from onCreate: the storage, app and notifications channels, each
    // answered by its kind of NotifyMethodHandler. "progress" goes out on the app channel and
    // "arrived" on the notifications channel.
    @Override
    public final void configureChannels() {
        new OutboundChannel("xyz.quamevel.home_v4/storage", new NotifyMethodHandler(this, 0));
        this.alertSource = new OutboundChannel("xyz.quamevel.home_v4/app", new NotifyMethodHandler(this, 1));
        this.alertSink = new OutboundChannel("xyz.quamevel.home_v4/notify", new NotifyMethodHandler(this, 2));
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppHelpers.createChannels(this);
        Intent intent = getIntent();
        this.route = intent != null ? intent.getStringExtra("route") : null;
        ArrivalReceiver receiver = this.notificationReceiver;
        // This registration pairs with unregisterReceiver in onDestroy; the action is the one
        // NotifyService broadcasts after posting a notification.
        IntentFilter filter = new IntentFilter("xyz.quamevel.home_v4.NOTIFICATION_ARRIVED");
        // From API 33 and 26 registration keeps the receiver unexported by flag, and before that
        // the plain call takes AppHelpers.receiverPermission(this) as the broadcast permission.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, AppHelpers.receiverPermission(this), null);
        }
    }

    public final void onDestroy() {
        unregisterReceiver(this.notificationReceiver);
        this.alertSink = null;
        this.alertSource = null;
        super.onDestroy();
    }

    public final void onNewIntent(Intent intent) {
        intent.getClass();
        super.onNewIntent(intent);
        setIntent(intent);
        // An intent delivered to the running screen, such as a notification tap, replaces the
        // route.
        this.route = intent.getStringExtra("route");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissions.getClass();
        grantResults.getClass();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 7301) {
            return;
        }
        Reply callback = this.permissionCallback;
        if (callback != null) {
            // 0 is PERMISSION_GRANTED; an empty result array counts as denied.
            callback.success(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
        this.permissionCallback = null;
    }
}
