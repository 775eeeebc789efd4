// Stand-in for the app's API server, for local runs and tests: serves the endpoints that the app's own
// network classes call (sign-in, account creation, profile, terms etag (the account's and the website's), settings, geocache search
// and details, recommended caches, favourite points, corrected coordinates and the solution checker, omni search, the GeoTour
// directory and its tours, cache logs (read, filtered, posted, deleted), log drafts, cache notes, user waypoints, trackable details,
// logs and inventory, own profile view, hides, finds, souvenirs, friends and friend requests, collected coordinates,
// the account's lists and their geocaches,
// statistics, conversations and their messages, account search, push registration, feature flags, the (unpaid) subscription, the
// hide-a-cache form: hide eligibility, coordinate check, new and edited hides, the unpublished hides, hide feedback; password and
// username recovery and validation mails (kept in an outbox), home coordinates, email and newsletter settings, uploaded photos
// of logs, drafts, trackable logs and the avatar, milestones, the activity feed, the debug menu's utilities) from an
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

/**
 * Every request goes through the one handler registered on "/", which dispatches on method and
 * path against a single JSON tree (store) parsed from the seed file and changed in place. Nothing
 * is written back, so every change lasts only until the process stops. Sessions map access tokens
 * to account objects of that same tree, so an edit made through a session is seen by every later
 * lookup in the store. Because handle and outbox are synchronized on the instance, the counters
 * and the tree are touched by one thread at a time.
 */
public class ApiStandIn {

    /**
     * Default Gson drops members whose value is JSON null, so most answers leave out absent fields
     * (an account without touEtag answers the touEtag request with {}); only the log listings go
     * through logsGson.
     */
    private final Gson gson = new Gson();
    // A cache's logs name updatedCoordinates also when a log moved nothing (null), as the service's do.
    private final Gson logsGson = new com.google.gson.GsonBuilder().serializeNulls().create();
    /**
     * Top-level keys read by the handlers include accounts, geocaches, trackables, users,
     * conversations, geotours, places, campaigns and termsEtag, which the seed must hold wherever
     * a handler calls get or getAsJsonArray on them; outbox, hideFeedback and friendRequests are
     * created on first use.
     */
    private final JsonObject store;
    /**
     * Each sign-in adds a fresh token and none is ever removed, so every token handed out stays
     * valid until the server stops; the value is the live account object of store.accounts, not a
     * copy.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final HttpServer server;
    /**
     * One counter for every account, so draft numbers are unique across the server but not
     * consecutive within one account: a first draft by account 1001 and then a draft by account
     * 1002 become LD1001-1 and LD1002-2.
     */
    private int nextDraft = 1;
    /**
     * Raised on each draft create, edit, delete, image post or image delete, and when posting a
     * log deletes its draft; the draft list hands it out as the token "changes-N", so a client
     * comparing tokens sees a change without diffing the list.
     */
    private int draftChanges = 0;
    /**
     * nextLog numbers both cache logs (GL…) and trackable logs (TL…), so the two share one
     * sequence: a cache log GL3001 followed by a trackable log gives TL3002. nextCache is only a
     * starting point, as createGeocache skips codes already in the store.
     */
    private int nextConversation = 2001, nextMessage = 2001, nextLog = 3001, nextList = 1, nextCache = 5001, nextFriendRequest = 1;
    // Hiding: unpublished caches an account may hold; another cache closer than 0.1 mile (161 m) is a warning, caches
    // within QUERY_RADIUS are named; home coordinates over 100 miles away are a warning.
    private static final int MAX_UNPUBLISHED_HIDES = 5;
    // A solution within this distance of a cache's final coordinates is right.
    private static final double SOLVED_METRES = 20;
    /**
     * TOO_CLOSE_METRES is also handed back as errorRadiusInMeters of the coordinate check;
     * HOME_TOO_FAR_METRES is a thousand times it.
     */
    private static final double TOO_CLOSE_METRES = 160.9344, QUERY_RADIUS_METRES = 1000, HOME_TOO_FAR_METRES = 160934.4;

    /**
     * The whole seed is parsed before the socket is bound, so a bad seed fails the constructor
     * without holding a port. Port 0 asks the system for any free port; the server binds only to
     * the loopback address and is not started here, so callers (start, main) must start it
     * themselves.
     */
    public ApiStandIn(File seed, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
            store = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A backlog of 0 above lets the system pick its default queue length; the single context
        // on "/" matches every path, so unknown paths also reach handle and end in one of its 404
        // or 401 answers.
        server.createContext("/", this::handle);
    }

    // Starts on a free localhost port with the seed found from the working directory upwards.
    public static ApiStandIn start() throws IOException {
        ApiStandIn standIn = new ApiStandIn(findSeed(), 0);
        standIn.server.start();
        return standIn;
    }

