/*
 * Gets and sets the content sensitivity of one view, found by ID in the activity, and puts itself
 * in the given channel's controller field on construction. Content sensitivity exists only from
 * API 35, and below that the getter answers not sensitive while the setter calls
 * Preconditions.fail. The view is looked up on every call, so both methods throw
 * IllegalArgumentException when it is absent at that moment.
 */
package view.sensitivity;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import messaging.SensitiveContentChannel;

import checks.Preconditions;

import support.HostActivity;

public final class ContentSensitivityController {
    public Activity activity;
    public final int viewId;
    public final SensitiveContentChannel holder;

    public ContentSensitivityController(int viewId, HostActivity activity, SensitiveContentChannel holder) {
        this.activity = activity;
        this.viewId = viewId;
        this.holder = holder;
        // Replaces any controller already stored on the holder.
        holder.controller = this;
    }

    public final int getContentSensitivity() {
        if (Build.VERSION.SDK_INT >= 35) {
            Activity activity = this.activity;
            int viewId = this.viewId;
            View view = activity.findViewById(viewId);
            if (view == null) {
                throw new IllegalArgumentException("FlutterView with ID " + viewId + "not found");
            }
            return view.getContentSensitivity();
        }
        // Not sensitive.
        return View.CONTENT_SENSITIVITY_NOT_SENSITIVE;
    }

    public final void setContentSensitivity(int contentSensitivity) {
        if (Build.VERSION.SDK_INT >= 35) {
            Activity activity = this.activity;
            int viewId = this.viewId;
            View view = activity.findViewById(viewId);
            if (view == null) {
                throw new IllegalArgumentException("FlutterView with ID " + viewId + "not found");
            }
            // Skips the update and the redraw when the value is already set.
            if (view.getContentSensitivity() == contentSensitivity) {
                return;
            }
            view.setContentSensitivity(contentSensitivity);
            view.invalidate();
            return;
        }
        Preconditions.fail("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.");
    }
}
