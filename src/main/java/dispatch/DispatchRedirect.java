/*
 * Has no pool of its own: it forwards each block to DefaultDispatcher's WorkerPool, so blocking
 * and default work differ only in the TaskKind attached.
 */
package dispatch;

import context.CoroutineContext;

import coroutines.Dispatcher;

import support.TaskKind;

public final class DispatchRedirect extends Dispatcher {
    public static final DispatchRedirect instance = new DispatchRedirect();

    // Hands work to the shared default pool, marked as blocking.
    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        DefaultDispatcher dispatcher = DefaultDispatcher.instance;
        TaskKind blockingContext = SchedulerSettings.blockingContext;
        dispatcher.scheduler.submit(block, blockingContext);
    }
}
