// Stand-in for the servers the app calls, which cannot be had here: the race service
// (/Services/PokerRaceService.svc/rest/...) and the map web services (/maps/api/...), served on
// the JDK's HTTP server with all data in memory. Started alone by main, or in-process by tests.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalServer {
    static final String RACE_PATH = "/Services/PokerRaceService.svc/rest/";
    static final String MAPS_PATH = "/maps/api/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final ExecutorService workers;
    private final RaceService races = new RaceService();
    private final MapServices maps = new MapServices();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(workers);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with empty data on the port (0 picks a free one). */
    public static LocalServer start(int port) throws IOException {
        return new LocalServer(port);
    }

    /** Scheme, host and port, the value for the app's pokerrun.server setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Local server on " + server.url() + " (set -Dpokerrun.server=" + server.url() + ")");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith(RACE_PATH)) {
                String[] parts = path.substring(RACE_PATH.length()).split("/");
                synchronized (races) {
                    answer = GSON.toJson(races.answer(parts, readBody(body)));
                }
            } else if (path.startsWith(MAPS_PATH)) {
                // No key parameter is checked; Google's web services deny requests without a valid
                // key.
                answer = GSON.toJson(maps.answer(path.substring(MAPS_PATH.length()),
                        exchange.getRequestURI().getRawQuery()));
            } else {
                answer = "{\"status\":\"NOT_FOUND\"}";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = "{\"status\":\"UNKNOWN_ERROR\",\"ResultCode\":2}";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The app asks for "Connection: close"; saying so keeps its client from reusing the socket.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The body's JSON object; empty for an empty body, or one that is not a single JSON object. */
    static JsonObject readBody(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (Exception e) {
            // a broken body is read as an empty one
        }
        return new JsonObject();
    }

    /** The decoded value of a query parameter, or null. */
    static String param(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                String value = pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }
}
