/*
 * Fixed sizes for the shared pool: with 8 processors the core is 8 and the maximum 64, and even
 * one processor keeps a core of 2.
 */
package dispatch;

import java.util.concurrent.TimeUnit;

import support.TaskKind;

// The shared pool's sizes and names.
public abstract class SchedulerSettings {
    public static final int corePoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
    public static final int maxPoolSize = Math.max(corePoolSize, 64);
    public static final long keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
    public static final String poolName = "DefaultDispatcher";
    public static final TaskKind defaultContext = TaskKind.NON_BLOCKING;
    public static final TaskKind blockingContext = TaskKind.PROBABLY_BLOCKING;
}
