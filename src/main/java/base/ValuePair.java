/*
 * A key and its value, one entry for MapFactory.fromPairs.
 */
package base;

public final class ValuePair {
    public final Object key;
    public final Object value;

    public ValuePair(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
