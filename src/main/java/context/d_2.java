package context;

// A continuation.
public interface d_2 {
}
