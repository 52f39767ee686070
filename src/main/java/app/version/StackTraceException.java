package app.version;

// The failure a check records where it is detected.
public final class StackTraceException extends Exception {
    public StackTraceException(String message) {
        super(message);
    }
}
