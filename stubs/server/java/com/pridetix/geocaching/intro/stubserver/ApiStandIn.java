// Stand-in for the app's API server, for local runs and tests: serves the endpoints that the app's own
// network classes call (sign-in, account creation, profile, terms etag, geocache search and details, omni search, the GeoTour
// directory, cache logs (read and posted), log drafts, cache notes, user waypoints, trackable details and logs, own profile view, hides, souvenirs,
// the account's lists and their geocaches,
// statistics, conversations and their messages, account search, push registration, and the hide-a-cache form: hide
// eligibility, coordinate check, new and edited hides, the unpublished hides, hide feedback) from an
// in-memory store seeded from stubs/server/seed.json. Not the real service.
package com.pridetix.geocaching.intro.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welviro.ktor.geocaches.CacheSize;
import com.welviro.ktor.geocaches.CacheType;
import com.pridetix.geocaching.intro.geocache.model.Attribute;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private final Gson gson = new Gson();
    private final JsonObject store;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;
    private int nextDraft = 1;
    private int draftChanges = 0;
    private int nextConversation = 2001, nextMessage = 2001, nextLog = 3001, nextList = 1, nextCache = 5001;
    // Hiding: unpublished caches an account may hold; another cache closer than 0.1 mile (161 m) is a warning, caches
    // within QUERY_RADIUS are named; home coordinates over 100 miles away are a warning.
    private static final int MAX_UNPUBLISHED_HIDES = 5;
    private static final double TOO_CLOSE_METRES = 160.9344, QUERY_RADIUS_METRES = 1000, HOME_TOO_FAR_METRES = 160934.4;

    public ApiStandIn(File seed, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    // Starts on a free localhost port with the seed found from the working directory upwards.
    public static ApiStandIn start() throws IOException {
        ApiStandIn standIn = new ApiStandIn(findSeed(), 0);
        standIn.server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(findSeed(), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        standIn.server.start();
        System.out.println("API stand-in at " + standIn.baseUrl() + " (run the app with -Dgeo.api.url=" + standIn.baseUrl() + ")");
    }

    static File findSeed() {
        String given = System.getProperty("stub.seed");
        if (given != null) return new File(given);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/server/seed.json");
            if (seed.isFile()) return seed;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dstub.seed=<path>");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String[] parts = path.split("/");
            JsonObject account = sessions.get(token(exchange));

            if (method.equals("POST") && path.equals("/mobile/v1/_users/login")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                String handle = req.get("handle").getAsString();
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
                    boolean named = handle.equalsIgnoreCase(profile.get("username").getAsString())
                            || handle.equalsIgnoreCase(profile.get("email").getAsString());
                    if (named && a.getAsJsonObject().get("password").getAsString().equals(req.get("password").getAsString())) {
                        signIn(exchange, a.getAsJsonObject());
                        return;
                    }
                }
                send(exchange, 401, null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/_users")) {
                createAccount(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("POST") && path.equals("/mobile/v1/_oauth/login")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject oauth = a.getAsJsonObject().getAsJsonObject("oauth");
                    String key = req.get("providerTypeId").getAsString();
                    if (oauth.has(key) && oauth.get(key).getAsString().equals(req.get("oAuthAccessToken").getAsString())) {
                        signIn(exchange, a.getAsJsonObject());
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/profile")) {
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
                    if (profile.get("publicGuid").getAsString().equals(query.get("accountGuid"))) {
                        send(exchange, 200, profile);
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/geocaches/search")) {
                send(exchange, 200, page(search(query), query));
            } else if (method.equals("GET") && path.equals("/mobile/v2/map/search")) {
                send(exchange, 200, mapSearch(query));
            } else if (account == null) {
                send(exchange, 401, null);
            } else if (path.equals("/mobile/v1/lists") || path.startsWith("/mobile/v1/lists/")) {
                lists(exchange, account, method, parts, body, query, exchange.getRequestURI().getRawQuery());
            } else if (method.equals("GET") && path.equals("/mobile/v1/profileview")) {
                // The own profile view: the profile with its campaigns, souvenirs, statistics and treasures.
                JsonObject view = account.getAsJsonObject("extras").deepCopy();
                view.add("profile", account.getAsJsonObject("profile"));
                view.addProperty("draftCount", account.getAsJsonArray("drafts").size());
                view.add("trackableInventoryCount", account.getAsJsonObject("profile").get("trackableInventoryCount"));
                send(exchange, 200, view);
            } else if (method.equals("GET") && path.equals("/mobile/v1/souvenirs")) {
                // The account's souvenirs (paged) with a continuation token that names how many there are.
                JsonObject page = page(account.getAsJsonArray("souvenirs"), query);
                page.addProperty("token", "souvenirs-" + account.getAsJsonArray("souvenirs").size());
                send(exchange, 200, page);
            } else if (method.equals("GET") && path.matches("/mobile/v2/users/[^/]+/hides")) {
                // The published hides of the account with this reference code (paged as "geocaches"); no adventures.
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    if (a.getAsJsonObject().getAsJsonObject("profile").get("referenceCode").getAsString().equals(parts[4])) {
                        JsonObject page = page(a.getAsJsonObject().has("hides") ? a.getAsJsonObject().getAsJsonArray("hides") : new JsonArray(), query);
                        page.add("geocaches", page.remove("data"));
                        page.add("adventures", new JsonArray());
                        page.addProperty("adventuresTotal", 0);
                        send(exchange, 200, page);
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/statistics")) {
                // The account's find statistics: difficulty/terrain grid, averages and streaks.
                send(exchange, account.has("userStatistics") ? 200 : 404, account.get("userStatistics"));
            } else if (method.equals("GET") && path.equals("/mobile/v1/geotours")) {
                send(exchange, 200, page(geotours(query), query));
            } else if (method.equals("GET") && path.equals("/mobile/v1/search/typeahead")) {
                send(exchange, 200, typeahead(query));
            } else if (method.equals("GET") && path.equals("/mobile/v1/user/settings/communication/touEtag")) {
                JsonObject etag = new JsonObject();
                etag.add("touEtag", account.get("touEtag"));
                send(exchange, 200, etag);
            } else if (method.equals("PATCH") && path.equals("/mobile/v1/user/settings/communication")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                account.add("touEtag", req.get("touEtag"));
                account.add("touDateAccepted", req.get("touDateAccepted"));
                send(exchange, 200, null);
            } else if (path.equals("/mobile/v1/logdrafts") && method.equals("GET")) {
                JsonObject page = page(account.getAsJsonArray("drafts"), query);
                page.addProperty("token", "changes-" + draftChanges);
                send(exchange, 200, page);
            } else if (path.equals("/mobile/v1/logdrafts") && method.equals("POST")) {
                JsonObject draft = JsonParser.parseString(body).getAsJsonObject();
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", draft.getAsJsonObject("geocache").get("referenceCode").getAsString());
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                draft.add("geocache", caches.get(cache));
                draft.addProperty("referenceCode", "LD" + account.getAsJsonObject("profile").get("id").getAsInt() + "-" + nextDraft++);
                draft.addProperty("isArchived", false);
                draft.addProperty("imageCount", 0);
                account.getAsJsonArray("drafts").add(draft);
                draftChanges++;
                send(exchange, 200, draft);
            } else if (path.startsWith("/mobile/v1/logdrafts/") && parts.length == 5) {
                JsonArray drafts = account.getAsJsonArray("drafts");
                int i = indexOf(drafts, "referenceCode", parts[4]);
                if (i < 0) {
                    send(exchange, 404, null);
                } else if (method.equals("GET")) {
                    send(exchange, 200, drafts.get(i));
                } else if (method.equals("PUT")) {
                    JsonObject draft = drafts.get(i).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) draft.add(e.getKey(), e.getValue());
                    draft.addProperty("referenceCode", parts[4]);
                    draftChanges++;
                    send(exchange, 200, draft);
                } else if (method.equals("DELETE")) {
                    drafts.remove(i);
                    draftChanges++;
                    send(exchange, 200, null);
                } else {
                    send(exchange, 405, null);
                }
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/gethidegeocacheeligibility")) {
                send(exchange, 200, hideEligibility(account));
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/unpublished")) {
                send(exchange, 200, unpublished(account, query));
            } else if (method.equals("POST") && path.equals("/mobile/v1/geocaches/validatecoordinate")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                JsonObject checked = validateCoordinate(account, req.get("coordinate").getAsString(),
                        req.has("localeCode") && !req.get("localeCode").isJsonNull() ? req.get("localeCode").getAsString() : null);
                send(exchange, checked == null ? 400 : 200, checked);
            } else if (method.equals("POST") && path.equals("/mobile/v2/geocaches")) {
                createGeocache(exchange, account, JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("PUT") && parts.length == 5 && path.startsWith("/mobile/v1/geocaches/")) {
                editGeocache(exchange, account, parts[4], JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("POST") && path.equals("/mobile/v1/feedback/apphides")) {
                // Feedback on the hide form, kept in the store with the account that sent it.
                JsonObject feedback = new JsonObject();
                feedback.add("accountReferenceCode", account.getAsJsonObject("profile").get("referenceCode"));
                feedback.addProperty("text", JsonParser.parseString(body).getAsJsonObject().get("text").getAsString());
                feedback.addProperty("dateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
                if (!store.has("hideFeedback")) store.add("hideFeedback", new JsonArray());
                store.getAsJsonArray("hideFeedback").add(feedback);
                send(exchange, 200, null);
            } else if (method.equals("GET") && parts.length == 5 && path.startsWith("/mobile/v1/geocaches/")) {
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                // The caller's own note on the cache, with the caller as its owner.
                JsonObject found = caches.get(cache).getAsJsonObject().deepCopy();
                JsonElement note = account.getAsJsonObject("notes").get(parts[4]);
                if (note != null) {
                    JsonObject own = note.getAsJsonObject().deepCopy(), owner = new JsonObject();
                    owner.add("referenceCode", account.getAsJsonObject("profile").get("referenceCode"));
                    own.add("noteOwner", owner);
                    found.getAsJsonObject("callerSpecific").add("geocacheNote", own);
                }
                send(exchange, 200, found);
            } else if (method.equals("GET") && path.matches("/mobile/v1/geocaches/[^/]+/geocachelogs")) {
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                JsonObject found = cache < 0 ? null : caches.get(cache).getAsJsonObject();
                send(exchange, cache < 0 ? 404 : 200, cache < 0 ? null : page(found.has("logs") ? found.getAsJsonArray("logs") : new JsonArray(), query));
            } else if (method.equals("POST") && path.matches("/mobile/v2/geocaches/[^/]+/geocachelogs")) {
                // A posted log, by the caller, first among the cache's logs; answered as the list of logs made.
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                JsonObject req = JsonParser.parseString(body).getAsJsonObject(), profile = account.getAsJsonObject("profile");
                JsonObject log = new JsonObject(), owner = new JsonObject(), geocache = new JsonObject();
                for (String key : new String[] {"id", "findCount", "referenceCode", "username", "avatarUrl"}) owner.add(key, profile.get(key));
                owner.add("guid", profile.get("publicGuid"));
                geocache.addProperty("referenceCode", parts[4]);
                log.addProperty("id", nextLog);
                log.addProperty("referenceCode", "GL" + nextLog++);
                log.add("logOwner", owner);
                log.add("geocache", geocache);
                log.add("usedFavoritePoint", req.has("favorited") ? req.get("favorited") : JsonParser.parseString("false"));
                for (String key : new String[] {"text", "loggedDateUtc", "guid", "logTypeId"}) log.add(key, req.get(key));
                log.addProperty("isTextRot13", false);
                log.addProperty("imageCount", 0);
                JsonObject found = caches.get(cache).getAsJsonObject();
                if (!found.has("logs")) found.add("logs", new JsonArray());
                JsonArray logs = new JsonArray();
                logs.add(log);
                logs.addAll(found.getAsJsonArray("logs"));
                found.add("logs", logs);
                JsonArray made = new JsonArray();
                made.add(log);
                send(exchange, 200, made);
            } else if (path.matches("/mobile/v1/geocaches/[^/]+/userwaypoints")) {
                userWaypoints(exchange, account, parts[4], method, body, query);
            } else if (method.equals("GET") && path.matches("/mobile/v1/trackables/[^/]+(/trackablelogs|/images)?")) {
                JsonArray trackables = store.getAsJsonArray("trackables");
                int trackable = indexOf(trackables, "referenceCode", parts[4]);
                if (trackable < 0) {
                    send(exchange, 404, null);
                } else if (parts.length == 5) {
                    send(exchange, 200, trackables.get(trackable));
                } else {
                    // Its logs, newest first as kept; it has no images.
                    send(exchange, 200, page(parts[5].equals("trackablelogs") ? trackables.get(trackable).getAsJsonObject().getAsJsonArray("logs") : new JsonArray(), query));
                }
            } else if (path.startsWith("/api/conversation") || path.startsWith("/mobile/v1/communication/conversation/")) {
                conversations(exchange, account, method, path, body, query);
            } else if (method.equals("GET") && path.equals("/mobile/v2/campaigns")) {
                send(exchange, 200, store.get("campaigns"));
            } else if (method.equals("GET") && path.equals("/api/accountsummary")) {
                JsonArray found = new JsonArray();
                for (JsonElement u : store.getAsJsonArray("users")) {
                    if (u.getAsJsonObject().get("username").getAsString().toLowerCase().startsWith(query.getOrDefault("usernameStartsWith", "").toLowerCase())) found.add(u);
                }
                send(exchange, 200, found);
            } else if (path.equals("/mobile/v1/device/registration/fcm")) {
                // The account's registered FCM tokens: POST adds one, DELETE drops the one named by registrationToken.
                JsonArray devices = account.getAsJsonArray("devices");
                int i = indexOf(devices, "registrationToken", method.equals("POST") ? JsonParser.parseString(body).getAsJsonObject().get("registrationToken").getAsString() : query.getOrDefault("registrationToken", ""));
                if (method.equals("POST")) {
                    if (i < 0) devices.add(JsonParser.parseString(body));
                    send(exchange, 200, null);
                } else if (method.equals("DELETE")) {
                    if (i >= 0) devices.remove(i);
                    send(exchange, i < 0 ? 404 : 200, null);
                } else {
                    send(exchange, 405, null);
                }
            } else if (path.matches("/mobile/v1/geocaches/[^/]+/notes")) {
                JsonObject notes = account.getAsJsonObject("notes");
                if (method.equals("PUT")) {
                    notes.add(parts[4], JsonParser.parseString(body));
                    send(exchange, 200, notes.get(parts[4]));
                } else if (method.equals("DELETE")) {
                    notes.remove(parts[4]);
                    send(exchange, 200, null);
                } else {
                    send(exchange, 405, null);
                }
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    // Whether the account may hide a cache: its email is validated and it holds fewer than MAX_UNPUBLISHED_HIDES
    // unpublished caches.
    private JsonObject hideEligibility(JsonObject account) {
        boolean tooMany = ownUnpublished(account).size() >= MAX_UNPUBLISHED_HIDES;
        boolean notValidated = !account.getAsJsonObject("profile").get("isValidated").getAsBoolean();
        JsonObject results = new JsonObject(), eligibility = new JsonObject();
        results.addProperty("tooManyUnpublishedHides", tooMany);
        results.addProperty("emailNotValidated", notValidated);
        eligibility.addProperty("isEligible", !tooMany && !notValidated);
        eligibility.add("validationResults", results);
        return eligibility;
    }

    // The stored caches that the account owns and that are neither published nor archived.
    private List<JsonObject> ownUnpublished(JsonObject account) {
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject(), state = cache.getAsJsonObject("state");
            if (me.equals(cache.getAsJsonObject("owner").get("code").getAsString()) && !state.get("isPublished").getAsBoolean()
                    && !state.get("isArchived").getAsBoolean()) own.add(cache);
        }
        return own;
    }

    // The account's unpublished caches (paged): last changed first (sort 0), last placed first (1) or nearest to
    // callingUserLat/callingUserLong first (2), each with its distance in metres from there.
    private JsonObject unpublished(JsonObject account, Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("callingUserLat", "0")), lon = Double.parseDouble(q.getOrDefault("callingUserLong", "0"));
        List<JsonObject> own = ownUnpublished(account);
        own.sort(switch (q.getOrDefault("sort", "0")) {
            case "1" -> Comparator.comparing((JsonObject c) -> c.get("placedDate").getAsString()).reversed();
            case "2" -> Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c));
            default -> Comparator.comparing((JsonObject c) -> c.get(c.has("lastModifiedUtc") ? "lastModifiedUtc" : "placedDate").getAsString()).reversed();
        });
        JsonArray data = new JsonArray();
        for (JsonObject cache : own) {
            JsonObject hide = new JsonObject();
            for (String key : new String[] {"referenceCode", "name", "type", "unpublishedState", "placedDate"}) hide.add(key, cache.get(key));
            hide.addProperty("distance", distance(lat, lon, cache));
            data.add(hide);
        }
        return page(data, q);
    }

    // One half of a typed coordinate: a hemisphere letter before or after, degrees (signed when no letter), then optional
    // minutes and seconds, with optional symbols; this covers DDM, DMS, hemisphere degrees and plain decimal degrees.
    private static String half(String letters) {
        return "([" + letters + "])?\\s*(-?\\d{1,3}(?:\\.\\d+)?)(?!\\d)\\s*[°º]?(?:\\s*(\\d{1,2}(?:\\.\\d+)?)(?!\\d)\\s*['′]?)?"
                + "(?:\\s*(\\d{1,2}(?:\\.\\d+)?)(?!\\d)\\s*[\"″]?)?\\s*([" + letters + "])?";
    }

    private static final Pattern COORDINATE = Pattern.compile("^\\s*" + half("NS") + "\\s*[,;/]?\\s*" + half("EW") + "\\s*$", Pattern.CASE_INSENSITIVE);

    // The signed degrees of the half whose groups start at g (NaN when they make no coordinate up to max degrees).
    private static double degrees(Matcher m, int g, double max) {
        String before = m.group(g), deg = m.group(g + 1), min = m.group(g + 2), sec = m.group(g + 3), after = m.group(g + 4);
        String letter = before != null ? before : after;
        if ((before != null && after != null) || (letter != null && deg.startsWith("-"))
                || (min != null && deg.contains(".")) || (sec != null && (min == null || min.contains(".")))) return Double.NaN;
        double minutes = min == null ? 0 : Double.parseDouble(min), seconds = sec == null ? 0 : Double.parseDouble(sec);
        double value = Math.abs(Double.parseDouble(deg)) + minutes / 60 + seconds / 3600;
        if (minutes >= 60 || seconds >= 60 || value > max) return Double.NaN;
        value = Math.round(value * 1e6) / 1e6;
        return deg.startsWith("-") || (letter != null && "SWsw".contains(letter)) ? -value : value;
    }

    // The hide form's coordinate check: the typed text (read with the locale's decimal comma) as a coordinate, the stored
    // caches (not archived) within QUERY_RADIUS_METRES of it, and the warnings: another cache too close, the account's
    // home coordinates missing or too far; the test passes without warnings. Null when the text is no coordinate.
    private JsonObject validateCoordinate(JsonObject account, String text, String localeCode) {
        if (localeCode != null && DecimalFormatSymbols.getInstance(Locale.forLanguageTag(localeCode)).getDecimalSeparator() == ',') {
            text = text.replaceAll("(\\d),(\\d)", "$1.$2");
        }
        Matcher m = COORDINATE.matcher(text);
        if (!m.matches()) return null;
        double lat = degrees(m, 1, 90), lon = degrees(m, 6, 180);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return null;
        JsonArray near = new JsonArray(), warnings = new JsonArray();
        boolean tooClose = false;
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            double d = distance(lat, lon, cache);
            if (d <= QUERY_RADIUS_METRES && !cache.getAsJsonObject("state").get("isArchived").getAsBoolean()) {
                near.add(cache.get("postedCoordinates"));
                tooClose |= d < TOO_CLOSE_METRES;
            }
        }
        JsonObject location = account.getAsJsonObject("profile").getAsJsonObject("location");
        JsonObject home = location == null || !location.has("homeLocation") ? null : location.getAsJsonObject("homeLocation");
        for (String code : new String[] {tooClose ? "OtherWaypointMayBeTooClose" : null, home == null ? "HomeCoordinatesMissing"
                : metres(lat, lon, home) > HOME_TOO_FAR_METRES ? "HomeCoordinatesMayBeTooFar" : null}) {
            if (code == null) continue;
            JsonObject warning = new JsonObject();
            warning.addProperty("code", code);
            warnings.add(warning);
        }
        JsonObject result = new JsonObject(), coordinate = new JsonObject();
        coordinate.addProperty("latitude", lat);
        coordinate.addProperty("longitude", lon);
        result.add("coordinate", coordinate);
        result.addProperty("errorRadiusInMeters", TOO_CLOSE_METRES);
        result.add("physicalCoordinatesWithinQueryRadius", near);
        result.add("warnings", warnings);
        result.addProperty("userLitmusTestSuccess", warnings.isEmpty());
        return result;
    }

    // A new unpublished traditional cache of the account from the hide form (CreateGeocachePostParams), answered with its
    // reference code; 403 when the account may not hide one (see hideEligibility).
    private void createGeocache(HttpExchange exchange, JsonObject account, JsonObject req) throws IOException {
        if (!hideEligibility(account).get("isEligible").getAsBoolean()) {
            send(exchange, 403, null);
            return;
        }
        JsonObject profile = account.getAsJsonObject("profile"), cache = new JsonObject(), type = new JsonObject(), state = new JsonObject();
        JsonObject caller = new JsonObject(), owner = new JsonObject(), created = new JsonObject();
        type.addProperty("id", CacheType.TRADITIONAL.getCode());
        cache.add("type", type);
        cache.addProperty("favoritePoints", 0);
        cache.addProperty("trackableCount", 0);
        cache.addProperty("placedDate", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
        cache.addProperty("ianaTimezoneId", "UTC");
        cache.add("placedBy", profile.get("username"));
        cache.addProperty("unpublishedState", 0);
        cache.add("attributes", new JsonArray());
        caller.addProperty("favorited", false);
        caller.addProperty("isUnlocked", true);
        cache.add("callerSpecific", caller);
        for (String key : new String[] {"isLocked", "isArchived", "isRecommended", "isPublished"}) state.addProperty(key, false);
        state.addProperty("isAvailable", true);
        cache.add("state", state);
        owner.add("guid", profile.get("publicGuid"));
        owner.add("code", profile.get("referenceCode"));
        owner.add("userName", profile.get("username"));
        owner.add("avatarUrl", profile.get("avatarUrl"));
        cache.add("owner", owner);
        applyForm(cache, req);
        if (!cache.has("postedCoordinates")) throw new IllegalArgumentException("a new cache needs its coordinate");
        JsonArray caches = store.getAsJsonArray("geocaches");
        String code;
        do code = "GC" + nextCache++; while (indexOf(caches, "referenceCode", code) >= 0);
        cache.addProperty("referenceCode", code);
        caches.add(cache);
        created.addProperty("referenceCode", code);
        send(exchange, 200, created);
    }

    // The owner's changes to a stored cache (EditCacheBody), also on the account's published hides list, answered with
    // the fields saved; 403 for another account's cache.
    private void editGeocache(HttpExchange exchange, JsonObject account, String code, JsonObject req) throws IOException {
        JsonArray caches = store.getAsJsonArray("geocaches");
        int i = indexOf(caches, "referenceCode", code);
        if (i < 0) {
            send(exchange, 404, null);
            return;
        }
        JsonObject cache = caches.get(i).getAsJsonObject(), saved = new JsonObject();
        if (!cache.getAsJsonObject("owner").get("code").equals(account.getAsJsonObject("profile").get("referenceCode"))) {
            send(exchange, 403, null);
            return;
        }
        applyForm(cache, req);
        for (JsonElement h : account.has("hides") ? account.getAsJsonArray("hides") : new JsonArray()) {
            JsonObject hide = h.getAsJsonObject();
            if (!code.equals(hide.get("referenceCode").getAsString())) continue;
            for (String key : new String[] {"name", "difficulty", "terrain", "placedDate", "placedBy", "postedCoordinates"}) hide.add(key, cache.get(key));
            hide.add("containerTypeId", cache.getAsJsonObject("containerType").get("id"));
            hide.getAsJsonObject("state").add("isPremiumOnly", cache.getAsJsonObject("state").get("isPremiumOnly"));
        }
        for (String[] key : new String[][] {{"referenceCode", "referenceCode"}, {"name", "name"}, {"difficulty", "difficulty"}, {"terrain", "terrain"},
                {"placedDate", "placedDate"}, {"longDescription", "description"}, {"placedBy", "placedBy"}, {"hints", "hint"}}) {
            if (cache.has(key[0])) saved.add(key[1], cache.get(key[0]));
        }
        saved.add("containerTypeId", cache.getAsJsonObject("containerType").get("id"));
        saved.add("isPremiumOnly", cache.getAsJsonObject("state").get("isPremiumOnly"));
        send(exchange, 200, saved);
    }

    // Writes the hide form's fields (a create or an edit body) onto a stored cache; a blank name, a rating outside 1..5
    // no size, or coordinates off the globe are refused (400) before anything is written.
    private static void applyForm(JsonObject cache, JsonObject req) {
        String name = req.get("name").getAsString().trim();
        double difficulty = req.get("difficulty").getAsDouble(), terrain = req.get("terrain").getAsDouble();
        JsonElement at = req.has("coordinate") ? req.get("coordinate") : req.get("postedCoordinates");
        JsonElement size = req.has("size") ? req.get("size") : req.get("containerTypeId");
        boolean placed = at != null && !at.isJsonNull();
        if (size == null || size.isJsonNull() || name.isEmpty() || difficulty < 1 || difficulty > 5 || terrain < 1 || terrain > 5 || (placed
                && (Math.abs(at.getAsJsonObject().get("latitude").getAsDouble()) > 90 || Math.abs(at.getAsJsonObject().get("longitude").getAsDouble()) > 180))) {
            throw new IllegalArgumentException("not a hide form: " + req);
        }
        cache.addProperty("name", name);
        cache.addProperty("difficulty", difficulty);
        cache.addProperty("terrain", terrain);
        JsonObject container = new JsonObject();
        container.add("id", size);
        cache.add("containerType", container);
        cache.getAsJsonObject("state").add("isPremiumOnly", req.get("isPremiumOnly"));
        if (placed) cache.add("postedCoordinates", at);
        for (String[] key : new String[][] {{"description", "longDescription"}, {"hint", "hints"}, {"placedDate", "placedDate"}, {"placedBy", "placedBy"}}) {
            if (req.has(key[0]) && !req.get(key[0]).isJsonNull()) cache.add(key[1], req.get(key[0]));
        }
        if (req.has("geocacheAttributes") && !req.get("geocacheAttributes").isJsonNull()) {
            JsonArray attributes = new JsonArray();
            for (JsonElement a : req.getAsJsonArray("geocacheAttributes")) {
                JsonObject attribute = new JsonObject();
                int id = a.getAsJsonObject().get("attributeId").getAsInt();
                attribute.addProperty("id", id);
                attribute.addProperty("name", Attribute.Companion.fromId(id).name());
                attribute.add("isApplicable", a.getAsJsonObject().get("isApplicable"));
                attributes.add(attribute);
            }
            cache.add("attributes", attributes);
        }
        cache.addProperty("lastModifiedUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
    }

    // The account's lists (type 2 bookmark lists, type 1 pocket queries): GET pages those of the asked types
    // (type=bm&type=pq), latest update first or by name; POST creates one; one list by reference code: GET, DELETE, and
    // its geocaches (paged) from the store.
    private void lists(HttpExchange exchange, JsonObject account, String method, String[] parts, String body, Map<String, String> query, String rawQuery) throws IOException {
        if (!account.has("lists")) account.add("lists", new JsonArray());
        JsonArray all = account.getAsJsonArray("lists");
        if (parts.length == 4 && method.equals("GET")) {
            List<String> types = new ArrayList<>();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) if (pair.startsWith("type=")) types.add(pair.substring(5));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement l : all) {
                int type = l.getAsJsonObject().getAsJsonObject("type").get("id").getAsInt();
                if (types.isEmpty() || types.contains(type == 1 ? "pq" : type == 2 ? "bm" : "")) found.add(listInfo(l.getAsJsonObject()));
            }
            found.sort("name".equals(query.get("sort")) ? Comparator.comparing((JsonObject l) -> l.get("name").getAsString().toLowerCase())
                    : Comparator.comparing((JsonObject l) -> l.get("lastUpdateUtc").getAsString()).reversed());
            JsonArray sorted = new JsonArray();
            found.forEach(sorted::add);
            send(exchange, 200, page(sorted, query));
        } else if (parts.length == 4 && method.equals("POST")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject(), list = new JsonObject();
            list.addProperty("referenceCode", "BM" + account.getAsJsonObject("profile").get("id").getAsInt() + "-" + nextList++);
            for (String key : new String[] {"name", "description", "type", "isPublic"}) list.add(key, req.get(key));
            list.addProperty("lastUpdateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
            list.add("geocaches", new JsonArray());
            all.add(list);
            send(exchange, 200, listInfo(list));
        } else {
            int i = indexOf(all, "referenceCode", parts[4]);
            if (i < 0) {
                send(exchange, 404, null);
            } else if (parts.length == 5 && method.equals("GET")) {
                send(exchange, 200, listInfo(all.get(i).getAsJsonObject()));
            } else if (parts.length == 5 && method.equals("DELETE")) {
                all.remove(i);
                send(exchange, 200, null);
            } else if (parts.length == 6 && parts[5].equals("geocaches") && method.equals("GET")) {
                JsonArray caches = store.getAsJsonArray("geocaches"), items = new JsonArray();
                for (JsonElement code : all.get(i).getAsJsonObject().getAsJsonArray("geocaches")) {
                    int cache = indexOf(caches, "referenceCode", code.getAsString());
                    if (cache >= 0) items.add(caches.get(cache));
                }
                send(exchange, 200, page(items, query));
            } else {
                send(exchange, 405, null);
            }
        }
    }

    // A list as the API answers it: its geocache codes left out, their number as its count.
    private static JsonObject listInfo(JsonObject list) {
        JsonObject info = list.deepCopy();
        info.addProperty("count", info.remove("geocaches").getAsJsonArray().size());
        return info;
    }

    // In-game messages, on the communication service's paths (/api/conversation...) and the API's
    // (/mobile/v1/communication/conversation/...): the caller's conversations (or those with all the participantIds), newest
    // message first; a new conversation of the caller and the given accounts (409 with the existing one when they already
    // have one); a conversation's messages, newest first, paged back from messageId; a posted message (the multipart
    // "message" part); a participant's read marker.
    private void conversations(HttpExchange exchange, JsonObject account, String method, String path, String body, Map<String, String> query) throws IOException {
        String me = account.getAsJsonObject("profile").get("publicGuid").getAsString();
        String[] parts = path.replaceFirst("^/(api|mobile/v1/communication)/conversation/?", "").split("/");
        JsonArray all = store.getAsJsonArray("conversations");
        if (parts[0].isEmpty() && method.equals("GET")) {
            List<String> wanted = query.containsKey("participantIds") ? List.of(query.get("participantIds").split(",")) : List.of();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement c : all) {
                if (people(c).contains(me) && people(c).containsAll(wanted)) mine.add(withoutMessages(c));
            }
            mine.sort(Comparator.comparing((JsonObject c) -> c.has("lastMessageDate") ? c.get("lastMessageDate").getAsString() : "").reversed());
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            send(exchange, 200, page(list, query).get("data"));
            return;
        } else if (parts[0].isEmpty() && method.equals("POST")) {
            List<String> wanted = new ArrayList<>(List.of(me));
            for (JsonElement p : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("participants")) {
                String id = p.getAsJsonObject().get("accountId").getAsString();
                if (!wanted.contains(id)) wanted.add(id);
            }
            for (JsonElement c : all) {
                if (people(c).containsAll(wanted) && wanted.containsAll(people(c))) {
                    send(exchange, 409, withoutMessages(c));
                    return;
                }
            }
            String id = "CV" + nextConversation++, now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
            JsonObject conversation = new JsonObject();
            JsonArray participants = new JsonArray();
            for (String guid : wanted) {
                int u = indexOf(store.getAsJsonArray("users"), "publicGuid", guid);
                if (u < 0) {
                    send(exchange, 404, null);
                    return;
                }
                JsonObject user = store.getAsJsonArray("users").get(u).getAsJsonObject(), participant = new JsonObject();
                participant.addProperty("accountId", guid);
                participant.addProperty("conversationId", id);
                participant.add("profileImageUrl", user.get("avatarUrl"));
                participant.add("username", user.get("username"));
                participant.addProperty("createDate", now);
                participant.addProperty("isVisible", true);
                participants.add(participant);
            }
            conversation.addProperty("id", id);
            conversation.addProperty("createdBy", me);
            conversation.addProperty("createDate", now);
            conversation.add("participants", participants);
            conversation.add("messages", new JsonArray());
            all.add(conversation);
            send(exchange, 200, withoutMessages(conversation));
            return;
        }
        int c = indexOf(all, "id", parts[0]);
        if (c < 0 || !people(all.get(c)).contains(me)) {
            send(exchange, 404, null);
            return;
        }
        JsonObject conversation = all.get(c).getAsJsonObject();
        JsonArray messages = conversation.getAsJsonArray("messages");
        if (parts.length == 2 && parts[1].equals("message") && method.equals("GET")) {
            JsonArray older = new JsonArray();
            for (int m = query.containsKey("messageId") ? indexOf(messages, "id", query.get("messageId")) + 1 : 0; m < messages.size(); m++) older.add(messages.get(m));
            send(exchange, 200, page(older, Map.of("take", query.getOrDefault("take", "50"))).get("data"));
        } else if (parts.length == 2 && parts[1].equals("message") && method.equals("POST")) {
            JsonObject message = new JsonObject();
            message.addProperty("id", "MS" + nextMessage++);
            message.addProperty("createdBy", me);
            message.addProperty("messageText", multipartText(exchange, body, "message"));
            message.addProperty("createDate", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            JsonArray newest = new JsonArray();
            newest.add(message);
            newest.addAll(messages);
            conversation.add("messages", newest);
            conversation.add("lastMessageId", message.get("id"));
            conversation.add("lastMessageText", message.get("messageText"));
            conversation.add("lastMessageDate", message.get("createDate"));
            send(exchange, 200, message);
        } else if (parts.length == 3 && parts[1].equals("participant") && method.equals("PUT")) {
            JsonArray participants = conversation.getAsJsonArray("participants");
            int p = indexOf(participants, "accountId", parts[2]);
            if (p < 0) {
                send(exchange, 404, null);
                return;
            }
            participants.get(p).getAsJsonObject().add("lastViewedMessageId", JsonParser.parseString(body).getAsJsonObject().get("lastViewedMessageId"));
            send(exchange, 200, JsonParser.parseString(body));
        } else {
            send(exchange, 405, null);
        }
    }

    private static List<String> people(JsonElement conversation) {
        List<String> ids = new ArrayList<>();
        for (JsonElement p : conversation.getAsJsonObject().getAsJsonArray("participants")) ids.add(p.getAsJsonObject().get("accountId").getAsString());
        return ids;
    }

    private static JsonObject withoutMessages(JsonElement conversation) {
        JsonObject copy = conversation.getAsJsonObject().deepCopy();
        copy.remove("messages");
        return copy;
    }

    // The text of the named part of a multipart/form-data body.
    private static String multipartText(HttpExchange exchange, String body, String name) {
        String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) return part.substring(head + 4).replaceFirst("\r\n$", "");
        }
        return "";
    }

    // The account's own waypoints of a geocache: GET lists them (paged), POST adds one with the next id, posted now.
    private void userWaypoints(HttpExchange exchange, JsonObject account, String code, String method, String body, Map<String, String> query) throws IOException {
        JsonArray all = account.getAsJsonArray("waypoints");
        if (method.equals("GET")) {
            JsonArray own = new JsonArray();
            for (JsonElement w : all) if (code.equals(w.getAsJsonObject().get("geocacheCode").getAsString())) own.add(w);
            send(exchange, 200, page(own, query));
        } else if (method.equals("POST")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonObject waypoint = new JsonObject();
            waypoint.addProperty("id", all.size() + 1);
            waypoint.addProperty("datePostedUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
            for (String key : new String[]{"associatedAdditionalWaypoint", "description", "isCorrectedCoordinate", "isUserCompleted"}) {
                if (req.has(key)) waypoint.add(key, req.get(key));
            }
            waypoint.add("accountId", account.getAsJsonObject("profile").get("id"));
            waypoint.addProperty("isActive", true);
            JsonObject coordinates = new JsonObject();
            coordinates.add("latitude", req.get("latitude"));
            coordinates.add("longitude", req.get("longitude"));
            waypoint.add("coordinates", coordinates);
            waypoint.addProperty("geocacheCode", code);
            all.add(waypoint);
            send(exchange, 200, waypoint);
        } else {
            send(exchange, 405, null);
        }
    }

    // Hands back the account's profile with a new access token, also as the cookie the client keeps.
    private void signIn(HttpExchange exchange, JsonObject account) throws IOException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject response = account.getAsJsonObject("profile").deepCopy();
        for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("extras").entrySet()) response.add(e.getKey(), e.getValue());
        response.addProperty("accessToken", token);
        response.addProperty("draftCount", account.getAsJsonArray("drafts").size());
        exchange.getResponseHeaders().add("Set-Cookie", token);
        send(exchange, 200, response);
    }

    // A new account from the sign-up body, signed in at once; a taken username (error code 1) or email (2) is a conflict.
    private void createAccount(HttpExchange exchange, JsonObject req) throws IOException {
        String username = req.get("username").getAsString(), email = req.get("email").getAsString();
        int id = 1000;
        for (JsonElement a : store.getAsJsonArray("accounts")) {
            JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
            int taken = username.equalsIgnoreCase(profile.get("username").getAsString()) ? 1
                    : email.equalsIgnoreCase(profile.get("email").getAsString()) ? 2 : 0;
            if (taken > 0) {
                JsonObject error = new JsonObject();
                error.addProperty("statusCode", 409);
                error.addProperty("statusMessage", "Conflict");
                error.addProperty("errorCode", taken);
                send(exchange, 409, error);
                return;
            }
            id = Math.max(id, profile.get("id").getAsInt());
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", ++id);
        profile.addProperty("referenceCode", "PR" + id);
        profile.addProperty("email", email);
        profile.addProperty("username", username);
        for (String count : new String[]{"findCount", "hideCount", "souvenirCount", "favoriteCountOnHides", "trackableLogsCount", "trackableInventoryCount", "relationshipTypeId"}) {
            profile.addProperty(count, 0);
        }
        profile.addProperty("joinedDateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).toString());
        profile.addProperty("avatarUrl", "");
        profile.addProperty("membershipTypeId", 1);
        profile.addProperty("securityGroupId", 2);
        profile.addProperty("isValidated", false);
        profile.addProperty("publicGuid", UUID.randomUUID().toString());
        JsonObject points = new JsonObject();
        points.addProperty("pointsAvailable", 0);
        points.addProperty("pointsUntilNextPoint", 10);
        profile.add("favoritePoints", points);
        JsonObject location = new JsonObject();
        if (req.has("homeCoordinate") && !req.get("homeCoordinate").isJsonNull()) location.add("homeLocation", req.get("homeCoordinate"));
        profile.add("location", location);
        JsonObject account = new JsonObject();
        account.add("password", req.get("password"));
        account.add("oauth", new JsonObject());
        account.add("profile", profile);
        JsonObject extras = JsonParser.parseString("{\"campaigns\":[],\"souvenirs\":{\"souvenirImageUrls\":[],\"total\":0},"
                + "\"statistics\":{\"geocachesThisMonth\":0},\"treasures\":{\"total\":0,\"collectionTotal\":0,\"imageUrls\":[]}}").getAsJsonObject();
        account.add("extras", extras);
        account.add("drafts", new JsonArray());
        account.add("notes", new JsonObject());
        account.add("waypoints", new JsonArray());
        account.add("souvenirs", new JsonArray());
        account.add("devices", new JsonArray());
        store.getAsJsonArray("accounts").add(account);
        signIn(exchange, account);
    }

    // Caches within radius metres of latitude/longitude, inside the difficulty/terrain ranges and of the asked
    // cache types and sizes, in the asked sort order (distance, favoritepoints or cachename).
    private JsonArray search(Map<String, String> q) {
        double lat = Double.parseDouble(q.get("latitude"));
        double lon = Double.parseDouble(q.get("longitude"));
        double radius = Double.parseDouble(q.getOrDefault("radius", "1000"));
        List<Integer> types = ids(q.get("cacheTypes"), name -> CacheType.valueOf(name).getCode());
        List<Integer> sizes = ids(q.get("cacheSizes"), name -> CacheSize.valueOf(name).getCode());
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            double d = cache.get("difficulty").getAsDouble(), t = cache.get("terrain").getAsDouble();
            if (distance(lat, lon, cache) <= radius
                    && d >= Double.parseDouble(q.getOrDefault("minDifficulty", "1")) && d <= Double.parseDouble(q.getOrDefault("maxDifficulty", "5"))
                    && t >= Double.parseDouble(q.getOrDefault("minTerrain", "1")) && t <= Double.parseDouble(q.getOrDefault("maxTerrain", "5"))
                    && (types.isEmpty() || types.contains(cache.getAsJsonObject("type").get("id").getAsInt()))
                    && (sizes.isEmpty() || sizes.contains(cache.getAsJsonObject("containerType").get("id").getAsInt()))) {
                hits.add(cache);
            }
        }
        hits.sort(switch (q.getOrDefault("sort", "distance")) {
            case "favoritepoints" -> Comparator.comparingInt((JsonObject c) -> c.get("favoritePoints").getAsInt()).reversed();
            case "cachename" -> Comparator.comparing((JsonObject c) -> c.get("name").getAsString());
            default -> Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c));
        });
        JsonArray result = new JsonArray();
        hits.forEach(result::add);
        return result;
    }

    // The main map's search: the caches within radiusInMeters (default 16 km) of latitude/longitude, nearest first,
    // of the listed type and size ids and difficulty and terrain ratings (all when a list is absent), as lite caches.
    private JsonObject mapSearch(Map<String, String> q) {
        double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            if (distance(lat, lon, cache) <= Double.parseDouble(q.getOrDefault("radiusInMeters", "16000"))
                    && listed(q.get("cacheTypes"), cache.getAsJsonObject("type").get("id").getAsDouble())
                    && listed(q.get("cacheSizes"), cache.getAsJsonObject("containerType").get("id").getAsDouble())
                    && listed(q.get("difficultyRatings"), cache.get("difficulty").getAsDouble())
                    && listed(q.get("terrainRatings"), cache.get("terrain").getAsDouble())) hits.add(cache);
        }
        hits.sort(Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c)));
        JsonArray geocaches = new JsonArray();
        for (JsonObject cache : hits) {
            JsonObject lite = cache.deepCopy();
            lite.add("typeId", cache.getAsJsonObject("type").get("id"));
            lite.add("containerTypeId", cache.getAsJsonObject("containerType").get("id"));
            if (!lite.getAsJsonObject("state").has("isHighlyFavorited")) lite.getAsJsonObject("state").addProperty("isHighlyFavorited", false);
            JsonObject owner = new JsonObject();
            owner.add("referenceCode", cache.getAsJsonObject("owner").get("code"));
            owner.add("username", cache.getAsJsonObject("owner").get("userName"));
            lite.add("owner", owner);
            geocaches.add(lite);
        }
        JsonObject result = new JsonObject();
        result.add("geocaches", geocaches);
        result.add("adventures", new JsonArray());
        JsonObject center = new JsonObject();
        center.addProperty("latitude", lat);
        center.addProperty("longitude", lon);
        result.add("coordinates", center);
        return result;
    }

    private static boolean listed(String values, double value) {
        if (values == null || values.isEmpty()) return true;
        for (String v : values.split(",\\s*")) if (Double.parseDouble(v) == value) return true;
        return false;
    }

    // Omni search: in the All or Geocaches category, the caches whose name holds the term (or whose code is it),
    // nearest to the given point first, as one "geocaches" category node; other categories find nothing.
    private JsonArray typeahead(Map<String, String> q) {
        String term = q.get("parameters.term").toLowerCase();
        String category = q.getOrDefault("parameters.category", "All");
        JsonArray nodes = new JsonArray();
        if (!category.equals("All") && !category.equals("Geocaches")) return nodes;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            if (cache.get("name").getAsString().toLowerCase().contains(term) || cache.get("referenceCode").getAsString().equalsIgnoreCase(term)) hits.add(cache);
        }
        if (q.containsKey("parameters.latitude") && q.containsKey("parameters.longitude")) {
            double lat = Double.parseDouble(q.get("parameters.latitude")), lon = Double.parseDouble(q.get("parameters.longitude"));
            hits.sort(Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c)));
        }
        JsonArray found = new JsonArray();
        for (JsonObject cache : hits) {
            JsonObject item = new JsonObject();
            item.add("referenceCode", cache.get("referenceCode"));
            item.add("name", cache.get("name"));
            item.add("typeId", cache.getAsJsonObject("type").get("id"));
            item.add("isUnlocked", cache.getAsJsonObject("callerSpecific").get("isUnlocked"));
            found.add(item);
        }
        Map<String, String> paging = new HashMap<>();
        paging.put("skip", q.getOrDefault("parameters.skip", "0"));
        paging.put("take", q.getOrDefault("parameters.take", "50"));
        JsonObject node = page(found, paging);
        node.addProperty("category", "geocaches");
        nodes.add(node);
        return nodes;
    }

    // The GeoTour directory, by name or (the default) nearest to latitude/longitude first.
    private JsonArray geotours(Map<String, String> q) {
        double lat = Double.parseDouble(q.getOrDefault("latitude", "0")), lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
        List<JsonObject> tours = new ArrayList<>();
        for (JsonElement t : store.getAsJsonArray("geotours")) tours.add(t.getAsJsonObject());
        tours.sort(q.getOrDefault("sort", "distance").equals("name")
                ? Comparator.comparing((JsonObject t) -> t.getAsJsonObject("localeInfo").get("name").getAsString())
                : Comparator.comparingDouble((JsonObject t) -> metres(lat, lon, t.getAsJsonObject("postedCoordinate"))));
        JsonArray result = new JsonArray();
        tours.forEach(result::add);
        return result;
    }

    // The ids of the comma-separated enum names of a filter parameter; none when it is absent or empty.
    private static List<Integer> ids(String names, ToIntFunction<String> id) {
        List<Integer> ids = new ArrayList<>();
        if (names != null && !names.isEmpty()) {
            for (String name : names.split(",\\s*")) ids.add(id.applyAsInt(name));
        }
        return ids;
    }

    private static double distance(double lat, double lon, JsonObject cache) {
        return metres(lat, lon, cache.getAsJsonObject("postedCoordinates"));
    }

    // Metres from latitude/longitude to the given coordinates (haversine).
    private static double metres(double lat, double lon, JsonObject c) {
        double dLat = Math.toRadians(c.get("latitude").getAsDouble() - lat);
        double dLon = Math.toRadians(c.get("longitude").getAsDouble() - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // The paged shape { total, data } with skip and take applied.
    private static JsonObject page(JsonArray all, Map<String, String> q) {
        int skip = Integer.parseInt(q.getOrDefault("skip", "0"));
        int take = Integer.parseInt(q.getOrDefault("take", "50"));
        JsonArray data = new JsonArray();
        for (int i = skip; i < Math.min(all.size(), skip + take); i++) data.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("data", data);
        return page;
    }

    private static int indexOf(JsonArray items, String key, String value) {
        for (int i = 0; i < items.size(); i++) {
            if (value.equals(items.get(i).getAsJsonObject().get(key).getAsString())) return i;
        }
        return -1;
    }

    // The session token from "Authorization: bearer <token>" (the first, where a client joins two into one header) or the
    // cookie the client echoes back.
    private static String token(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) return auth.substring(7).split(",")[0].trim();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) cookie = exchange.getRequestHeaders().getFirst("Set-Cookie");
        return cookie == null ? null : cookie.trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