    /**
     * Reads the bound address rather than the requested port, so it gives the real port also when
     * 0 was asked for; postImage builds image URLs from it as well.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A delay of 0 closes the listener without waiting for exchanges still being handled.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * The optional first argument is the port; a non-number there throws NumberFormatException out
     * of main, and no argument gives a free port, printed in the line below.
     */
    public static void main(String[] args) throws IOException {
        ApiStandIn standIn = new ApiStandIn(findSeed(), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        standIn.server.start();
        System.out.println("API stand-in at " + standIn.baseUrl() + " (run the app with -Dgeo.api.url=" + standIn.baseUrl() + ")");
    }

    /**
     * The stub.seed system property wins without any check that the file exists, in which case the
     * constructor's read fails instead.
     */
    static File findSeed() {
        String given = System.getProperty("stub.seed");
        if (given != null) return new File(given);
        // Walks from the working directory towards the filesystem root: started in /w/app/module
        // it tries /w/app/module/stubs/server/seed.json, then /w/app/stubs/server/seed.json, and
        // so on until getParentFile gives null.
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/server/seed.json");
            if (seed.isFile()) return seed;
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dstub.seed=<path>");
    }

    /**
     * The branch order decides access: every branch above the account == null test answers without
     * a session, every one below needs one. Branches that share a path prefix are told apart by
     * exact paths, regexes or the segment count, so a new route must go where no earlier branch
     * already matches it. The whole body is read into a string before dispatch, also for methods
     * that ignore it.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The leading slash makes parts[0] empty: "/mobile/v1/logdrafts/LD1001-2" gives ["",
            // "mobile", "v1", "logdrafts", "LD1001-2"], so parts[4] is the first segment after the
            // resource and parts.length 5 means one id segment; the branches below index parts on
            // that basis.
            String[] parts = path.split("/");
            // No token gives null, and HashMap.get(null) finds nothing here, so the caller is
            // anonymous; an unknown token is treated the same way.
            JsonObject account = sessions.get(token(exchange));

            // The login handle may be a username or an email, since accountNamed with byUsername
            // true checks both; the first account in store order that matches decides.
            if (method.equals("POST") && path.equals("/mobile/v1/_users/login")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // An unknown username or email is 404; a wrong password 403 (errorCode 5, password incorrect).
                JsonObject found = accountNamed(req.get("handle").getAsString(), true);
                // The handle matches in any case, the password only exactly.
                if (found != null && found.get("password").getAsString().equals(req.get("password").getAsString())) {
                    signIn(exchange, found);
                    return;
                }
                JsonObject error = new JsonObject();
                error.addProperty("statusCode", 403);
                error.addProperty("statusMessage", "Forbidden");
                error.addProperty("errorCode", 5);
                // Only the 403 carries an error body; the 404 for an unknown handle is empty,
                // which tells the client which of the two failed.
                send(exchange, found == null ? 404 : 403, found == null ? null : error);
            } else if (method.equals("POST") && path.equals("/mobile/v1/_users")) {
                createAccount(exchange, JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("POST") && path.equals("/mobile/v1/_oauth/login")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // Each account needs an oauth object here (createAccount always adds one); the
                // provider id from the body is the key and the token must equal the stored one
                // exactly. The first account holding that token is signed in.
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject oauth = a.getAsJsonObject().getAsJsonObject("oauth");
                    String key = req.get("providerTypeId").getAsString();
                    if (oauth.has(key) && oauth.get(key).getAsString().equals(req.get("oAuthAccessToken").getAsString())) {
                        signIn(exchange, a.getAsJsonObject());
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/_oauth/createaccount")) {
                // A new account for an OAuth provider's token (chosen username, no email, no password of its own).
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // The empty email makes createAccount skip its email conflict check, so any number
                // of such accounts can exist side by side; the random UUID password is told to no
                // one, so the account signs in only through its provider token.
                req.addProperty("email", "");
                req.addProperty("password", UUID.randomUUID().toString());
                JsonObject oauth = new JsonObject();
                oauth.add(req.get("oAuthProviderId").getAsString(), req.get("oAuthAccessToken"));
                req.add("oauth", oauth);
                createAccount(exchange, req);
            } else if (method.equals("POST") && path.equals("/mobile/v1/_oauth/linkaccount")) {
                // An OAuth provider's token linked to the account that the handle and password name, which is then signed in.
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // Unlike login, a wrong handle and a wrong password both give 401 here, and a
                // match overwrites any token already linked under that provider id.
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
                    boolean named = req.get("handle").getAsString().equalsIgnoreCase(profile.get("username").getAsString())
                            || req.get("handle").getAsString().equalsIgnoreCase(profile.get("email").getAsString());
                    if (named && a.getAsJsonObject().get("password").getAsString().equals(req.get("password").getAsString())) {
                        a.getAsJsonObject().getAsJsonObject("oauth").add(req.get("providerTypeId").getAsString(), req.get("oAuthAccessToken"));
                        signIn(exchange, a.getAsJsonObject());
                        return;
                    }
                }
                send(exchange, 401, null);
            } else if (method.equals("GET") && path.matches("/mobile/v1/_users/[^/]+/validations/[^/]+")) {
                // The link of a validation email: the account (by id, reference code or public guid) whose last validation id
                // it names is validated and answered with its profile.
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
                    // parts[4] is the account named in the link and parts[6] the validation id:
                    // "/mobile/v1/_users/PR1001/validations/abc" checks PR1001 against id,
                    // reference code and public guid, and abc against the stored validationId.
                    boolean named = parts[4].equals(profile.get("id").getAsString()) || parts[4].equals(profile.get("referenceCode").getAsString()) || parts[4].equals(profile.get("publicGuid").getAsString());
                    // Only the latest validationId counts, since each new validation mail replaces
                    // it; the id is not cleared on success, so the same link validates again and
                    // still answers 200.
                    if (named && a.getAsJsonObject().has("validationId") && a.getAsJsonObject().get("validationId").getAsString().equals(parts[6])) {
                        profile.addProperty("isValidated", true);
                        send(exchange, 200, profile);
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/profile")) {
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
                    // A missing query parameter gives null, which equals no stored string, so
                    // either accountGuid or referenceCode alone finds an account; with both given,
                    // the first account matching either wins.
                    if (profile.get("publicGuid").getAsString().equals(query.get("accountGuid")) || profile.get("referenceCode").getAsString().equals(query.get("referenceCode"))) {
                        send(exchange, 200, profile);
                        return;
                    }
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/geocaches/search")) {
                send(exchange, 200, page(search(query), query));
            } else if (method.equals("GET") && path.equals("/mobile/v2/map/search")) {
                JsonObject found = mapSearch(query);
                send(exchange, found == null ? 404 : 200, found);
            } else if ((method.equals("HEAD") || method.equals("GET")) && path.equals("/account/documents/termsofuse")) {
                // The website's terms of use page: its ETag names the current terms, which an account accepts.
                exchange.getResponseHeaders().add("ETag", store.get("termsEtag").getAsString());
                // The ETag header was added before send because send calls sendResponseHeaders,
                // after which headers can no longer change; HEAD and GET both get it with an empty
                // body.
                send(exchange, 200, null);
            } else if (method.equals("GET") && path.matches("/mobile/v1/_users/[^/]+/password")) {
                // Password recovery by username or email: a reset mail to the account's address.
                JsonObject found = accountNamed(parts[4], true);
                // The mail is queued only for a known account; its text carries the username,
                // which tests can read back through outbox.
                if (found != null) mail(found, "password", "reset link for " + found.getAsJsonObject("profile").get("username").getAsString());
                send(exchange, found == null ? 404 : 200, null);
            } else if (method.equals("POST") && path.matches("/mobile/v1/_users/[^/]+/username")) {
                // Username recovery by email: a mail naming the account's username.
                JsonObject found = accountNamed(parts[4], false);
                // byUsername false means only the email matches here, so asking with a username
                // gives 404.
                if (found != null) mail(found, "username", found.getAsJsonObject("profile").get("username").getAsString());
                send(exchange, found == null ? 404 : 200, null);
            } else if (account == null) {
                // Every path below this needs a session, including paths that no branch knows,
                // which therefore answer 401 rather than 404 when there is none.
                send(exchange, 401, null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/users/validationemails")) {
                // A new validation mail to the given address, which becomes the account's email; 409 once validated.
                JsonObject profile = account.getAsJsonObject("profile");
                // A validated account cannot change its email through this route, so the 409
                // leaves profile and outbox unchanged.
                if (profile.get("isValidated").getAsBoolean()) {
                    JsonObject error = new JsonObject();
                    error.addProperty("statusCode", 409);
                    error.addProperty("statusMessage", "Conflict");
                    send(exchange, 409, error);
                    return;
                }
                // The new address is stored first so that mail() below sends to it; the fresh
                // validationId then makes links of earlier mails stop working, since the
                // validation branch compares only the latest one.
                profile.add("email", JsonParser.parseString(body).getAsJsonObject().get("email"));
                account.addProperty("validationId", UUID.randomUUID().toString());
                mail(account, "validation", "validation link " + account.get("validationId").getAsString() + " for " + profile.get("username").getAsString());
                send(exchange, 200, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/user/settings")) {
                send(exchange, 200, settings(account));
            } else if (method.equals("POST") && path.equals("/mobile/v1/user/settings/EmailPreferences")) {
                // The body replaces the stored preferences as a whole; settings(account) fills
                // each of its five known keys that the body left out with true when they are read
                // back.
                account.add("emailPreferences", JsonParser.parseString(body));
                send(exchange, 200, null);
            } else if (path.equals("/mobile/v1/lists") || path.startsWith("/mobile/v1/lists/")) {
                // The raw query is passed along because query() keeps only the last value of a
                // repeated key, and lists needs every "type=" pair.
                lists(exchange, account, method, parts, body, query, exchange.getRequestURI().getRawQuery());
            } else if (method.equals("GET") && path.equals("/mobile/v1/profileview")) {
                // The own profile view: the profile with its campaigns, souvenirs, statistics and treasures.
                JsonObject view = account.getAsJsonObject("extras").deepCopy();
                // The extras are deep-copied so the fields added here never land in the stored
                // extras; the profile itself is added without a copy, as the view is only
                // serialized.
                view.add("profile", account.getAsJsonObject("profile"));
                view.addProperty("draftCount", account.getAsJsonArray("drafts").size());
                view.add("trackableInventoryCount", account.getAsJsonObject("profile").get("trackableInventoryCount"));
                send(exchange, 200, view);
            } else if (method.equals("GET") && path.equals("/mobile/v1/souvenirs")) {
                // The account's souvenirs (paged) with a continuation token that names how many there are.
                JsonObject page = page(account.getAsJsonArray("souvenirs"), query);
                // The token is the count, not a position: an account with 12 souvenirs always
                // answers "souvenirs-12", whatever skip and take are.
                page.addProperty("token", "souvenirs-" + account.getAsJsonArray("souvenirs").size());
                send(exchange, 200, page);
            } else if (method.equals("GET") && path.matches("/mobile/v2/users/[^/]+/hides")) {
                // The published hides of the account with this reference code (paged as "geocaches"); no adventures.
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    // parts[4] is the reference code in "/mobile/v2/users/PR1001/hides"; it may
                    // name any account, not only the caller, and one without a hides array answers
                    // an empty page.
                    if (a.getAsJsonObject().getAsJsonObject("profile").get("referenceCode").getAsString().equals(parts[4])) {
                        JsonObject page = page(a.getAsJsonObject().has("hides") ? a.getAsJsonObject().getAsJsonArray("hides") : new JsonArray(), query);
                        // page() names its list "data"; this answer needs it under "geocaches", so
                        // the array is moved while total stays.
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
                // An account that never accepted terms has no touEtag; add(null) stores a JSON
                // null, which the default Gson drops, so the answer is {}.
                etag.add("touEtag", account.get("touEtag"));
                send(exchange, 200, etag);
            } else if ((method.equals("PATCH") || method.equals("POST")) && path.equals("/mobile/v1/user/settings/communication")) {
                // Accepted terms (touEtag, touDateAccepted) or the newsletter's language, whichever the body holds.
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // This branch comes before the general POST of settings groups, so a posted
                // communication body lands here and its three known keys are stored on the account
                // itself, where settings(account) and the touEtag route read them; any other key
                // in the body is dropped.
                for (String key : new String[] {"touEtag", "touDateAccepted", "newsletterLocale"}) if (req.has(key)) account.add(key, req.get(key));
                send(exchange, 200, null);
            } else if (path.equals("/mobile/v1/logdrafts") && method.equals("GET")) {
                JsonObject page = page(account.getAsJsonArray("drafts"), query);
                // The token is the server-wide change counter, so a change to another account's
                // drafts also moves it.
                page.addProperty("token", "changes-" + draftChanges);
                send(exchange, 200, page);
            } else if (path.equals("/mobile/v1/logdrafts") && method.equals("POST")) {
                JsonObject draft = JsonParser.parseString(body).getAsJsonObject();
                JsonArray caches = store.getAsJsonArray("geocaches");
                // Only the cache's reference code is read from the body's geocache; an unknown
                // code refuses the draft before anything is stored.
                int cache = indexOf(caches, "referenceCode", draft.getAsJsonObject("geocache").get("referenceCode").getAsString());
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                // The draft holds the store's own cache object, not a copy, so later changes to
                // the cache (favourite points, logs) show up when the draft is read back.
                draft.add("geocache", caches.get(cache));
                // Example: the third draft on the server, written by account 1001, is LD1001-3.
                draft.addProperty("referenceCode", "LD" + account.getAsJsonObject("profile").get("id").getAsInt() + "-" + nextDraft++);
                draft.addProperty("isArchived", false);
                draft.addProperty("imageCount", 0);
                account.getAsJsonArray("drafts").add(draft);
                draftChanges++;
                send(exchange, 200, draft);
            } else if (path.startsWith("/mobile/v1/logdrafts/") && parts.length == 5) {
                JsonArray drafts = account.getAsJsonArray("drafts");
                // Drafts are looked up only in the caller's own list, so another account's draft
                // code gives 404.
                int i = indexOf(drafts, "referenceCode", parts[4]);
                if (i < 0) {
                    send(exchange, 404, null);
                } else if (method.equals("GET")) {
                    send(exchange, 200, drafts.get(i));
                } else if (method.equals("PUT")) {
                    JsonObject draft = drafts.get(i).getAsJsonObject();
                    // A shallow merge: each top-level field of the body replaces the stored one,
                    // and fields the body leaves out keep their values.
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) draft.add(e.getKey(), e.getValue());
                    // Restored after the merge so a referenceCode in the body cannot rename the
                    // draft.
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
            } else if (path.matches("/mobile/v1/logdrafts/[^/]+/images(/[^/]+)?") && (method.equals("GET") || method.equals("DELETE"))) {
                // A draft's images (paged: those posted to it) and one of them deleted by its guid.
                JsonArray drafts = account.getAsJsonArray("drafts");
                int i = indexOf(drafts, "referenceCode", parts[4]);
                JsonObject draft = i < 0 ? null : drafts.get(i).getAsJsonObject();
                JsonArray images = draft == null || !draft.has("images") ? new JsonArray() : draft.getAsJsonArray("images");
                // With a guid segment (parts.length 7) the image is looked up; without one, image
                // stays -1 and is not used.
                int image = parts.length == 7 ? indexOf(images, "guid", parts[6]) : -1;
                // A guid segment must come with DELETE and none with GET. Traced: GET …/images
                // lists; DELETE …/images is 405; GET …/images/g is 404; DELETE …/images/g with an
                // unknown g is 404; an unknown draft is always 404.
                if (draft == null || (parts.length == 7) != method.equals("DELETE") || (parts.length == 7 && image < 0)) {
                    send(exchange, draft == null || parts.length == 7 ? 404 : 405, null);
                } else if (method.equals("GET")) {
                    send(exchange, 200, page(images, query));
                } else {
                    images.remove(image);
                    draft.addProperty("imageCount", images.size());
                    draftChanges++;
                    send(exchange, 200, null);
                }
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/gethidegeocacheeligibility")) {
                send(exchange, 200, hideEligibility(account));
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/unpublished")) {
                send(exchange, 200, unpublished(account, query));
            } else if (method.equals("POST") && path.equals("/mobile/v1/geocaches/validatecoordinate")) {
                JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                // A missing or null localeCode skips the decimal-comma rewrite in
                // validateCoordinate, so a comma then only separates the halves: "47,5" reads as
                // latitude 47, longitude 5.
                JsonObject checked = validateCoordinate(account, req.get("coordinate").getAsString(),
                        req.has("localeCode") && !req.get("localeCode").isJsonNull() ? req.get("localeCode").getAsString() : null);
                send(exchange, checked == null ? 400 : 200, checked);
            } else if (method.equals("POST") && path.equals("/mobile/v2/geocaches")) {
                createGeocache(exchange, account, JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("PUT") && parts.length == 5 && path.startsWith("/mobile/v1/geocaches/")) {
                // parts.length 5 limits this to one cache; sub-paths with more segments fall
                // through to their own branches.
                editGeocache(exchange, account, parts[4], JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("POST") && path.equals("/mobile/v1/feedback/apphides")) {
                // Feedback on the hide form, kept in the store with the account that sent it.
                JsonObject feedback = new JsonObject();
                feedback.add("accountReferenceCode", account.getAsJsonObject("profile").get("referenceCode"));
                // text is required; a body without it throws and answers 400 with nothing kept.
                feedback.addProperty("text", JsonParser.parseString(body).getAsJsonObject().get("text").getAsString());
                feedback.addProperty("dateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                if (!store.has("hideFeedback")) store.add("hideFeedback", new JsonArray());
                store.getAsJsonArray("hideFeedback").add(feedback);
                send(exchange, 200, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/geocaches/unlocksettings")) {
                // The cache types (with difficulty and terrain ranges) that basic members may open: those the store names.
                send(exchange, 200, store.has("unlockSettings") ? store.get("unlockSettings") : new JsonArray());
            } else if (method.equals("GET") && path.equals("/mobile/v1/geocaches/recommended")) {
                // latitude and longitude are required: Double.parseDouble(null) throws, which the
                // catch turns into 400; the raw query carries repeated excludedGeocaches pairs
                // that query() would collapse into one.
                send(exchange, 200, page(recommended(account, query, exchange.getRequestURI().getRawQuery()), query));
            } else if (path.matches("/mobile/v1/geocaches/[^/]+/(additionalwaypoints|images|trackables|recentlyviewed|favorite)")) {
                // parts[5] is one of the five names the regex allows, so cacheExtras sees only
                // those.
                cacheExtras(exchange, account, method, parts[4], parts[5], query);
            } else if (method.equals("GET") && parts.length == 5 && path.startsWith("/mobile/v1/geocaches/")) {
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                // The caller's own note on the cache, with the caller as its owner.
                JsonObject found = caches.get(cache).getAsJsonObject().deepCopy();
                // JsonArray.contains compares by value, so a fresh JsonPrimitive of the code finds
                // the stored one.
                found.getAsJsonObject("callerSpecific").addProperty("favorited", favorites(account).contains(new com.google.gson.JsonPrimitive(parts[4])));
                if (account.has("correctedCoordinates") && account.getAsJsonObject("correctedCoordinates").has(parts[4])) {
                    found.getAsJsonObject("callerSpecific").add("userCorrectedCoordinates", account.getAsJsonObject("correctedCoordinates").get(parts[4]));
                }
                // Removed from the copy only: the stored cache keeps its final coordinates for the
                // solution checker, while callers never receive them here.
                found.remove("finalCoordinates");
                // Notes live per account keyed by cache code, so each caller sees only their own
                // note; the noteOwner is added to a copy and never stored.
                JsonElement note = account.getAsJsonObject("notes").get(parts[4]);
                if (note != null) {
                    JsonObject own = note.getAsJsonObject().deepCopy(), owner = new JsonObject();
                    owner.add("referenceCode", account.getAsJsonObject("profile").get("referenceCode"));
                    own.add("noteOwner", owner);
                    found.getAsJsonObject("callerSpecific").add("geocacheNote", own);
                }
                send(exchange, 200, found);
            } else if (method.equals("GET") && path.matches("/mobile/v2/geocaches/[^/]+/geocachelogs")) {
                // The cache's logs, all of them or only those of the caller's friends (filterType 0), the caller's (1) or the owner's (2).
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                if (cache < 0) {
                    send(exchange, 404, null);
                    return;
                }
                JsonObject found = caches.get(cache).getAsJsonObject();
                // No filterType means every log; an unknown value such as "3" matches none of the
                // tests below and gives an empty page.
                String filter = query.get("filterType"), me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
                JsonArray logs = new JsonArray();
                for (JsonElement l : found.has("logs") ? found.getAsJsonArray("logs") : new JsonArray()) {
                    JsonElement by = l.getAsJsonObject().getAsJsonObject("logOwner").get("referenceCode");
                    // by is a JsonElement and the friends list holds JsonPrimitives of codes, so
                    // contains compares by value; the owner filter compares against the cache's
                    // owner.code, the caller filter by string.
                    if (filter == null || (filter.equals("0") && friendsOf(account).contains(by)) || (filter.equals("1") && by.getAsString().equals(me))
                            || (filter.equals("2") && by.equals(found.getAsJsonObject("owner").get("code")))) logs.add(l);
                }
                // logsGson keeps updatedCoordinates: null in each log, which the default Gson
                // would drop.
                send(exchange, 200, page(logs, query), logsGson);
            } else if (method.equals("DELETE") && path.matches("/mobile/v1/geocachelogs/[^/]+")) {
                // A log deleted by its owner, from whichever cache holds it.
                for (JsonElement c : store.getAsJsonArray("geocaches")) {
                    JsonArray logs = c.getAsJsonObject().has("logs") ? c.getAsJsonObject().getAsJsonArray("logs") : new JsonArray();
                    int i = indexOf(logs, "referenceCode", parts[4]);
                    if (i < 0) continue;
                    // The first cache holding the code decides; another account's log answers 403
                    // without anything removed.
                    boolean own = logs.get(i).getAsJsonObject().getAsJsonObject("logOwner").get("referenceCode").equals(account.getAsJsonObject("profile").get("referenceCode"));
                    if (own) logs.remove(i);
                    send(exchange, own ? 200 : 403, own ? null : error(403, "Forbidden", 0));
                    return;
                }
                send(exchange, 404, null);
            } else if (method.equals("GET") && path.matches("/mobile/v1/geocaches/[^/]+/geocachelogs")) {
                JsonArray caches = store.getAsJsonArray("geocaches");
                int cache = indexOf(caches, "referenceCode", parts[4]);
                JsonObject found = cache < 0 ? null : caches.get(cache).getAsJsonObject();
                // Unlike the v2 listing, this one has no filter: every log of the cache, paged.
                send(exchange, cache < 0 ? 404 : 200, cache < 0 ? null : page(found.has("logs") ? found.getAsJsonArray("logs") : new JsonArray(), query), logsGson);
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
                // The same nextLog value is the numeric id and the suffix of the code: log 3005 is
                // GL3005, and the counter moves on once.
                log.addProperty("id", nextLog);
                log.addProperty("referenceCode", "GL" + nextLog++);
                log.add("logOwner", owner);
                log.add("geocache", geocache);
                // A body without favorited counts as false.
                log.add("usedFavoritePoint", req.has("favorited") ? req.get("favorited") : JsonParser.parseString("false"));
                for (String key : new String[] {"text", "loggedDateUtc", "guid", "logTypeId"}) log.add(key, req.get(key));
                log.addProperty("isTextRot13", false);
                log.addProperty("imageCount", 0);
                log.add("images", new JsonArray());
                log.add("updatedCoordinates", com.google.gson.JsonNull.INSTANCE);
                JsonObject found = caches.get(cache).getAsJsonObject();
                // The new log goes first by building a new array and replacing the old one, so the
                // cache's logs stay newest first.
                if (!found.has("logs")) found.add("logs", new JsonArray());
                JsonArray logs = new JsonArray();
                logs.add(log);
                logs.addAll(found.getAsJsonArray("logs"));
                found.add("logs", logs);
                // deleteDrafts: the draft that the log was written from is gone; a favourite spends one of the account's points.
                int draft = req.has("patchedDraftCode") && !req.get("patchedDraftCode").isJsonNull() && "true".equals(query.get("deleteDrafts"))
                        ? indexOf(account.getAsJsonArray("drafts"), "referenceCode", req.get("patchedDraftCode").getAsString()) : -1;
                // The draft is looked up only in the caller's drafts; an unknown patchedDraftCode
                // deletes nothing and does not fail the post.
                if (draft >= 0) {
                    account.getAsJsonArray("drafts").remove(draft);
                    draftChanges++;
                }
                JsonObject points = profile.getAsJsonObject("favoritePoints");
                // A point is spent only when the log asks for it, the cache is not yet a favourite
                // and one is available; otherwise the log still says usedFavoritePoint true but
                // nothing else changes. Example: pointsAvailable 1 becomes 0 and the cache's
                // favoritePoints goes from 4 to 5.
                if (log.get("usedFavoritePoint").getAsBoolean() && !favorites(account).contains(geocache.get("referenceCode")) && points.get("pointsAvailable").getAsInt() > 0) {
                    favorites(account).add(geocache.get("referenceCode"));
                    points.addProperty("pointsAvailable", points.get("pointsAvailable").getAsInt() - 1);
                    found.addProperty("favoritePoints", found.get("favoritePoints").getAsInt() + 1);
                }
                JsonArray made = new JsonArray();
                made.add(log);
                send(exchange, 200, made);
            } else if (path.matches("/mobile/v1/geocaches/[^/]+/userwaypoints(/\\d+)?")) {
                // parts[6] is the waypoint id when the path has one (length 7); otherwise null
                // selects the list and create cases.
                userWaypoints(exchange, account, parts[4], parts.length == 7 ? parts[6] : null, method, body, query);
            } else if (method.equals("DELETE") && path.matches("/mobile/v1/userwaypoints/\\d+")) {
                // indexOf compares string forms, so path "7" finds the numeric id 7; this deletes
                // any of the caller's waypoints whatever cache it belongs to.
                int i = indexOf(account.getAsJsonArray("waypoints"), "id", parts[4]);
                if (i >= 0) account.getAsJsonArray("waypoints").remove(i);
                send(exchange, i < 0 ? 404 : 200, null);
            } else if (method.equals("GET") && path.matches("/mobile/v1/trackables/[^/]+(/trackablelogs|/images)?")) {
                JsonArray trackables = store.getAsJsonArray("trackables");
                int trackable = indexOf(trackables, "referenceCode", parts[4]);
                // A trackable is also found by its tracking number (any case).
                for (int i = 0; trackable < 0 && parts.length == 5 && i < trackables.size(); i++) {
                    JsonElement number = trackables.get(i).getAsJsonObject().get("trackingNumber");
                    if (number != null && number.getAsString().equalsIgnoreCase(parts[4])) trackable = i;
                }
                if (trackable < 0) {
                    send(exchange, 404, null);
                } else if (parts.length == 5) {
                    send(exchange, 200, trackables.get(trackable));
                } else {
                    // Its logs, newest first as kept, or the images posted to them.
                    JsonArray logs = trackables.get(trackable).getAsJsonObject().getAsJsonArray("logs"), images = new JsonArray();
                    // Images are gathered across the logs in stored order, so the newest log's
                    // images come first; logs without an images array add nothing.
                    for (JsonElement l : logs) if (l.getAsJsonObject().has("images")) images.addAll(l.getAsJsonObject().getAsJsonArray("images"));
                    send(exchange, 200, page(parts[5].equals("trackablelogs") ? logs : images, query));
                }
            } else if (path.startsWith("/api/conversation") || path.startsWith("/mobile/v1/communication/conversation/")) {
                // The short /api/conversation paths and the longer communication paths are handled
                // alike; conversations() strips either prefix.
                conversations(exchange, account, method, path, body, query);
            } else if (method.equals("GET") && path.equals("/mobile/v2/campaigns")) {
                send(exchange, 200, store.get("campaigns"));
            } else if (method.equals("GET") && path.equals("/api/accountsummary")) {
                JsonArray found = new JsonArray();
                for (JsonElement u : store.getAsJsonArray("users")) {
                    // Matches on a prefix of the username in any case; no usernameStartsWith gives
                    // "" and so every user. The answer is the whole list, unpaged, from
                    // store.users rather than the accounts.
                    if (u.getAsJsonObject().get("username").getAsString().toLowerCase().startsWith(query.getOrDefault("usernameStartsWith", "").toLowerCase())) found.add(u);
                }
                send(exchange, 200, found);
            } else if (path.equals("/mobile/v1/device/registration/fcm")) {
                // The account's registered FCM tokens: POST adds one, DELETE drops the one named by registrationToken.
                JsonArray devices = account.getAsJsonArray("devices");
                // The token comes from the body for POST and from the query otherwise; a POST
                // without a usable body throws here and answers 400 before anything changes.
                int i = indexOf(devices, "registrationToken", method.equals("POST") ? JsonParser.parseString(body).getAsJsonObject().get("registrationToken").getAsString() : query.getOrDefault("registrationToken", ""));
                if (method.equals("POST")) {
                    // A token already registered is not added twice, and the POST still answers
                    // 200.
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
                    // The body is stored as sent under the cache code, replacing any earlier note;
                    // the cache details branch reads it back.
                    notes.add(parts[4], JsonParser.parseString(body));
                    send(exchange, 200, notes.get(parts[4]));
                } else if (method.equals("DELETE")) {
                    // Deleting a note that does not exist still answers 200.
                    notes.remove(parts[4]);
                    send(exchange, 200, null);
                } else {
                    send(exchange, 405, null);
                }
            } else if (method.equals("GET") && path.matches("/mobile/v1/users/[^/]+/finds")) {
                // Any account's finds can be asked for; only an unknown reference code is 404.
                send(exchange, accountByCode(parts[4]) == null ? 404 : 200, accountByCode(parts[4]) == null ? null : finds(parts[4], query));
            } else if (method.equals("GET") && path.equals("/mobile/v1/souvenirs/upcoming")) {
                // The souvenirs the account can still earn (none unless the store names some).
                send(exchange, 200, account.has("upcomingSouvenirs") ? account.get("upcomingSouvenirs") : new JsonArray());
            } else if (method.equals("GET") && path.matches("/mobile/v1/souvenirs/\\d+")) {
                // Ids are compared as strings, so "/souvenirs/12" finds a numeric id 12.
                int i = indexOf(account.getAsJsonArray("souvenirs"), "id", parts[4]);
                send(exchange, i < 0 ? 404 : 200, i < 0 ? null : account.getAsJsonArray("souvenirs").get(i));
            } else if (path.startsWith("/mobile/v1/collectedcoordinates")) {
                collectedCoordinates(exchange, account, method, parts, body, query);
            } else if (method.equals("GET") && path.matches("/mobile/v1/trackablelogs/[^/]+/images")) {
                // A trackable log's images (those posted to it); an unknown log is not found.
                JsonObject log = null;
                for (JsonElement t : store.getAsJsonArray("trackables")) {
                    // Trackable logs are keyed by code (TL…), not referenceCode; the loop does not
                    // stop at a match, so a later trackable holding the same code would be the one
                    // answered.
                    int i = indexOf(t.getAsJsonObject().getAsJsonArray("logs"), "code", parts[4]);
                    if (i >= 0) log = t.getAsJsonObject().getAsJsonArray("logs").get(i).getAsJsonObject();
                }
                send(exchange, log != null ? 200 : 404, log != null ? page(log.has("images") ? log.getAsJsonArray("images") : new JsonArray(), query) : null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/trackablelogs")) {
                // The trackable comes from the referenceCode query parameter; none gives "", which
                // matches no trackable and answers 404.
                trackableLog(exchange, account, query.getOrDefault("referenceCode", ""), JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("GET") && path.matches("/mobile/v1/geotours/[^/]+(/geocaches|/images/gallery|/images/sponsor)?")) {
                geotour(exchange, parts, query);
            } else if (path.matches("/mobile/v1/geocaches/[^/]+/(correctedcoordinates|finalCoordinates)")) {
                coordinates(exchange, account, method, parts[4], parts[5], body);
            } else if (method.equals("GET") && path.equals("/mobile/v2/trackables")) {
                send(exchange, 200, page(userTrackables(account, query), query));
            } else if (method.equals("POST") && parts.length == 6 && path.startsWith("/mobile/v1/user/settings/")) {
                // A settings group the app posts (mobile locale, consent choices, experiments, email preferences,
                // communication: accepted terms or newsletter locale), merged into the account's settings by its name.
                JsonObject req = JsonParser.parseString(body).getAsJsonObject(), settings = settings(account, parts[5]);
                // Example: POST /mobile/v1/user/settings/mobilelocale with {"locale":"de-DE"}
                // stores it as settings.mobilelocale.locale, replacing that key and keeping the
                // group's others.
                for (Map.Entry<String, JsonElement> e : req.entrySet()) settings.add(e.getKey(), e.getValue());
                if (parts[5].equals("communication") && req.has("touEtag")) {
                    account.add("touEtag", req.get("touEtag"));
                    account.add("touDateAccepted", req.get("touDateAccepted"));
                }
                send(exchange, 200, null);
            } else if (method.equals("GET") && path.equals("/mobile/v1/user/settings/communication/newsletterLocale")) {
                // Read from the account's "communication" settings group, kept by
                // settings(account, name); 404 with no body until that group holds
                // newsletterLocale.
                JsonElement locale = settings(account, "communication").get("newsletterLocale");
                JsonObject answer = new JsonObject();
                answer.add("newsletterLocale", locale);
                send(exchange, locale == null ? 404 : 200, locale == null ? null : answer);
            } else if (method.equals("GET") && path.equals("/mobile/v1/user/settings/mobileexperiments")) {
                send(exchange, 200, settings(account, "mobileexperiments"));
            } else if (method.equals("GET") && path.equals("/mobile/v1/payments/subscriptioninfo")) {
                // No store behind the stand-in sells anything: the account's subscription, or none (unpaid).
                send(exchange, 200, account.has("subscription") ? account.get("subscription")
                        : JsonParser.parseString("{\"subscriptionType\":\"\",\"subscriptionGroup\":\"NotSet\",\"hasRecurringSubscription\":false}"));
            } else if (method.equals("POST") && path.equals("/mobile/v1/user/update")) {
                // The account's username (a conflict when another account has it), short bio and home coordinates.
                JsonObject req = JsonParser.parseString(body).getAsJsonObject(), profile = account.getAsJsonObject("profile");
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    // The caller's own account is skipped by identity, which works because the
                    // session's account is the same object as the one in store.accounts; usernames
                    // are compared in any case.
                    if (a != account && a.getAsJsonObject().getAsJsonObject("profile").get("username").getAsString().equalsIgnoreCase(req.get("username").getAsString())) {
                        send(exchange, 409, error(409, "Conflict", 1));
                        return;
                    }
                }
                profile.add("username", req.get("username"));
                if (req.has("shortBio")) profile.add("shortBio", req.get("shortBio"));
                if (!profile.has("location")) profile.add("location", new JsonObject());
                // homeCoordinates is taken as sent and replaces the home location that
                // validateCoordinate reads.
                profile.getAsJsonObject("location").add("homeLocation", req.get("homeCoordinates"));
                send(exchange, 200, null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/user/flags")) {
                // The body's flags array names what to look up; each kind in the answer holds only
                // names the store knows.
                send(exchange, 200, flags(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.startsWith("/mobile/v1/friendrequests") || path.startsWith("/mobile/v1/friends") || path.equals("/mobile/v2/friends")) {
                friends(exchange, account, method, path, parts, body, query);
            } else if (method.equals("POST") && path.matches("/mobile/v1/(geocachelogs|logdrafts|trackablelogs)/[^/]+/images|/mobile/v1/users/images")) {
                // The pattern has two alternatives and matches() needs the whole path to fit one:
                // the images of a cache log, draft or trackable log, or the avatar at
                // /mobile/v1/users/images.
                postImage(exchange, account, parts, JsonParser.parseString(body).getAsJsonObject());
            } else if (method.equals("GET") && path.equals("/mobile/v1/users/milestones")) {
                send(exchange, 200, milestones(account));
            } else if (method.equals("GET") && path.equals("/mobile/v1/activities")) {
                send(exchange, 200, page(activities(account), query));
            } else if (method.equals("PUT") && path.equals("/mobile/v1/utilities/users/membership")) {
                // A debug tool of the server: the account's membership becomes the type asked for; answered with the profile.
                account.getAsJsonObject("profile").addProperty("membershipTypeId", Integer.parseInt(query.get("membershipTypeId")));
                // membershipTypeId must be a number: a missing one gives parseInt(null), which
                // throws NumberFormatException and answers 400 with nothing changed.
                send(exchange, 200, account.getAsJsonObject("profile"));
            } else if (method.equals("DELETE") && path.equals("/mobile/v1/utilities/oauth/unlinkaccount")) {
                // The provider's token unlinked from the account (404 when that provider is not linked).
                boolean linked = account.getAsJsonObject("oauth").remove(query.getOrDefault("providerTypeId", "")) != null;
                // JsonObject.remove gives the removed element or null, which tells whether the
                // provider was linked.
                send(exchange, linked ? 200 : 404, null);
            } else if (method.equals("POST") && path.equals("/mobile/v1/utilities/users/primaryEmail")) {
                // The account's primary email set (a conflict when another account has it).
                JsonElement email = JsonParser.parseString(body).getAsJsonObject().get("email");
                // Only email is checked (byUsername false); setting the caller's own address again
                // is allowed because the match is the caller.
                JsonObject other = accountNamed(email.getAsString(), false);
                if (other != null && other != account) {
                    send(exchange, 409, error(409, "Conflict", 0));
                    return;
                }
                account.getAsJsonObject("profile").add("email", email);
                send(exchange, 200, null);
            } else {
                // An authenticated request to a path no branch knows.
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException of a handler becomes a bare 400: a missing field
            // (NullPointerException), malformed JSON (JsonSyntaxException), a bad number
            // (NumberFormatException) or an IllegalArgumentException thrown on purpose. Changes
            // made before the throw stay in the store.
            send(exchange, 400, null);
        }
    }

    // The account with this username (when byUsername) or email, any case; null when none.
    private JsonObject accountNamed(String name, boolean byUsername) {
        // The first account in store order that matches wins.
        for (JsonElement a : store.getAsJsonArray("accounts")) {
            JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
            // With byUsername false only the email is compared; with it true, a name equal to one
            // account's username or to another's email picks whichever comes first in the store.
            if ((byUsername && name.equalsIgnoreCase(profile.get("username").getAsString())) || name.equalsIgnoreCase(profile.get("email").getAsString())) return a.getAsJsonObject();
        }
        return null;
    }

    // A mail to the account's email address, kept in the outbox.
    private void mail(JsonObject account, String subject, String text) {
        // Mail is only kept, never sent; "to" is the profile's email element as it is at this
        // moment.
        JsonObject mail = new JsonObject();
        mail.add("to", account.getAsJsonObject("profile").get("email"));
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        if (!store.has("outbox")) store.add("outbox", new JsonArray());
        store.getAsJsonArray("outbox").add(mail);
    }

    // The mails sent so far (recovery, validation), oldest first.
    public synchronized JsonArray outbox() {
        // Synchronized on the same lock as handle, so a test reading it never sees a mail
        // half-added; the deep copy keeps a caller's changes out of the store.
        return store.has("outbox") ? store.getAsJsonArray("outbox").deepCopy() : new JsonArray();
    }

    // The account's email preferences (all on until changed) and communication settings (accepted terms, newsletter
    // language), as GET /mobile/v1/user/settings answers them.
    private JsonObject settings(JsonObject account) {
        // Copied, so the defaults below appear only in the answer and are never written to the
        // account.
        JsonObject email = account.has("emailPreferences") ? account.getAsJsonObject("emailPreferences").deepCopy() : new JsonObject();
        for (String key : new String[] {"NotificationMessageCenter", "NotificationTipsAndTricks", "NotificationMessageCenterPerMessage", "NotificationWeeklyNewsletter", "NotificationLogMentions"}) {
            if (!email.has(key)) email.addProperty(key, true);
        }
        JsonObject communication = new JsonObject(), settings = new JsonObject();
        communication.addProperty("ShowHidden", false);
        communication.addProperty("ForwardMessagesToEmail", true);
        communication.addProperty("TouDateAccepted", account.has("touDateAccepted") ? account.get("touDateAccepted").getAsString() : "");
        communication.addProperty("EnterToSend", false);
        communication.addProperty("NewsletterLocale", account.has("newsletterLocale") ? account.get("newsletterLocale").getAsString() : "en-US");
        communication.addProperty("TouEtag", account.has("touEtag") ? account.get("touEtag").getAsString() : "");
        settings.add("EmailPreferences", email);
        settings.add("Communication", communication);
        return settings;
    }

    // Whether the account may hide a cache: its email is validated and it holds fewer than MAX_UNPUBLISHED_HIDES
    // unpublished caches.
    private JsonObject hideEligibility(JsonObject account) {
        // Example: an account with five unpublished, unarchived caches has tooMany true and so
        // isEligible false, even when validated.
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
            // Published or archived caches do not count; ownership is owner.code equal to the
            // caller's reference code.
            if (me.equals(cache.getAsJsonObject("owner").get("code").getAsString()) && !state.get("isPublished").getAsBoolean()
                    && !state.get("isArchived").getAsBoolean()) own.add(cache);
        }
        return own;
    }

    // The account's unpublished caches (paged): last changed first (sort 0), last placed first (1) or nearest to
    // callingUserLat/callingUserLong first (2), each with its distance in metres from there.
    private JsonObject unpublished(JsonObject account, Map<String, String> q) {
        // With no calling position the distances are measured from 0,0.
        double lat = Double.parseDouble(q.getOrDefault("callingUserLat", "0")), lon = Double.parseDouble(q.getOrDefault("callingUserLong", "0"));
        List<JsonObject> own = ownUnpublished(account);
        // Timestamps are compared as strings, which orders them by time as long as they share one
        // format, as the yyyy-MM-ddTHH:mm:ss ones written here do.
        own.sort(switch (q.getOrDefault("sort", "0")) {
            case "1" -> Comparator.comparing((JsonObject c) -> c.get("placedDate").getAsString()).reversed();
            case "2" -> Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c));
            // A cache never edited here has no lastModifiedUtc, so its placedDate is used for the
            // default order instead.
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
        // Five groups per half: letter before, degrees, minutes, seconds, letter after. Each
        // (?!\d) stops a number from ending in the middle of digits, so "123" is never split into
        // degrees 12 and minutes 3. Halves such as "N 47° 36.512'", "47 36 30.5 N" and "-122.4"
        // all match.
        return "([" + letters + "])?\\s*(-?\\d{1,3}(?:\\.\\d+)?)(?!\\d)\\s*[°º]?(?:\\s*(\\d{1,2}(?:\\.\\d+)?)(?!\\d)\\s*['′]?)?"
                + "(?:\\s*(\\d{1,2}(?:\\.\\d+)?)(?!\\d)\\s*[\"″]?)?\\s*([" + letters + "])?";
    }

    /**
     * The latitude half fills groups 1 to 5 with N/S, the longitude half groups 6 to 10 with E/W,
     * joined by optional spaces and one optional comma, semicolon or slash; case-insensitive, so
     * "n47 e8" matches.
     */
    private static final Pattern COORDINATE = Pattern.compile("^\\s*" + half("NS") + "\\s*[,;/]?\\s*" + half("EW") + "\\s*$", Pattern.CASE_INSENSITIVE);

    // The signed degrees of the half whose groups start at g (NaN when they make no coordinate up to max degrees).
    private static double degrees(Matcher m, int g, double max) {
        // The groups are read at offsets from g, which is 1 for latitude and 6 for longitude.
        String before = m.group(g), deg = m.group(g + 1), min = m.group(g + 2), sec = m.group(g + 3), after = m.group(g + 4);
        String letter = before != null ? before : after;
        // Refused as NaN: letters on both sides, a letter together with a minus, decimal degrees
        // followed by minutes, and seconds without minutes or after decimal minutes. "N 47.5 12 E
        // 8" and "S -33 E 151" are both refused for their latitude.
        if ((before != null && after != null) || (letter != null && deg.startsWith("-"))
                || (min != null && deg.contains(".")) || (sec != null && (min == null || min.contains(".")))) return Double.NaN;
        double minutes = min == null ? 0 : Double.parseDouble(min), seconds = sec == null ? 0 : Double.parseDouble(sec);
        // Example: "S 33 52 4" gives 33 + 52/60 + 4/3600 = 33.867777…; the max check comes after
        // minutes are added, so "90 30" (90.5) fails as a latitude.
        double value = Math.abs(Double.parseDouble(deg)) + minutes / 60 + seconds / 3600;
        if (minutes >= 60 || seconds >= 60 || value > max) return Double.NaN;
        // Rounded to six decimals: 33.867777… becomes 33.867778, and the S letter below makes it
        // -33.867778.
        value = Math.round(value * 1e6) / 1e6;
        return deg.startsWith("-") || (letter != null && "SWsw".contains(letter)) ? -value : value;
    }

    // The hide form's coordinate check: the typed text (read with the locale's decimal comma) as a coordinate, the stored
    // caches (not archived) within QUERY_RADIUS_METRES of it, and the warnings: another cache too close, the account's
    // home coordinates missing or too far; the test passes without warnings. Null when the text is no coordinate.
    private JsonObject validateCoordinate(JsonObject account, String text, String localeCode) {
        // Example: localeCode "de-DE" has a decimal comma, so "N 47,5 E 8,25" becomes "N 47.5 E
        // 8.25". Only a comma between two digits is rewritten, so in such a locale "47,8" becomes
        // the single number 47.8, not two halves.
        if (localeCode != null && DecimalFormatSymbols.getInstance(Locale.forLanguageTag(localeCode)).getDecimalSeparator() == ',') {
            text = text.replaceAll("(\\d),(\\d)", "$1.$2");
        }
        Matcher m = COORDINATE.matcher(text);
        if (!m.matches()) return null;
        // Latitude is capped at 90 degrees, longitude at 180.
        double lat = degrees(m, 1, 90), lon = degrees(m, 6, 180);
        if (Double.isNaN(lat) || Double.isNaN(lon)) return null;
        JsonArray near = new JsonArray(), warnings = new JsonArray();
        boolean tooClose = false;
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            double d = distance(lat, lon, cache);
            // A cache exactly 1000 m away is still listed; only a listed cache can raise the
            // too-close warning, and archived ones are skipped for both.
            if (d <= QUERY_RADIUS_METRES && !cache.getAsJsonObject("state").get("isArchived").getAsBoolean()) {
                near.add(cache.get("postedCoordinates"));
                tooClose |= d < TOO_CLOSE_METRES;
            }
        }
        JsonObject location = account.getAsJsonObject("profile").getAsJsonObject("location");
        JsonObject home = location == null || !location.has("homeLocation") ? null : location.getAsJsonObject("homeLocation");
        // At most two warnings, in this order; a profile without a location object or without
        // homeLocation gives HomeCoordinatesMissing. Example: home 200 km from the typed point is
        // over 160934.4 m, so HomeCoordinatesMayBeTooFar.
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
        // True only with no warnings, so a caller without home coordinates never passes.
        result.addProperty("userLitmusTestSuccess", warnings.isEmpty());
        return result;
    }

