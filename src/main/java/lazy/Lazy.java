/*
 * Computes a value on first call under the object's lock and keeps it.
 */
package lazy;

import function.ValueSupplier;

// A value computed on first use, once.
public final class Lazy {
    private ValueSupplier supplier;
    private Object value;

    public Lazy(ValueSupplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object getValue() {
        if (supplier != null) {
            value = supplier.compute();
            // Cleared only after compute returns, so a throwing supplier is tried again and a null
            // result is kept.
            supplier = null;
        }
        return value;
    }
}
