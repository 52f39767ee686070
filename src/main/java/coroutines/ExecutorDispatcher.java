package coroutines;

import java.io.Closeable;

// A dispatcher that owns threads, so it can be closed.
public abstract class ExecutorDispatcher extends Dispatcher implements Closeable {
}
