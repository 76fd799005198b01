package app.api;

import java.io.InputStream;
import java.util.Properties;

/**
 * The one setting for every server host the app uses: read from the resource server.properties,
 * where a system property of the same name wins. Every client class and host constant reads it.
 */
public final class ServerConfig {
    public static final String HOST;
    public static final int HTTP_PORT;
    public static final int GRPC_PORT;

    static {
        Properties properties = new Properties();
        try (InputStream in = ServerConfig.class.getResourceAsStream("/server.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        properties.putAll(System.getProperties());
        HOST = properties.getProperty("zlj.server.host", "127.0.0.1");
        HTTP_PORT = Integer.parseInt(properties.getProperty("zlj.server.http.port", "18080"));
        GRPC_PORT = Integer.parseInt(properties.getProperty("zlj.server.grpc.port", "18081"));
    }

    /** Base of every HTTP call and web page, e.g. http://127.0.0.1:18080 */
    public static final String BASE_URL = "http://" + HOST + ":" + HTTP_PORT;

    /** host:port of the gRPC market-data services */
    public static final String GRPC_TARGET = HOST + ":" + GRPC_PORT;

    /** Whether url is a page of this server: only its pages get the login token and stay beside a page's bridge. */
    public static boolean isOwnPage(String url) {
        return HOST.equals(android.net.Uri.parse(url).getHost());
    }

    private ServerConfig() {
    }
}
