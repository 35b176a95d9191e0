package com.dallero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallero.mopub.common.util.Strings;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a loopback HTTP server that answers each path with the status and body a test
 * gives it, and records every request (method, URL with query, body).
 */
public class LocalServer implements AutoCloseable {

    public static class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            String body = Strings.fromStream(exchange.getRequestBody());
            requests.add(new Request(exchange.getRequestMethod(), url, body));
            Object[] answer = answers.get(exchange.getRequestURI().getPath());
            int status = answer == null ? 404 : (Integer) answer[0];
            byte[] bytes = answer == null ? new byte[0] : (byte[]) answer[1];
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Answers the path with this status and text body. */
    public LocalServer answer(String path, int status, String body) {
        return answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    public LocalServer answer(String path, int status, byte[] body) {
        answers.put(path, new Object[]{status, body});
        return this;
    }

    /** http://127.0.0.1:port */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Requests whose URL contains the text. */
    public long count(String urlPart) {
        return requests.stream().filter(r -> r.url.contains(urlPart)).count();
    }

    /**
     * The URL of the latest request that contains the text (the SDK's start-up post may come
     * at any time).
     */
    public String last(String urlPart) {
        return requests.stream().map(r -> r.url).filter(url -> url.contains(urlPart))
                .reduce((first, second) -> second).orElse(null);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * Runs the main looper (where background results are delivered) until the condition holds,
     * failing after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
