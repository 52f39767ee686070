/*
 * Holds a context as an immutable chain: each node pairs one element with a tail that the merge
 * and removal code keep as another node or a single element, never the empty context. get searches
 * from the outermost element inward, fold visits the innermost tail first, and equality ignores
 * element order.
 */
package context;

import functions.BiCallback;

import java.io.Serializable;
import java.util.Objects;

public final class CombinedContext implements CoroutineContext, Serializable {
    public final ContextElement element;
    public final CoroutineContext tail;
    public CombinedContext(ContextElement element, CoroutineContext tail) {
        tail.getClass();
        this.tail = tail;
        this.element = element;
    }

    @Override
    public final Object fold(Object initial, BiCallback operation) {
        // The tail is folded before this element, so CombinedContext(A, B) prints as "[B, A]"
        // through toString.
        return operation.invoke(this.tail.fold(initial, operation), this.element);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        key.getClass();
        ContextElement element = this.element;
        ContextElement result = element.get(key);
        CoroutineContext context = this.tail;
        if (result != null) {
            // Returning the tail at the first match assumes each key occurs at most once in the
            // chain.
            return context;
        }
        CoroutineContext newTail = context.minusKey(key);
        // When the key was absent, the same node comes back, avoiding a copy and letting callers
        // detect no change by identity.
        if (newTail == this.tail) {
            return this;
        }
        // A node is never left with an empty tail; it collapses to its element alone.
        if (newTail == EmptyCoroutineContext.INSTANCE) {
            return element;
        }
        return new CombinedContext(element, newTail);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        key.getClass();
        CombinedContext cur = this;
        while (true) {
            ContextElement result = cur.element.get(key);
            if (result != null) {
                return result;
            }
            CoroutineContext context = cur.tail;
            // The innermost tail is not a node, so its own get ends the walk.
            if (!(context instanceof CombinedContext)) {
                return context.get(key);
            }
            cur = (CombinedContext) context;
        }
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CoroutineContextKt.plusContext(this, coroutineContext);
    }

    @Override
    public final String toString() {
        return "[" + ((String) fold("", new ContextFolder(0))) + ']';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CombinedContext)) {
                return false;
            }
            CombinedContext context = (CombinedContext) obj;
            // the innermost node holds two elements, so counting starts at 2
            int otherSize = 2;
            CombinedContext cur = context;
            while (cur.tail instanceof CombinedContext) {
                cur = (CombinedContext) cur.tail;
                otherSize++;
            }
            int size = 2;
            cur = this;
            while (cur.tail instanceof CombinedContext) {
                cur = (CombinedContext) cur.tail;
                size++;
            }
            if (otherSize != size) {
                return false;
            }
            // every element of this context must be present in the other one
            cur = this;
            while (true) {
                ContextElement element = cur.element;
                if (!Objects.equals(context.get(element.getKey()), element)) {
                    return false;
                }
                CoroutineContext next = cur.tail;
                if (!(next instanceof CombinedContext)) {
                    // The innermost tail is taken to be a single element, which is how the merge
                    // and removal code leave it.
                    ContextElement last = (ContextElement) next;
                    return Objects.equals(context.get(last.getKey()), last);
                }
                cur = (CombinedContext) next;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The sum does not depend on element order, which matches equals comparing elements by key
        // regardless of position.
        return this.element.hashCode() + this.tail.hashCode();
    }
}
