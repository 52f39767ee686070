package layout;

// Runs the listener's work where its owner wants it.
public interface Executor {
    void execute(Runnable command);
}
