/*
 * Stand-in for the app maker's three servers, not their code: the ad config, control and stats
 * servers on one loopback HTTP server, answering from data.properties beside this file.
 *
 *   java stubs/server/AppServer.java [port [port file]]
 *
 * Port 0 (the default) takes a free one; it is printed, and written to the port file if given.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    public static final Path DATA = Path.of("stubs/server/data.properties");
    /** adconfig.<product>.<channel> = the config's data object; control.<ch> = its PrivacyDialog switch. */
    public final Properties data = new Properties();
    /** Each request received, as "<path> <body>". */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    public AppServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/advertises/ad/list", exchange -> answer(exchange, adConfig(read(exchange))));
        http.createContext("/1.0/1.0.0/getcontrol_prd.php", exchange -> answer(exchange, control(read(exchange))));
        http.createContext("/baobao/1.0/prd/index.php", exchange -> {
            read(exchange);
            answer(exchange, "{\"result\":\"0\"}");
        });
        http.start();
    }

    /** Reads data.properties again, dropping changes made since. */
    public void load() throws IOException {
        data.clear();
        try (Reader reader = Files.newBufferedReader(DATA, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private String read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestURI().getPath() + " " + body;
        received.add(request);
        System.out.println("AppServer received " + request);
        return body;
    }

    /** The request is ReqConfig's JSON object of strings. */
    private String adConfig(String json) {
        String product = field(json, "product");
        String config = data.getProperty("adconfig." + product + "." + field(json, "channel"));
        if (config == null) {
            return "{\"status\":1,\"msg\":\"unknown product: " + product + "\"}";
        }
        return "{\"status\":0,\"data\":" + config + "}";
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    /** The request is a form. */
    private String control(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String privacyDialog = data.getProperty("control." + params.get("ch"));
        if (privacyDialog == null) {
            return "{\"result\":\"1\"}";
        }
        return "{\"result\":\"0\",\"SwitchControl\":{\"PrivacyDialog\":\"" + privacyDialog + "\"}}";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AppServer listening on http://127.0.0.1:" + server.port());
        if (args.length > 1) {
            Files.writeString(Path.of(args[1]), String.valueOf(server.port()));
        }
    }
}
