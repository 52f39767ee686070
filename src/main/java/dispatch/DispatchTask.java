/*
 * Base for pool work items, pairing the run logic with its submission time and the TaskKind it was
 * queued under.
 */
package dispatch;

import support.TaskKind;

public abstract class DispatchTask implements Runnable {
    public long submissionTime;
    public TaskKind taskContext;

    public DispatchTask(long submissionTime, TaskKind taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
