package context;

// A context element: a context of its own, found under its key.
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
