/*
 * Stand-in for the ad service, for the start and the tests; it is not the real service. JDK only
 * (com.sun.net.httpserver), on 127.0.0.1 at a free port; point() sets Setup's URLs to it.
 * Each place is a folder of stubs/data named by its appPositionId: config.json is its ResponseCfg,
 * content.json its RespContent, and "{base}" in them stands for this server's address. A place it
 * does not know gets 404. The log endpoint keeps each event it receives as a line, and
 * /templates/<templateId>.html serves the template page, stubs/data/template.html.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shark.sdk.Setup;

public class AdService {
    public static final String TEMPLATE = "/api/ads/template";
    public static final String CONTENT = "/api/ads/content";
    public static final String LOG = "/api/dcs/log";
    private static final Pattern PLACE = Pattern.compile("\"appPositionId\"\\s*:\\s*\"([A-Za-z0-9_-]+)\"");

    private final HttpServer server;
    private final Path data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    public AdService() throws IOException {
        this(Paths.get("stubs", "data"));
    }

    public AdService(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(TEMPLATE, exchange -> place(exchange, "config.json"));
        server.createContext(CONTENT, exchange -> place(exchange, "content.json"));
        server.createContext(LOG, exchange -> {
            events.add(body(exchange));
            answer(exchange, 200, "{}");
        });
        server.createContext("/templates/", exchange -> answer(exchange, 200, read(data.resolve("template.html"))));
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Points Setup's three URLs, public static fields, at this service.
     */
    public AdService point() {
        Setup.TUrl = base() + TEMPLATE;
        Setup.CUrl = base() + CONTENT;
        Setup.LUrl = base() + LOG;
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The path and body of each config and content request, in the order they came.
     */
    public List<String> requests() {
        return requests;
    }

    /**
     * The body of each event the log endpoint received, one line each.
     */
    public List<String> events() {
        return events;
    }

    private void place(HttpExchange exchange, String file) throws IOException {
        String body = body(exchange);
        Matcher matcher = PLACE.matcher(body);
        String place = matcher.find() ? matcher.group(1) : "";
        requests.add(exchange.getHttpContext().getPath() + " " + body);
        Path path = data.resolve(place).resolve(file);
        if (place.isEmpty() || !Files.isRegularFile(path)) {
            answer(exchange, 404, "{\"code\":404}");
        } else {
            answer(exchange, 200, read(path));
        }
    }

    private String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace("{base}", base());
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/html");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
