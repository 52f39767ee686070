/*
 * Stand-in for a Flutter method channel, as the engine and the Dart side can't run here. A channel
 * registers under its name; the Dart side (the README example, tests) finds it with named(), calls
 * the app through invoke(), and reads in sent what the app sent with send().
 */
package messaging;

import handler.CallHandler;
import invocation.Invocation;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import reply.Reply;

public final class OutboundChannel {
    private static final Map<String, OutboundChannel> CHANNELS = new ConcurrentHashMap<>();

    public final String name;
    public final CallHandler handler;
    /** The calls the app sent to the Dart side, oldest first; the Dart side answers none. */
    public final List<Invocation> sent = new CopyOnWriteArrayList<>();

    public OutboundChannel(String name, CallHandler handler) {
        this.name = name;
        this.handler = handler;
        CHANNELS.put(name, this);
    }

    public static OutboundChannel named(String name) {
        return CHANNELS.get(name);
    }

    /** A call from the Dart side; a handler that throws is answered with an error. */
    public void invoke(String method, Object arguments, Reply reply) {
        try {
            handler.onMethodCall(new Invocation(method, arguments), reply);
        } catch (Exception e) {
            reply.error("error", e.getMessage(), null);
        }
    }

    public void send(String method, Object arguments, Reply reply) {
        sent.add(new Invocation(method, arguments));
    }
}
