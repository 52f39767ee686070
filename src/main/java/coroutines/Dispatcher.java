package coroutines;

import context.AbstractContextElement;
import context.CoroutineContext;
import context.e_2;

// The context element under e_2.b that runs blocks of work.
public abstract class Dispatcher extends AbstractContextElement {
    public Dispatcher() {
        super(e_2.b);
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);
}
