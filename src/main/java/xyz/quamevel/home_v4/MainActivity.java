/*
 * Hosts the app screen and answers k_2 callbacks: a file pick returning with request code 7302 is
 * copied into the cache and reported as a path, name and size map, and a permission answer with
 * code 7301 is reported as a Boolean. Each callback is cleared once answered, so a request gets
 * one reply. The screen also keeps the route extra of its intent and listens for the arrival
 * broadcast from NotifyService.
 */
package xyz.quamevel.home_v4;

import a.a_2;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import b0.i_2;

import app.bridge.ArrivalReceiver;

import g0.f_2;

import i.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import o0.k_2;

import v0.b_2;

import w0.n_2;

public final class MainActivity extends f_2 {
    public static final int DEFAULT_CODE = 0;

    public i_2 alertSink;
    public i_2 alertSource;
    public final ArrivalReceiver notificationReceiver = new ArrivalReceiver(this);
    public k_2 pickCallback;
    public k_2 permissionCallback;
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
                a_2.h(cursor, th);
                throw th;
            }
            // The cursor is closed here only after the name lookup succeeds; on a throw it is
            // passed to a_2.h along with the error first.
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
                a_2.h(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            a_2.h(input, th);
            throw th;
        }
        input.close();
        b_2[] pairs = new b_2[3];
        pairs[0] = new b_2("path", file.getAbsolutePath());
        pairs[1] = new b_2("name", name);
        pairs[2] = new b_2("size", Long.valueOf(file.length()));
        return n_2.H(pairs);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 7302) {
            return;
        }
        k_2 callback = this.pickCallback;
        if (callback == null) {
            return;
        }
        // Cleared before the copy so a repeated result cannot answer the same request twice.
        this.pickCallback = null;
        Uri data2 = data != null ? data.getData() : null;
        // -1 is RESULT_OK; a cancelled pick or a result without a URI answers null.
        if (resultCode == -1 && data2 != null) {
            try {
                callback.d(copyUriToCache(data2));
                return;
            } catch (Exception error) {
                callback.a("pick_failed", error.getMessage(), null);
                return;
            }
        }
        callback.d(null);
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean z = NotifyService.running;
        a_2.g(this);
        Intent intent = getIntent();
        this.route = intent != null ? intent.getStringExtra("route") : null;
        ArrivalReceiver receiver = this.notificationReceiver;
        // This registration pairs with unregisterReceiver in onDestroy; the action is the one
        // NotifyService broadcasts after posting a notification.
        IntentFilter filter = new IntentFilter("xyz.quamevel.home_v4.NOTIFICATION_ARRIVED");
        // Registration uses c_2.a from API 33, i.a_2.a from API 26, and before that the plain call
        // with a_2.q(this) as the broadcast permission.
        if (Build.VERSION.SDK_INT >= 33) {
            c_2.a(this, receiver, filter, null, null, 4);
        } else if (Build.VERSION.SDK_INT >= 26) {
            i.a_2.a(this, receiver, filter, null, null, 4);
        } else {
            registerReceiver(receiver, filter, a_2.q(this), null);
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
        k_2 callback = this.permissionCallback;
        if (callback != null) {
            // 0 is PERMISSION_GRANTED; an empty result array counts as denied.
            boolean z = grantResults.length != 0 && grantResults[0] == 0;
            Boolean z2 = z;
            callback.d(z2);
        }
        this.permissionCallback = null;
    }
}