    // A new unpublished traditional cache of the account from the hide form (CreateGeocachePostParams), answered with its
    // reference code; 403 when the account may not hide one (see hideEligibility).
    private void createGeocache(HttpExchange exchange, JsonObject account, JsonObject req) throws IOException {
        // Checked before anything is built, so a refused hide leaves the store and the counters
        // unchanged.
        if (!hideEligibility(account).get("isEligible").getAsBoolean()) {
            send(exchange, 403, null);
            return;
        }
        JsonObject profile = account.getAsJsonObject("profile"), cache = new JsonObject(), type = new JsonObject(), state = new JsonObject();
        JsonObject caller = new JsonObject(), owner = new JsonObject(), created = new JsonObject();
        // The type is always traditional whatever the form says; the owner and placedBy come from
        // the caller's profile.
        type.addProperty("id", CacheType.TRADITIONAL.getCode());
        cache.add("type", type);
        cache.addProperty("favoritePoints", 0);
        cache.addProperty("trackableCount", 0);
        cache.addProperty("placedDate", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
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
        // applyForm runs after the defaults, so a placedDate or placedBy in the form replaces the
        // ones set above; it throws before the cache is stored, so a refused form leaves nothing
        // behind.
        applyForm(cache, req);
        // applyForm lets coordinates be absent (edits may leave them out), but a new cache must
        // have them; the throw here answers 400 and the cache is not stored.
        if (!cache.has("postedCoordinates")) throw new IllegalArgumentException("a new cache needs its coordinate");
        JsonArray caches = store.getAsJsonArray("geocaches");
        String code;
        // nextCache moves past codes the seed already uses: with GC5001 in the store, the first
        // new cache is GC5002 and the counter ends at 5003.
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
        // Compared as JSON elements, so the owner code matches the caller's reference code by
        // value.
        if (!cache.getAsJsonObject("owner").get("code").equals(account.getAsJsonObject("profile").get("referenceCode"))) {
            send(exchange, 403, null);
            return;
        }
        // Validation in applyForm comes first, so a refused edit changes neither the cache nor the
        // hides list.
        applyForm(cache, req);
        // The account's hides list holds separate summaries, so each one with this code is updated
        // to match; each such summary needs a state object.
        for (JsonElement h : account.has("hides") ? account.getAsJsonArray("hides") : new JsonArray()) {
            JsonObject hide = h.getAsJsonObject();
            if (!code.equals(hide.get("referenceCode").getAsString())) continue;
            for (String key : new String[] {"name", "difficulty", "terrain", "placedDate", "placedBy", "postedCoordinates"}) hide.add(key, cache.get(key));
            hide.add("containerTypeId", cache.getAsJsonObject("containerType").get("id"));
            hide.getAsJsonObject("state").add("isPremiumOnly", cache.getAsJsonObject("state").get("isPremiumOnly"));
        }
        // Pairs of stored name and answer name: longDescription is answered as description, hints
        // as hint; a field the cache lacks is left out.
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
        // Both body shapes are accepted: create sends coordinate and size, edit postedCoordinates
        // and containerTypeId; the first name present wins.
        JsonElement at = req.has("coordinate") ? req.get("coordinate") : req.get("postedCoordinates");
        JsonElement size = req.has("size") ? req.get("size") : req.get("containerTypeId");
        boolean placed = at != null && !at.isJsonNull();
        // A missing name, difficulty or terrain already throws above (getAsString or getAsDouble
        // on null) and also answers 400. Example: difficulty 5.5 or latitude 91 is refused, while
        // coordinates absent or null pass.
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
        // A body without isPremiumOnly stores JSON null in the state.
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
        // Stamped on every create and edit; the default order of unpublished() reads it.
        cache.addProperty("lastModifiedUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
    }

    // The account's lists (type 2 bookmark lists, type 1 pocket queries): GET pages those of the asked types
    // (type=bm&type=pq), latest update first or by name; POST creates one; one list by reference code: GET, DELETE, its
    // geocaches (paged) from the store, a cache added (one or in bulk) or removed, and its caches for offline download.
    private void lists(HttpExchange exchange, JsonObject account, String method, String[] parts, String body, Map<String, String> query, String rawQuery) throws IOException {
        // Accounts start without lists; the array is created on first access, even by a GET.
        if (!account.has("lists")) account.add("lists", new JsonArray());
        JsonArray all = account.getAsJsonArray("lists");
        if (parts.length == 4 && method.equals("GET")) {
            List<String> types = new ArrayList<>();
            // Raw values, not URL-decoded. Example: "type=bm&type=pq&sort=name" gives [bm, pq]; no
            // type pair means every list.
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) if (pair.startsWith("type=")) types.add(pair.substring(5));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement l : all) {
                int type = l.getAsJsonObject().getAsJsonObject("type").get("id").getAsInt();
                // Type 1 is "pq", type 2 "bm"; any other type maps to "" and so shows only when no
                // type filter is given.
                if (types.isEmpty() || types.contains(type == 1 ? "pq" : type == 2 ? "bm" : "")) found.add(listInfo(l.getAsJsonObject()));
            }
            // Names sort in lower case; the default sorts the timestamps as strings, newest first.
            found.sort("name".equals(query.get("sort")) ? Comparator.comparing((JsonObject l) -> l.get("name").getAsString().toLowerCase())
                    : Comparator.comparing((JsonObject l) -> l.get("lastUpdateUtc").getAsString()).reversed());
            JsonArray sorted = new JsonArray();
            found.forEach(sorted::add);
            send(exchange, 200, page(sorted, query));
        } else if (parts.length == 4 && method.equals("POST")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject(), list = new JsonObject();
            // Every list gets the BM prefix whatever its type; nextList is shared by all accounts,
            // so codes are unique server-wide.
            list.addProperty("referenceCode", "BM" + account.getAsJsonObject("profile").get("id").getAsInt() + "-" + nextList++);
            for (String key : new String[] {"name", "description", "type", "isPublic"}) list.add(key, req.get(key));
            list.addProperty("lastUpdateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            list.add("geocaches", new JsonArray());
            all.add(list);
            send(exchange, 200, listInfo(list));
        } else {
            // Lists are looked up only among the caller's own, so another account's list code
            // gives 404.
            int i = indexOf(all, "referenceCode", parts[4]);
            if (i < 0) {
                send(exchange, 404, null);
            } else if (parts.length == 5 && method.equals("GET")) {
                send(exchange, 200, listInfo(all.get(i).getAsJsonObject()));
            } else if (parts.length == 5 && method.equals("DELETE")) {
                all.remove(i);
                send(exchange, 200, null);
            } else if (parts.length == 6 && parts[5].equals("geocaches") && method.equals("POST")) {
                // One cache added to the list; an unknown cache is not found, one already in the list a conflict.
                JsonObject list = all.get(i).getAsJsonObject();
                String code = JsonParser.parseString(body).getAsJsonObject().get("referenceCode").getAsString();
                if (indexOf(store.getAsJsonArray("geocaches"), "referenceCode", code) < 0) {
                    send(exchange, 404, null);
                    return;
                }
                // The list holds codes as JSON strings, so a new JsonPrimitive compares by value;
                // the 409 also names ItemAlreadyInListException in errorMessage.
                if (list.getAsJsonArray("geocaches").contains(new com.google.gson.JsonPrimitive(code))) {
                    JsonObject error = error(409, "Conflict", 0);
                    error.addProperty("errorMessage", "ItemAlreadyInListException");
                    send(exchange, 409, error);
                    return;
                }
                list.getAsJsonArray("geocaches").add(code);
                list.addProperty("lastUpdateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                send(exchange, 200, null);
            } else if (parts.length == 6 && parts[5].equals("bulkaddgeocaches") && method.equals("PUT")) {
                // Several caches added; each unknown one is a failure, the others successes.
                JsonObject list = all.get(i).getAsJsonObject(), result = new JsonObject();
                JsonArray successes = new JsonArray(), failures = new JsonArray();
                for (JsonElement item : JsonParser.parseString(body).getAsJsonArray()) {
                    JsonObject outcome = new JsonObject();
                    outcome.add("referenceCode", item.getAsJsonObject().get("referenceCode"));
                    if (indexOf(store.getAsJsonArray("geocaches"), "referenceCode", outcome.get("referenceCode").getAsString()) < 0) {
                        outcome.addProperty("statusCode", 404);
                        outcome.addProperty("message", "Geocache not found");
                        failures.add(outcome);
                    } else {
                        // A code already in the list is reported as a success without being added
                        // twice; an unknown one does not stop the others, and lastUpdateUtc moves
                        // even when nothing was added.
                        if (!list.getAsJsonArray("geocaches").contains(outcome.get("referenceCode"))) list.getAsJsonArray("geocaches").add(outcome.get("referenceCode"));
                        successes.add(outcome);
                    }
                }
                list.addProperty("lastUpdateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                result.add("successes", successes);
                result.add("failures", failures);
                send(exchange, 200, result);
            } else if (parts.length == 7 && parts[5].equals("geocaches") && method.equals("DELETE")) {
                JsonObject list = all.get(i).getAsJsonObject();
                // JsonArray.remove(JsonElement) removes the first equal element and reports
                // whether there was one; only a real removal touches lastUpdateUtc.
                boolean removed = list.getAsJsonArray("geocaches").remove(new com.google.gson.JsonPrimitive(parts[6]));
                if (removed) list.addProperty("lastUpdateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                send(exchange, removed ? 200 : 404, null);
            } else if (parts.length == 6 && parts[5].equals("download") && method.equals("GET")) {
                // The list's caches for offline use (paged): each with its additional waypoints, logs, images, the caller's
                // own waypoints and whether it has a solution checker.
                JsonArray caches = store.getAsJsonArray("geocaches"), items = new JsonArray();
                // Codes that no longer name a stored cache are skipped here, though listInfo still
                // counts them.
                for (JsonElement code : all.get(i).getAsJsonObject().getAsJsonArray("geocaches")) {
                    int cache = indexOf(caches, "referenceCode", code.getAsString());
                    if (cache < 0) continue;
                    JsonObject item = caches.get(cache).getAsJsonObject().deepCopy();
                    JsonArray waypoints = new JsonArray();
                    for (JsonElement w : account.getAsJsonArray("waypoints")) if (code.getAsString().equals(w.getAsJsonObject().get("geocacheCode").getAsString())) waypoints.add(w);
                    item.add("userWaypoints", waypoints);
                    // Each item is a deep copy, so moving logs to geocacheLogs and dropping
                    // finalCoordinates leaves the store as it was.
                    item.add("geocacheLogs", item.has("logs") ? item.remove("logs") : new JsonArray());
                    for (String key : new String[] {"additionalWaypoints", "images"}) if (!item.has(key)) item.add(key, new JsonArray());
                    // remove returns the removed element, so the flag is true exactly when the
                    // cache had final coordinates.
                    item.addProperty("hasSolutionChecker", item.remove("finalCoordinates") != null);
                    item.getAsJsonObject("callerSpecific").addProperty("favorited", favorites(account).contains(code));
                    items.add(item);
                }
                send(exchange, 200, page(items, query));
            } else if (parts.length == 6 && parts[5].equals("geocaches") && method.equals("GET")) {
                JsonArray caches = store.getAsJsonArray("geocaches"), items = new JsonArray();
                // Caches come back in the list's order; unknown codes are skipped, so total may be
                // lower than the list's count.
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

    // The stored caches recommended near latitude/longitude, nearest first: not archived, not the caller's own, and none
    // of excludedGeocaches (comma-separated, or repeated).
    private JsonArray recommended(JsonObject account, Map<String, String> q, String rawQuery) {
        // Both are required; a missing one throws and answers 400, and so does a request with no
        // query string at all, since rawQuery is split below.
        double lat = Double.parseDouble(q.get("latitude")), lon = Double.parseDouble(q.get("longitude"));
        List<String> excluded = new ArrayList<>();
        for (String pair : rawQuery.split("&")) {
            // 18 is the length of "excludedGeocaches=". Example:
            // "excludedGeocaches=GC1%2CGC2&excludedGeocaches=GC3" excludes GC1, GC2 and GC3.
            if (pair.startsWith("excludedGeocaches=")) excluded.addAll(List.of(URLDecoder.decode(pair.substring(18), StandardCharsets.UTF_8).split(",\\s*")));
        }
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            // There is no radius: every other cache qualifies, sorted by distance and paged by the
            // caller.
            if (!cache.getAsJsonObject("state").get("isArchived").getAsBoolean() && !me.equals(cache.getAsJsonObject("owner").get("code").getAsString())
                    && !excluded.contains(cache.get("referenceCode").getAsString())) hits.add(cache);
        }
        hits.sort(Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c)));
        JsonArray result = new JsonArray();
        hits.forEach(result::add);
        return result;
    }

    // A stored cache's additional waypoints and images (paged), the trackables in it (paged), the caller's view of it (kept
    // newest first in the account's recently viewed) and the caller's favourite point on it (POST gives one of the
    // account's points, DELETE takes it back).
    private void cacheExtras(HttpExchange exchange, JsonObject account, String method, String code, String what, Map<String, String> query) throws IOException {
        JsonArray caches = store.getAsJsonArray("geocaches");
        int i = indexOf(caches, "referenceCode", code);
        if (i < 0) {
            send(exchange, 404, null);
            return;
        }
        JsonObject cache = caches.get(i).getAsJsonObject();
        JsonArray favorites = favorites(account);
        com.google.gson.JsonPrimitive ref = new com.google.gson.JsonPrimitive(code);
        if (method.equals("GET") && (what.equals("additionalwaypoints") || what.equals("images"))) {
            // The path says additionalwaypoints, the stored key is additionalWaypoints.
            String key = what.equals("images") ? "images" : "additionalWaypoints";
            send(exchange, 200, page(cache.has(key) ? cache.getAsJsonArray(key) : new JsonArray(), query));
        } else if (method.equals("GET") && what.equals("trackables")) {
            JsonArray inside = new JsonArray();
            // A trackable is in the cache when its currentGeocache.gcCode is the code; held
            // trackables have no currentGeocache.
            for (JsonElement t : store.getAsJsonArray("trackables")) {
                JsonObject at = t.getAsJsonObject().getAsJsonObject("currentGeocache");
                if (at != null && code.equals(at.get("gcCode").getAsString())) inside.add(t);
            }
            send(exchange, 200, page(inside, query));
        } else if (method.equals("POST") && what.equals("recentlyviewed")) {
            if (!account.has("recentlyViewed")) account.add("recentlyViewed", new JsonArray());
            JsonArray viewed = account.getAsJsonArray("recentlyViewed");
            // Removing first keeps each code once; the list has no length limit.
            viewed.remove(ref);
            JsonArray newest = new JsonArray();
            newest.add(ref);
            newest.addAll(viewed);
            account.add("recentlyViewed", newest);
            send(exchange, 200, null);
        } else if (what.equals("favorite") && (method.equals("POST") || method.equals("DELETE"))) {
            JsonObject points = account.getAsJsonObject("profile").getAsJsonObject("favoritePoints");
            boolean adding = method.equals("POST");
            // Adding a favourite that exists gives 409, removing one that does not gives 404; in
            // both cases nothing changes.
            if (adding == favorites.contains(ref)) {
                send(exchange, adding ? 409 : 404, adding ? error(409, "Conflict", 0) : null);
                return;
            }
            // Checked only when adding; removing gives a point back with no upper limit.
            if (adding && points.get("pointsAvailable").getAsInt() < 1) {
                send(exchange, 403, error(403, "Forbidden", 0));
                return;
            }
            if (adding) favorites.add(ref); else favorites.remove(ref);
            // Example: pointsAvailable 2 and favoritePoints 7 become 1 and 8 on POST, and 2 and 7
            // again on DELETE.
            points.addProperty("pointsAvailable", points.get("pointsAvailable").getAsInt() + (adding ? -1 : 1));
            cache.addProperty("favoritePoints", cache.get("favoritePoints").getAsInt() + (adding ? 1 : -1));
            send(exchange, 200, null);
        } else {
            send(exchange, 405, null);
        }
    }

    // A trackable log by the caller, first among the trackable's logs: a retrieve (13) or grab (19) puts the trackable in
    // the caller's hands, out of its cache; a drop (14) puts it into the named cache; other types move nothing.
    private void trackableLog(HttpExchange exchange, JsonObject account, String code, JsonObject req) throws IOException {
        JsonArray trackables = store.getAsJsonArray("trackables");
        int t = indexOf(trackables, "referenceCode", code);
        if (t < 0) {
            send(exchange, 404, null);
            return;
        }
        JsonObject trackable = trackables.get(t).getAsJsonObject(), profile = account.getAsJsonObject("profile");
        JsonObject log = new JsonObject(), type = new JsonObject(), by = new JsonObject(), geocache = new JsonObject();
        int typeId = req.get("logTypeId").getAsInt();
        String gc = req.has("geocacheCode") && !req.get("geocacheCode").isJsonNull() ? req.get("geocacheCode").getAsString() : "";
        // The cache is looked up for any log type that names one, so for instance a note can carry
        // its cache; only a drop requires it.
        int cache = gc.isEmpty() ? -1 : indexOf(store.getAsJsonArray("geocaches"), "referenceCode", gc);
        // A drop into an unknown or missing cache is refused before any state changes.
        if (typeId == 14 && cache < 0) {
            send(exchange, 400, error(400, "Bad Request", 0));
            return;
        }
        type.addProperty("id", typeId);
        by.add("code", profile.get("referenceCode"));
        by.add("publicGuid", profile.get("publicGuid"));
        by.add("userName", profile.get("username"));
        by.add("avatarUrl", profile.get("avatarUrl"));
        by.add("membershipTypeId", profile.get("membershipTypeId"));
        // Trackable logs take their number from the same counter as cache logs; referenceCode
        // below is the trackable's, not the log's.
        log.addProperty("code", "TL" + nextLog++);
        log.addProperty("referenceCode", code);
        log.add("logType", type);
        log.add("loggedBy", by);
        log.add("date", req.get("loggedDateUtc"));
        for (String key : new String[] {"text", "isEncoded", "latitude", "longitude", "trackingNumber"}) if (req.has(key)) log.add(key, req.get(key));
        log.addProperty("imageCount", 0);
        if (cache >= 0) {
            JsonObject at = store.getAsJsonArray("geocaches").get(cache).getAsJsonObject();
            // The id is the code's digits: GC5001 gives 5001.
            geocache.addProperty("id", Integer.parseInt(gc.replaceAll("\\D", "")));
            geocache.addProperty("gcCode", gc);
            geocache.add("name", at.get("name"));
            log.add("geocache", geocache);
        }
        // Retrieve, grab and drop all take the trackable out of the cache it was in, lowering that
        // cache's trackableCount; a drop back into the same cache lowers and then raises it,
        // leaving it as it was.
        if ((typeId == 13 || typeId == 19 || typeId == 14) && trackable.has("currentGeocache")) {
            JsonArray caches = store.getAsJsonArray("geocaches");
            int was = indexOf(caches, "referenceCode", trackable.getAsJsonObject("currentGeocache").get("gcCode").getAsString());
            if (was >= 0) caches.get(was).getAsJsonObject().addProperty("trackableCount", caches.get(was).getAsJsonObject().get("trackableCount").getAsInt() - 1);
        }
        if (typeId == 13 || typeId == 19) {
            // Copied so the holder and the log's loggedBy are separate objects in the store.
            trackable.add("holder", by.deepCopy());
            trackable.remove("currentGeocache");
        } else if (typeId == 14) {
            JsonObject into = store.getAsJsonArray("geocaches").get(cache).getAsJsonObject();
            into.addProperty("trackableCount", into.get("trackableCount").getAsInt() + 1);
            trackable.remove("holder");
            // currentGeocache gets the same id/gcCode/name object as the log; cacheExtras later
            // finds the trackable in its cache through that gcCode.
            trackable.add("currentGeocache", geocache);
        }
        JsonArray logs = new JsonArray();
        logs.add(log);
        // Prepended, so the trackable's logs stay newest first, the order its logs listing hands
        // out.
        logs.addAll(trackable.getAsJsonArray("logs"));
        trackable.add("logs", logs);
        send(exchange, 200, log);
    }

    // One GeoTour by reference code, its geocaches (those it names, nearest to latitude/longitude first or by name, paged)
    // and its gallery or sponsor images.
    private void geotour(HttpExchange exchange, String[] parts, Map<String, String> q) throws IOException {
        JsonArray tours = store.getAsJsonArray("geotours");
        int i = indexOf(tours, "referenceCode", parts[4]);
        JsonObject tour = i < 0 ? null : tours.get(i).getAsJsonObject();
        if (tour == null) {
            send(exchange, 404, null);
        } else if (parts.length == 5) {
            send(exchange, 200, tour);
        } else if (parts[5].equals("geocaches")) {
            // Missing coordinates measure from 0,0.
            double lat = Double.parseDouble(q.getOrDefault("latitude", "0")), lon = Double.parseDouble(q.getOrDefault("longitude", "0"));
            List<JsonObject> found = new ArrayList<>();
            JsonArray caches = store.getAsJsonArray("geocaches");
            for (JsonElement code : tour.has("geocaches") ? tour.getAsJsonArray("geocaches") : new JsonArray()) {
                int c = indexOf(caches, "referenceCode", code.getAsString());
                if (c >= 0) found.add(caches.get(c).getAsJsonObject());
            }
            // "name" in any case sorts by name; anything else, or no sort, by distance.
            found.sort(q.getOrDefault("sort", "distance").equalsIgnoreCase("name") ? Comparator.comparing((JsonObject c) -> c.get("name").getAsString())
                    : Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c)));
            JsonArray sorted = new JsonArray();
            found.forEach(sorted::add);
            send(exchange, 200, page(sorted, q));
        } else {
            // The regex lets only "gallery" or "sponsor" through, so anything other than gallery
            // is sponsor.
            String key = parts[6].equals("gallery") ? "galleryImages" : "sponsorImages";
            send(exchange, 200, page(tour.has(key) ? tour.getAsJsonArray(key) : new JsonArray(), q));
        }
    }

    // The caller's corrected coordinates of a cache (PUT keeps them, read back with the cache; DELETE drops them) and the
    // solution checker: a posted coordinate within SOLVED_METRES of the cache's final coordinates is right (200), another
    // is wrong (422); a cache without final coordinates has no checker (404).
    private void coordinates(HttpExchange exchange, JsonObject account, String method, String code, String what, String body) throws IOException {
        JsonArray caches = store.getAsJsonArray("geocaches");
        int c = indexOf(caches, "referenceCode", code);
        // Created before the cache check, so even a request for an unknown cache leaves an empty
        // correctedCoordinates object on the account.
        if (!account.has("correctedCoordinates")) account.add("correctedCoordinates", new JsonObject());
        JsonObject corrected = account.getAsJsonObject("correctedCoordinates");
        if (c < 0) {
            send(exchange, 404, null);
        } else if (what.equals("correctedcoordinates") && method.equals("PUT")) {
            // Only latitude and longitude are kept; the cache details branch hands them back as
            // userCorrectedCoordinates.
            JsonObject req = JsonParser.parseString(body).getAsJsonObject(), at = new JsonObject();
            at.add("latitude", req.get("latitude"));
            at.add("longitude", req.get("longitude"));
            corrected.add(code, at);
            send(exchange, 200, null);
        } else if (what.equals("correctedcoordinates") && method.equals("DELETE")) {
            // remove gives null when there were none, which answers 404.
            send(exchange, corrected.remove(code) == null ? 404 : 200, null);
        } else if (what.equals("finalCoordinates") && method.equals("POST")) {
            JsonObject cache = caches.get(c).getAsJsonObject(), req = JsonParser.parseString(body).getAsJsonObject();
            if (!cache.has("finalCoordinates")) {
                send(exchange, 404, null);
                return;
            }
            // Example: a guess 12 m from the final coordinates answers 200, one 25 m away 422; the
            // path segment finalCoordinates must match this case exactly.
            boolean solved = metres(req.get("latitude").getAsDouble(), req.get("longitude").getAsDouble(), cache.getAsJsonObject("finalCoordinates")) <= SOLVED_METRES;
            send(exchange, solved ? 200 : 422, null);
        } else {
            send(exchange, 405, null);
        }
    }

    /**
     * The account's favourites as JSON strings of cache codes, created on first use; cache
     * details, the favourite route, log posting and list download all read this same array.
     */
    private static JsonArray favorites(JsonObject account) {
        if (!account.has("favorites")) account.add("favorites", new JsonArray());
        return account.getAsJsonArray("favorites");
    }

    /**
     * errorCode is chosen by each caller; most pass 0.
     */
    private static JsonObject error(int status, String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("statusMessage", message);
        error.addProperty("errorCode", code);
        return error;
    }

    // The account's settings group of the given name (kept in the account, empty until posted).
    private static JsonObject settings(JsonObject account, String name) {
        // Groups are kept under the account's "settings" object, created on first use, so a GET of
        // a group never posted answers {}.
        if (!account.has("settings")) account.add("settings", new JsonObject());
        JsonObject all = account.getAsJsonObject("settings");
        if (!all.has(name)) all.add(name, new JsonObject());
        return all.getAsJsonObject(name);
    }

    // The trackables of the account: those it holds (inInventory, or inCollection when it keeps them in its collection),
    // those it owns (isOwned); with no filter, all of them.
    private JsonArray userTrackables(JsonObject account, Map<String, String> q) {
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        JsonArray mine = new JsonArray();
        for (JsonElement t : store.getAsJsonArray("trackables")) {
            JsonObject trackable = t.getAsJsonObject();
            // A trackable with no holder or no owner simply fails that test.
            boolean holds = trackable.has("holder") && me.equals(trackable.getAsJsonObject("holder").get("code").getAsString());
            boolean collected = holds && trackable.has("inHolderCollection") && trackable.get("inHolderCollection").getAsBoolean();
            boolean owns = trackable.has("owner") && me.equals(trackable.getAsJsonObject("owner").get("code").getAsString());
            // Any one of the three keys, even set to "false", turns off the unfiltered case:
            // inInventory=false alone answers nothing.
            boolean any = !q.containsKey("inInventory") && !q.containsKey("inCollection") && !q.containsKey("isOwned");
            // Example: a trackable the caller holds with inHolderCollection true is listed for
            // inCollection but not for inInventory; isOwned ignores who holds it.
            if ((any && (holds || owns)) || ("true".equals(q.get("inInventory")) && holds && !collected)
                    || ("true".equals(q.get("inCollection")) && collected) || ("true".equals(q.get("isOwned")) && owns)) mine.add(trackable);
        }
        return mine;
    }

    // The asked feature flags that the store holds, by kind (true/false flags, numbers, strings); unknown names are left out.
    private JsonObject flags(JsonObject req) {
        // The answer always has flags, numbers and strings objects, empty where nothing matches.
        JsonObject held = store.has("featureFlags") ? store.getAsJsonObject("featureFlags") : new JsonObject(), answer = new JsonObject();
        for (String kind : new String[] {"flags", "numbers", "strings"}) {
            JsonObject values = new JsonObject(), kept = held.has(kind) ? held.getAsJsonObject(kind) : new JsonObject();
            // Every asked name is looked up in each kind, so a name held under two kinds appears
            // in both.
            for (JsonElement name : req.getAsJsonArray("flags")) if (kept.has(name.getAsString())) values.add(name.getAsString(), kept.get(name.getAsString()));
            answer.add(kind, values);
        }
        return answer;
    }

    // Friends: the caller's friend requests (sent and received, paged), a new request to an account by reference code (409
    // when they are friends or a request between them is open), a request dropped by either side, a received request
    // accepted (both become friends), the caller's friends (by username, paged) and a friend dropped (on both sides).
    private void friends(HttpExchange exchange, JsonObject account, String method, String path, String[] parts, String body, Map<String, String> query) throws IOException {
        // Requests live in the store, shared by all accounts, so both sides read the same entry.
        if (!store.has("friendRequests")) store.add("friendRequests", new JsonArray());
        JsonArray requests = store.getAsJsonArray("friendRequests");
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        if (method.equals("GET") && path.equals("/mobile/v1/friendrequests")) {
            JsonArray mine = new JsonArray();
            for (JsonElement r : requests) {
                // Copied so isOutgoingRequest, which depends on who asks, is never stored.
                JsonObject request = r.getAsJsonObject().deepCopy();
                boolean outgoing = me.equals(request.getAsJsonObject("requestor").get("referenceCode").getAsString());
                request.addProperty("isOutgoingRequest", outgoing);
                if (outgoing || me.equals(request.getAsJsonObject("requested").get("referenceCode").getAsString())) mine.add(request);
            }
            send(exchange, 200, page(mine, query));
        } else if (method.equals("POST") && path.equals("/mobile/v1/friendrequests")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonObject other = accountByCode(req.get("referenceCode").getAsString());
            // An unknown code and the caller's own code both give 404.
            if (other == null || other == account) {
                send(exchange, 404, null);
                return;
            }
            String them = req.get("referenceCode").getAsString();
            // Open when they are friends already or any request exists between them, in either
            // direction.
            boolean open = friendsOf(account).contains(new com.google.gson.JsonPrimitive(them));
            for (JsonElement r : requests) open |= between(r.getAsJsonObject(), me, them);
            if (open) {
                send(exchange, 409, error(409, "Conflict", 0));
                return;
            }
            JsonObject request = new JsonObject();
            request.addProperty("id", nextFriendRequest++);
            request.add("requestor", requestUser(account));
            request.add("requested", requestUser(other));
            request.add("message", req.get("message"));
            request.addProperty("requestDateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            requests.add(request);
            send(exchange, 200, null);
        } else if ((method.equals("DELETE") && parts.length == 5 && parts[3].equals("friendrequests")) || (method.equals("POST") && path.equals("/mobile/v1/friends"))) {
            // DELETE names the request in the path, POST /mobile/v1/friends in the body's
            // requestId; ids compare as strings.
            boolean accept = method.equals("POST");
            String id = accept ? JsonParser.parseString(body).getAsJsonObject().get("requestId").getAsString() : parts[4];
            int i = indexOf(requests, "id", id);
            JsonObject request = i < 0 ? null : requests.get(i).getAsJsonObject();
            boolean to = request != null && me.equals(request.getAsJsonObject("requested").get("referenceCode").getAsString());
            boolean from = request != null && me.equals(request.getAsJsonObject("requestor").get("referenceCode").getAsString());
            // Only the requested side may accept; either side may delete. Example: A asked B. B's
            // POST accepts, A's POST answers 404, and a DELETE by A or by B removes the request.
            if (!to && !(from && !accept)) {
                send(exchange, 404, null);
                return;
            }
            requests.remove(i);
            if (accept) {
                String them = request.getAsJsonObject("requestor").get("referenceCode").getAsString();
                String now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                // Both accounts get the other's code and the same date, so each sees the other as
                // a friend.
                for (String[] pair : new String[][] {{me, them}, {them, me}}) {
                    friendsOf(accountByCode(pair[0])).add(pair[1]);
                    friendDates(accountByCode(pair[0])).addProperty(pair[1], now);
                }
            }
            send(exchange, 200, null);
        } else if (method.equals("GET") && path.equals("/mobile/v2/friends")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement code : friendsOf(account)) {
                // Every code in the list must name an account, otherwise this throws and the
                // request answers 400.
                JsonObject profile = accountByCode(code.getAsString()).getAsJsonObject("profile"), friend = new JsonObject();
                for (String key : new String[] {"referenceCode", "publicGuid", "username", "avatarUrl", "findCount"}) friend.add(key, profile.get(key));
                friend.add("friendedDateUtc", friendDates(account).get(code.getAsString()));
                found.add(friend);
            }
            Comparator<JsonObject> byName = Comparator.comparing((JsonObject f) -> f.get("username").getAsString().toLowerCase());
            // Usernames in lower case, ascending unless asc=false.
            found.sort("false".equals(query.get("asc")) ? byName.reversed() : byName);
            JsonArray sorted = new JsonArray();
            found.forEach(sorted::add);
            send(exchange, 200, page(sorted, query));
        } else if (method.equals("DELETE") && parts.length == 5 && parts[3].equals("friends")) {
            // The path may carry a reference code or, when none matches, a public guid.
            JsonObject other = accountByCode(parts[4]);
            if (other == null) {
                for (JsonElement a : store.getAsJsonArray("accounts")) {
                    if (a.getAsJsonObject().getAsJsonObject("profile").get("publicGuid").getAsString().equals(parts[4])) other = a.getAsJsonObject();
                }
            }
            String them = other == null ? null : other.getAsJsonObject("profile").get("referenceCode").getAsString();
            // 404 when the two are not friends; removing from the caller's list is itself the
            // test.
            if (other == null || !friendsOf(account).remove(new com.google.gson.JsonPrimitive(them))) {
                send(exchange, 404, null);
                return;
            }
            // The other side loses the caller as well; friendedDates entries stay.
            friendsOf(other).remove(new com.google.gson.JsonPrimitive(me));
            send(exchange, 200, null);
        } else {
            send(exchange, 405, null);
        }
    }

    /**
     * Exact, case-sensitive match on the profile's reference code; null when none.
     */
    private JsonObject accountByCode(String referenceCode) {
        for (JsonElement a : store.getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().getAsJsonObject("profile").get("referenceCode").getAsString().equals(referenceCode)) return a.getAsJsonObject();
        }
        return null;
    }

    /**
     * True for a request either way between the two codes.
     */
    private static boolean between(JsonObject request, String one, String other) {
        String from = request.getAsJsonObject("requestor").get("referenceCode").getAsString(), to = request.getAsJsonObject("requested").get("referenceCode").getAsString();
        return (from.equals(one) && to.equals(other)) || (from.equals(other) && to.equals(one));
    }

    /**
     * Only these four profile fields go into a request, so later profile changes do not reach
     * stored requests.
     */
    private static JsonObject requestUser(JsonObject account) {
        JsonObject profile = account.getAsJsonObject("profile"), user = new JsonObject();
        for (String key : new String[] {"referenceCode", "avatarUrl", "username", "publicGuid"}) user.add(key, profile.get(key));
        return user;
    }

    private static JsonArray friendsOf(JsonObject account) {
        if (!account.has("friends")) account.add("friends", new JsonArray());
        return account.getAsJsonArray("friends");
    }

    private static JsonObject friendDates(JsonObject account) {
        if (!account.has("friendedDates")) account.add("friendedDates", new JsonObject());
        return account.getAsJsonObject("friendedDates");
    }

    // A list as the API answers it: its geocache codes left out, their number as its count.
    private static JsonObject listInfo(JsonObject list) {
        JsonObject info = list.deepCopy();
        // remove hands back the copy's geocaches array, whose size becomes the count; the stored
        // list keeps its codes.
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
        // Strips either prefix and an optional slash: "/api/conversation" gives [""],
        // "/mobile/v1/communication/conversation/CV2001/message" gives ["CV2001", "message"], so
        // parts[0] is empty for the collection and the conversation id otherwise.
        String[] parts = path.replaceFirst("^/(api|mobile/v1/communication)/conversation/?", "").split("/");
        JsonArray all = store.getAsJsonArray("conversations");
        if (parts[0].isEmpty() && method.equals("GET")) {
            // participantIds are public guids, comma-separated; a conversation is listed when it
            // holds the caller (by public guid) and all the asked ids.
            List<String> wanted = query.containsKey("participantIds") ? List.of(query.get("participantIds").split(",")) : List.of();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement c : all) {
                if (people(c).contains(me) && people(c).containsAll(wanted)) mine.add(withoutMessages(c));
            }
            mine.sort(Comparator.comparing((JsonObject c) -> c.has("lastMessageDate") ? c.get("lastMessageDate").getAsString() : "").reversed());
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            // Paged with skip and take, then only the data array is sent, without total.
            send(exchange, 200, page(list, query).get("data"));
            return;
        } else if (parts[0].isEmpty() && method.equals("POST")) {
            // The set starts with the caller, and repeated ids are dropped.
            List<String> wanted = new ArrayList<>(List.of(me));
            for (JsonElement p : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("participants")) {
                String id = p.getAsJsonObject().get("accountId").getAsString();
                if (!wanted.contains(id)) wanted.add(id);
            }
            for (JsonElement c : all) {
                // Containment both ways means the same set whatever the order: with a conversation
                // of A and B, A asking for B answers 409 with it, while A asking for B and C makes
                // a new one.
                if (people(c).containsAll(wanted) && wanted.containsAll(people(c))) {
                    send(exchange, 409, withoutMessages(c));
                    return;
                }
            }
            // The id counter moves even if a participant turns out unknown below.
            String id = "CV" + nextConversation++, now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
            JsonObject conversation = new JsonObject();
            JsonArray participants = new JsonArray();
            for (String guid : wanted) {
                // Participants must be in store.users by public guid; one unknown answers 404
                // before the conversation is stored.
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
        // A conversation the caller is not in answers 404, like one that does not exist.
        if (c < 0 || !people(all.get(c)).contains(me)) {
            send(exchange, 404, null);
            return;
        }
        JsonObject conversation = all.get(c).getAsJsonObject();
        JsonArray messages = conversation.getAsJsonArray("messages");
        if (parts.length == 2 && parts[1].equals("message") && method.equals("GET")) {
            JsonArray older = new JsonArray();
            // Messages are stored newest first, so starting just after messageId pages backwards:
            // with [MS5, MS4, MS3] and messageId MS4 the answer is [MS3]. An unknown messageId
            // gives indexOf -1, so the list starts from the newest.
            for (int m = query.containsKey("messageId") ? indexOf(messages, "id", query.get("messageId")) + 1 : 0; m < messages.size(); m++) older.add(messages.get(m));
            // Only take is applied (default 50); a skip in the query is ignored here.
            send(exchange, 200, page(older, Map.of("take", query.getOrDefault("take", "50"))).get("data"));
        } else if (parts.length == 2 && parts[1].equals("message") && method.equals("POST")) {
            JsonObject message = new JsonObject();
            message.addProperty("id", "MS" + nextMessage++);
            message.addProperty("createdBy", me);
            // The message text is the multipart "message" part, or "" when there is none.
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
            // The participant is named by the path's account id; the body is echoed back as the
            // answer.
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
        // Example: Content-Type "multipart/form-data; boundary=abc" splits the body on "--abc".
        // Without a Content-Type header getFirst gives null, which throws and answers 400.
        String boundary = "--" + exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            // A part's headers end at the first blank line; head > 0 skips the empty piece before
            // the first boundary, and the one CRLF before the next boundary is trimmed from the
            // text.
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) return part.substring(head + 4).replaceFirst("\r\n$", "");
        }
        return "";
    }

    // The account's own waypoints of a geocache: GET lists them (paged), POST adds one with the next id, posted now, PUT
    // (by id) changes one's coordinates, description and flags.
    private void userWaypoints(HttpExchange exchange, JsonObject account, String code, String id, String method, String body, Map<String, String> query) throws IOException {
        JsonArray all = account.getAsJsonArray("waypoints");
        if (id != null) {
            // With an id only PUT is allowed; GET or DELETE with an id get i = -1 and so 405.
            int i = method.equals("PUT") ? indexOf(all, "id", id) : -1;
            // A waypoint id that exists but belongs to another cache is 404, like an unknown one.
            if (i < 0 || !code.equals(all.get(i).getAsJsonObject().get("geocacheCode").getAsString())) {
                send(exchange, method.equals("PUT") ? 404 : 405, null);
                return;
            }
            JsonObject waypoint = all.get(i).getAsJsonObject(), req = JsonParser.parseString(body).getAsJsonObject();
            // Only these keys change, and coordinates is replaced as a whole object; anything else
            // in the body is ignored.
            for (String key : new String[]{"associatedAdditionalWaypoint", "description", "title", "coordinates", "isCorrectedCoordinate", "isUserCompleted"}) {
                if (req.has(key)) waypoint.add(key, req.get(key));
            }
            waypoint.addProperty("dateLastUpdatedUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            send(exchange, 200, waypoint);
        } else if (method.equals("GET")) {
            JsonArray own = new JsonArray();
            for (JsonElement w : all) if (code.equals(w.getAsJsonObject().get("geocacheCode").getAsString())) own.add(w);
            send(exchange, 200, page(own, query));
        } else if (method.equals("POST")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonObject waypoint = new JsonObject();
            int next = 1;
            // The next id is one above the caller's highest, at least 1: ids 3 and 7 give 8. Ids
            // are per account, so two accounts can hold the same id.
            for (JsonElement w : all) next = Math.max(next, w.getAsJsonObject().get("id").getAsInt() + 1);
            waypoint.addProperty("id", next);
            waypoint.addProperty("datePostedUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            for (String key : new String[]{"associatedAdditionalWaypoint", "description", "isCorrectedCoordinate", "isUserCompleted"}) {
                if (req.has(key)) waypoint.add(key, req.get(key));
            }
            waypoint.add("accountId", account.getAsJsonObject("profile").get("id"));
            waypoint.addProperty("isActive", true);
            JsonObject coordinates = new JsonObject();
            // POST takes flat latitude and longitude and nests them as coordinates, the shape that
            // PUT then replaces.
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
        // Each sign-in makes a new token; earlier ones stay in sessions and keep working.
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        JsonObject response = account.getAsJsonObject("profile").deepCopy();
        // The extras are merged at the top level of the answer, beside the profile's own fields;
        // an extras key equal to a profile key replaces it in the answer only.
        for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("extras").entrySet()) response.add(e.getKey(), e.getValue());
        response.addProperty("accessToken", token);
        response.addProperty("draftCount", account.getAsJsonArray("drafts").size());
        // Added before send, since send fixes the headers; the cookie name jwt is what token()
        // strips off when the client echoes it.
        exchange.getResponseHeaders().add("Set-Cookie", "jwt=" + token + "; Path=/");
        send(exchange, 200, response);
    }

    // A new account from the sign-up body, signed in at once; a taken username (error code 1) or email (2) is a conflict.
    private void createAccount(HttpExchange exchange, JsonObject req) throws IOException {
        String username = req.get("username").getAsString(), email = req.get("email").getAsString();
        // Ids start above 1000 and above the highest in the store: with a seed maximum of 1005 the
        // new account is 1006, reference code PR1006.
        int id = 1000;
        for (JsonElement a : store.getAsJsonArray("accounts")) {
            JsonObject profile = a.getAsJsonObject().getAsJsonObject("profile");
            // Per account the username is checked before the email, so the first conflicting
            // account in store order chooses the errorCode; an empty email never conflicts.
            int taken = username.equalsIgnoreCase(profile.get("username").getAsString()) ? 1
                    : !email.isEmpty() && email.equalsIgnoreCase(profile.get("email").getAsString()) ? 2 : 0;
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
        profile.addProperty("joinedDateUtc", java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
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
        account.add("oauth", req.has("oauth") ? req.get("oauth") : new JsonObject());
        account.add("profile", profile);
        // The skeleton gives new accounts the extras that signIn and the profile view copy out, so
        // both work before anything is earned.
        JsonObject extras = JsonParser.parseString("{\"campaigns\":[],\"souvenirs\":{\"souvenirImageUrls\":[],\"total\":0},"
                + "\"statistics\":{\"geocachesThisMonth\":0},\"treasures\":{\"total\":0,\"collectionTotal\":0,\"imageUrls\":[]}}").getAsJsonObject();
        account.add("extras", extras);
        account.add("drafts", new JsonArray());
        account.add("notes", new JsonObject());
        account.add("waypoints", new JsonArray());
        account.add("souvenirs", new JsonArray());
        account.add("devices", new JsonArray());
        store.getAsJsonArray("accounts").add(account);
        // The account is stored first, so the session made in signIn points to an account already
        // in the store.
        signIn(exchange, account);
    }

    // Caches within radius metres of latitude/longitude, inside the difficulty/terrain ranges and of the asked
    // cache types and sizes, in the asked sort order (distance, favoritepoints or cachename).
    private JsonArray search(Map<String, String> q) {
        double lat = Double.parseDouble(q.get("latitude"));
        double lon = Double.parseDouble(q.get("longitude"));
        // Radius in metres, 1000 by default; latitude and longitude are required, a missing one
        // answering 400.
        double radius = Double.parseDouble(q.getOrDefault("radius", "1000"));
        // Names are CacheType constant names; an unknown name makes valueOf throw, answered 400.
        List<Integer> types = ids(q.get("cacheTypes"), name -> CacheType.valueOf(name).getCode());
        List<Integer> sizes = ids(q.get("cacheSizes"), name -> CacheSize.valueOf(name).getCode());
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            double d = cache.get("difficulty").getAsDouble(), t = cache.get("terrain").getAsDouble();
            // All rating bounds are inclusive; archived caches are not filtered out here.
            if (distance(lat, lon, cache) <= radius
                    && d >= Double.parseDouble(q.getOrDefault("minDifficulty", "1")) && d <= Double.parseDouble(q.getOrDefault("maxDifficulty", "5"))
                    && t >= Double.parseDouble(q.getOrDefault("minTerrain", "1")) && t <= Double.parseDouble(q.getOrDefault("maxTerrain", "5"))
                    && (types.isEmpty() || types.contains(cache.getAsJsonObject("type").get("id").getAsInt()))
                    && (sizes.isEmpty() || sizes.contains(cache.getAsJsonObject("containerType").get("id").getAsInt()))) {
                hits.add(cache);
            }
        }
        // Most favourite points first, name ascending, or by default nearest first.
        hits.sort(switch (q.getOrDefault("sort", "distance")) {
            case "favoritepoints" -> Comparator.comparingInt((JsonObject c) -> c.get("favoritePoints").getAsInt()).reversed();
            case "cachename" -> Comparator.comparing((JsonObject c) -> c.get("name").getAsString());
            default -> Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c));
        });
        JsonArray result = new JsonArray();
        hits.forEach(result::add);
        return result;
    }

    // The main map's search: the caches within radiusInMeters (default 16 km) of latitude/longitude, or of the place that
    // location names (a seed place by its name or the part before its comma, any case; an unknown place is null: 404),
    // nearest first, of the listed type and size ids and difficulty and terrain ratings (all when a list is absent), as
    // lite caches.
    private JsonObject mapSearch(Map<String, String> q) {
        JsonObject place = null;
        // Without a location parameter the loop is skipped. Every place is tried and a later match
        // replaces an earlier one; "seattle" matches a place named "Seattle, WA" by its part
        // before the comma.
        for (JsonElement p : q.containsKey("location") ? store.getAsJsonArray("places") : new JsonArray()) {
            String name = p.getAsJsonObject().get("name").getAsString(), asked = q.get("location").trim();
            if (name.equalsIgnoreCase(asked) || name.split(",")[0].equalsIgnoreCase(asked)) place = p.getAsJsonObject();
        }
        if (q.containsKey("location") && place == null) return null;
        double lat = place != null ? place.get("latitude").getAsDouble() : Double.parseDouble(q.get("latitude"));
        double lon = place != null ? place.get("longitude").getAsDouble() : Double.parseDouble(q.get("longitude"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            // listed compares numbers, so "2" matches a type id of 2 and "1.5" a difficulty of
            // 1.5; the radius is parsed again for each cache.
            if (distance(lat, lon, cache) <= Double.parseDouble(q.getOrDefault("radiusInMeters", "16000"))
                    && listed(q.get("cacheTypes"), cache.getAsJsonObject("type").get("id").getAsDouble())
                    && listed(q.get("cacheSizes"), cache.getAsJsonObject("containerType").get("id").getAsDouble())
                    && listed(q.get("difficultyRatings"), cache.get("difficulty").getAsDouble())
                    && listed(q.get("terrainRatings"), cache.get("terrain").getAsDouble())) hits.add(cache);
        }
        hits.sort(Comparator.comparingDouble((JsonObject c) -> distance(lat, lon, c)));
        JsonArray geocaches = new JsonArray();
        for (JsonObject cache : hits) geocaches.add(lite(cache));
        JsonObject result = new JsonObject();
        result.add("geocaches", geocaches);
        result.add("adventures", new JsonArray());
        JsonObject center = new JsonObject();
        center.addProperty("latitude", lat);
        center.addProperty("longitude", lon);
        result.add("coordinates", center);
        return result;
    }

    // A stored cache in the lite shape of the map search and the finds list.
    private static JsonObject lite(JsonObject cache) {
        // A deep copy, so the added ids and the reshaped owner never reach the store; the cache's
        // other fields stay in the copy beside them.
        JsonObject lite = cache.deepCopy();
        lite.add("typeId", cache.getAsJsonObject("type").get("id"));
        lite.add("containerTypeId", cache.getAsJsonObject("containerType").get("id"));
        if (!lite.getAsJsonObject("state").has("isHighlyFavorited")) lite.getAsJsonObject("state").addProperty("isHighlyFavorited", false);
        JsonObject owner = new JsonObject();
        owner.add("referenceCode", cache.getAsJsonObject("owner").get("code"));
        owner.add("username", cache.getAsJsonObject("owner").get("userName"));
        lite.add("owner", owner);
        return lite;
    }

    // The caches that an account has found (a Found It log, type 2, of its own), latest find first, by name, or nearest to
    // latitude/longitude first (sort recency, cachename or distance), paged as lite caches.
    private JsonObject finds(String referenceCode, Map<String, String> q) {
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, String> when = new HashMap<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            for (JsonElement l : c.getAsJsonObject().has("logs") ? c.getAsJsonObject().getAsJsonArray("logs") : new JsonArray()) {
                JsonObject log = l.getAsJsonObject();
                // Only the first Found It log of the account in a cache's list counts; its date is
                // the one used for the recency sort.
                if (log.get("logTypeId").getAsInt() == 2 && referenceCode.equals(log.getAsJsonObject("logOwner").get("referenceCode").getAsString()) && !found.contains(c.getAsJsonObject())) {
                    found.add(c.getAsJsonObject());
                    when.put(c.getAsJsonObject(), log.get("loggedDateUtc").getAsString());
                }
            }
        }
        String sort = q.getOrDefault("sort", "recency");
        // The distance sort needs latitude and longitude and answers 400 without them; the other
        // sorts ignore them. Dates compare as strings, newest first.
        found.sort(sort.equals("cachename") ? Comparator.comparing((JsonObject c) -> c.get("name").getAsString())
                : sort.equals("distance") ? Comparator.comparingDouble((JsonObject c) -> distance(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")), c))
                : Comparator.comparing((JsonObject c) -> when.get(c)).reversed());
        JsonArray caches = new JsonArray();
        for (JsonObject cache : found) caches.add(lite(cache));
        JsonObject page = page(caches, q);
        page.addProperty("totalAdventures", 0);
        return page;
    }

    // The account's collected coordinates (for hiding): GET pages them by creation (sortField 0) or collection date (1),
    // ascending (sortOrder 0) or descending (1); POST keeps one (once per duplicatePreventionGuid); DELETE drops one by id.
    private void collectedCoordinates(HttpExchange exchange, JsonObject account, String method, String[] parts, String body, Map<String, String> q) throws IOException {
        if (!account.has("collectedCoordinates")) account.add("collectedCoordinates", new JsonArray());
        JsonArray all = account.getAsJsonArray("collectedCoordinates");
        // GET lists at /collectedcoordinates/user, POST adds at /collectedcoordinates, DELETE
        // takes /collectedcoordinates/<id>; other shapes answer 405.
        if (method.equals("GET") && parts.length == 5 && parts[4].equals("user")) {
            String key = q.getOrDefault("sortField", "0").equals("1") ? "localDateCollected" : "createdDateTimeUTC";
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement c : all) sorted.add(c.getAsJsonObject());
            // Missing or null dates sort as "", so they come first in ascending order.
            Comparator<JsonObject> by = Comparator.comparing((JsonObject c) -> c.has(key) && !c.get(key).isJsonNull() ? c.get(key).getAsString() : "");
            sorted.sort(q.getOrDefault("sortOrder", "0").equals("1") ? by.reversed() : by);
            JsonArray data = new JsonArray();
            sorted.forEach(data::add);
            send(exchange, 200, page(data, q));
        } else if (method.equals("POST") && parts.length == 4) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            // A repeated duplicatePreventionGuid answers the stored entry again with 200 and
            // stores nothing.
            int same = indexOf(all, "duplicatePreventionGuid", req.get("duplicatePreventionGuid").getAsString());
            if (same >= 0) {
                send(exchange, 200, all.get(same));
                return;
            }
            JsonObject coordinate = req.deepCopy();
            int next = 1;
            // Same rule as waypoint ids: one above the highest, at least 1.
            for (JsonElement c : all) next = Math.max(next, c.getAsJsonObject().get("id").getAsInt() + 1);
            String now = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            coordinate.addProperty("id", next);
            coordinate.add("accountId", account.getAsJsonObject("profile").get("id"));
            coordinate.addProperty("createdDateTimeUTC", now);
            coordinate.addProperty("lastModifiedDateTimeUTC", now);
            all.add(coordinate);
            send(exchange, 200, coordinate);
        } else if (method.equals("DELETE") && parts.length == 5) {
            int i = indexOf(all, "id", parts[4]);
            if (i >= 0) all.remove(i);
            send(exchange, i < 0 ? 404 : 200, null);
        } else {
            send(exchange, 405, null);
        }
    }

    private static boolean listed(String values, double value) {
        // An absent or empty list does not filter.
        if (values == null || values.isEmpty()) return true;
        // Values may be separated by a comma and optional spaces.
        for (String v : values.split(",\\s*")) if (Double.parseDouble(v) == value) return true;
        return false;
    }

    // Omni search: in the All or Geocaches category, the caches whose name holds the term (or whose code is it),
    // nearest to the given point first, as one "geocaches" category node; other categories find nothing.
    private JsonArray typeahead(Map<String, String> q) {
        // term is required; a missing one answers 400.
        String term = q.get("parameters.term").toLowerCase();
        String category = q.getOrDefault("parameters.category", "All");
        JsonArray nodes = new JsonArray();
        // Other categories answer an empty array, not an empty node.
        if (!category.equals("All") && !category.equals("Geocaches")) return nodes;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            JsonObject cache = c.getAsJsonObject();
            // The name matches on any substring in any case, the code only as a whole.
            if (cache.get("name").getAsString().toLowerCase().contains(term) || cache.get("referenceCode").getAsString().equalsIgnoreCase(term)) hits.add(cache);
        }
        // Without both coordinates the hits stay in store order.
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
        // This route's paging keys carry the "parameters." prefix, so they are copied under the
        // plain names that page() reads.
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
        // Tours are measured to postedCoordinate, where caches use postedCoordinates; name sorts
        // by the localized name in localeInfo.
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
        // Every cache needs postedCoordinates for any distance sort or filter.
        return metres(lat, lon, cache.getAsJsonObject("postedCoordinates"));
    }

