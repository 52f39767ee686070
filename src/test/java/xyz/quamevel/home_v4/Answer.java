/*
 * Records the reply a method channel call got: answered marks that a reply came, and value, error
 * or notImplemented hold what it was.
 */
package xyz.quamevel.home_v4;

import messaging.OutboundChannel;
import reply.Reply;

// Plays the Dart side: calls a channel by name and keeps the app's answer.
final class Answer implements Reply {
    boolean answered;
    Object value;
    String error;
    boolean notImplemented;

    static Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        OutboundChannel.named("xyz.quamevel.home_v4/" + channel).invoke(method, arguments, answer);
        return answer;
    }

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answered = true;
        // Only the error code is kept; message and details are dropped.
        error = code;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
