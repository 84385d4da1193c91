// A stand-in for the site server that the app talks to, for tests and the README start command.
// It runs on loopback and computes every answer from its own site data (site.json, see SiteData) and
// the request: the site API (hello, siteconfig, menus, sites, locatesite, device register and
// unregister, the login answer) and the HTML pages under each tab's root URL, with a login page that
// signs in site.json's users and returns to the app's return URL. API calls are routed by their last path
// segment; the segment before it is the API folder, and what comes before that picks the site.
package sitestub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import sitestub.SiteData.ApiError;
import sitestub.SiteData.Call;

public final class SiteServer {
    private final HttpServer http;
    private final SiteData site;
    /** Device registrations by device_id, kept in memory. */
    private final Map<String, ObjectNode> devices = new ConcurrentHashMap<>();
    /** Each request's path and query, in order of arrival (for tests). */
    private final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** While set, API answers wait until it opens (for tests of requests in flight). */
    private volatile java.util.concurrent.CountDownLatch gate;
    /** The one API whose answers the gate holds; null: every API. */
    private volatile String heldApi;
    /** While set, page answers wait until it opens (for tests of a page refresh in flight). */
    private volatile java.util.concurrent.CountDownLatch pageGate;
    /** Signed-in users by user name, kept in memory. */
    private final Map<String, JsonNode> sessions = new ConcurrentHashMap<>();
    /** The word of the app's X-<word>-... headers, taken from the API folder name of the requests. */
    private volatile String headerWord;

    private SiteServer(HttpServer http, SiteData site) {
        this.http = http;
        this.site = site;
        site.signedIn = sessions.keySet();
    }

