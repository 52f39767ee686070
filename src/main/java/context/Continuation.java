package context;

// A continuation.
public interface Continuation {
}
