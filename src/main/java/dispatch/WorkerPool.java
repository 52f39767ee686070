package dispatch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import support.TaskKind;

// Runs blocks on worker threads named after the pool: at most maxPoolSize of them, and idle ones
// beyond corePoolSize end after keepAliveNanos.
public final class WorkerPool {
    public final ThreadPoolExecutor executor;

    public WorkerPool(int corePoolSize, int maxPoolSize, long keepAliveNanos, String poolName) {
        AtomicInteger count = new AtomicInteger();
        TaskQueue queue = new TaskQueue();
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveNanos, TimeUnit.NANOSECONDS, queue,
                block -> {
                    Thread thread = new Thread(block, poolName + "-worker-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    return thread;
                }, (task, pool) -> queue.enqueue(task));
        queue.pool = executor;
    }

    public void submit(Runnable block, TaskKind kind) {
        executor.execute(new RunnableTask(block, System.nanoTime(), kind));
    }

    static final class TaskQueue extends LinkedBlockingQueue<Runnable> {
        ThreadPoolExecutor pool;

        // Refusing a task while every worker is busy makes the pool start another, up to its
        // maximum; past that the task is queued all the same.
        @Override
        public boolean offer(Runnable task) {
            return pool.getActiveCount() < pool.getPoolSize() && enqueue(task);
        }

        boolean enqueue(Runnable task) {
            return super.offer(task);
        }
    }
}
