/*
 * Stand-in for Flutter's method-call handler: the app's side of a method channel.
 */
package handler;

import invocation.Invocation;
import reply.Reply;

public interface CallHandler {
    void onMethodCall(Invocation call, Reply result) throws Exception;
}
