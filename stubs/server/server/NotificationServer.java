/*
 * Stand-in for the home server, which can't be had here. It listens on this machine only and
 * serves GET /api/notifications/stream as text/event-stream to "Authorization: Bearer <token>"
 * (401 otherwise), writing each event posted to POST /api/notifications (a JSON body, same token)
 * as one "data:" line to every open stream. GET /files/<name> serves a file of its folder with its
 * length.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=server.NotificationServer -Dexec.args="PORT TOKEN FOLDER"
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class NotificationServer implements AutoCloseable {
    private static final String CLOSED = new String("closed");

    private final HttpServer http;
    private final String token;
    private final File folder;
    private final List<BlockingQueue<String>> streams = new CopyOnWriteArrayList<>();

    public NotificationServer(int port, String token, File folder) throws IOException {
        this.token = token;
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api/notifications/stream", this::stream);
        http.createContext("/api/notifications", this::post);
        http.createContext("/files/", this::file);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Hands one event to every open stream. */
    public void post(String json) {
        for (BlockingQueue<String> stream : streams) {
            stream.add(json.replace('\n', ' '));
        }
    }

    private boolean authorized(HttpExchange exchange) throws IOException {
        if (("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        exchange.sendResponseHeaders(401, -1);
        exchange.close();
        return false;
    }

    private void stream(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        streams.add(events);
        exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(": connected\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            for (String event = events.take(); event != CLOSED; event = events.take()) {
                out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException | IOException e) {
            // The client went away or the server stopped.
        } finally {
            streams.remove(events);
        }
    }

    private void post(HttpExchange exchange) throws IOException {
        if (authorized(exchange)) {
            post(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    @Override
    public void close() {
        for (BlockingQueue<String> stream : streams) {
            stream.add(CLOSED);
        }
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NotificationServer server = new NotificationServer(Integer.parseInt(args[0]), args[1], new File(args[2]));
        System.out.println("Listening on http://127.0.0.1:" + server.port());
    }
}
