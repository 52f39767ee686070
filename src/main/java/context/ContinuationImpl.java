package context;

// A continuation with its context and its intercepted form, cached once made.
public class ContinuationImpl implements Continuation {
    public final CoroutineContext context;
    public Continuation intercepted;

    public ContinuationImpl(CoroutineContext context) {
        this.context = context;
    }
}
