/*
 * Holds a continuation with the dispatcher taken from its context; the context tests show
 * intercepted() making one and returning it again.
 */
package coroutines;

import context.Continuation;
import context.ContinuationImpl;

// A continuation that resumes through its dispatcher.
public final class DispatchedContinuation implements Continuation {
    public final Dispatcher dispatcher;
    public final ContinuationImpl continuation;

    public DispatchedContinuation(Dispatcher dispatcher, ContinuationImpl continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }
}
