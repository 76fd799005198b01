// Stand-in server (not part of the app): the parameters of one HTTP request.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET query and POST form merged (the app sends both, values not always encoded, with a trailing
 * '&'); a JSON body is kept as text.
 */
final class Request {
    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    String body = "";

    private Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        exchange.getRequestHeaders().forEach((name, values) -> request.headers.put(name.toLowerCase(), values.get(0)));
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        try (InputStream in = exchange.getRequestBody()) {
            request.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parse(request.body, request.params);
        }
        return request;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not encoded by the app (get writes values as they are)
            return text;
        }
    }

    String get(String name) {
        String value = params.get(name);
        return value == null || value.equals("null") ? "" : value.trim();
    }

    String require(String name) throws StandInServer.ApiError {
        String value = get(name);
        if (value.isEmpty()) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "缺少参数 " + name);
        }
        return value;
    }

    long getLong(String name, long otherwise) {
        try {
            return Long.parseLong(get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    int getInt(String name, int otherwise) {
        return (int) getLong(name, otherwise);
    }
}
