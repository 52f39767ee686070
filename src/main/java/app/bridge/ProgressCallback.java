/*
 * Bridges the download loop to the UI: invoke unboxes the done and total byte counts, posts a
 * ProgressEvent to the activity's UI thread and returns the NoResult marker. Both arguments must
 * be Long, and any other type fails the cast.
 */
package app.bridge;

import base.NoResult;

import functions.BiCallback;

import xyz.quamevel.home_v4.MainActivity;

public final class ProgressCallback implements BiCallback {
    public final MainActivity activity;

    public ProgressCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object done, Object total) {
        long doneBytes = (Long) done;
        long totalBytes = (Long) total;
        MainActivity activity = this.activity;
        activity.runOnUiThread(new ProgressEvent(activity, doneBytes, totalBytes));
        return NoResult.INSTANCE;
    }
}
