/*
 * Starts NotifyService after the device boots or the package is replaced, but only while the
 * notify_enabled preference is on; NotifyService checks its server and token settings again before
 * staying alive.
 */
package xyz.quamevel.home_v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import support.ServiceStarter;

import java.util.Collection;
import java.util.LinkedHashSet;

import maps.MapFactory;

public final class BootReceiver extends BroadcastReceiver {
    public static final LinkedHashSet ACTIONS;

    static {
        String[] strArr = {"android.intent.action.BOOT_COMPLETED", "android.intent.action.MY_PACKAGE_REPLACED"};
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapFactory.hashCapacity(2));
        for (int i = 0; i < 2; i++) {
            linkedHashSet.add(strArr[i]);
        }
        ACTIONS = linkedHashSet;
    }

    public final void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();
        Collection actions = ACTIONS;
        String action = intent.getAction();
        // Any other action, including a null one, or a disabled setting ends the broadcast with no
        // work.
        if (!actions.contains(action) || !context.getSharedPreferences("home-v4", 0).getBoolean("notify_enabled", false)) {
            return;
        }
        Intent serviceIntent = new Intent(context, NotifyService.class);
        // From API 26 the start goes through ServiceStarter.startForeground; older versions call
        // startService directly.
        if (Build.VERSION.SDK_INT >= 26) {
            ServiceStarter.startForeground(context, serviceIntent);
            return;
        }
        context.startService(serviceIntent);
    }
}
