package app.version;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import function.Predicate;

// Handles the calls on a Consumer proxy: accept(x) runs the callback with x on the executor, and
// Object's methods answer for the proxy itself, so the same listener can be found and removed.
public final class LayoutInvocationHandler implements InvocationHandler {
    public final Predicate callback;
    public final Executor executor;

    public LayoutInvocationHandler(Predicate callback, Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "LayoutListener@" + Integer.toHexString(System.identityHashCode(proxy));
            case "accept":
                executor.execute(() -> callback.apply(args[0]));
                return null;
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
