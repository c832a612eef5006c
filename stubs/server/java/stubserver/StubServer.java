/*
 * Stub server: a replacement of the app's backend for tests and local runs, written from the app's
 * callers. One HTTP server on 127.0.0.1 serves all the app's hosts, told apart by their path
 * prefixes (the compiled-in FACTORY hosts of base.Constants); the app is pointed at it with the
 * system property uplus.server (network.HttpClient). Every answer is the app's envelope
 * {"meta":{"code","desc","errInfo"},"data"}, code 1 = success, computed from the request and State; pictures, the
 * release's package and the buried-point mapping are answered plainly (FileHandler).
 * Each request is logged to stdout.
 */
package stubserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Path prefixes of the app's hosts (FACTORY environment: Constants.isF() is true). */
    public static final String SMALL_BUS = "/uplus/api-v3/";
    public static final String AIRPORT = "/carpool/api/";
    public static final String SCHOOL_BUS = "/uplus-school-api/api/";
    public static final String DATA = "/prod/";

    /** One endpoint: answers the data of a success, or throws ApiError. */
    public interface Route {
        Object answer(Call call);
    }

    /** A success with its own desc; other returned values get "成功". */
    public static class Answer {
        final Object data;
        final String desc;

        public Answer(Object data, String desc) {
            this.data = data;
            this.desc = desc;
        }
    }

    private static class Meta {
        int code;
        String desc;
        String errInfo;
    }

    private static class Envelope {
        Meta meta = new Meta();
        Object data;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(State.Hidden.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            }).create();

    private final HttpServer server;
    /** Takes the connections on the server's port: the push socket, and the rest passed to the HttpServer. */
    private final PushServer front;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final State state;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        CommonHandler.register(this, state);
        LoginHandler.register(this, state);
        EventHandler.register(this, state);
        MeHandler.register(this, state);
        SchoolBusHandler.register(this, state);
        DataHandler.register(this, state);
        SmallBusHandler.register(this, state);
        SmallBusRideHandler.register(this, state);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        front = new PushServer(port, server.getAddress().getPort(), state);
    }

    /** Starts a server with fresh state from seed.json on the port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, State.load());
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + server.baseUrl() + " (run the app with -Duplus.server=" + server.baseUrl() + ")");
        Thread.currentThread().join();
    }

    public int port() {
        return front.port();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public State state() {
        return state;
    }

    public void stop() {
        front.stop();
        server.stop(0);
        executor.shutdownNow();
    }

    public void get(String path, Route route) {
        routes.put("GET " + path, route);
    }

    public void post(String path, Route route) {
        routes.put("POST " + path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (FileHandler.serve(exchange, state)) return;
        String body = read(exchange.getRequestBody());
        Call call = new Call(method, path, query, body, exchange.getRequestHeaders().getFirst("token"), state);
        Envelope envelope = new Envelope();
        int http = 200;
        Route route = routes.get(method + " " + path);
        try {
            if (route == null) {
                throw new ApiError(404, 404, "没有这个接口: " + method + " " + path);
            }
            Object data;
            synchronized (state) {
                data = route.answer(call);
            }
            envelope.meta.code = 1;
            envelope.meta.desc = "成功";
            if (data instanceof Answer) {
                envelope.meta.desc = ((Answer) data).desc;
                data = ((Answer) data).data;
            }
            envelope.data = data;
        } catch (ApiError e) {
            http = e.http;
            envelope.meta.code = e.code;
            envelope.meta.desc = e.getMessage();
            envelope.meta.errInfo = e.errInfo;
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            envelope.meta.code = 500;
            envelope.meta.desc = "服务器错误";
        }
        // The seed's pictures and package are handed out on this server's own address (FileHandler).
        byte[] out = GSON.toJson(envelope).replace(FileHandler.SEED_HOST, baseUrl()).getBytes(StandardCharsets.UTF_8);
        System.out.println(method + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body) + " -> " + http + " " + envelope.meta.code + " " + envelope.meta.desc);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(http, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
