// Part of the site server stand-in (see SiteServer): the site data read from site.json, and the API
// answers computed from that data and the request.
package sitestub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

final class SiteData {
    static final ObjectMapper JSON = new ObjectMapper();

    /** One API call: scheme://host:port as the client sent it, the URL of the API folder, the site. */
    record Call(String origin, String apiDir, String siteId, Map<String, List<String>> query) {
        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** An API error, answered with the error envelope. */
    static final class ApiError extends RuntimeException {
        final int code;
        final int status;
        final String title;

        ApiError(int status, int code, String title, String message) {
            super(message);
            this.status = status;
            this.code = code;
            this.title = title;
        }
    }

    final JsonNode data;
    final String deployHash;
    /** The user names signed in to the login's authority (the server's sessions). */
    java.util.Set<String> signedIn = java.util.Set.of();

    SiteData(byte[] bytes) throws java.io.IOException {
        data = JSON.readTree(bytes);
        deployHash = hash(new String(bytes, StandardCharsets.UTF_8));
    }

    // ---- sites and URLs ----

    JsonNode site(String id) {
        return id == null ? null : data.path("sites").get(id);
    }

    /** The site whose path is exactly this prefix, or null. */
    String siteWithPath(String prefix) {
        for (var e : data.path("sites").properties()) {
            if (e.getValue().path("path").asText("").equals(prefix)) return e.getKey();
        }
        return null;
    }

    /** The site whose path is the longest prefix of this page path. */
    String siteForPage(String path) {
        String best = data.path("defaultSite").asText();
        int bestLength = -1;
        for (var e : data.path("sites").properties()) {
            String p = e.getValue().path("path").asText("");
            if ((path.equals(p) || path.startsWith(p + "/")) && p.length() > bestLength) {
                best = e.getKey();
                bestLength = p.length();
            }
        }
        return best;
    }

    String siteRoot(String origin, String siteId) {
        return origin + site(siteId).path("path").asText("");
    }

    JsonNode tab(String id) {
        for (JsonNode t : data.path("tabs")) if (t.path("id").asText().equals(id)) return t;
        return null;
    }

    /** A data URL: absolute ones stay, others are relative to the site root. */
    String url(String origin, String siteId, String url) {
        if (url.matches("^[a-z]+:.*")) return url;
        return siteRoot(origin, siteId) + "/" + url.replaceFirst("^/", "");
    }

    // ---- envelope and hashes ----

    ObjectNode envelope(String command, Call c, JsonNode response) {
        ObjectNode out = JSON.createObjectNode().put("command", command);
        out.setAll(hashes(c.origin(), c.siteId()));
        out.set("response", response);
        return out;
    }

    static ObjectNode error(String command, ApiError e) {
        ObjectNode out = JSON.createObjectNode().put("command", command);
        out.putObject("error").put("code", e.code).put("title", e.title).put("message", e.getMessage()).putNull("data");
        return out;
    }

    /** The general fields: each hash is taken over the data it describes, as this client sees it. */
    ObjectNode hashes(String origin, String siteId) {
        ObjectNode menus = menus(origin, siteId);
        return JSON.createObjectNode()
                .put("stateHash", hash(siteId + authentication()))
                .put("deployHash", deployHash)
                .put("navigationMenuAPIHash", hash(menus.path("navigation").toString()))
                .put("userMenuAPIHash", hash(menus.path("user").toString()))
                .put("siteConfigAPIHash", hash(siteConfig(origin, siteId).toString()));
    }

    /**
     * site.json's authentication; when its authority is the login's, a signed-in user of that authority makes it
     * authenticated (so the site's state, and its state hash, change with a sign-in or a sign-out).
     */
    JsonNode authentication() {
        ObjectNode auth = data.path("authentication").deepCopy();
        if (auth.path("authority").asText().equals(data.path("login").path("authority").asText()) && !signedIn.isEmpty()) {
            auth.put("authenticated", true);
        }
        return auth;
    }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d, 0, 8);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- hello ----

