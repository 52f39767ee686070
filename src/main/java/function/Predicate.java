package function;

// A function of one argument.
public interface Predicate {
    Object apply(Object value);
}
