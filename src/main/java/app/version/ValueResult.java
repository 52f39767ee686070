/*
 * Holds a value that has passed every check so far; resolve returns it. requireMatch applies the
 * predicate: on true it returns itself, otherwise an ErrorResult carrying the value, message, kind
 * and logger.
 */
package app.version;

import function.Predicate;
import result.Result;

public final class ValueResult extends Result {
    public final Object value;
    public final int kind;
    public final Logger fallback;

    public ValueResult(Object obj, int i, Logger logger) {
        this.value = obj;
        this.kind = i;
        this.fallback = logger;
    }

    @Override
    public Object resolve() {
        return this.value;
    }

    @Override
    public Result requireMatch(String str, Predicate function1) {
        if ((Boolean) function1.apply(this.value)) {
            return this;
        }
        return new ErrorResult(this.value, str, fallback, kind);
    }
}
