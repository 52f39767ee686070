/*
 * Provides the shared default dispatcher: the static initializer builds one WorkerPool from the
 * core and max pool sizes, keep-alive and name in SchedulerSettings. dispatch submits each block
 * to that pool with the default task kind, and DispatchRedirect submits blocking work to the same
 * pool.
 */
package dispatch;

import context.CoroutineContext;

import coroutines.ExecutorDispatcher;

public final class DefaultDispatcher extends ExecutorDispatcher {
    public static final DefaultDispatcher instance;
    public WorkerPool scheduler;

    static {
        int corePoolSize = SchedulerSettings.corePoolSize;
        int maxPoolSize = SchedulerSettings.maxPoolSize;
        long keepAliveNanos = SchedulerSettings.keepAliveNanos;
        String poolName = SchedulerSettings.poolName;
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        dispatcher.scheduler = new WorkerPool(corePoolSize, maxPoolSize, keepAliveNanos, poolName);
        instance = dispatcher;
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable block) {
        scheduler.submit(block, SchedulerSettings.defaultContext);
    }

    @Override
    public final void close() {
        // The shared instance can't be closed, since DispatchRedirect also submits to its pool.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
