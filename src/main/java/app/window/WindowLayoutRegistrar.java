/*
 * Calls addWindowLayoutInfoListener on an object reached only through reflection. It passes a
 * dynamic Consumer proxy that forwards layout updates to a Predicate through
 * LayoutInvocationHandler and an Executor. It returns a ListenerRegistration that holds what a
 * later removal needs.
 */
package app.window;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

import app.version.LayoutInvocationHandler;
import app.version.ListenerRegistration;
import function.Predicate;

public final class WindowLayoutRegistrar {
    public final ClassLoader loader;

    public WindowLayoutRegistrar(ClassLoader classLoader) {
        this.loader = classLoader;
    }

    // Registers a Consumer proxy as window layout listener through reflection.
    public ListenerRegistration addLayoutListener(Object obj, Predicate callback, Activity activity, Executor executor) {
        try {
            Class<?> consumerClass;
            Class<?> cls;
            // Consumer is loaded through the stored loader. getMethod matches parameter types by
            // Class identity, so this has to be the Consumer class that obj's methods declare.
            Object proxyInstance = Proxy.newProxyInstance(this.loader, new Class[]{loader.loadClass("java.util.function.Consumer")}, new LayoutInvocationHandler(callback, executor));
            proxyInstance.getClass();
            cls = obj.getClass();
            consumerClass = loader.loadClass("java.util.function.Consumer");
            consumerClass.getClass();
            cls.getMethod("addWindowLayoutInfoListener", new Class[]{Activity.class, consumerClass}).invoke(obj, new Object[]{activity, proxyInstance});
            Class<?> cls3 = obj.getClass();
            Class<?> cls4 = loader.loadClass("java.util.function.Consumer");
            cls4.getClass();
            // The registration keeps the same proxy instance that was added, so
            // removeWindowLayoutInfoListener can later be called with that exact listener.
            return new ListenerRegistration(cls3.getMethod("removeWindowLayoutInfoListener", new Class[]{cls4}), obj, proxyInstance);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
