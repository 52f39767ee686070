package xyz.quamevel.home_v4;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The README's start: Robolectric launches the app from its launcher intent, and this plays the
// Dart side, calling two channels and printing their answers. Not a test: the test run leaves it out.
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        System.out.println("directory -> " + Answer.call("storage", "directory", null).value);
        System.out.println("version -> " + Answer.call("app", "version", null).value);
    }
}