    public static SiteServer start(int port) throws IOException {
        HttpServer http = null;
        // Several builds on this machine share the port: wait for it (up to two minutes) rather than fail.
        for (long end = System.nanoTime() + 120_000_000_000L; http == null; ) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException busy) {
                if (System.nanoTime() > end) throw busy;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
        SiteServer server = new SiteServer(http, new SiteData(readData()));
        http.createContext("/", server::handle);
        // Each exchange on its own thread, as a web server answers its clients: an answer that waits at a gate holds
        // that request only; without an executor HttpServer runs every exchange on its one dispatcher thread, so a
        // held answer kept all later requests from arriving (a test that waits to see its own request timed out).
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "site stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Gives a tab's page new content (for tests of a page that changed after the client cached it); with staleNotice
     * the page asks clients that refresh a cached copy to announce the change rather than show it (Page-AutoRefreshStale: 0).
     */
    public void changePage(String tabId, String body, boolean staleNotice) {
        ObjectNode page = (ObjectNode) site.tab(tabId).path("page");
        page.put("body", body);
        if (staleNotice) page.put("autoRefreshStale", "0");
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SiteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Site stand-in at " + server.baseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    /** site.json: -Dsitestub.data, the class path, or stubs/site/sitestub next to the compiled classes. */
    private static byte[] readData() throws IOException {
        String given = System.getProperty("sitestub.data");
        if (given != null) return Files.readAllBytes(Path.of(given));
        try (InputStream in = SiteServer.class.getResourceAsStream("site.json")) {
            if (in != null) return in.readAllBytes();
        }
        java.security.CodeSource source = SiteServer.class.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) try {
            Path classes = Path.of(source.getLocation().toURI());
            for (Path dir = classes; dir != null; dir = dir.getParent()) {
                Path file = dir.resolve("stubs/site/sitestub/site.json");
                if (Files.exists(file)) return Files.readAllBytes(file);
            }
        } catch (java.net.URISyntaxException ignored) {
            // fall through to the working directory
        }
        return Files.readAllBytes(Path.of("stubs/site/sitestub/site.json"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            requests.add(ex.getRequestURI().toString());
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("POST")) {
                send(ex, 405, "text/plain", "Method not allowed");
            } else if (path.startsWith("/parse/classes/")) {
                parseObject(ex, path);
            } else if (path.endsWith(".json")) {
                api(ex, path);
            } else if (path.contains("/api/applications/") && path.endsWith("/messages")) {
                messages(ex, path);
            } else {
                page(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error: " + e);
        }
    }

    // ---- API ----

    private void api(HttpExchange ex, String path) throws IOException {
        java.util.concurrent.CountDownLatch held = gate;
        String onlyApi = heldApi;
        if (held != null && (onlyApi == null || path.endsWith("/" + onlyApi + ".json"))) try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1, path.length() - ".json".length());
        String folderPath = path.substring(0, Math.max(slash, 0));
        String folder = folderPath.substring(folderPath.lastIndexOf('/') + 1);
        String sitePath = folderPath.substring(0, Math.max(folderPath.lastIndexOf('/'), 0));
        Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
        String origin = "http://" + host(ex);
        try {
            String siteId = site.siteWithPath(sitePath);
            if (siteId == null) throw new ApiError(404, 404, "Unknown site", "No site at " + sitePath + "/");
            Call c = new Call(origin, origin + folderPath, siteId, query);
            JsonNode out = switch (name) {
                case "hello" -> hello(ex, c, folder);
                case "siteconfig" -> site.envelope(name, c, site.siteConfig(origin, siteId));
                case "menus" -> site.envelope(name, c, site.menus(origin, siteId));
                case "sites" -> site.envelope(name, c, site.sites(c, location(c)));
                case "locatesite" -> site.envelope(name, c, site.locateSite(c, location(c)));
                case "register" -> site.envelope(name, c, register(c));
                case "unregister" -> site.envelope(name, c, unregister(c));
                case "login" -> loginAnswer(c, site.siteRoot(origin, siteId));
                case "logout" -> logoutAnswer(c, site.siteRoot(origin, siteId));
                case "logintoken" -> loginTokenAnswer(c, site.siteRoot(origin, siteId));
                default -> throw new ApiError(404, 404, "Unknown API", "No API named " + name);
            };
            if (!name.endsWith("register") && !folder.isEmpty()) headerWord = folder;
            // A login or logout answer tells the app the site's state it leaves, as a page's headers do.
            String word = wordFromHeaders(ex);
            if (name.startsWith("log") && word != null) hashHeaders(ex, word, site.hashes(origin, siteId));
            send(ex, 200, "application/json", out.toString());
        } catch (ApiError e) {
            send(ex, e.status, "application/json", SiteData.error(name, e).toString());
        }
    }

    private JsonNode hello(HttpExchange ex, Call c, String folder) {
        String wanted = c.param("site");
        // A site chosen by an earlier hello (a switch) stays chosen for the client, as a session would keep it.
        if (wanted != null) {
            ex.getResponseHeaders().add("Set-Cookie", "site=" + wanted + "; Path=/");
        } else {
            wanted = chosenSite(ex);
        }
        Call call = c;
        if (wanted != null) {
            JsonNode target = site.site(wanted);
            if (target == null) throw new ApiError(404, 404, "Unknown site", "No site named " + wanted);
            call = new Call(c.origin(), c.origin() + target.path("path").asText("") + "/" + folder, wanted, c.query());
        }
        String capabilities = call.param("_renvitro_capabilities");
        List<String> declared = capabilities == null ? List.of() : Arrays.asList(capabilities.split(","));
        ObjectNode out = site.envelope("hello", call, site.hello(call, declared, location(call)));
        if (!folder.isEmpty()) ex.getResponseHeaders().set(header("Device", folder), device(ex, folder));
        return out;
    }

    /** Whether the request carries a cookie of that name. */
    private static boolean hasCookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith(name + "=")) return true;
            }
        }
        return false;
    }

    /** The site of the client's site cookie, or null. */
    private static String chosenSite(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("site")) return pair[1];
            }
        }
        return null;
    }

    /** _renvitro_lat/_renvitro_lon as numbers; null when absent or "@" (no fix). */
    private static double[] location(Call c) {
        String lat = c.param("_renvitro_lat"), lon = c.param("_renvitro_lon");
        if (lat == null || lon == null || lat.equals("@") || lon.equals("@")) return null;
        try {
            double[] l = {Double.parseDouble(lat), Double.parseDouble(lon)};
            if (Math.abs(l[0]) <= 90 && Math.abs(l[1]) <= 180) return l;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new ApiError(400, 400, "Bad location", "Not a location: " + lat + "," + lon);
    }

    /** The device id: the one the client sent in the device header, or one made from the client. */
    private String device(HttpExchange ex, String folder) {
        String sent = ex.getRequestHeaders().getFirst(header("Device", folder));
        if (sent != null) return sent;
        return "android-" + SiteData.hash(ex.getRemoteAddress().getAddress().getHostAddress()
                + ex.getRequestHeaders().getFirst("User-Agent"));
    }

    private ObjectNode register(Call c) {
        String token = c.param("device_token"), platform = c.param("platform");
        if (token == null || platform == null) {
            throw new ApiError(400, 400, "Bad registration", "device_token and platform are required");
        }
        String id = c.param("device_id");
        ObjectNode known = id == null ? null : devices.get(id);
        if (known != null && !known.path("pass_key").asText().equals(c.param("pass_key"))) {
            throw new ApiError(403, 403, "Wrong pass key", "The pass key does not match device " + id);
        }
        JsonNode d = site.data;
        String appId = c.param("app_id") != null ? c.param("app_id") : d.path("messagingAppId").asText();
        ObjectNode reg = SiteData.JSON.createObjectNode()
                .put("device_id", known != null ? id : UUID.randomUUID().toString())
                .put("pass_key", known != null ? known.path("pass_key").asText() : UUID.randomUUID().toString())
                .put("messaging_url", site.siteRoot(c.origin(), c.siteId()) + "/" + d.path("messagingModule").asText() + "/")
                .put("app_id", appId)
                .put("target_type", platform)
                .put("token", token)
                .put("token_expires", System.currentTimeMillis() / 1000 + d.path("messagingTokenLifetimeSeconds").asLong());
        devices.put(reg.path("device_id").asText(), reg);
        return reg;
    }

    private ObjectNode unregister(Call c) {
        String id = c.param("device_id");
        ObjectNode known = id == null ? null : devices.get(id);
        if (known == null || !known.path("pass_key").asText().equals(c.param("pass_key"))) {
            throw new ApiError(404, 404, "Unknown device", "No device " + id + " with that pass key");
        }
        devices.remove(id);
        return SiteData.JSON.createObjectNode().put("device_id", id).put("unregistered", true);
    }

    /**
     * The message centre under a registration's messaging URL:
     * .../api/applications/{app}/{target}/devices/android/{device}/messages with the registration's
     * token as bearer answers site.json's messages as a JSON:API document; anything else is 401/404.
     */
    private void messages(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String deviceId = parts[parts.length - 2];
        ObjectNode known = devices.get(deviceId);
        if (known == null || !path.contains("/api/applications/" + known.path("app_id").asText() + "/")) {
            send(ex, 404, "application/json", "{\"errors\":[{\"status\":\"404\",\"title\":\"Unknown device\"}]}");
        } else if (!("Bearer " + known.path("token").asText()).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, "application/json", "{\"errors\":[{\"status\":\"401\",\"title\":\"Bad token\"}]}");
        } else {
            ObjectNode out = SiteData.JSON.createObjectNode();
            out.set("data", site.data.path("messages"));
            send(ex, 200, "application/vnd.api+json", out.toString());
        }
    }

    /** The requests served so far, each as its path and query (for tests). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** From now on API answers wait until {@link #release()} (for tests of requests in flight). */
    public void hold() {
        hold(null);
    }

    /** From now on this API's answers (e.g. "hello") wait until {@link #release()}; null: every API's. */
    public void hold(String api) {
        heldApi = api;
        gate = new java.util.concurrent.CountDownLatch(1);
    }

    /** Lets the held API answers go. */
    public void release() {
        java.util.concurrent.CountDownLatch held = gate;
        gate = null;
        if (held != null) held.countDown();
    }

    /** From now on page answers wait until {@link #releasePages()} (for tests of a page refresh in flight). */
    public void holdPages() {
        pageGate = new java.util.concurrent.CountDownLatch(1);
    }

    /** Lets the held page answers go. */
    public void releasePages() {
        java.util.concurrent.CountDownLatch held = pageGate;
        pageGate = null;
        if (held != null) held.countDown();
    }

    /** The registrations kept so far, by device id (for tests). */
    public Map<String, JsonNode> registrations() {
        return Map.copyOf(devices);
    }

    // ---- pages ----

    private void page(HttpExchange ex, String path) throws IOException {
        java.util.concurrent.CountDownLatch heldPage = pageGate;
        if (heldPage != null) try {
            heldPage.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String origin = "http://" + host(ex);
        String siteId = site.siteForPage(path);
        String rest = path.substring(site.site(siteId).path("path").asText("").length());
        List<String> parts = new ArrayList<>(Arrays.asList(rest.split("/")));
        parts.removeIf(String::isEmpty);
        if (parts.isEmpty()) { // the site root: its home tab
            redirect(ex, site.siteRoot(origin, siteId) + "/" + site.data.path("homeTab").asText() + "/");
            return;
        }
        if (parts.get(0).equals("files") && parts.size() == 2) { // a file offered for download
            file(ex, parts.get(1));
            return;
        }
        if (parts.get(0).equals("images") && parts.size() == 2) { // an image a menu link shows
            image(ex, parts.get(1));
            return;
        }
        String tabId = parts.get(0);
        if (tabId.equals("login") && parts.size() == 1) {
            login(ex, origin, siteId);
            return;
        }
        JsonNode tab = site.tab(tabId);
        JsonNode page = null;
        String command = "index";
        if (tabId.equals("search") && parts.size() == 1) {
            // a search form posted (urlencoded) gives the same answer as one sent in the query
            page = search(origin, siteId, query(ex.getRequestMethod().equals("POST")
                    ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery()));
        } else if (tab != null && parts.size() <= 1) {
            page = tab.path("page");
        } else if (tab != null && parts.size() == 2) {
            command = parts.get(1);
            page = tab.path("pages").get(command);
        }
        if (page == null) {
            send(ex, 404, "text/html", html("Not found", "<h1>Not found</h1><p>No page at " + escape(path) + "</p>"));
            return;
        }
        if (!path.endsWith("/")) { // pages are folders, so that their relative links work
            String raw = ex.getRequestURI().getRawQuery();
            redirect(ex, origin + path + "/" + (raw == null ? "" : "?" + raw));
            return;
        }
        String word = wordFromHeaders(ex);
        if (word != null) {
            var h = ex.getResponseHeaders();
            String title = URLEncoder.encode(page.path("title").asText(), StandardCharsets.UTF_8).replace("+", "%20");
            h.set(header("Page-Title", word), title);
            h.set(header("Page-Module", word), tabId);
            h.set(header("Page-Command", word), command);
            h.set(header("Page-NavigationGroup", word), tabId);
            hashHeaders(ex, word, site.hashes(origin, siteId));
            h.set(header("Page-UnreadMessageCount", word), site.data.path("unreadMessageCount").asText("0"));
            h.set(header("Device", word), device(ex, word));
            if (page.has("autoRefreshStale")) h.set(header("Page-AutoRefreshStale", word), page.path("autoRefreshStale").asText());
            // a page that asks to be loaded again when the app comes back to the foreground
            if (page.has("refreshOnReturn")) h.set(header("Page-RefreshOnReturn", word), page.path("refreshOnReturn").asText());
        }
        JsonNode auth = page.path("basicAuth");
        if (!auth.isMissingNode() && !authorized(ex, auth)) { // a page behind HTTP Basic auth
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + auth.path("realm").asText() + "\"");
            send(ex, 401, "text/html", html("Sign in", "<h1>Sign in</h1><p>This page needs a user name and password.</p>"));
            return;
        }
        if (!auth.isMissingNode()) { // a signed-in visitor gets a session cookie for the site
            ex.getResponseHeaders().add("Set-Cookie", "staff_session=" + SiteData.hash(auth.path("user").asText()) + "; Path=/");
        }
        String body = html(page.path("title").asText(), page.path("body").asText());
        if (page.has("maxAge")) { // a page that may be cached: its age limit and a validator
            String etag = "\"" + SiteData.hash(body) + "\"";
            ex.getResponseHeaders().set("Cache-Control", "max-age=" + page.path("maxAge").asInt());
            ex.getResponseHeaders().set("ETag", etag);
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.sendResponseHeaders(304, -1);
                return;
            }
        }
        send(ex, 200, "text/html", body);
    }

    private static boolean authorized(HttpExchange ex, JsonNode auth) {
        String given = ex.getRequestHeaders().getFirst("Authorization");
        String user = auth.path("user").asText() + ":" + auth.path("password").asText();
        return given != null && given.equals("Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    }

    /** A file of site.json's "files", as an attachment of its own type. */
    private void file(HttpExchange ex, String name) throws IOException {
        JsonNode file = site.data.path("files").get(name);
        if (file == null) {
            send(ex, 404, "text/html", html("Not found", "<h1>Not found</h1><p>No file " + escape(name) + "</p>"));
            return;
        }
        String cookie = file.path("cookie").asText(null);
        if (cookie != null && !hasCookie(ex, cookie)) { // a file only for visitors whose cookie the site set
            send(ex, 403, "text/html", html("Forbidden", "<h1>Forbidden</h1>"));
            return;
        }
        if (file.has("base64")) { // binary content (an image), given base64-encoded in site.json
            byte[] bytes = java.util.Base64.getDecoder().decode(file.path("base64").asText());
            ex.getResponseHeaders().set("Content-Type", file.path("type").asText("application/octet-stream"));
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            return;
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        send(ex, 200, file.path("type").asText("application/octet-stream"), file.path("body").asText());
    }

    /** An image of site.json's "images": a square of its size in its colour, as PNG. */
    private void image(HttpExchange ex, String name) throws IOException {
        JsonNode image = site.data.path("images").get(name);
        if (image == null) {
            send(ex, 404, "text/html", html("Not found", "<h1>Not found</h1><p>No image " + escape(name) + "</p>"));
            return;
        }
        int size = image.path("size").asInt(24);
        java.awt.image.BufferedImage square = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = square.createGraphics();
        g.setColor(java.awt.Color.decode(image.path("color").asText("#000000")));
        g.fillRect(0, 0, size, size);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(square, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    // ---- login ----

    /**
     * The login page: a GET shows the form; a POST with a user name and password of site.json's
     * "login" users returns, as a browser redirect, to the app's return URL (_kgologin_native_return_url)
     * with the login extras: on an intent URI as S.<name>=<value> extras, else as query parameters.
     * The success URL carries the return API that the app then asks for the login answer.
     */
    private void login(HttpExchange ex, String origin, String siteId) throws IOException {
        Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
        JsonNode login = site.data.path("login");
        if (ex.getRequestMethod().equals("GET")) {
            send(ex, 200, "text/html", html("Sign in", "<h1>Sign in</h1><form method=\"post\">"
                    + "<input name=\"user\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>"));
            return;
        }
        Map<String, List<String>> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = first(form, "user");
        JsonNode known = user == null ? null : login.path("users").get(user);
        boolean ok = known != null && known.path("password").asText().equals(first(form, "password"));
        if (ok) sessions.put(user, known);
        String root = site.siteRoot(origin, siteId);
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("_kgologin_status", ok ? "1" : "0");
        extras.put("_kgologin_action", first(q, "_kgologin_action"));
        extras.put("_kgologin_authority", login.path("authority").asText());
        extras.put(ok ? "_kgologin_success_url" : "_kgologin_failure_url",
                root + login.path(ok ? "successPath" : "failurePath").asText());
        if (ok) extras.put("_kgologin_return_api", root + "/rest/login.json?user=" + user
                + (first(form, "remember") != null ? "&remember=1" : ""));
        String back = first(q, "_kgologin_native_return_url");
        if (back == null) {
            send(ex, 400, "text/html", html("Sign in", "<p>No return URL</p>"));
            return;
        }
        StringBuilder to = new StringBuilder(back);
        boolean intent = back.startsWith("intent:");
        extras.forEach((k, v) -> {
            String value = URLEncoder.encode(v, StandardCharsets.UTF_8);
            if (intent) to.append("S.").append(k).append('=').append(value).append(';');
            else to.append(to.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(value);
        });
        redirect(ex, intent ? to.append("end").toString() : to.toString());
    }

    /** The login API's answer for a signed-in user: the data the app keeps per user. */
    private JsonNode loginAnswer(Call c, String siteUrl) {
        JsonNode user = c.param("user") == null ? null : sessions.get(c.param("user"));
        if (user == null) throw new ApiError(401, 401, "Not signed in", "No session for " + c.param("user"));
        ObjectNode r = SiteData.JSON.createObjectNode();
        r.putObject("response").put("action", "login").put("type", "login")
                .put("authority", site.data.path("login").path("authority").asText()).put("userID", user.path("userID").asText())
                .put("logoutToken", siteUrl + "/rest/logout.json?user=" + c.param("user"))
                .put("timeout", site.data.path("login").path("timeout").asLong())
                .putObject("attributes").put("name", user.path("name").asText());
        if (c.param("remember") == null) { // where the app goes after the login: the login's success page
            ((ObjectNode) r.get("response")).put("redirectURL", siteUrl + site.data.path("login").path("successPath").asText());
        } else {
            // Remember me: the token and the login-token API that signs in again with it.
            String token = "token-" + user.path("userID").asText();
            ((ObjectNode) r.get("response")).put("rememberLogin", true).put("token", token)
                    .put("redirectURL", siteUrl + "/rest/logintoken.json?token=" + token + "&_kgologin_authority="
                            + site.data.path("login").path("authority").asText());
        }
        return r;
    }

    /**
     * The login-token API (the URL a remember-me login hands out, which the app keeps encrypted): the token of a
     * remembered user signs that user in again, with the login answer.
     */
    private JsonNode loginTokenAnswer(Call c, String siteUrl) {
        JsonNode users = site.data.path("login").path("users");
        for (Map.Entry<String, JsonNode> user : (Iterable<Map.Entry<String, JsonNode>>) users::fields) {
            if (("token-" + user.getValue().path("userID").asText()).equals(c.param("token"))) {
                sessions.put(user.getKey(), user.getValue());
                return loginAnswer(new Call(c.origin(), c.apiDir(), c.siteId(), Map.of("user", List.of(user.getKey()))), siteUrl);
            }
        }
        throw new ApiError(401, 401, "Bad token", "No remembered user has the token " + c.param("token"));
    }

    /** The logout API (the URL kept as a user's logout token): ends the session, returns to the site's home. */
    private JsonNode logoutAnswer(Call c, String siteUrl) {
        JsonNode user = c.param("user") == null ? null : sessions.remove(c.param("user"));
        if (user == null) throw new ApiError(401, 401, "Not signed in", "No session for " + c.param("user"));
        ObjectNode r = SiteData.JSON.createObjectNode();
        r.putObject("response").put("action", "logout").put("type", "logout")
                .put("authority", site.data.path("login").path("authority").asText())
                .put("userID", user.path("userID").asText()).put("returnURL", siteUrl + "/home/");
        if (user.path("clearSessionData").asBoolean()) { // this user's session data (cookies) is to go from the app too
            ((ObjectNode) r.get("response")).putArray("flags").add("clearSessionData");
        }
        return r;
    }

    /** The users signed in so far, by user name (for tests). */
    public Map<String, JsonNode> sessions() {
        return Map.copyOf(sessions);
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The search page: the tab pages whose title or body holds the search text. */
    private JsonNode search(String origin, String siteId, Map<String, List<String>> query) {
        String field = site.data.path("navigation").path("search").path("textInputName").asText();
        List<String> values = query.getOrDefault(field, List.of(""));
        String text = values.isEmpty() ? "" : values.get(0).toLowerCase();
        StringBuilder body = new StringBuilder("<h1>Search: ").append(escape(text)).append("</h1><ul>");
        for (JsonNode tab : site.data.path("tabs")) {
            String tabUrl = site.siteRoot(origin, siteId) + "/" + tab.path("id").asText() + "/";
            Map<String, JsonNode> pages = new LinkedHashMap<>();
            pages.put(tabUrl, tab.path("page"));
            tab.path("pages").properties().forEach(e -> pages.put(tabUrl + e.getKey() + "/", e.getValue()));
            pages.forEach((url, p) -> {
                if (!text.isEmpty() && (p.path("title").asText() + p.path("body").asText()).toLowerCase().contains(text)) {
                    body.append("<li><a href=\"").append(url).append("\">").append(escape(p.path("title").asText())).append("</a></li>");
                }
            });
        }
        return SiteData.JSON.createObjectNode().put("title", "Search").put("body", body.append("</ul>").toString());
    }

    /** The word of the app's own X-<word>-BaseURL / -Navigation-Version / -Device request headers. */
    /** The site's hashes as the app's X-<word>-Page-... headers. */
    private void hashHeaders(HttpExchange ex, String word, ObjectNode hashes) {
        var h = ex.getResponseHeaders();
        h.set(header("Page-StateHash", word), hashes.path("stateHash").asText());
        h.set(header("Page-NavigationMenuAPIHash", word), hashes.path("navigationMenuAPIHash").asText());
        h.set(header("Page-UserMenuAPIHash", word), hashes.path("userMenuAPIHash").asText());
        h.set(header("Page-SiteConfigAPIHash", word), hashes.path("siteConfigAPIHash").asText());
    }

    private String wordFromHeaders(HttpExchange ex) {
        for (String name : ex.getRequestHeaders().keySet()) {
            String n = name.toLowerCase();
            for (String end : List.of("-baseurl", "-navigation-version", "-device")) {
                if (n.startsWith("x-") && n.endsWith(end) && n.length() > 2 + end.length()) {
                    return n.substring(2, n.length() - end.length());
                }
            }
        }
        return headerWord;
    }

    private static String header(String suffix, String word) {
        return "X-" + Character.toUpperCase(word.charAt(0)) + word.substring(1) + "-" + suffix;
    }

    // ---- plumbing ----

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>\n<body>"
                + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : baseUrl().substring("http://".length());
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            List<String> values = q.computeIfAbsent(key, k -> new ArrayList<>());
            if (eq >= 0) values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        send(ex, 302, "text/html", html("Moved", "<a href=\"" + escape(location) + "\">" + escape(location) + "</a>"));
    }

    // ---- Parse-style object store (the diagnostics upload: the manifest's ParseServerUrl is <root>/parse/) ----

    /** The objects created so far, each with its class under "className", in order of arrival (for tests). */
    private final List<ObjectNode> parseObjects = java.util.Collections.synchronizedList(new ArrayList<>());

    /** POST <root>/parse/classes/<Class>: keeps the object and answers as that API does, 201 with its id and time. */
    private void parseObject(HttpExchange ex, String path) throws IOException {
        // Only POST is answered here. A Parse Server answers a GET on /parse/classes/<Class> with
        // a query of that class's objects as {"results": [...]}, where this stub replies 405 with
        // code 107.
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, "application/json", "{\"code\":107,\"error\":\"Method not allowed\"}");
            return;
        }
        // No request header is checked before the object is kept. Parse Server refuses a request
        // that lacks its X-Parse-Application-Id header with 403 and {"error":"unauthorized"},
        // whereas this stub stores any posted object and answers 201.
        ObjectNode object = (ObjectNode) SiteData.JSON.readTree(ex.getRequestBody());
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        String createdAt = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC));
        object.put("className", path.substring("/parse/classes/".length())).put("objectId", id).put("createdAt", createdAt);
        parseObjects.add(object);
        ex.getResponseHeaders().set("Location", baseUrl() + path + "/" + id);
        send(ex, 201, "application/json", "{\"objectId\":\"" + id + "\",\"createdAt\":\"" + createdAt + "\"}");
    }

    /** The objects the Parse-style endpoint kept (for tests). */
    public List<ObjectNode> parseObjects() {
        synchronized (parseObjects) {
            return new ArrayList<>(parseObjects);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
