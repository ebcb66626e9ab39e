// Stand-in for the YouTube Data API v3 server (www.googleapis.com/youtube/v3/), which cannot be
// reached here. A small HTTP server on 127.0.0.1 answering i18nRegions, videoCategories (by region)
// and videos (chart=mostPopular by region and category, or by id) in the API's JSON shape, from the
// data file it ships (youtube-data.json, next to this class on the class path). It also serves
// small solid-colour PNG thumbnails at /thumbnails/<name>.png so images load offline.
//
//   HttpServer s = YouTubeDataApiServer.start(0);   // any free port; stop with s.stop(0)
package youtubeapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the bundled data once in start, then answers each request on a cached pool of daemon
 * threads through handle. handle checks the method, serves thumbnails, and sends the resource name
 * under BASE_PATH to a builder that turns the data's regions, categories and videos into API list
 * responses. Errors go out as the API's error body with the status as its code. Any runtime
 * failure becomes a 500 backendError, and each exchange is closed at the end.
 */
public final class YouTubeDataApiServer {

    public static final String BASE_PATH = "/youtube/v3/";

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final int MAX_MAX_RESULTS = 50;

    /** Thumbnail name, width, height; the real API's qualities. */
    private static final Object[][] THUMBNAIL_SIZES = {
            {"default", 120, 90},
            {"medium", 320, 180},
            {"high", 480, 360},
            {"standard", 640, 480},
            {"maxres", 1280, 720},
    };

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject data;
    private final int port;
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    private YouTubeDataApiServer(JsonObject data, int port) {
        this.data = data;
        this.port = port;
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) and returns it; the base URL is
     * http://127.0.0.1:&lt;server.getAddress().getPort()&gt;/youtube/v3/. Stop it with stop(0).
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data = loadData();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        YouTubeDataApiServer api = new YouTubeDataApiServer(data, server.getAddress().getPort());
        server.createContext("/", api::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "youtube-api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server;
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = YouTubeDataApiServer.class.getResourceAsStream("youtube-data.json")) {
            if (in == null) {
                throw new IOException("youtubeapi/youtube-data.json is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                sendError(exchange, 405, "Method " + method + " is not allowed.", "global", "methodNotAllowed");
                return;
            }
            if (path.startsWith("/thumbnails/") && path.endsWith(".png")) {
                String name = path.substring("/thumbnails/".length(), path.length() - ".png".length());
                send(exchange, 200, "image/png", png(name));
                return;
            }
            if (!path.startsWith(BASE_PATH)) {
                sendError(exchange, 404, "Not Found", "global", "notFound");
                return;
            }
            String resource = path.substring(BASE_PATH.length());
            if (resource.endsWith("/")) resource = resource.substring(0, resource.length() - 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            // Requests are answered without any API key or part parameter, and snippet,
            // contentDetails and statistics always come back. The real API refuses requests that
            // have no key or OAuth token, requires part, and returns only the parts it names.
            switch (resource) {
                case "i18nRegions":
                    sendJson(exchange, regions());
                    break;
                case "videoCategories":
                    videoCategories(exchange, query);
                    break;
                case "videos":
                    videos(exchange, query);
                    break;
                default:
                    sendError(exchange, 404, "Not Found", "global", "notFound");
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500, "Internal error: " + e, "global", "backendError");
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- i18nRegions

    private JsonObject regions() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject region = e.getAsJsonObject();
            String id = region.get("id").getAsString();
            JsonObject snippet = new JsonObject();
            snippet.addProperty("gl", id);
            snippet.addProperty("name", region.get("name").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#i18nRegion");
            item.addProperty("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        return listResponse("youtube#i18nRegionListResponse", items, false);
    }

    // ---------------------------------------------------------------- videoCategories

    private void videoCategories(HttpExchange exchange, Map<String, String> query) throws IOException {
        String regionParam = query.get("regionCode");
        JsonArray items = new JsonArray();
        if (regionParam != null && !regionParam.isEmpty()) {
            String region = regionParam.toUpperCase(Locale.ROOT);
            JsonArray ids = regionCategoryIds(region);
            if (ids == null) {
                sendError(exchange, 400, "The regionCode parameter specifies an invalid region code.",
                        "youtube.parameter", "invalidRegionCode");
                return;
            }
            for (JsonElement id : ids) {
                JsonObject category = categoryById(id.getAsString());
                if (category != null) items.add(categoryItem(category));
            }
        } else {
            // The real list also takes id as a filter and answers a request by id alone. Here such
            // a request gets missingRequiredParameter.
            sendError(exchange, 400, "No filter selected. Expected: regionCode",
                    "youtube.parameter", "missingRequiredParameter");
            return;
        }
        sendJson(exchange, listResponse("youtube#videoCategoryListResponse", items, false));
    }

    private JsonObject categoryItem(JsonObject category) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", category.get("title").getAsString());
        snippet.addProperty("assignable", category.get("assignable").getAsBoolean());
        snippet.addProperty("channelId", data.get("channelId").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#videoCategory");
        item.addProperty("id", category.get("id").getAsString());
        item.add("snippet", snippet);
        return item;
    }

    private JsonObject categoryById(String id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray regionCategoryIds(String region) {
        JsonObject regionCategories = data.getAsJsonObject("regionCategories");
        return regionCategories.has(region) ? regionCategories.getAsJsonArray(region) : null;
    }

    // ---------------------------------------------------------------- videos

    private void videos(HttpExchange exchange, Map<String, String> query) throws IOException {
        String idParam = query.get("id");
        String chart = query.get("chart");
        JsonArray items = new JsonArray();
        if (idParam != null) {
            // By id: in the order asked, unknown ids left out.
            Map<String, JsonObject> byId = new LinkedHashMap<>();
            for (JsonElement e : data.getAsJsonArray("videos")) {
                byId.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
            for (String id : idParam.split(",")) {
                JsonObject video = byId.get(id.trim());
                if (video != null) items.add(videoItem(video));
            }
            sendJson(exchange, listResponse("youtube#videoListResponse", items, true));
            return;
        }
        if (chart == null) {
            sendError(exchange, 400, "No filter selected. Expected one of: chart, id, myRating",
                    "youtube.parameter", "missingRequiredParameter");
            return;
        }
        if (!"mostPopular".equals(chart)) {
            sendError(exchange, 400, "The chart parameter has an unsupported value: " + chart,
                    "youtube.parameter", "unsupportedChart");
            return;
        }
        int maxResults = DEFAULT_MAX_RESULTS;
        String max = query.get("maxResults");
        if (max != null) {
            try {
                maxResults = Integer.parseInt(max);
            } catch (NumberFormatException e) {
                maxResults = -1;
            }
            if (maxResults < 0 || maxResults > MAX_MAX_RESULTS) {
                sendError(exchange, 400, "Invalid value '" + max + "'. Values must be within the range: [0, 50]",
                        "global", "invalidParameter");
                return;
            }
        }
        String regionParam = query.get("regionCode");
        String region = regionParam == null || regionParam.isEmpty()
                ? "US" : regionParam.toUpperCase(Locale.ROOT);
        JsonArray regionCategories = regionCategoryIds(region);
        if (regionCategories == null) {
            sendError(exchange, 400, "The regionCode parameter specifies an invalid region code.",
                    "youtube.parameter", "invalidRegionCode");
            return;
        }
        String categoryId = query.get("videoCategoryId");
        if (categoryId != null && !categoryId.isEmpty() && !"0".equals(categoryId)) {
            boolean offered = false;
            for (JsonElement id : regionCategories) {
                if (id.getAsString().equals(categoryId)) offered = true;
            }
            if (!offered) {
                sendError(exchange, 404, "The requested video chart is not supported or is not available.",
                        "youtube.video", "videoChartNotFound");
                return;
            }
        } else {
            categoryId = null;
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (categoryId != null && !categoryId.equals(video.get("categoryId").getAsString())) continue;
            if (!inRegion(video, region, regionCategories)) continue;
            chosen.add(video);
        }
        int total = chosen.size();
        // The chart stops at maxResults with no nextPageToken, and pageToken is ignored, so only
        // the first page can be had. The real API pages through the chart with those tokens.
        for (int i = 0; i < Math.min(maxResults, total); i++) {
            items.add(videoItem(chosen.get(i)));
        }
        JsonObject response = listResponse("youtube#videoListResponse", items, true);
        response.getAsJsonObject("pageInfo").addProperty("totalResults", total);
        response.getAsJsonObject("pageInfo").addProperty("resultsPerPage", maxResults);
        sendJson(exchange, response);
    }

    /** "regions": "*" means every region that offers the video's category. */
    private static boolean inRegion(JsonObject video, String region, JsonArray regionCategories) {
        JsonElement regions = video.get("regions");
        if (regions.isJsonPrimitive() && "*".equals(regions.getAsString())) {
            String categoryId = video.get("categoryId").getAsString();
            for (JsonElement id : regionCategories) {
                if (id.getAsString().equals(categoryId)) return true;
            }
            return false;
        }
        for (JsonElement r : regions.getAsJsonArray()) {
            if (r.getAsString().equals(region)) return true;
        }
        return false;
    }

    private JsonObject videoItem(JsonObject video) {
        String id = video.get("id").getAsString();
        // Every quality names the same 32 by 18 image, while width and height claim that quality's
        // size. The real API serves a separate image of the stated size for each quality.
        String thumbnailUrl = "http://127.0.0.1:" + port + "/thumbnails/" + id + ".png";
        JsonObject thumbnails = new JsonObject();
        for (Object[] size : THUMBNAIL_SIZES) {
            JsonObject t = new JsonObject();
            t.addProperty("url", thumbnailUrl);
            t.addProperty("width", (Integer) size[1]);
            t.addProperty("height", (Integer) size[2]);
            thumbnails.add((String) size[0], t);
        }
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", video.get("channelTitle").getAsString());
        snippet.addProperty("categoryId", video.get("categoryId").getAsString());

        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", id);
        item.add("snippet", snippet);
        if (video.has("duration")) {
            JsonObject contentDetails = new JsonObject();
            contentDetails.addProperty("duration", video.get("duration").getAsString());
            item.add("contentDetails", contentDetails);
        }
        JsonObject statistics = new JsonObject();
        // Counts are strings, as the real API gives them.
        statistics.addProperty("viewCount", video.get("views").getAsString());
        statistics.addProperty("likeCount", video.get("likes").getAsString());
        statistics.addProperty("dislikeCount", video.get("dislikes").getAsString());
        item.add("statistics", statistics);
        return item;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject listResponse(String kind, JsonArray items, boolean pageInfo) {
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        if (pageInfo) {
            JsonObject info = new JsonObject();
            info.addProperty("totalResults", items.size());
            info.addProperty("resultsPerPage", items.size());
            response.add("pageInfo", info);
        }
        response.add("items", items);
        return response;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.put(name, value);
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** A small solid-colour 16:9 PNG, its colour taken from the name. */
    private byte[] png(String name) {
        return pngCache.computeIfAbsent(name, n -> {
            int hash = n.hashCode();
            int rgb = 0xFF000000 | (0x40 + ((hash >>> 16) & 0x7F)) << 16
                    | (0x40 + ((hash >>> 8) & 0x7F)) << 8 | (0x40 + (hash & 0x7F));
            BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private static void sendError(HttpExchange exchange, int code, String message, String domain,
                                  String reason) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", domain);
        detail.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, code, "application/json; charset=UTF-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
