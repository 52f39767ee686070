/*
 * Stand-in for the Flutter activity: it shows the Flutter view as one plain view under an id, gives
 * that view a content-sensitivity controller, and calls configureChannels, where the app registers
 * its method channels as it would configure a Flutter engine.
 */
package support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import messaging.SensitiveContentChannel;

import view.sensitivity.ContentSensitivityController;

public abstract class HostActivity extends Activity {
    public final SensitiveContentChannel sensitiveContent = new SensitiveContentChannel();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View flutterView = new View(this);
        flutterView.setId(View.generateViewId());
        setContentView(flutterView);
        new ContentSensitivityController(flutterView.getId(), this, sensitiveContent);
        configureChannels();
    }

    public abstract void configureChannels();
}
