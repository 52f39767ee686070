/*
 * Tests combining and splitting context elements, the dispatcher's place in a combined context,
 * continuation interception, and the worker pool behind the dispatchers. Two keys with labelled
 * elements give readable toString output, and the pool test holds workers busy with latches and
 * polls with NotifyStreamTest.await.
 */
package context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static xyz.quamevel.home_v4.NotifyStreamTest.await;

import coroutines.DispatchedContinuation;

import dispatch.DefaultDispatcher;
import dispatch.DispatchRedirect;
import dispatch.WorkerPool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import support.TaskKind;

public class CoroutineContextTest {
    /**
     * Anonymous keys compare by identity, so the two keys are distinct.
     */
    static final ContextKey NAME = new ContextKey() {};
    static final ContextKey JOB = new ContextKey() {};

    /**
     * An element whose toString is its label, so a combined context prints as a list of labels.
     */
    static final class Element extends AbstractContextElement {
        final String label;

        Element(ContextKey key, String label) {
            super(key);
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private final Element name = new Element(NAME, "name");
    private final Element job = new Element(JOB, "job");
    private final DispatchRedirect dispatcher = DispatchRedirect.instance;

    @Test
    public void elementsCombineAndSplit() {
        // Elements keep the order they were added in, and adding the empty context, or adding to
        // it, gives back the same object.
        CoroutineContext both = name.plus(job);
        assertSame(name, both.get(NAME));
        assertSame(job, both.get(JOB));
        assertEquals("[name, job]", both.toString());
        assertSame(both, both.plus(EmptyCoroutineContext.INSTANCE));
        assertSame(name, EmptyCoroutineContext.INSTANCE.plus(name));

        // An element whose key is already present replaces the old one and moves to the end.
        Element renamed = new Element(NAME, "renamed");
        CoroutineContext replaced = both.plus(renamed);
        assertSame(renamed, replaced.get(NAME));
        assertEquals("[job, renamed]", replaced.toString());

        // Removing one of two keys leaves the other element itself, removing an absent key gives
        // the same context, and removing an element's own key gives the empty context.
        assertSame(name, both.minusKey(JOB));
        assertSame(job, both.minusKey(NAME));
        assertSame(both, both.minusKey(InterceptorKey.INSTANCE));
        assertSame(EmptyCoroutineContext.INSTANCE, name.minusKey(NAME));
    }

    @Test
    public void dispatcherStaysOutermostAndOrderIsIgnored() {
        // Though added in the middle, the dispatcher becomes the outer element of the combined
        // context.
        CoroutineContext context = name.plus(dispatcher).plus(job);
        assertSame(dispatcher, ((CombinedContext) context).element);
        assertSame(dispatcher, context.get(InterceptorKey.INSTANCE));

        // The same elements in another order are equal with equal hashes; a different or an extra
        // element makes contexts differ.
        CoroutineContext other = job.plus(name).plus(dispatcher);
        assertEquals(context, other);
        assertEquals(context.hashCode(), other.hashCode());
        assertNotEquals(name.plus(job), name.plus(dispatcher));
        assertNotEquals(name.plus(job), name.plus(job).plus(dispatcher));
    }

    @Test
    public void interceptedWrapsOnceThroughTheDispatcher() {
        // A context with a dispatcher wraps the continuation once, and the second call returns the
        // same wrapper.
        ContinuationImpl continuation = new ContinuationImpl(name.plus(dispatcher));
        Continuation intercepted = CoroutineContextKt.intercepted(continuation);
        assertSame(dispatcher, ((DispatchedContinuation) intercepted).dispatcher);
        assertSame(continuation, ((DispatchedContinuation) intercepted).continuation);
        assertSame(intercepted, CoroutineContextKt.intercepted(continuation));

        // Without a dispatcher, or for a continuation that is not a ContinuationImpl, intercepted
        // returns its argument.
        ContinuationImpl plain = new ContinuationImpl(name);
        assertSame(plain, CoroutineContextKt.intercepted(plain));
        Continuation other = new Continuation() {};
        assertSame(other, CoroutineContextKt.intercepted(other));
    }

    @Test
    public void dispatchersRunBlocksOnThePoolThreads() throws Exception {
        BlockingQueue<String> threads = new ArrayBlockingQueue<>(2);
        DefaultDispatcher.instance.dispatch(name, () -> threads.add(Thread.currentThread().getName()));
        dispatcher.dispatch(name, () -> threads.add(Thread.currentThread().getName()));
        // Both dispatchers run their blocks on threads named after SchedulerSettings.poolName.
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith("DefaultDispatcher-worker-"));
        assertTrue(threads.poll(5, TimeUnit.SECONDS).startsWith("DefaultDispatcher-worker-"));
        assertThrows(UnsupportedOperationException.class, DefaultDispatcher.instance::close);
    }

    @Test
    public void poolGrowsPastItsCoreUpToItsMaximum() throws Exception {
        // With core 1 and maximum 2, the first task starts a worker, the second is refused by
        // TaskQueue.offer because that worker is busy and so starts another, and the third finds
        // the pool full and is queued by the rejection handler.
        WorkerPool pool = new WorkerPool(1, 2, TimeUnit.SECONDS.toNanos(1), "test");
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch started = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            pool.submit(() -> {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, TaskKind.PROBABLY_BLOCKING);
        }
        await(() -> started.getCount() == 1);
        assertEquals(2, pool.executor.getPoolSize());
        release.countDown();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // After release the queued task runs, and the extra worker ends after its one-second
        // keep-alive, leaving one worker and an empty queue.
        await(() -> pool.executor.getPoolSize() == 1);
        assertNull(pool.executor.getQueue().peek());
    }
}