    /** hello: site, tabs (only for a client that declares tab_bar), capabilities, endpoints. */
    ObjectNode hello(Call c, List<String> clientCapabilities, double[] location) {
        if (data.path("locationRequired").asBoolean() && location == null) {
            throw new ApiError(200, 9, "Location needed", "This site needs the device location to choose a site.");
        }
        String root = siteRoot(c.origin(), c.siteId());
        ObjectNode r = JSON.createObjectNode()
                .put("rootURL", root + "/")
                .put("appURL", c.origin())
                .put("version", data.path("version").asText())
                .put("homeURL", root + "/" + data.path("homeTab").asText() + "/")
                .put("title", site(c.siteId()).path("title").asText());
        JsonNode auth = authentication();
        r.put("authority", auth.path("authority").asText());
        ObjectNode authentication = r.putObject("authentication")
                .put("required", auth.path("required").asBoolean())
                .put("authenticated", auth.path("authenticated").asBoolean())
                .put("authority", auth.path("authority").asText());
        // Where a site that requires login sends the app to sign in, and where after a failed or cancelled login.
        if (auth.has("authPath")) authentication.put("authURL", root + auth.path("authPath").asText());
        if (auth.has("authFailurePath")) authentication.put("authFailureURL", root + auth.path("authFailurePath").asText());
        if (clientCapabilities.contains("tab_bar")) {
            var tabs = r.putObject("tabInfo").putArray("tabs");
            for (JsonNode t : data.path("tabs")) {
                ObjectNode tab = tabs.addObject().put("id", t.path("id").asText()).put("title", t.path("title").asText())
                        .put("rootURL", root + "/" + t.path("id").asText() + "/").put("iconType", t.path("iconType").asText());
                if (t.has("navbarImage")) tab.put("navbarImage", url(c.origin(), c.siteId(), t.path("navbarImage").asText()));
            }
        }
        var modules = r.putArray("modules");
        for (JsonNode t : data.path("tabs")) modules.addObject().put("id", t.path("id").asText()).putNull("parentId");
        r.set("capabilities", data.path("capabilities"));
        String module = data.path("messagingModule").asText();
        r.putObject("apiEndpoints")
                .put("site_config", c.apiDir() + "/siteconfig.json")
                .put("menus", c.apiDir() + "/menus.json")
                .put("locate_site", c.apiDir() + "/locatesite.json")
                .put("device_register", root + "/" + module + "/register.json")
                .put("device_unregister", root + "/" + module + "/unregister.json");
        return r;
    }

    // ---- siteconfig ----

    ObjectNode siteConfig(String origin, String siteId) {
        ObjectNode r = JSON.createObjectNode();
        r.set("theme", data.path("theme"));
        if (data.hasNonNull("navbarImage")) r.put("navbarImage", origin + data.path("navbarImage").asText());
        ObjectNode groups = r.putObject("navigationGroupLinks");
        for (JsonNode t : data.path("tabs")) {
            String id = t.path("id").asText();
            groups.putObject(id).put("title", t.path("title").asText()).put("url", siteRoot(origin, siteId) + "/" + id + "/");
        }
        r.put("siteHomeHasNavigationBar", data.path("siteHomeHasNavigationBar").asBoolean());
        return r;
    }

    // ---- menus ----

    ObjectNode menus(String origin, String siteId) {
        ObjectNode r = JSON.createObjectNode();
        JsonNode nav = data.path("navigation");
        ObjectNode n = r.putObject("navigation").put("title", site(siteId).path("title").asText());
        n.set("sections", sections(origin, siteId, nav.path("sections")));
        JsonNode search = nav.path("search");
        if (search.isObject()) {
            n.putObject("siteSearchForm").put("actionURL", url(origin, siteId, search.path("path").asText()))
                    .put("textInputName", search.path("textInputName").asText())
                    .put("textInputPlaceholder", search.path("textInputPlaceholder").asText());
        }
        if (nav.has("footer")) n.set("footer", nav.path("footer"));
        JsonNode user = data.path("user");
        r.putObject("user").put("title", user.path("title").asText()).set("sections", sections(origin, siteId, user.path("sections")));
        return r;
    }

    private JsonNode sections(String origin, String siteId, JsonNode sections) {
        var out = JSON.createArrayNode();
        for (JsonNode s : sections) {
            ObjectNode section = out.addObject().put("id", s.path("id").asText()).put("type", s.path("type").asText())
                    .put("heading", s.path("heading").asText());
            var links = section.putArray("links");
            for (JsonNode l : s.path("links")) {
                ObjectNode link = links.addObject().put("id", l.path("id").asText()).put("title", l.path("title").asText())
                        .put("url", url(origin, siteId, l.path("url").asText()));
                for (String f : List.of("subtitle", "image", "imageAlt")) if (l.has(f)) link.put(f, l.path(f).asText());
                if (l.has("image")) link.put("image", url(origin, siteId, l.path("image").asText())); // as the site's URL
            }
        }
        return out;
    }

