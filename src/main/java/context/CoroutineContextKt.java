/*
 * Merges contexts and caches the intercepted form of a continuation. plusContext folds the
 * right-hand context into the left one through ContextFolder kind 1, so right-hand elements win on
 * shared keys.
 */
package context;

import coroutines.Dispatcher;

import r1.h_2;

import context.d_2;
import context.e_2;
import context.g_2;

import z0.b_2;

public abstract class CoroutineContextKt {
    public static final CoroutineContext plusElement(g_2 element, CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        return plusContext(element, coroutineContext);
    }

    public static final CoroutineContext plusContext(CoroutineContext coroutineContext, CoroutineContext coroutineContext2) {
        coroutineContext2.getClass();
        // Adding the empty context returns the left one unchanged without folding.
        return coroutineContext2 == EmptyCoroutineContext.INSTANCE ? coroutineContext : (CoroutineContext) (coroutineContext2.fold(coroutineContext, new ContextFolder(1)));
    }

    public static final d_2 intercepted(d_2 continuation) {
        continuation.getClass();
        b_2 continuationImpl = null;
        if (continuation instanceof b_2) {
            continuationImpl = (b_2) continuation;
        }
        // For a b_2 the result is built once from the e_2.b element of its context c and cached in
        // d; later calls return the cache, and any other continuation is returned as is.
        if (continuationImpl != null) {
            continuation = continuationImpl.d;
            if (continuation == null) {
                CoroutineContext context = continuationImpl.c;
                context.getClass();
                Dispatcher interceptor = (Dispatcher) context.get(e_2.b);
                d_2 result;
                if (interceptor != null) {
                    result = new h_2(interceptor, continuationImpl);
                } else {
                    result = continuationImpl;
                }
                continuationImpl.d = result;
                return result;
            }
        }
        return continuation;
    }
}
