package context;

// b is the key of the continuation interceptor, the dispatcher.
public final class e_2 implements h_2 {
    public static final e_2 b = new e_2();

    private e_2() {
    }
}
