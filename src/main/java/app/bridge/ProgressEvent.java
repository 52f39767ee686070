/*
 * Carries one progress snapshot onto the UI thread and sends it through the activity's alertSource
 * as a "progress" message with a "done"/"total" map. Nothing is sent while alertSource is null.
 */
package app.bridge;

import base.ValuePair;

import maps.MapFactory;

import messaging.OutboundChannel;

import xyz.quamevel.home_v4.MainActivity;

public final class ProgressEvent implements Runnable {
    public final MainActivity activity;
    public final long done;
    public final long total;

    public ProgressEvent(MainActivity activity, long done, long total) {
        this.activity = activity;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {
        OutboundChannel alertSource = activity.alertSource;
        if (alertSource != null) {
            ValuePair[] pairs = new ValuePair[2];
            Long doneValue = done;
            pairs[0] = new ValuePair("done", doneValue);
            Long totalValue = total;
            pairs[1] = new ValuePair("total", totalValue);
            // total is the content length UpdateInstaller read, so it is -1 when the server sent
            // none.
            alertSource.send("progress", MapFactory.fromPairs(pairs), null);
        }
    }
}
