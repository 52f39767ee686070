/*
 * A one-key context: it answers get and minusKey only for its own key, folds by applying the
 * operation once to itself, and joins other contexts through CoroutineContextKt.plusElement.
 */
package context;

import functions.BiCallback;

import java.util.Objects;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, BiCallback operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key) {
        // getClass makes a null key throw a NullPointerException before the comparison.
        key.getClass();
        if (Objects.equals(getKey(), key)) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        key.getClass();
        if (Objects.equals(getKey(), key)) {
            return EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContextKt.plusElement(this, coroutineContext);
    }
}
