// Stand-in for the vendor's HTTP endpoints (sign-up verification, social sub lookup; other areas add theirs):
// one local server on 127.0.0.1 that keeps their state and answers from it. Point the app at it with
// com.ServerURLs.SERVER_BASE = server.baseUrl(), so "https://host/path" arrives here as "/host/path".
package com.NorneRel.server;

import com.facebook.login.LocalFacebookLogin;
import com.google.android.gms.auth.api.signin.LocalGoogleAccounts;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every request is recorded ({@link #requests()}) and then answered by the handler of the longest
 * registered path that the request path starts with ({@link #handle}), or 404.
 * <ul>
 * <li>POST /api.example/UserPoolVerification, body Base64(JSON{username,email,code}): 200 when the
 * code is the one issued to that user at sign-up (the user pool's sign-up calls
 * {@link #signedUp}), which is then used up and the user's address marked verified in the user pool;
 * otherwise 400/404 with a plain-text reason.</li>
 * <li>GET /auth-api.example/google|facebook, header Authorization = the provider's token: the token
 * is checked with the provider, and the Cognito sub of that social user (made on first sight) comes
 * back as {"Sub": ...}; an unchecked token gets 401.</li>
 * <li>POST /api.backend.example/getStateWithoutAuth {"DeviceId"} and sendCommandWithoutAuth
 * {"Command","DeviceId"}: the grill cloud's shadow of each grill ({@link #grill}); a command's
 * desired values are applied to the reported state as the grill does. The shadow's metadata
 * timestamp (metadata.reported.deviceInfo.DeviceID.timestamp) is the time the grill last reported
 * ({@link #grillReported}), absent before it ever did. Both need the IdentityProvider header.</li>
 * <li>POST /api.backend.example/update-notification-token-rhp-connect: keeps the push token per
 * grill ({@link #notificationToken}).</li>
 * <li>GET /fmt-ota.s3.amazonaws.com/fmtFOTA.json: {"version": {@link #fmtFirmware}}.</li>
 * <li>GET /firmware.example/fota.json and /ota.device-vendor.example/firmware.json (ELT, single and
 * pair): {"version": {@link #eltFirmware}}.</li>
 * <li>POST /server.example/app/cgi-bin/s.php (form n, d, c): the hub's command post, kept per
 * device ({@link #hubCommands}).</li>
 * <li>POST /server.example/app/schedule/create.php, form remoteName, command, daycode, time: the
 * schedule server keeps the schedule ({@link #schedules()}) and answers 200; a missing field gets 400.</li>
 * <li>GET /api.openweathermap.org/data/2.5/weather?lat&amp;lon (or q=place)&amp;units: the weather service's
 * current conditions of the place a run set ({@link #weather}) nearest the position (within 0.1 degree)
 * or of that name, with main.temp in the units asked (metric °C, imperial °F, else kelvin); 404 elsewhere.</li>
 * </ul>
 */
public final class LocalCloudServer {

    /** One request as it arrived. Header names are kept as sent; {@link #header} ignores case. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name);
        }
    }

    public static final class Response {
        final int code;
        final String contentType;
        final String body;

        public Response(int code, String contentType, String body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String body) {
            return new Response(200, "application/json; charset=utf-8", body);
        }

        public static Response text(int code, String body) {
            return new Response(code, "text/plain; charset=utf-8", body);
        }
    }

    /** The answer of one endpoint; runs on the server's thread. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static volatile LocalCloudServer running;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();

    /** Sign-up codes by user name: {email, code}; and the last code mailed to each address. */
    private final Map<String, String[]> signUpCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** Cognito subs of social users, by "Google_" + subject or "FB_" + user id. */
    private final Map<String, String> socialSubs = new ConcurrentHashMap<>();

    private LocalCloudServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        handle("/api.example/UserPoolVerification", this::verifySignUp);
        handle("/auth-api.example/google", r -> socialSub("Google_", LocalGoogleAccounts.checkIdToken(r.header("Authorization"))));
        handle("/auth-api.example/facebook", r -> socialSub("FB_", LocalFacebookLogin.checkAccessToken(r.header("Authorization"))));
        handle("/api.backend.example/getStateWithoutAuth", r -> grillState(r, null));
        handle("/api.backend.example/sendCommandWithoutAuth", r -> grillState(r, new JSONObject(r.body).getString("Command")));
        handle("/api.backend.example/update-notification-token-rhp-connect", this::notificationToken);
        handle("/fmt-ota.s3.amazonaws.com/fmtFOTA.json", r -> Response.json(new JSONObject().put("version", fmtFirmware).toString()));
        Handler eltVersion = r -> Response.json(new JSONObject().put("version", eltFirmware).toString());
        handle("/firmware.example/fota.json", eltVersion);
        handle("/ota.device-vendor.example/firmware.json", eltVersion);
        handle("/server.example/app/cgi-bin/s.php", this::hubCommand);
        handle("/server.example/app/schedule/create.php", this::createSchedule);
        handle("/api.openweathermap.org/data/2.5/weather", this::currentWeather);
    }

    /** Starts a server on an ephemeral port and points com.ServerURLs at it. */
    public static LocalCloudServer start() throws IOException {
        LocalCloudServer s = new LocalCloudServer();
        s.server.start();
        running = s;
        com.ServerURLs.SERVER_BASE = s.baseUrl();
        return s;
    }

    public void stop() {
        if (running == this) {
            running = null;
            com.ServerURLs.SERVER_BASE = "";
        }
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds or replaces the handler for a path prefix, e.g. "/api.backend.example/getStateWithoutAuth". */
    public void handle(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix, handler);
    }

    /** A copy of every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, body);
        requests.add(request);

        String best = null;
        for (String prefix : handlers.keySet()) {
            if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        Response response;
        try {
            response = best == null ? Response.text(404, "No endpoint " + request.path)
                    : handlers.get(best).handle(request);
        } catch (Exception e) {
            response = Response.text(500, String.valueOf(e));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- sign-up verification

    /**
     * Called by the user pool (LocalCognitoAuthPlugin) for each new user: the verification service
     * issues a six-digit code and mails it to the address. No-op while no server runs.
     */
    public static void signedUp(String username, String email) {
        LocalCloudServer s = running;
        if (s != null && email != null) {
            String code = String.format(Locale.ROOT, "%06d", s.random.nextInt(1_000_000));
            s.signUpCodes.put(username, new String[]{email, code});
            s.mailbox.put(email.trim().toLowerCase(Locale.ROOT), code);
        }
    }

    /** The last code mailed to this address, or null: what the user reads in their inbox. */
    public String mailedCode(String email) {
        return mailbox.get(email.trim().toLowerCase(Locale.ROOT));
    }

    private Response verifySignUp(Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return Response.text(405, "Use POST");
        }
        JSONObject data = new JSONObject(new String(Base64.getMimeDecoder().decode(request.body), StandardCharsets.UTF_8));
        String username = data.optString("username");
        String[] issued = signUpCodes.get(username);
        if (issued == null) {
            return Response.text(404, "User does not exist.");
        }
        if (!issued[0].equalsIgnoreCase(data.optString("email")) || !issued[1].equals(data.optString("code"))) {
            return Response.text(400, "Invalid verification code provided, please try again.");
        }
        signUpCodes.remove(username);
        com.amplifyframework.auth.cognito.LocalCognitoAuthPlugin.emailVerified(username);
        return Response.text(200, "Confirmed");
    }

    // ---------------------------------------------------------------- social sub lookup

    private Response socialSub(String prefix, String providerUserId) throws Exception {
        if (providerUserId == null) {
            return Response.text(401, "Invalid token");
        }
        String sub = socialSubs.computeIfAbsent(prefix + providerUserId, k -> UUID.randomUUID().toString());
        return Response.json(new JSONObject().put("Sub", sub).toString());
    }

    // ---------------------------------------------------------------- schedule server

    private final List<Map<String, String>> schedules = Collections.synchronizedList(new ArrayList<>());

    /** A form-encoded body's fields. */
    private static Map<String, String> form(Request request) throws Exception {
        return fields(request.body);
    }

    /** The fields of a form-encoded body or query string. */
    private static Map<String, String> fields(String encoded) throws Exception {
        Map<String, String> form = new TreeMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private Response createSchedule(Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return Response.text(405, "Use POST");
        }
        Map<String, String> form = form(request);
        for (String field : new String[]{"remoteName", "command", "daycode", "time"}) {
            if (!form.containsKey(field)) {
                return Response.text(400, "Missing " + field);
            }
        }
        schedules.add(form);
        return Response.text(200, "Schedule created");
    }

    /** The schedules received so far, oldest first, each as its form fields. */
    public List<Map<String, String>> schedules() {
        synchronized (schedules) {
            return new ArrayList<>(schedules);
        }
    }

    /** The sub given to a social user ("Google_..." / "FB_..."), or null if never looked up. */
    public String socialSubOf(String userId) {
        return socialSubs.get(userId);
    }

    // ---------------------------------------------------------------- grill cloud (FMT)

    /** The latest grill firmware the OTA JSONs name, FMT's and ELT's. */
    public volatile double fmtFirmware = 1.0, eltFirmware = 1.0;
    private final Map<String, JSONObject> grills = new ConcurrentHashMap<>();
    /** When each grill last reported, epoch seconds. */
    private final Map<String, Long> reportedAt = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * The shadow's reported part of a grill ({"temperatures":{...},"deviceInfo":{"FW"},"LastCID"}),
     * made on first sight; the grill (or a test playing it) writes its readings here.
     */
    public JSONObject grill(String deviceId) {
        return grills.computeIfAbsent(deviceId, k -> {
            try {
                return new JSONObject().put("temperatures", new JSONObject().put("systemMode", 1))
                        .put("deviceInfo", new JSONObject().put("FW", "1")).put("LastCID", 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Called by a grill stand-in (EltGrill) each time the grill reports to the cloud, i.e. once it
     * is on a network. No-op while no server runs.
     */
    public static void grillReported(String deviceId) {
        LocalCloudServer s = running;
        if (s != null) s.reportedAt.put(deviceId, System.currentTimeMillis() / 1000);
    }

    private Response grillState(Request request, String command) throws Exception {
        if (request.header("IdentityProvider") == null) {
            return Response.text(401, "No identity provider");
        }
        String deviceId = new JSONObject(request.body).getString("DeviceId");
        JSONObject reported = grill(deviceId);
        synchronized (reported) {
            if (command != null) {
                JSONObject desired = new JSONObject(command).getJSONObject("state").getJSONObject("desired");
                JSONObject t = reported.getJSONObject("temperatures");
                if (desired.has("OvSetVal")) t.put("OvSet", desired.getInt("OvSetVal"));
                if (desired.has("PbSetVal")) t.put("PbSet", desired.getInt("PbSetVal"));
                if (desired.has("TmValue")) t.put("RT", desired.getInt("TmValue") * 60);
                if (desired.has("FC")) t.put("FC", desired.getInt("FC"));
                if (desired.optInt("DotSet") == 1) t.put("Dot", t.optInt("Dot") ^ desired.getInt("Dot"));
                if (desired.has("Snooze")) t.put("Buzz", 0).put("TBuzz", 0).put("OBuzz", 0).put("PBuzz", 0);
                reported.put("LastCID", desired.getInt("CID"));
            }
            JSONObject metadata = new JSONObject().put("reported", new JSONObject().put("deviceInfo",
                    new JSONObject().put("DeviceID", new JSONObject().put("timestamp", reportedAt.get(deviceId))))); // absent until it first reports
            JSONObject data = new JSONObject().put("state", new JSONObject().put("reported", reported)).put("metadata", metadata);
            return Response.json(new JSONObject().put("isOkay", true).put("code", 200).put("msg", "OK").put("data", data).toString());
        }
    }

    private Response notificationToken(Request request) throws Exception {
        JSONObject body = new JSONObject(request.body);
        tokens.put(body.getString("DeviceId"), body.getString("Token"));
        return Response.json(new JSONObject().put("isOkay", true).put("code", 200).put("msg", "OK").toString());
    }

    /** The push token last registered for a grill, or null. */
    public String notificationToken(String deviceId) {
        return tokens.get(deviceId);
    }

    // ---------------------------------------------------------------- hub command server

    private final Map<String, List<String>> hubCommands = new ConcurrentHashMap<>();

    private Response hubCommand(Request request) throws Exception {
        Map<String, String> form = form(request);
        if (!"POST".equals(request.method) || !"CMDS.JSON".equals(form.get("n")) || form.get("d") == null) {
            return Response.text(400, "Expected n=CMDS.JSON, d, c");
        }
        new JSONObject(form.get("c"));
        hubCommands.computeIfAbsent(form.get("d"), k -> Collections.synchronizedList(new ArrayList<>())).add(form.get("c"));
        return Response.text(200, "OK");
    }

    /** The command JSONs posted for a device (name as sent, BEC- as BC1-), oldest first. */
    public List<String> hubCommands(String device) {
        return hubCommands.getOrDefault(device, Collections.emptyList());
    }

    // ---------------------------------------------------------------- weather service

    /** The current conditions at one place. */
    private record Conditions(String place, double latitude, double longitude, double celsius, int conditionId,
                              String description, String icon) {
    }

    private final List<Conditions> places = Collections.synchronizedList(new ArrayList<>());

    /** Sets the current conditions at a place, which the weather service then reports there. */
    public void weather(String place, double latitude, double longitude, double celsius, int conditionId,
                        String description, String icon) {
        places.removeIf(p -> p.place().equals(place));
        places.add(new Conditions(place, latitude, longitude, celsius, conditionId, description, icon));
    }

    private Response currentWeather(Request request) throws Exception {
        Map<String, String> query = fields(String.valueOf(request.query));
        Conditions found = null;
        synchronized (places) {
            for (Conditions p : places) {
                boolean here = query.containsKey("q") ? p.place().equalsIgnoreCase(query.get("q").split(",")[0].trim())
                        : Math.abs(p.latitude() - Double.parseDouble(query.getOrDefault("lat", "NaN"))) <= 0.1
                        && Math.abs(p.longitude() - Double.parseDouble(query.getOrDefault("lon", "NaN"))) <= 0.1;
                if (here) found = p;
            }
        }
        if (found == null) {
            return new Response(404, "application/json; charset=utf-8", "{\"cod\":\"404\",\"message\":\"city not found\"}");
        }
        String units = query.getOrDefault("units", "standard");
        double temp = units.equals("metric") ? found.celsius() : units.equals("imperial") ? found.celsius() * 9 / 5 + 32
                : found.celsius() + 273.15;
        JSONObject weather = new JSONObject().put("id", found.conditionId()).put("description", found.description())
                .put("icon", found.icon());
        return Response.json(new JSONObject().put("coord", new JSONObject().put("lat", found.latitude()).put("lon", found.longitude()))
                .put("weather", new org.json.JSONArray().put(weather)).put("main", new JSONObject().put("temp", temp))
                .put("dt", System.currentTimeMillis() / 1000).put("name", found.place()).put("cod", 200).toString());
    }
}