    // Metres from latitude/longitude to the given coordinates (haversine).
    private static double metres(double lat, double lon, JsonObject c) {
        double dLat = Math.toRadians(c.get("latitude").getAsDouble() - lat);
        double dLon = Math.toRadians(c.get("longitude").getAsDouble() - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
        // The haversine formula on a sphere of mean radius 6371 km; one degree of latitude comes
        // to about 111195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // The paged shape { total, data } with skip and take applied.
    // An uploaded image (its base64 data kept only as its length), kept with the cache log, draft or trackable log the path
    // names (the caller's own; a log's image is also in its cache's gallery) or as the account's avatar, whose URL the
    // profile then gives. Answered as the image, or for a trackable log as the log with its images.
    private void postImage(HttpExchange exchange, JsonObject account, String[] parts, JsonObject req) throws IOException {
        // Only the length of the base64 data is kept, so the stored image holds no bytes; its URL
        // is built from this server's address.
        JsonObject profile = account.getAsJsonObject("profile"), image = new JsonObject();
        String guid = req.has("guid") && !req.get("guid").isJsonNull() ? req.get("guid").getAsString() : UUID.randomUUID().toString();
        image.add("name", req.has("name") && !req.get("name").isJsonNull() ? req.get("name") : new com.google.gson.JsonPrimitive(guid + ".jpg"));
        image.addProperty("description", req.has("description") && !req.get("description").isJsonNull() ? req.get("description").getAsString() : "");
        image.addProperty("guid", guid);
        image.addProperty("url", baseUrl() + "/images/" + guid + ".jpg");
        image.addProperty("dataLength", req.get("data").getAsString().length());
        image.add("ownerReferenceCode", profile.get("referenceCode"));
        JsonObject parent = null, cache = null;
        // parts[3] picks the parent: users (the avatar), logdrafts, geocachelogs, and otherwise
        // trackablelogs, the only choice the route regex leaves.
        if (parts[3].equals("users")) {
            parent = account;
        } else if (parts[3].equals("logdrafts")) {
            int i = indexOf(account.getAsJsonArray("drafts"), "referenceCode", parts[4]);
            parent = i < 0 ? null : account.getAsJsonArray("drafts").get(i).getAsJsonObject();
        } else if (parts[3].equals("geocachelogs")) {
            for (JsonElement c : store.getAsJsonArray("geocaches")) {
                JsonArray logs = c.getAsJsonObject().has("logs") ? c.getAsJsonObject().getAsJsonArray("logs") : new JsonArray();
                int i = indexOf(logs, "referenceCode", parts[4]);
                if (i >= 0) {
                    parent = logs.get(i).getAsJsonObject();
                    cache = c.getAsJsonObject();
                }
            }
        } else {
            // Trackable logs are found by code across all trackables; the last match wins.
            for (JsonElement t : store.getAsJsonArray("trackables")) {
                int i = indexOf(t.getAsJsonObject().getAsJsonArray("logs"), "code", parts[4]);
                if (i >= 0) parent = t.getAsJsonObject().getAsJsonArray("logs").get(i).getAsJsonObject();
            }
        }
        if (parent == null) {
            send(exchange, 404, null);
            return;
        }
        // The owner test per parent: the avatar and drafts are the caller's by how they were
        // found, a cache log by its logOwner, a trackable log by loggedBy.code; anything else is
        // 403.
        JsonElement by = parent == account ? profile.get("referenceCode") : cache != null ? parent.getAsJsonObject("logOwner").get("referenceCode")
                : parts[3].equals("trackablelogs") ? parent.getAsJsonObject("loggedBy").get("code") : profile.get("referenceCode");
        if (!by.equals(profile.get("referenceCode"))) {
            send(exchange, 403, error(403, "Forbidden", 0));
            return;
        }
        String key = parent == account ? "avatarImages" : "images";
        if (!parent.has(key)) parent.add(key, new JsonArray());
        JsonArray images = parent.getAsJsonArray(key);
        // A trackable log is named by its code, other parents by referenceCode, the avatar by the
        // caller's reference code.
        image.add("parentReferenceCode", parent == account ? profile.get("referenceCode") : parent.get(parts[3].equals("trackablelogs") ? "code" : "referenceCode"));
        // Drafts give the order as a string, the avatar and logs as a number.
        if (parts[3].equals("logdrafts")) image.addProperty("orderId", String.valueOf(images.size() + 1));
        else image.addProperty("orderId", images.size() + 1);
        // A trackable log's image also carries imageGuid, a copy of its guid.
        if (parts[3].equals("trackablelogs")) image.add("imageGuid", image.get("guid"));
        images.add(image);
        // Example: the third image on a log gets orderId 3 above and makes imageCount 3 here; a
        // draft's third image has orderId "3".
        if (parent != account) parent.addProperty("imageCount", images.size());
        if (parent == account) profile.add("avatarUrl", image.get("url"));
        if (parts[3].equals("logdrafts")) draftChanges++;
        // A cache log's image is also added to the cache's gallery, as the same object.
        if (cache != null) {
            if (!cache.has("images")) cache.add("images", new JsonArray());
            cache.getAsJsonArray("images").add(image);
        }
        send(exchange, 200, parts[3].equals("trackablelogs") ? parent : image);
    }

    // The account's Found It logs (the first on each cache), oldest first, with their caches.
    private List<JsonObject[]> foundLogs(JsonObject account) {
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            // Per cache, the earliest Found It by loggedDateUtc string, whatever order the logs
            // are kept in.
            JsonObject first = null;
            for (JsonElement l : c.getAsJsonObject().has("logs") ? c.getAsJsonObject().getAsJsonArray("logs") : new JsonArray()) {
                JsonObject log = l.getAsJsonObject();
                if (log.get("logTypeId").getAsInt() == 2 && me.equals(log.getAsJsonObject("logOwner").get("referenceCode").getAsString())
                        && (first == null || log.get("loggedDateUtc").getAsString().compareTo(first.get("loggedDateUtc").getAsString()) < 0)) first = log;
            }
            if (first != null) found.add(new JsonObject[] {first, c.getAsJsonObject()});
        }
        found.sort(Comparator.comparing((JsonObject[] f) -> f[0].get("loggedDateUtc").getAsString()));
        return found;
    }

    // The account's milestones: for each milestone find count (1, 5, 10, 25, 50, 75, each hundred to 900, each thousand to
    // 9000, each ten thousand to 100000) that its finds reach, the find that reached it; nextRank is how many finds are
    // left to the next milestone.
    private JsonObject milestones(JsonObject account) {
        List<JsonObject[]> found = foundLogs(account);
        // The ranks, in order: 1, 5, 10, 25, 50, 75, 100 to 900 by hundreds, 1000 to 9000 by
        // thousands, and 10000 to 100000 by ten thousands, 34 in all.
        List<Integer> ranks = new ArrayList<>(List.of(1, 5, 10, 25, 50, 75));
        // For 100 and 1000 the upper bound is nine steps, for 10000 ten, which makes 100000 the
        // last rank.
        for (int step : new int[] {100, 1000, 10000}) for (int r = step; r <= step * (step == 10000 ? 10 : 9); r += step) ranks.add(r);
        JsonArray milestones = new JsonArray();
        int next = 0;
        for (int rank : ranks) {
            // The first rank not reached sets nextRank and ends the loop. Example: 30 finds reach
            // 1, 5, 10 and 25, and nextRank is 50 - 30 = 20; with 100000 finds or more nextRank
            // stays 0.
            if (rank > found.size()) {
                next = rank - found.size();
                break;
            }
            // The rank-th find in date order: rank 25 is the 25th earliest find.
            JsonObject log = found.get(rank - 1)[0], cache = found.get(rank - 1)[1], milestone = new JsonObject();
            milestone.addProperty("rank", rank);
            milestone.add("name", cache.get("name"));
            milestone.add("geocacheCode", cache.get("referenceCode"));
            milestone.add("geocacheTypeId", cache.getAsJsonObject("type").get("id"));
            milestone.add("geocacheFoundDateUtc", log.get("loggedDateUtc"));
            milestone.add("ianaTimezoneId", cache.has("ianaTimezoneId") ? cache.get("ianaTimezoneId") : new com.google.gson.JsonPrimitive("UTC"));
            milestone.add("logTypeId", log.get("logTypeId"));
            milestone.add("isArchived", cache.getAsJsonObject("state").get("isArchived"));
            milestone.add("isAvailable", cache.getAsJsonObject("state").get("isAvailable"));
            milestones.add(milestone);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("nextRank", next);
        answer.add("milestones", milestones);
        return answer;
    }

    // The account's recent activity: its cache logs, newest first, each with its cache and images.
    private JsonArray activities(JsonObject account) {
        String me = account.getAsJsonObject("profile").get("referenceCode").getAsString();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement c : store.getAsJsonArray("geocaches")) {
            for (JsonElement l : c.getAsJsonObject().has("logs") ? c.getAsJsonObject().getAsJsonArray("logs") : new JsonArray()) {
                JsonObject log = l.getAsJsonObject(), cache = c.getAsJsonObject(), activity = new JsonObject(), owner = new JsonObject();
                // Every log type of the caller counts here, not only finds.
                if (!me.equals(log.getAsJsonObject("logOwner").get("referenceCode").getAsString())) continue;
                for (String key : new String[] {"id", "referenceCode", "usedFavoritePoint", "text", "loggedDateUtc", "logTypeId", "imageCount"}) activity.add(key, log.get(key));
                for (String key : new String[] {"referenceCode", "username", "avatarUrl"}) owner.add(key, log.getAsJsonObject("logOwner").get(key));
                activity.add("parentReferenceCode", cache.get("referenceCode"));
                activity.add("parentName", cache.get("name"));
                activity.add("logOwner", owner);
                activity.add("images", log.has("images") ? log.get("images") : new JsonArray());
                activity.add("cacheTypeId", cache.getAsJsonObject("type").get("id"));
                activity.addProperty("isCondensed", false);
                activity.addProperty("condensedCount", 0);
                all.add(activity);
            }
        }
        // Newest first by loggedDateUtc compared as a string.
        all.sort(Comparator.comparing((JsonObject a) -> a.get("loggedDateUtc").getAsString()).reversed());
        JsonArray feed = new JsonArray();
        all.forEach(feed::add);
        return feed;
    }

    /**
     * Missing skip and take give 0 and 50.
     */
    private static JsonObject page(JsonArray all, Map<String, String> q) {
        int skip = Integer.parseInt(q.getOrDefault("skip", "0"));
        int take = Integer.parseInt(q.getOrDefault("take", "50"));
        JsonArray data = new JsonArray();
        // Example: 7 items with skip 5 and take 50 give items 5 and 6 with total 7; a skip past
        // the end gives empty data with the same total. A negative skip reads index -1 and throws,
        // answered 400.
        for (int i = skip; i < Math.min(all.size(), skip + take); i++) data.add(all.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("data", data);
        return page;
    }

    /**
     * The first item whose field's string form equals value, so numeric ids match their decimal
     * text; every item must have the field, or getAsString on null throws.
     */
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
        // "Bearer" in any case; the 7 characters skipped are "bearer ". Example: "Bearer abc, abc"
        // gives "abc".
        if (auth != null && auth.toLowerCase().startsWith("bearer ")) return auth.substring(7).split(",")[0].trim();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        // When Cookie is absent, a Set-Cookie request header is tried instead.
        if (cookie == null) cookie = exchange.getRequestHeaders().getFirst("Set-Cookie");
        // Drops the first name= and keeps up to the next ';': "jwt=abc; theme=dark" gives "abc".
        // Only the first cookie is read.
        return cookie == null ? null : cookie.replaceFirst("^[^=;]*=", "").split(";")[0].trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are dropped, and a repeated key keeps its
            // last value, which is why lists and recommended read the raw query themselves.
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Every answer except the log listings serializes with the default Gson, which leaves out JSON
     * nulls.
     */
    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, body, gson);
    }

    private void send(HttpExchange exchange, int status, JsonElement body, Gson gson) throws IOException {
        // A null body means no body at all, not the text "null".
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // A length of -1 tells HttpServer there is no body; the Content-Type is set even then.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
