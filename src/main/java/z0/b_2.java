package z0;

import context.CoroutineContext;
import context.d_2;

// A continuation with its context c and its intercepted form d, cached once made.
public class b_2 implements d_2 {
    public final CoroutineContext c;
    public d_2 d;

    public b_2(CoroutineContext c) {
        this.c = c;
    }
}
