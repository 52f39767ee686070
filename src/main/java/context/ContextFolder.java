/*
 * Supplies the operation for both folds in this package: kind 0 joins element strings with commas
 * for CombinedContext.toString, and any other kind merges one element into an accumulated context
 * for CoroutineContextKt.plusContext.
 */
package context;

import coroutines.Dispatcher;

import functions.BiCallback;

public final class ContextFolder implements BiCallback {
    public final int kind;
    public ContextFolder(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                String acc = (String) obj;
                ContextElement element = (ContextElement) obj2;
                acc.getClass();
                if (acc.length() == 0) {
                    return element.toString();
                }
                return acc + ", " + element;
            }
            default: {
                CoroutineContext acc2 = (CoroutineContext) obj;
                ContextElement element = (ContextElement) obj2;
                acc2.getClass();
                // Removing the element's key first makes the new element replace a same-key one
                // instead of sitting beside it.
                CoroutineContext minusKey = acc2.minusKey(element.getKey());
                EmptyCoroutineContext result = EmptyCoroutineContext.INSTANCE;
                if (minusKey == result) {
                    return element;
                }
                InterceptorKey key = InterceptorKey.INSTANCE;
                Dispatcher continuationInterceptor = (Dispatcher) minusKey.get(key);
                if (continuationInterceptor == null) {
                    return new CombinedContext(element, minusKey);
                }
                CoroutineContext minusKey2 = minusKey.minusKey(key);
                if (minusKey2 == result) {
                    return new CombinedContext(continuationInterceptor, element);
                }
                return new CombinedContext(continuationInterceptor, new CombinedContext(element, minusKey2));
            }
        }
    }
}
