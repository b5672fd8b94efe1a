/*
 * Starts an embedded Moquette broker on a free local port and points MQTTMessenger at it through
 * the mqtt.server system property. It then checks that the messenger reports a connection and
 * subscribes to its one topic. An intercept handler records each subscription as "clientId
 * topicFilter". Paho's MqttService is bound by hand so MqttAndroidClient can reach it under
 * Robolectric, and the test polls while idling the main looper until a subscription arrives. The
 * finally block clears the property and stops the broker even when an assertion fails.
 */
package com.NorneRel.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.NorneRel.DeviceMessenger.mqttmessenger.MQTTMessenger;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** The paho messenger connects to the broker its setting names (a broker on this machine) and subscribes. */
@RunWith(RobolectricTestRunner.class)
public class MqttMessengerTest {

    @Test
    public void messengerConnectsToTheLocalBrokerAndSubscribes() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port; the socket is closed at once so the broker can
        // bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        // Anonymous access, no persistence and a disabled websocket listener leave the broker with
        // a single plain TCP listener and no stored sessions.
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("websocket_port", "disabled");
        Server broker = new Server();
        broker.startServer(config);
        // onSubscribe runs on broker threads while the test thread reads the list, hence a
        // concurrent list.
        List<String> subscriptions = new CopyOnWriteArrayList<>();
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override public String getID() { return "test"; }
            // Session errors are ignored; a failed subscribe shows up as an empty list at the
            // assertion.
            @Override public void onSessionLoopError(Throwable error) { }
            @Override public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.add(message.getClientID() + " " + message.getTopicFilter());
            }
        });
        // Set before setServerDefault is called; the assertions rely on the messenger using this
        // address.
        System.setProperty("mqtt.server", "tcp://127.0.0.1:" + port);
        try {
            // the host binds paho's MqttService for MqttAndroidClient
            MqttService service = Robolectric.setupService(MqttService.class);
            // Makes bindService for the MqttService component hand back this service's binder, as
            // a real bind would.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class), service.onBind(new Intent()));

            // A one-element array so the anonymous listener can write to it; it stays -1 if
            // onEstablishFinish is never called.
            int[] established = {-1};
            MQTTMessenger messenger = new MQTTMessenger("hub", new DeviceMessageListener() {
                @Override public void onMessageTaskFinishBLE(int status, MessageTask task) { }
                @Override public void onMessageTaskFinishHTTP(int status, MessageTask task) { }
                @Override public void onEstablishFinish(int status) { established[0] = status; }
            });
            // Server and subscriptions are set before onCreate, which is the call the connection
            // follows.
            messenger.setServerDefault();
            messenger.setSubscriptions(new String[]{"hub/status"});
            messenger.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
            // At most 200 passes of 25 ms, about 5 s; idling the main looper each pass runs
            // callbacks paho posts to the main thread.
            for (int i = 0; i < 200 && subscriptions.isEmpty(); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(DeviceMessageListener.ESTABLISH_CONNECTED, established[0]);
            assertEquals(1, subscriptions.size());
            // The client id is the first space-separated field, so the whole entry must be exactly
            // that id plus the one topic.
            String clientId = subscriptions.get(0).split(" ")[0];
            assertEquals(clientId + " hub/status", subscriptions.get(0));
            // No id was given to the messenger, and the assertion expects the one used to start
            // with "paho".
            assertTrue(clientId.startsWith("paho"));
            // The client must still be connected after subscribing, not only have subscribed once.
            assertTrue(broker.listConnectedClients().stream().anyMatch(c -> c.getClientID().equals(clientId)));
        } finally {
            System.clearProperty("mqtt.server");
            broker.stopServer();
        }
    }
}
