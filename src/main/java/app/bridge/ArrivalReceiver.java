/*
 * Relays each received broadcast to the activity's alertSink as an "arrived" message carrying the
 * intent's "payload" string extra. The sink is read at delivery time, so a broadcast that arrives
 * while it is null is dropped.
 */
package app.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import messaging.OutboundChannel;

import xyz.quamevel.home_v4.MainActivity;

public final class ArrivalReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public ArrivalReceiver(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        OutboundChannel alertSink = activity.alertSink;
        if (alertSink != null) {
            alertSink.send("arrived", intent != null ? intent.getStringExtra("payload") : null, null);
        }
    }
}
