/*
 * Wraps an AWS IoT MQTT connection that authenticates through a Cognito credentials provider. init
 * builds the provider and the manager, so it must run before Connect, startSubscribe,
 * publishMessage or onStop. The setters only store the status callback, message callback and
 * topic; Connect and startSubscribe hand them to the manager, so set them first. Outgoing data
 * goes through publishMessage with an MQTTMessage, incoming data arrives at the subscription
 * callback, and onStop disconnects.
 */
package com.NorneRel.DeviceMessenger.amazonMessenger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Login.AppHelper;
import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.DeviceMessenger;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Regions;

/**
 * the mqtt messenger is the MQTT type messenger intended to communicate with a MQTT in and out
 */
public class MQTTMessenger extends DeviceMessenger {

    static final String LOG_TAG =  MQTTMessenger.class.getName();


    private final String CUSTOMER_SPECIFIC_ENDPOINT = "YOUR_IOT_ENDPOINT.iot.us-east-1.amazonaws.com";
    private final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    private final Regions cognitoRegion = Regions.US_EAST_1;

    private CognitoCachingCredentialsProvider cognitoCachingCredentialsProvider;
    private AWSIotMqttManager mqttManager;

    private AWSIotMqttClientStatusCallback awsIotMqttClientStatusCallback;
    private AWSIotMqttNewMessageCallback awsIotMqttNewMessageCallback;

    private String mqtt_topic;



    public MQTTMessenger(String deviceID, DeviceMessageListener listener) {
        super(deviceID, listener);
    }

    public void init(Context context)
    {
        // The following block uses a Cognito credentials provider for authentication with AWS IoT.
        cognitoCachingCredentialsProvider = new CognitoCachingCredentialsProvider(context,
                COGNITO_POOL_ID, cognitoRegion);

        // The client ID is the signed-in user's ID, so a user must be current in the AppHelper
        // pool when init runs.
        mqttManager = new AWSIotMqttManager(AppHelper.getPool().getCurrentUser().getUserId(), CUSTOMER_SPECIFIC_ENDPOINT);



    }

    public void setAWSIotMqttNewMessageCallback(AWSIotMqttNewMessageCallback callback)
    {
        this.awsIotMqttNewMessageCallback = callback;
    }

    public void setAWSIotMqttClientStatusCallback(AWSIotMqttClientStatusCallback callback)
    {
        this.awsIotMqttClientStatusCallback = callback;
    }

    /**
     * Only records the topic; nothing is subscribed until startSubscribe runs.
     */
    public void setSubscription(String topic)
    {
        this.mqtt_topic = topic;
    }

    public void Connect()
    {
        try {
            // Passes the status callback that is set at this moment; setting a different one
            // afterwards does not reach this connection.
            mqttManager.connect(cognitoCachingCredentialsProvider, awsIotMqttClientStatusCallback);
        }catch(Exception e)
        {
            throw e;
        }

    }

    public void startSubscribe()
    {
        try
        {
            // Subscribes at QoS 0, whatever QoS the outgoing MQTTMessage objects carry.
            mqttManager.subscribeToTopic(mqtt_topic, AWSIotMqttQos.QOS0, awsIotMqttNewMessageCallback);
        }catch (Exception e)
        {
            throw e;
        }
    }

    public void publishMessage(MQTTMessage message)
    {
        try {
            // Failures here are logged and not thrown, unlike in Connect and startSubscribe, so
            // the caller is not told that a publish failed.
            mqttManager.publishString(message.payload, message.topic, message.QoS);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Publish error.", e);
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public int sendMessageTask(MessageTask messageTask) {
        return 0;
    }

    @Override
    public boolean startMessageQueue() {
        return false;
    }

    @Override
    public void onMessageReply() {

    }

    @Override
    public void onMessageTaskFinish(MessageTask finishedMessageTask) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        try {
            System.out.println("SSS Stopping MQTT Messager");
            mqttManager.disconnect();
        }catch(Exception e)
        {
            throw e;
        }
    }

    @Override
    public void onResume() {

    }


}
