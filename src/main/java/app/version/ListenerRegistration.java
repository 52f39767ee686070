package app.version;

import java.lang.reflect.Method;

// What removing a registered listener takes: the remove method, its component and the listener.
public final class ListenerRegistration {
    public final Method remove;
    public final Object component;
    public final Object listener;

    public ListenerRegistration(Method remove, Object component, Object listener) {
        this.remove = remove;
        this.component = component;
        this.listener = listener;
    }

    public void remove() throws ReflectiveOperationException {
        remove.invoke(component, listener);
    }
}
