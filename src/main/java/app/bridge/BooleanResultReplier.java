/*
 * Answers a Reply with a boolean fixed at construction; UpdateInstaller posts one to the UI thread
 * so its background result is delivered there.
 */
package app.bridge;

import reply.Reply;

public final class BooleanResultReplier implements Runnable {
    public final Reply result;
    public final boolean success;

    public BooleanResultReplier(Reply result, boolean success) {
        this.result = result;
        this.success = success;
    }

    @Override
    public final void run() {
        Boolean value = success;
        this.result.success(value);
    }
}
