// Stand-in for the app's API server, for local runs and tests: serves the endpoints that the app's own
// network classes call (sign-in, account creation, profile, terms etag, geocache search and details, omni search, the GeoTour
// directory, cache logs (read and posted), log drafts, cache notes, user waypoints, trackable details and logs, own profile view, hides, souvenirs,
// the account's lists and their geocaches,
// statistics, conversations and their messages, account search, push registration) from an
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

public class ApiStandIn {

    private final Gson gson = new Gson();
    private final JsonObject store;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;
    private int nextDraft = 1;
    private int draftChanges = 0;
    private int nextConversation = 2001, nextMessage = 2001, nextLog = 3001, nextList = 1;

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
