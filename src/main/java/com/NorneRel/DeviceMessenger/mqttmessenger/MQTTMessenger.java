/*
 * Wraps a Paho Android MQTT client for one device messenger. Set the server, credentials and
 * topics first. onCreate builds a new client from the current server and starts an asynchronous
 * connect. When the connect succeeds, every configured topic is subscribed at one QoS and the
 * listener gets ESTABLISH_CONNECTED. When retries run out, the listener gets ESTABLISH_FAILED
 * instead. This object is the client's MqttCallback, and connectionLost reconnects unless onStop
 * has set isStop.
 */
package com.NorneRel.DeviceMessenger.mqttmessenger;

import android.app.Activity;
import android.util.Log;

import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.DeviceMessenger;
import com.NorneRel.DeviceMessenger.MessageTask;

import java.util.Arrays;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTMessenger extends DeviceMessenger implements MqttCallback{


    private final String TAG = getClass().getSimpleName();

    MqttAndroidClient client;

    /**
     * The mqtt.server system property can override the server; otherwise the built-in address is
     * used.
     */
    private static String DEFAULT_SERVER = System.getProperty("mqtt.server", "tcp://203.0.113.10:1883");
    private static String DEFAULT_USERNAME = "test";
    private static String DEFAULT_PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";

    /**
     * These fields start from the defaults and are read only when onCreate builds the client and
     * connects.
     */
    private String mqtt_server = DEFAULT_SERVER;
    private boolean mqtt_has_userpass = true;
    private String mqtt_username = DEFAULT_USERNAME;
    private String mqtt_password = DEFAULT_PASSWORD;
    private String[] mqtt_topics;
    private int mqtt_qos = 1;//quality of service


    public MQTTMessenger(String deviceID, DeviceMessageListener listener) {
        super(deviceID, listener);
    }

    public void setServer(String mqtt_server){
        this.mqtt_server = mqtt_server;
        // This overload turns credentials off, so the connect options carry no user name or
        // password.
        mqtt_has_userpass = false;
    }

    public void setServer(String mqtt_server, String mqtt_username, String mqtt_password){
        this.mqtt_server = mqtt_server;
        this.mqtt_has_userpass = true;
        this.mqtt_username = mqtt_username;
        this.mqtt_password = mqtt_password;
    }

    /**
     * Restores the built-in server and turns credentials back on.
     */
    public void setServerDefault(){
        setServer(DEFAULT_SERVER, DEFAULT_USERNAME, DEFAULT_PASSWORD);
    }

    public void setSubscriptions(String[] topics){
        this.mqtt_topics = topics;
    }

    @Override
    public void onResume() {
        // Only clears the stop flag, so a later connection loss reconnects; it opens no connection
        // itself.
        isStop = false;
    }

    @Override
    public void onCreate(Activity activity){
        // On a repeated onCreate, the previous client is released and closed before it is
        // replaced.
        if (client != null) {
            client.unregisterResources();
            client.close();
        }
        isStop = false;
        client = new MqttAndroidClient(activity.getApplicationContext(), mqtt_server, MqttClient.generateClientId());
        client.setCallback(this);
        establishConnection();

    }

    private static int ESTABLISH_CONN_RETRY_NUM = 3;
    /**
     * Counts retries across the recursive establishConnection calls; it is reset when attempts run
     * out or connect throws.
     */
    private int establish_retry_record = 0;
    private void establishConnection(){
        try {
            MqttConnectOptions options = new MqttConnectOptions();
            if (mqtt_has_userpass){
                options.setUserName(mqtt_username);
                options.setPassword(mqtt_password.toCharArray());
            }
            Log.d(TAG, "onCreate:option: " + options.toString());
            Log.d(TAG, "onCreate: client: " +client.getServerURI());
            // connect returns at once; the outcome arrives on the token's action callback.
            IMqttToken token = client.connect(options);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"onSuccess");
                    try {
                        // Runs inside the success callback, so mqtt_topics must be non-null by
                        // then. subscribe is itself asynchronous, so ESTABLISH_CONNECTED means the
                        // request was issued.
                        startSubscibe(mqtt_topics);

                    } catch (MqttException e) {
                        e.printStackTrace();
                        listener.onEstablishFinish(DeviceMessageListener.ESTABLISH_FAILED);
                        return;
                    }
                    listener.onEstablishFinish(DeviceMessageListener.ESTABLISH_CONNECTED);

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(TAG,"onFailure");
                    Log.e(TAG, "onFailure: " + exception.toString());
                    // With a limit of 3 the counter goes 0, 1, 2, 3, which gives four connect
                    // attempts in all before it resets and failure is reported.
                    if(establish_retry_record<ESTABLISH_CONN_RETRY_NUM) {
                        establish_retry_record++;
                        establishConnection();
                    } else {
                        establish_retry_record = 0;
                        listener.onEstablishFinish(DeviceMessageListener.ESTABLISH_FAILED);
                    }
                }
            });


        } catch (MqttException e) {
            // A synchronous failure from connect is reported at once, without retrying.
            e.printStackTrace();
            establish_retry_record = 0;
            listener.onEstablishFinish(DeviceMessageListener.ESTABLISH_FAILED);
        }

    }

    /**
     * Set by onStop so that connectionLost can tell a requested disconnect from a dropped
     * connection.
     */
    private boolean isStop = false;
    @Override
    public void onStop(){
        try {
            IMqttToken token = client.disconnect();
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    Log.d(TAG,"onSuccess: Disconnection");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.e(TAG, "onFailure: Disconnected from broker failed.exception: " + exception );
                }
            });
            // Set as soon as the disconnect is requested, before its callback runs, so a loss
            // event during disconnect does not reconnect.
            isStop = true;
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void startSubscibe(String[] topics) throws MqttException{
        // Builds a QoS array the same length as topics; for example, three topics give {1, 1, 1}
        // with the default QoS.
        int[] qoss = new int[topics.length];
        Arrays.fill(qoss, mqtt_qos);
        client.subscribe(topics, qoss);
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.e(TAG, "connectionLost: " + cause );
        if(!isStop) {
            establishConnection();
        } else {
            Log.e(TAG, "connectionLost: this is lost due to onStop, do not try to reconnect." );
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        Log.e(TAG, "messageArrived: topic: " + topic );
        Log.e(TAG, "messageArrived: message: " + message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Log.e(TAG, "deliveryComplete: ");
    }

    @Override
    public void onPause(){

    }

    @Override
    public boolean startMessageQueue() {

        return false;
    }

    @Override
    public int sendMessageTask(MessageTask messageTask) {
        return 0;
    }

    @Override
    public void onMessageTaskFinish(MessageTask messageTask) {

    }

    @Override
    public void onMessageReply() {

    }
}
