/*
 * STAND-IN for the app's own server (http://www.laughs.example), which can't be had here.
 * A small HTTP server that computes its answers from the data files in stubs/data and the request:
 *   GET /laughs/v1/api/mainpage?need_navigate=&format=&page_index=  a page of that format's laughs
 *   GET /laughs/v1/api/star?name=&type=                             that sign's horoscope
 *   GET /media/<file>                                               the media files the laughs name
 * The app keeps its URLs: useAsProxy() points this JVM's http.proxyHost/http.proxyPort at the
 * server, as Android's system proxy would.
 */
package cn.evberex.hahazaixian.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class LaughServer {

    private static final int PAGE_SIZE = 3;
    private static final Path DATA = Paths.get("stubs", "data");
    private final HttpServer server;
    private final List<JSONObject> laughs;
    private final List<JSONObject> stars;

    private LaughServer(int port) throws IOException {
        laughs = JSON.parseArray(read("laughs.json"), JSONObject.class);
        stars = JSON.parseArray(read("stars.json"), JSONObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/laughs/v1/api/mainpage", exchange -> json(exchange, 200, mainPage(query(exchange))));
        server.createContext("/laughs/v1/api/star", exchange -> {
            String name = query(exchange).get("name");
            JSONObject star = stars.stream().filter(s -> s.getString("name").equals(name)).findFirst().orElse(null);
            json(exchange, star == null ? 404 : 200, star == null ? "{\"msg\":\"unknown sign\"}" : star.toJSONString());
        });
        server.createContext("/media/", exchange -> {
            Path file = DATA.resolve("media").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            boolean found = Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static LaughServer start(int port) throws IOException {
        return new LaughServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    private String mainPage(Map<String, String> query) {
        int format;
        int page;
        try {
            Integer.parseInt(query.get("need_navigate"));
            format = Integer.parseInt(query.get("format"));
            page = Integer.parseInt(query.get("page_index"));
        } catch (NumberFormatException e) {
            return "{\"code\":1,\"msg\":\"bad query\"}";
        }
        List<JSONObject> ofFormat = laughs.stream().filter(l -> l.getIntValue("format") == format)
                .collect(Collectors.toList());
        if (page < 1 || ofFormat.isEmpty()) {
            return "{\"code\":2,\"msg\":\"no such page\"}";
        }
        int from = Math.min((page - 1) * PAGE_SIZE, ofFormat.size());
        int to = Math.min(from + PAGE_SIZE, ofFormat.size());
        JSONObject data = new JSONObject();
        data.put("laughs", ofFormat.subList(from, to));
        data.put("pageIndex", page);
        data.put("hasNextPage", to < ofFormat.size());
        JSONObject response = new JSONObject();
        response.put("code", 0);
        response.put("data", data);
        return response.toJSONString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
