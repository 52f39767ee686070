/*
 * Defines the operations every context offers: fold, lookup by key, key removal and merging.
 */
package context;

import functions.BiCallback;

public interface CoroutineContext {

    Object fold(Object initial, BiCallback operation);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
