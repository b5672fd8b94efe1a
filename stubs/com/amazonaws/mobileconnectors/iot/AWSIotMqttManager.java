// Stand-in for the AWS IoT device SDK (aws-android-sdk-iot), written for this app's host build.
// Nothing goes over the network: messages are delivered in-process by LocalIotBroker.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.auth.AWSCredentialsProvider;

import java.nio.charset.StandardCharsets;

/**
 * MQTT client of one app component. connect() "connects" to the in-process LocalIotBroker; all
 * callbacks (status and messages) are posted to the main looper, so under Robolectric they run
 * when the test idles the main looper.
 */
public class AWSIotMqttManager {

    private final String clientId;
    private final String endpoint;
    private AWSIotMqttClientStatusCallback statusCallback;
    private volatile boolean connected;
    /** Bumped by connect and disconnect so a stale "Connected" report cannot revive a session. */
    private int session;

    public AWSIotMqttManager(String clientId, String endpoint) {
        if (clientId == null || clientId.isEmpty()) {
            throw new IllegalArgumentException("mqttClientId cannot be null or empty");
        }
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    /**
     * Reports Connecting, then Connected. The credentials are not used: the local broker accepts
     * every client.
     */
    public void connect(AWSCredentialsProvider credentialsProvider,
                        AWSIotMqttClientStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
        int current;
        synchronized (this) {
            current = ++session;
        }
        report(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, false, current);
        report(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, true, current);
    }

    /** Subscribes to a topic filter (MQTT wildcards + and # are understood). */
    public void subscribeToTopic(String topic, AWSIotMqttQos qos,
                                 AWSIotMqttNewMessageCallback callback) {
        requireConnected();
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is null or empty");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        LocalIotBroker.subscribe(this, topic, callback);
    }

    /** Publishes a UTF-8 string to a topic through the local broker. */
    public void publishString(String str, String topic, AWSIotMqttQos qos) {
        requireConnected();
        if (str == null) {
            throw new IllegalArgumentException("string is null");
        }
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic is null or empty");
        }
        LocalIotBroker.publish(clientId, topic, str.getBytes(StandardCharsets.UTF_8));
    }

    /** Drops this client's subscriptions and reports ConnectionLost (no throwable). */
    public boolean disconnect() {
        int current;
        synchronized (this) {
            current = ++session;
            connected = false;
        }
        LocalIotBroker.unsubscribeAll(this);
        if (statusCallback != null) {
            report(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, false,
                    current);
        }
        return true;
    }

    private void requireConnected() {
        if (!connected) {
            throw new IllegalStateException("Client is disconnected or not yet connected.");
        }
    }

    private void report(final AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus status,
                        final boolean nowConnected, final int forSession) {
        final AWSIotMqttClientStatusCallback cb = statusCallback;
        LocalIotBroker.post(new Runnable() {
            @Override
            public void run() {
                synchronized (AWSIotMqttManager.this) {
                    if (forSession != session) {
                        return; // superseded by a later connect or disconnect
                    }
                    if (nowConnected) {
                        connected = true;
                    }
                }
                if (cb != null) {
                    cb.onStatusChanged(status, null);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "AWSIotMqttManager{" + clientId + "@" + endpoint + "}";
    }
}
