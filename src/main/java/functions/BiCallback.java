package functions;

// A function of two arguments.
public interface BiCallback {
    Object invoke(Object first, Object second);
}
