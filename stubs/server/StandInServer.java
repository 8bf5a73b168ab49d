// Stand-in for the app's remote server (app detail with ad settings and related apps, wallpaper
// pages, lock themes): a small plain-JDK HTTP server on 127.0.0.1 that serves webservice.Service's
// endpoints from the data files beside it, with real paging, and the image files they point to.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests are routed by path in handle: the app detail and theme files come back whole, wallpaper
 * categories are sliced by page and num, and existing files under images/ are sent as PNG, while
 * anything else gets 404. Quoted images/ paths in JSON become absolute against this server's base
 * URL, and a category's items are the un-nested brace objects in its file, so a missing file gives
 * an empty page with total 0.
 */
public final class StandInServer {
    private static final Pattern ITEM = Pattern.compile("\\{[^{}]*\\}");

    private final HttpServer server;
    private final Path data;
    private final String baseUrl;

    private StandInServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server over stubs/server/data on a free port; its base URL ends with '/'. */
    public static StandInServer start() throws IOException {
        return new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data")));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        if (path.equals("/vx/api/core/getAppDetail")) {
            body = json("app_detail.json");
        } else if (path.equals("/vx/api/core/getData") && "WPTheme".equals(query.get("data"))) {
            body = json("themes.json");
        } else if (path.equals("/vx/api/wall/categoryDetail")) {
            body = page(query.get("cate"), Integer.parseInt(query.getOrDefault("page", "0")),
                    Integer.parseInt(query.getOrDefault("num", "10")));
        } else if (path.startsWith("/images/") && Files.isRegularFile(data.resolve(path.substring(1)))) {
            body = Files.readAllBytes(data.resolve(path.substring(1)));
            type = "image/png";
        } else {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A data file with its relative image paths made absolute against this server. */
    private String text(String name) throws IOException {
        return Files.readString(data.resolve(name)).replace("\"images/", "\"" + baseUrl + "images/");
    }

    private byte[] json(String name) throws IOException {
        return text(name).getBytes(StandardCharsets.UTF_8);
    }

    /** Items page*num until (page+1)*num of wallpapers_<cate>.json, with the category's total. */
    private byte[] page(String category, int page, int num) throws IOException {
        Path file = data.resolve("wallpapers_" + category + ".json");
        List<String> items = new ArrayList<>();
        if (Files.isRegularFile(file)) {
            Matcher m = ITEM.matcher(text(file.getFileName().toString()));
            while (m.find()) items.add(m.group());
        }
        int from = Math.min(Math.max(page, 0) * num, items.size());
        int to = Math.min(from + num, items.size());
        String json = "{\"data\":[" + String.join(",", items.subList(from, to)) + "],\"page\":" + page
                + ",\"total\":" + items.size() + "}";
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
