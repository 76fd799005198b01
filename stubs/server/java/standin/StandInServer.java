// Stand-in for the app's servers (not part of the app): one HTTP port for the JSON API, chat,
// messages and analytics, one gRPC port for the market data (stock.Reader, stock.LeaderRead).
// Host and ports come from app.api.ServerConfig, the setting the app reads. Data: the seed files in
// stubs/server/data and what the app sends while it runs.
package standin;

import app.api.ServerConfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.grpc.Server;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** Error code of HTTP 911 bodies and BaseObject envelopes when the request cannot be served. */
    static final int BAD_REQUEST = 400001;
    static final int WRONG_PASSWORD = 400002;
    static final int MUST_LOGIN = 400003;
    /** An expired or revoked token: the app signs out on it (CancellableTask.onError, V2HomeActivity.loadUserData). */
    static final int LOGIN_EXPIRED = 20003;
    static final int WRONG_CODE = 400004;
    static final int PHONE_TAKEN = 400005;
    static final int PHONE_UNKNOWN = 400006;
    static final int NOT_FOUND = 404000;
    static final int TOO_OFTEN = 429000;
    /** What BaseObject envelopes answer for an unknown token; the app then asks for a new login. */
    static final int SESSION_INVALID = 10001;

    public final Market market;
    public final Accounts accounts;
    public final WatchLists watchLists;
    public final Rooms rooms;
    public final Content content;

    private HttpServer http;
    private Server grpc;
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(Path dataDir) throws IOException {
        market = new Market(dataDir);
        accounts = new Accounts();
        watchLists = new WatchLists(market);
        rooms = new Rooms(accounts, dataDir);
        content = new Content(dataDir);
        // A teacher with a login in the seed signs in with it as the teacher's own user (uid).
        for (Map<String, String> t : content.teachers) {
            if (!t.get("phone").isEmpty()) {
                accounts.create(Long.parseLong(t.get("uid")), t.get("phone"), t.get("password")).nickname = t.get("title");
            }
        }
        Api.register(this);
        ContentApi.register(this);
        PageApi.register(this, Market.csv(dataDir.resolve("baike.csv")));
        ExtraApi.register(this, dataDir);
        MarketHttpApi.register(this, dataDir);
        MarketHttpApi.registerF10(this, dataDir);
        MarketHttpApi.registerSnapshots(this);
        VideoApi.register(this, dataDir);
        FeedApi.register(this, dataDir);
        PickApi.register(this);
    }

    /**
     * Starts on the host and ports of ServerConfig, with the seed data of stubs/server/data (or the
     * folder in the system property zlj.server.data).
     */
    public static StandInServer start() throws IOException {
        Path dataDir = Paths.get(System.getProperty("zlj.server.data", "stubs/server/data"));
        if (!Files.isDirectory(dataDir)) {
            throw new IOException("no seed data in " + dataDir.toAbsolutePath());
        }
        StandInServer server = new StandInServer(dataDir);
        server.listen();
        return server;
    }

    private void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress(ServerConfig.HOST, ServerConfig.HTTP_PORT), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        grpc = NettyServerBuilder.forAddress(new InetSocketAddress(ServerConfig.HOST, ServerConfig.GRPC_PORT))
                .addService(new MarketService.Reader(market))
                .addService(new MarketService.LeaderRead(market))
                .build()
                .start();
        log("listening: http " + ServerConfig.BASE_URL + ", grpc " + ServerConfig.GRPC_TARGET);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        }
        if (grpc != null) {
            grpc.shutdownNow();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        server.grpc.awaitTermination();
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    // ---- HTTP plumbing ----

    interface Route {
        Object serve(Request request) throws ApiError;
    }

    /** An answer that is not JSON (HTML page, file, text). */
    static final class Raw {
        final String contentType;
        final byte[] body;

        Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** Ends the request with HTTP 911 and {code, message}. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        try {
            Request request = Request.read(exchange);
            Route route = routes.get(path);
            if (route == null) {
                route = Api.prefixRoute(this, path);
            }
            if (route == null) {
                status = 404;
                body = Json.GSON.toJson(Json.error(NOT_FOUND, "no such path: " + path)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = route.serve(request);
                if (answer instanceof Raw) {
                    contentType = ((Raw) answer).contentType;
                    body = ((Raw) answer).body;
                } else {
                    body = Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (ApiError e) {
            status = 911;
            body = Json.GSON.toJson(Json.error(e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.GSON.toJson(Json.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
