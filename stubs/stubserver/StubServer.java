// Stand-in for the servers the app talks to, which can't be had here: the game's device-info
// collector (/collect), the SDK's account server (/account), the report collector (/report) and
// the game's pay-confirm server (/payconfirm). One JDK HttpServer on 127.0.0.1, at the port the
// manifest's URLs name. It logs every request body.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    public static final int PORT = 18341;
    private static HttpServer server;
    private static final List<String> requests = new ArrayList<>();
    private static final Map<String, String> accounts = new HashMap<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/collect", exchange -> send(exchange, read(exchange).isEmpty() ? "empty" : "ok"));
        server.createContext("/report", exchange -> send(exchange, read(exchange).isEmpty() ? "{\"code\":\"1\"}" : "{\"code\":\"0\"}"));
        server.createContext("/account", StubServer::account);
        server.createContext("/payconfirm", StubServer::payconfirm);
        server.start();
    }

    /** Each request so far, as "path?query body". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static String read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = exchange.getRequestURI() + " " + body;
        synchronized (StubServer.class) {
            requests.add(line);
        }
        System.out.println("[server] " + line);
        return body;
    }

    /** Validates a channel login: a non-empty username and sessionid get the game's account. */
    private static void account(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String username = form.getOrDefault("username", "");
        JSONObject reply = new JSONObject();
        try {
            if (username.isEmpty() || form.getOrDefault("sessionid", "").isEmpty()) {
                reply.put("code", "1").put("msg", "username and sessionid are required");
            } else {
                String accountId;
                synchronized (StubServer.class) {
                    accountId = accounts.computeIfAbsent(username, k -> String.valueOf(100001 + accounts.size()));
                }
                reply.put("code", "0").put("msg", "ok").put("accountid", accountId)
                        .put("sessionid", UUID.randomUUID().toString()).put("hasAdult", "1").put("age", "18");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, reply.toString());
    }

    /** Confirms a payment that names its order and amount. */
    private static void payconfirm(HttpExchange exchange) throws IOException {
        String code = "1";
        try {
            JSONObject request = new JSONObject(read(exchange));
            if (!request.optString("orderid").isEmpty() && !request.optString("amt").isEmpty()) {
                code = "0";
            }
        } catch (JSONException e) {
            code = "1";
        }
        send(exchange, "{\"code\":\"" + code + "\"}");
    }

    private static void send(HttpExchange exchange, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
