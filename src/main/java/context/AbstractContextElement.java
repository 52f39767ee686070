/*
 * A one-key context: it answers get and minusKey only for its own key, folds by applying the
 * operation once to itself, and joins other contexts through CoroutineContextKt.plusElement.
 */
package context;

import functions.BiCallback;

import context.g_2;
import context.h_2;

public abstract class AbstractContextElement implements g_2 {
    public final h_2 key;

    public AbstractContextElement(h_2 key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, BiCallback operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public g_2 get(h_2 key) {
        // getClass makes a null key throw a NullPointerException before the comparison.
        key.getClass();
        if (g1.h_2.a(getKey(), key)) {
            return this;
        }
        return null;
    }

    @Override
    public final h_2 getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(h_2 key) {
        key.getClass();
        if (g1.h_2.a(getKey(), key)) {
            return EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContextKt.plusElement(this, coroutineContext);
    }
}