    // ---- sites and locatesite ----

    /** sites: every group and site; with a location, each carries its distance and the nearest come first. */
    ObjectNode sites(Call c, double[] location) {
        List<String> groupIds = new ArrayList<>();
        data.path("sitegroups").fieldNames().forEachRemaining(groupIds::add);
        if (location != null) groupIds.sort(Comparator.comparingDouble(g -> distance(g, location)));
        ObjectNode r = JSON.createObjectNode();
        ObjectNode groups = r.putObject("sitegroups");
        ObjectNode sites = r.putObject("sites");
        for (String g : groupIds) {
            ObjectNode group = groups.putObject(g);
            group.setAll((ObjectNode) data.path("sitegroups").path(g));
            boolean located = location != null && distance(g, location) < Double.MAX_VALUE;
            if (located) group.put("distance", round(distance(g, location)));
            for (var e : data.path("sites").properties()) {
                if (!e.getValue().path("sitegroup").asText().equals(g)) continue;
                String root = siteRoot(c.origin(), e.getKey());
                ObjectNode s = sites.putObject(e.getKey()).put("title", e.getValue().path("title").asText()).put("sitegroup", g)
                        .put("rootURL", root + "/").put("homeURL", root + "/" + data.path("homeTab").asText() + "/");
                if (located) s.put("distance", round(distance(g, location)));
            }
        }
        return r;
    }

    /** locatesite: a prompt to switch to the site of the nearest group, unless the client is on it. */
    ObjectNode locateSite(Call c, double[] location) {
        JsonNode text = data.path("locatePrompt");
        ObjectNode r = JSON.createObjectNode();
        ObjectNode prompt = JSON.createObjectNode();
        if (location == null) {
            r.put("summary", text.path("noLocation").asText());
        } else {
            String nearestGroup = null;
            for (String g : (Iterable<String>) data.path("sitegroups")::fieldNames) {
                if (distance(g, location) < Double.MAX_VALUE
                        && (nearestGroup == null || distance(g, location) < distance(nearestGroup, location))) nearestGroup = g;
            }
            String nearestSite = null;
            for (var e : data.path("sites").properties()) {
                if (e.getValue().path("sitegroup").asText().equals(nearestGroup) && nearestSite == null) nearestSite = e.getKey();
            }
            if (nearestSite == null) {
                r.put("summary", text.path("noLocation").asText());
            } else {
                String km = String.valueOf(round(distance(nearestGroup, location)));
                String siteTitle = site(nearestSite).path("title").asText();
                if (nearestSite.equals(c.siteId())) {
                    r.put("summary", String.format(text.path("alreadyThere").asText(), siteTitle, km));
                } else {
                    String message = String.format(text.path("message").asText(),
                            data.path("sitegroups").path(nearestGroup).path("title").asText(), km, siteTitle);
                    r.put("summary", message);
                    prompt.put("message", message)
                            .put("confirmButtonTitle", text.path("confirmButtonTitle").asText())
                            .put("confirmButtonWebURL", c.apiDir() + "/hello.json?site=" + nearestSite)
                            .put("cancelButtonTitle", text.path("cancelButtonTitle").asText())
                            .put("cancelButtonURL", c.apiDir() + "/hello.json?site=" + c.siteId());
                }
            }
        }
        r.set("prompt", prompt);
        return r;
    }

    /** Kilometres from the location to the group, or MAX_VALUE for a group without one. */
    private double distance(String group, double[] location) {
        JsonNode l = data.path("sitegroups").path(group).path("location");
        if (!l.has("lat") || !l.has("lon")) return Double.MAX_VALUE;
        double lat1 = Math.toRadians(location[0]), lat2 = Math.toRadians(l.path("lat").asDouble());
        double dLat = lat2 - lat1, dLon = Math.toRadians(l.path("lon").asDouble() - location[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double km) {
        return Math.round(km * 10) / 10.0;
    }
}
