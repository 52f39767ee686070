package r1;

import context.d_2;

import coroutines.Dispatcher;

import z0.b_2;

// A continuation that resumes through its dispatcher.
public final class h_2 implements d_2 {
    public final Dispatcher dispatcher;
    public final b_2 continuation;

    public h_2(Dispatcher dispatcher, b_2 continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }
}
