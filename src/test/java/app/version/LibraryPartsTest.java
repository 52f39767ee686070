/*
 * Robolectric tests of assorted library parts: numbered parcel fields, version ordering, result
 * checks, a reflective window-layout listener, the window-extensions probe and the host activity's
 * content sensitivity. Each test builds its inputs by hand and checks what can be observed; the
 * listener test collects executor tasks in a list so it can run them when it chooses, and the
 * probe test uses its own class loader to choose which provider class is seen.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;

import app.window.LazyProbe;
import app.window.WindowLayoutRegistrar;

import errors.UnsupportedStateException;

import function.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import parcel.ParcelStream;

import result.Result;

import view.sensitivity.ContentSensitivityController;

import xyz.quamevel.home_v4.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void parcelFieldsAreFoundAgain() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        // Fields 1, 2 and 4 are written in order, and a child stream writes field 7 inside field
        // 1.
        out.beginField(1);
        out.createChild().beginField(7);
        parcel.writeInt(77);
        out.beginField(2);
        parcel.writeString("two");
        out.beginField(4);
        parcel.writeInt(4);

        // Reading starts again from the beginning of the same parcel.
        parcel.setDataPosition(0);
        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.seekField(1));
        ParcelStream child = in.createChild();
        assertTrue(child.seekField(7));
        assertEquals(77, parcel.readInt());
        assertTrue(in.seekField(2));
        assertEquals("two", parcel.readString());
        // Field 3 was never written, so the seek reports false, and field 4 is still found after
        // it.
        assertFalse(in.seekField(3));
        assertTrue(in.seekField(4));
        assertEquals(4, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void versionsOrderByNumbersAndIgnoreTheSuffix() {
        // The suffix takes no part in order, equality or hash, so rc1 equals the plain 1.2.3, yet
        // it is still printed.
        Version rc = new Version(1, 2, 3, "rc1");
        assertTrue(new Version(1, 9, 9, "").compareTo(new Version(2, 0, 0, "")) < 0);
        assertTrue(rc.compareTo(new Version(1, 3, 0, "")) < 0);
        // BASE compares above 0.0.1.
        assertTrue(Version.BASE.compareTo(new Version(0, 0, 1, "")) > 0);
        assertEquals(0, rc.compareTo(new Version(1, 2, 3, "")));
        assertEquals(new Version(1, 2, 3, ""), rc);
        assertEquals(new Version(1, 2, 3, "").hashCode(), rc.hashCode());
        assertNotEquals(new Version(1, 2, 4, ""), rc);
        assertEquals("1.2.3-rc1", rc.toString());
        // A suffix of spaces prints as none.
        assertEquals("1.2.3", new Version(1, 2, 3, "  ").toString());
    }

    @Test
    public void checksKeepTheFirstFailureAndResolveByKind() {
        Predicate positive = value -> (Integer) value > 0;
        Predicate unreached = value -> {
            throw new AssertionError("a later check ran");
        };
        // A value that passes its check resolves to itself.
        assertEquals(5, new ValueResult(5, 0, null).requireMatch("positive", positive).resolve());

        // Kind 0 throws on resolve; once the first check fails the second is never run, and the
        // message is the check name, " value: " and the value.
        Result strict = new ValueResult(-4, 0, null).requireMatch("positive", positive).requireMatch("odd", unreached);
        StackTraceException error = assertThrows(StackTraceException.class, strict::resolve);
        assertEquals("positive value: -4", error.getMessage());
        // The recorded trace begins at the test method that made the check.
        assertEquals("checksKeepTheFirstFailureAndResolveByKind", error.getStackTrace()[0].getMethodName());

        // Kind 1 logs the message under tag "g" and resolves to null; kind 2 resolves to null
        // without logging, so the log count stays at one.
        assertNull(new ValueResult(-4, 1, null).requireMatch("positive", positive).resolve());
        assertEquals("positive value: -4", ShadowLog.getLogsForTag("g").get(0).msg);
        assertNull(new ValueResult(-4, 2, null).requireMatch("positive", positive).resolve());
        assertEquals(1, ShadowLog.getLogsForTag("g").size());
        // Any other kind has no branch and throws UnsupportedStateException.
        assertThrows(UnsupportedStateException.class, new ValueResult(-4, 7, null).requireMatch("positive", positive)::resolve);
    }

    /**
     * A layout component that keeps its listeners in a public list, so the test can call and count
     * them.
     */
    public static final class Component {
        public final List<Consumer<Object>> listeners = new ArrayList<>();

        public void addWindowLayoutInfoListener(Activity activity, Consumer<Object> listener) {
            listeners.add(listener);
        }

        public void removeWindowLayoutInfoListener(Consumer<Object> listener) {
            // List.remove goes by equals, so the proxy passed here must equal the one added, which
            // LayoutInvocationHandler answers by identity.
            listeners.remove(listener);
        }
    }

    @Test
    public void layoutListenerRunsOnTheExecutorAndIsRemoved() throws Exception {
        Component component = new Component();
        List<Object> seen = new ArrayList<>();
        List<Runnable> queued = new ArrayList<>();
        // queued::add as the executor stores each task instead of running it, so the test decides
        // when the callback runs.
        ListenerRegistration registration = new WindowLayoutRegistrar(getClass().getClassLoader())
                .addLayoutListener(component, seen::add, null, queued::add);
        // Calling the listener only queues the callback; seen stays empty until the queued task
        // runs.
        component.listeners.get(0).accept("folded");
        assertTrue(seen.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("folded"), seen);
        // Removing passes the same proxy back, which leaves the component with no listeners.
        registration.remove();
        assertTrue(component.listeners.isEmpty());
    }

    public static final class Extensions {
    }

    /**
     * Provider's getWindowExtensions is public and WrongProvider's is package-private; the probe
     * answers true only for the first.
     */
    public static final class Provider {
        public static Extensions getWindowExtensions() {
            return null;
        }
    }

    public static final class WrongProvider {
        static Extensions getWindowExtensions() {
            return null;
        }
    }

    private Object probe(Class<?> provider) {
        // Maps the provider name to the given class and the extensions name to Extensions, and
        // leaves every other name to the parent loader.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals("androidx.window.extensions.WindowExtensionsProvider") && provider != null) {
                    return provider;
                }
                return name.equals("androidx.window.extensions.WindowExtensions") ? Extensions.class
                        : super.loadClass(name, resolve);
            }
        };
        return new LazyProbe(0, new WindowLayoutRegistrar(loader)).compute();
    }

    @Test
    public void probeChecksTheExtensionsProvider() {
        assertEquals(true, probe(Provider.class));
        assertEquals(false, probe(WrongProvider.class));
        // With no provider class given, the lookup falls to the parent loader, which throws
        // ClassNotFoundException here, and the probe passes it on.
        assertThrows(ClassNotFoundException.class, () -> probe(null));
    }

    @Test
    public void hostActivityViewSensitivityIsReadAndSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The controller starts at AUTO; after setting SENSITIVE, both the view with
        // controller.viewId and the controller report it.
        ContentSensitivityController controller = activity.sensitiveContent.controller;
        assertEquals(View.CONTENT_SENSITIVITY_AUTO, controller.getContentSensitivity());
        controller.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE);
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, activity.findViewById(controller.viewId).getContentSensitivity());
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, controller.getContentSensitivity());
    }
}
