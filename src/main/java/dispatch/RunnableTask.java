/*
 * Wraps a plain Runnable as a DispatchTask so that it carries a submission time and task kind; run
 * only delegates to the block.
 */
package dispatch;

import coroutines.DebugStrings;

import support.TaskKind;

public final class RunnableTask extends DispatchTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, TaskKind taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        block.run();
    }

    @Override
    public final String toString() {
        Runnable block = this.block;
        // Debug text joins the block's simple class name, its DebugStrings.hexAddress value, the
        // submission time and the task kind.
        return "Task[" + block.getClass().getSimpleName() + "@" + DebugStrings.hexAddress(block) + ", " + submissionTime
                + ", " + taskContext + "]";
    }
}
