package base;

// The value of a callback that has nothing to return.
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}
