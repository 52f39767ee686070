/*
 * Defines the operations every context offers: fold, lookup by key, key removal and merging.
 */
package context;

import functions.BiCallback;

import context.g_2;
import context.h_2;

public interface CoroutineContext {

    Object fold(Object initial, BiCallback operation);

    g_2 get(h_2 key);

    CoroutineContext minusKey(h_2 key);

    CoroutineContext plus(CoroutineContext context);
}
