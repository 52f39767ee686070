/*
 * Merges contexts and caches the intercepted form of a continuation. plusContext folds the
 * right-hand context into the left one through ContextFolder kind 1, so right-hand elements win on
 * shared keys.
 */
package context;

import coroutines.DispatchedContinuation;
import coroutines.Dispatcher;

public abstract class CoroutineContextKt {
    public static final CoroutineContext plusElement(ContextElement element, CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        return plusContext(element, coroutineContext);
    }

    public static final CoroutineContext plusContext(CoroutineContext coroutineContext, CoroutineContext coroutineContext2) {
        coroutineContext2.getClass();
        // Adding the empty context returns the left one unchanged without folding.
        return coroutineContext2 == EmptyCoroutineContext.INSTANCE ? coroutineContext : (CoroutineContext) (coroutineContext2.fold(coroutineContext, new ContextFolder(1)));
    }

    public static final Continuation intercepted(Continuation continuation) {
        continuation.getClass();
        ContinuationImpl continuationImpl = null;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        }
        // For a ContinuationImpl the result is built once from the InterceptorKey element of its
        // context and cached in intercepted; later calls return the cache, and any other
        // continuation is returned as is.
        if (continuationImpl != null) {
            continuation = continuationImpl.intercepted;
            if (continuation == null) {
                CoroutineContext context = continuationImpl.context;
                context.getClass();
                Dispatcher interceptor = (Dispatcher) context.get(InterceptorKey.INSTANCE);
                Continuation result;
                if (interceptor != null) {
                    result = new DispatchedContinuation(interceptor, continuationImpl);
                } else {
                    result = continuationImpl;
                }
                continuationImpl.intercepted = result;
                return result;
            }
        }
        return continuation;
    }
}
