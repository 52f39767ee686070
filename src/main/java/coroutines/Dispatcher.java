package coroutines;

import context.AbstractContextElement;
import context.CoroutineContext;
import context.InterceptorKey;

// The context element under InterceptorKey.INSTANCE that runs blocks of work.
public abstract class Dispatcher extends AbstractContextElement {
    public Dispatcher() {
        super(InterceptorKey.INSTANCE);
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);
}
