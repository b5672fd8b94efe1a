// Stand-in for the AWS IoT device SDK (aws-android-sdk-iot), written for this app's host build.
// Nothing goes over the network: messages are delivered in-process by this class.
package com.amazonaws.mobileconnectors.iot;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Not an SDK class: the one in-process broker shared by every AWSIotMqttManager of the process.
 * It routes publishes to matching subscriptions (MQTT filters with + and #) and plays the AWS IoT
 * classic device shadow of each thing:
 * <ul>
 * <li>publish to {@code $aws/things/<thing>/shadow/get}: answers on {@code .../get/accepted} with
 * the stored document {@code {"state":{"desired":{..},"reported":{..}},"version":n,"timestamp":t}},
 * or on {@code .../get/rejected} with {@code {"code":404,...}} when the thing has no shadow;</li>
 * <li>publish to {@code $aws/things/<thing>/shadow/update} with {@code {"state":{"desired":{..},
 * "reported":{..}}}}: merges both parts into the stored document (a null value deletes a key,
 * objects merge recursively), bumps the version and answers on {@code .../update/accepted} with
 * {@code {"state":<request state>,"version":n,"timestamp":t}}; bad JSON is answered on
 * {@code .../update/rejected} with code 400.</li>
 * </ul>
 * Every delivery and status report is posted to the main looper (under Robolectric: run it by
 * idling the main looper). A publishing client also receives its own message when it is
 * subscribed to the topic, as with a real broker.
 *
 * <p>Test API: {@link #reset()}, {@link #seedShadow}, {@link #getShadow}, {@link #published},
 * {@link #inject}.
 */
public final class LocalIotBroker {

    private static final String SHADOW_PREFIX = "$aws/things/";

    private static final class Subscription {
        final AWSIotMqttManager owner;
        final String filter;
        final AWSIotMqttNewMessageCallback callback;
        volatile boolean active = true;

        Subscription(AWSIotMqttManager owner, String filter, AWSIotMqttNewMessageCallback callback) {
            this.owner = owner;
            this.filter = filter;
            this.callback = callback;
        }
    }

    private static final List<Subscription> subscriptions = new ArrayList<>();
    private static final Map<String, JSONObject> shadows = new HashMap<>();
    private static final List<String[]> publishLog = new ArrayList<>();

    private LocalIotBroker() {
    }

    // ---------------------------------------------------------------- test API

    /** Forgets all subscriptions, shadows and the publish log (call between tests). */
    public static synchronized void reset() {
        for (Subscription s : subscriptions) {
            s.active = false;
        }
        subscriptions.clear();
        shadows.clear();
        publishLog.clear();
    }

    /**
     * Stores a thing's shadow document, e.g. {@code seedShadow("WiFi_ABCDE_123",
     * "{\"state\":{\"desired\":{\"CID\":\"1005\"}}}")}. A missing "version" becomes 1.
     */
    public static synchronized void seedShadow(String thingName, String documentJson) {
        try {
            JSONObject doc = new JSONObject(documentJson);
            if (!doc.has("state")) {
                doc.put("state", new JSONObject());
            }
            if (!doc.has("version")) {
                doc.put("version", 1);
            }
            shadows.put(thingName, doc);
        } catch (JSONException e) {
            throw new IllegalArgumentException("shadow document is not JSON: " + documentJson, e);
        }
    }

    /** The thing's stored shadow document as JSON, or null when it has none. */
    public static synchronized String getShadow(String thingName) {
        JSONObject doc = shadows.get(thingName);
        return doc == null ? null : doc.toString();
    }

    /**
     * Payloads that app clients published to topics matching {@code topicFilter} (an exact topic
     * or an MQTT filter), oldest first. Broker replies and {@link #inject} are not listed.
     */
    public static synchronized List<String> published(String topicFilter) {
        List<String> out = new ArrayList<>();
        for (String[] entry : publishLog) {
            if (matches(topicFilter, entry[0])) {
                out.add(entry[1]);
            }
        }
        return out;
    }

    /** The client ids of the app clients that published to topics matching {@code topicFilter}, oldest first. */
    public static synchronized List<String> publishers(String topicFilter) {
        List<String> out = new ArrayList<>();
        for (String[] entry : publishLog) {
            if (matches(topicFilter, entry[0])) {
                out.add(entry[2]);
            }
        }
        return out;
    }

    /**
     * Publishes as some other party would (e.g. the hub): routed to subscribers and, for shadow
     * topics, handled by the shadow, but not recorded in {@link #published}.
     */
    public static void inject(String topic, String payload) {
        handle(topic, payload.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- used by AWSIotMqttManager

    static synchronized void subscribe(AWSIotMqttManager owner, String filter,
                                       AWSIotMqttNewMessageCallback callback) {
        // A client re-subscribing to the same filter replaces its callback.
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            Subscription s = it.next();
            if (s.owner == owner && s.filter.equals(filter)) {
                s.active = false;
                it.remove();
            }
        }
        subscriptions.add(new Subscription(owner, filter, callback));
    }

    static synchronized void unsubscribeAll(AWSIotMqttManager owner) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            Subscription s = it.next();
            if (s.owner == owner) {
                s.active = false;
                it.remove();
            }
        }
    }

    static void publish(String clientId, String topic, byte[] payload) {
        synchronized (LocalIotBroker.class) {
            publishLog.add(new String[] {topic, new String(payload, StandardCharsets.UTF_8), clientId});
        }
        handle(topic, payload);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---------------------------------------------------------------- routing

    private static void handle(String topic, byte[] payload) {
        route(topic, payload);
        if (topic.startsWith(SHADOW_PREFIX)) {
            String rest = topic.substring(SHADOW_PREFIX.length());
            int slash = rest.indexOf('/');
            if (slash > 0) {
                String thing = rest.substring(0, slash);
                String op = rest.substring(slash);
                if (op.equals("/shadow/get")) {
                    shadowGet(thing, payload);
                } else if (op.equals("/shadow/update")) {
                    shadowUpdate(thing, payload);
                }
            }
        }
    }

    private static void route(final String topic, byte[] payload) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (LocalIotBroker.class) {
            for (Subscription s : subscriptions) {
                if (matches(s.filter, topic)) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            final byte[] copy = payload.clone();
            post(new Runnable() {
                @Override
                public void run() {
                    if (s.active) {
                        s.callback.onMessageArrived(topic, copy);
                    }
                }
            });
        }
    }

    private static void reply(String topic, JSONObject body) {
        route(topic, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- device shadow

    private static void shadowGet(String thing, byte[] payload) {
        String base = SHADOW_PREFIX + thing + "/shadow/get";
        String clientToken = clientToken(payload);
        JSONObject answer;
        boolean found;
        synchronized (LocalIotBroker.class) {
            JSONObject doc = shadows.get(thing);
            found = doc != null;
            try {
                if (found) {
                    answer = new JSONObject(doc.toString());
                    answer.put("timestamp", System.currentTimeMillis() / 1000);
                } else {
                    answer = error(404, "No shadow exists with name: '" + thing + "'");
                }
                if (clientToken != null) {
                    answer.put("clientToken", clientToken);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        reply(base + (found ? "/accepted" : "/rejected"), answer);
    }

    private static void shadowUpdate(String thing, byte[] payload) {
        String base = SHADOW_PREFIX + thing + "/shadow/update";
        JSONObject request;
        JSONObject state;
        try {
            request = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            state = request.getJSONObject("state");
        } catch (JSONException e) {
            reply(base + "/rejected", error(400, "Payload contains invalid json"));
            return;
        }
        JSONObject answer;
        synchronized (LocalIotBroker.class) {
            try {
                JSONObject doc = shadows.get(thing);
                if (doc == null) {
                    doc = new JSONObject().put("state", new JSONObject()).put("version", 0);
                    shadows.put(thing, doc);
                }
                JSONObject stored = doc.getJSONObject("state");
                for (String part : new String[] {"desired", "reported"}) {
                    if (!state.has(part)) {
                        continue;
                    }
                    if (state.isNull(part)) {
                        stored.remove(part);
                        continue;
                    }
                    JSONObject into = stored.optJSONObject(part);
                    if (into == null) {
                        into = new JSONObject();
                        stored.put(part, into);
                    }
                    merge(into, state.getJSONObject(part));
                }
                int version = doc.optInt("version", 0) + 1;
                doc.put("version", version);
                answer = new JSONObject()
                        .put("state", new JSONObject(state.toString()))
                        .put("version", version)
                        .put("timestamp", System.currentTimeMillis() / 1000);
                if (request.has("clientToken")) {
                    answer.put("clientToken", request.get("clientToken"));
                }
            } catch (JSONException e) {
                answer = error(400, "Invalid state: " + e.getMessage());
                reply(base + "/rejected", answer);
                return;
            }
        }
        reply(base + "/accepted", answer);
    }

    private static void merge(JSONObject into, JSONObject patch) throws JSONException {
        for (Iterator<String> keys = patch.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = patch.get(key);
            if (value == JSONObject.NULL) {
                into.remove(key);
            } else if (value instanceof JSONObject && into.optJSONObject(key) != null) {
                merge(into.getJSONObject(key), (JSONObject) value);
            } else if (value instanceof JSONObject) {
                into.put(key, new JSONObject(value.toString()));
            } else {
                into.put(key, value);
            }
        }
    }

    private static String clientToken(byte[] payload) {
        String text = new String(payload, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(text);
            return o.has("clientToken") ? o.getString("clientToken") : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject()
                    .put("code", code)
                    .put("message", message)
                    .put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- topic filters

    /** MQTT 3.1.1 filter matching; wildcards at the first level do not match "$" topics. */
    static boolean matches(String filter, String topic) {
        if (filter.equals(topic)) {
            return true;
        }
        if (topic.startsWith("$") && (filter.startsWith("+") || filter.startsWith("#"))) {
            return false;
        }
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return i == f.length - 1; // also matches the parent level ("a/#" matches "a")
            }
            if (i >= t.length) {
                return false;
            }
            if (!f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return f.length == t.length;
    }
}
