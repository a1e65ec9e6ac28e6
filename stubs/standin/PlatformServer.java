/*
 * Stand-in for the platform's server (the sign-in and game server, which is not rebuilt here). It
 * listens on 127.0.0.1 at the port of stubs/standin/server.properties and answers what the SDK
 * asks: the init request, the float ball's two placeholder pictures, and the fx server's login,
 * uprole and create_order, each answer made from the request.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {
    private static final File DIR = new File("stubs/standin");
    private static final AtomicLong ORDERS = new AtomicLong();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in platform server on http://127.0.0.1:" + setting("port"));
    }

    /**
     * Starts the server once per JVM; a server already listening on the port is used as it is.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(setting("port"))), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/controller/init.ashx", PlatformServer::init);
        server.createContext("/fxserver/unify.ashx", PlatformServer::unify);
        server.createContext("/static/", PlatformServer::picture);
        server.start();
    }

    static String setting(String key) throws IOException {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(new File(DIR, "server.properties"))) {
            file.load(in);
        }
        return System.getProperty("standin." + key, file.getProperty(key, ""));
    }

    private static void init(HttpExchange exchange) throws IOException {
        JSONObject request = body(exchange);
        JSONObject reply = new JSONObject();
        try {
            if (request.optString("app_id").isEmpty()) {
                reply.put("status", 0).put("msg", "app_id 不能为空");
            } else {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/static/";
                reply.put("status", 1).put("msg", "ok")
                        .put("ball", base + "ball.png").put("border", base + "border.png")
                        .put("engineid", setting("engineid"))
                        .put("douyin_app_id", setting("douyin_app_id"))
                        .put("douyin_channel", setting("douyin_channel"))
                        .put("kuaishou_app_id", setting("kuaishou_app_id"))
                        .put("kuaishou_appname", setting("kuaishou_appname"));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, reply);
    }

    private static void unify(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String action = query.startsWith("action=") ? query.substring("action=".length()) : "";
        JSONObject request = body(exchange);
        JSONObject reply = new JSONObject();
        try {
            String missing = missing(request, "fx_game_id", "fx_merchant_id");
            if (missing == null) {
                if (action.equals("login")) {
                    missing = missing(request, "subuid");
                } else if (action.equals("uprole")) {
                    missing = missing(request, "fid");
                    if (missing == null && request.optJSONObject("gamerole") == null) {
                        missing = "gamerole";
                    }
                } else if (action.equals("create_order")) {
                    missing = missing(request, "fid");
                    JSONObject order = request.optJSONObject("orderinfo");
                    if (missing == null && (order == null || order.optString("cp_order_id").isEmpty())) {
                        missing = "orderinfo.cp_order_id";
                    }
                } else {
                    missing = "action";
                }
            }
            if (missing != null) {
                reply.put("status", 0).put("msg", missing + " 不能为空");
            } else if (action.equals("login")) {
                String subuid = request.getString("subuid");
                reply.put("status", 1).put("msg", "ok").put("userId", subuid)
                        .put("fid", "fx" + request.getString("fx_game_id") + "_" + subuid);
            } else if (action.equals("uprole")) {
                reply.put("status", 1).put("msg", "ok");
            } else {
                JSONObject order = request.getJSONObject("orderinfo");
                String orderId = "FX" + System.currentTimeMillis() + "-" + ORDERS.incrementAndGet();
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                reply.put("status", 1).put("msg", "ok").put("fx_order_id", orderId)
                        .put("timestamp", timestamp)
                        .put("sign", md5(orderId + order.getString("cp_order_id")
                                + order.optString("order_amount") + timestamp + setting("sign_key")));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, reply);
    }

    private static String missing(JSONObject request, String... keys) {
        for (String key : keys) {
            if (request.optString(key).isEmpty() || request.isNull(key)) {
                return key;
            }
        }
        return null;
    }

    private static void picture(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        File file = new File(DIR, name);
        if (!name.endsWith(".png") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static JSONObject body(HttpExchange exchange) throws IOException {
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        System.out.println("[stand-in server] " + exchange.getRequestURI() + " " + text);
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void send(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
