/*
 * Routes each path to a handler that turns a parsed query or form into a JSON answer with msgcode
 * and message. Guides are read from the URL query and filtered by category, while dashboard and
 * share read a form body. A dashboard page shuffles the category's posts with the given seed, so
 * one seed keeps one order across pages, then takes six from page times six, with msgcode 0 past
 * the end. Post media paths that start with a slash get the request's Host put in front. Share
 * counts are kept in memory per module data id, and media serves a file by its last path segment
 * only.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server, which can't be had: answers the calls of util.APILik from a JSON
 * data file (guides and posts) and serves the media files in the "media" folder beside it. Run it
 * with: LikServer DATA_FILE PORT.
 */
public class LikServer {
    static final int PAGE_SIZE = 6;
    private final JsonObject data;
    private final File mediaFolder;
    private final HttpServer http;
    private final Map<Integer, Integer> shares = new ConcurrentHashMap<>();

    public LikServer(File dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        mediaFolder = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/guide", exchange -> reply(exchange, guides(query(exchange.getRequestURI().getRawQuery()))));
        http.createContext("/dashboard", exchange -> reply(exchange, feedPage(exchange, query(body(exchange)))));
        http.createContext("/share", exchange -> reply(exchange, share(query(body(exchange)))));
        http.createContext("/media/", this::media);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        LikServer server = new LikServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("server stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** How often the post with this module data id was reported shared. */
    public int shareCount(int moduleDataId) {
        return shares.getOrDefault(moduleDataId, 0);
    }

    public void stop() {
        http.stop(0);
    }

    private JsonObject guides(Map<String, String> query) {
        JsonArray list = new JsonArray();
        for (JsonElement guide : data.getAsJsonArray("guides")) {
            if (guide.getAsJsonObject().get("category").getAsString().equals(query.get("category"))) {
                list.add(guide);
            }
        }
        JsonObject answer = answer(1, list.size() + " guides");
        answer.add("guide_list", list);
        return answer;
    }

    /** The posts of the category in an order fixed by the seed, PAGE_SIZE a page. */
    private JsonObject feedPage(HttpExchange exchange, Map<String, String> form) {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("cat_id").getAsString().equals(form.get("cat_id"))) {
                posts.add(post.getAsJsonObject());
            }
        }
        Collections.shuffle(posts, new Random(Long.parseLong(form.get("seed"))));
        int from = Integer.parseInt(form.get("page")) * PAGE_SIZE;
        if (from >= posts.size()) {
            return answer(0, "No more data");
        }
        JsonArray page = new JsonArray();
        for (JsonObject post : posts.subList(from, Math.min(from + PAGE_SIZE, posts.size()))) {
            JsonObject copy = post.deepCopy();
            for (String media : new String[]{"url", "image"}) {
                if (copy.get(media).getAsString().startsWith("/")) {
                    copy.addProperty(media, base + copy.get(media).getAsString());
                }
            }
            page.add(copy);
        }
        JsonObject answer = answer(1, page.size() + " posts");
        answer.add("dashboard_list", page);
        return answer;
    }

    private JsonObject share(Map<String, String> form) {
        int count = shares.merge(Integer.parseInt(form.get("module_data_id")), 1, Integer::sum);
        JsonObject answer = answer(1, "Shared");
        answer.addProperty("share_count", count);
        return answer;
    }

    private void media(HttpExchange exchange) throws IOException {
        File file = new File(mediaFolder, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = file.getName().endsWith(".mp4") ? "video/mp4" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static JsonObject answer(int msgcode, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msgcode", msgcode);
        answer.addProperty("message", message);
        return answer;
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> query(String text) {
        Map<String, String> values = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
