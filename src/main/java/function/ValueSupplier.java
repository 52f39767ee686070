/*
 * A function of no arguments computing a value, as Lazy uses.
 */
package function;

public interface ValueSupplier {
    Object compute();
}
