package context;

// A context element: a context of its own, found under its key.
public interface g_2 extends CoroutineContext {
    h_2 getKey();
}
