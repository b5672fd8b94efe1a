/*
 * Connects the blind screen to a hub's AWS IoT device shadow over MQTT and sends blind commands as
 * shadow updates. initMQTTConnection derives the shadow topics from the hub name and builds the
 * messenger; connectCloud then registers a status callback and connects. On Connected it
 * subscribes to get/accepted and publishes an empty get request. The first reply sets the command
 * counter cid from state.desired.CID and moves the subscription to the update topic. After that,
 * publish builds a desired-state JSON carrying the current cid and increments it, and the status
 * and message callbacks run on the activity's UI thread.
 */
package com.NorneRel.Device.Blind;

import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.PreferenceHelper;
import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.NorneRel.DeviceMessenger.amazonMessenger.MQTTMessage;
import com.NorneRel.DeviceMessenger.amazonMessenger.MQTTMessenger;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class IoTHandler
{
    final String TAG = getClass().getSimpleName() + "SSS";
    private BlindActivity blindActivity;
    private MQTTMessenger messenger;
    private String msg = null;

    private String hub_name;

    private String topicUpdate;
    private String topicGetAccepted;
    private String topicGet;

    private int channelCountWifi = 0;

    /**
     * Counter written to the CID field of each published update. It starts at 1000, becomes the
     * shadow's stored CID plus one when the get reply arrives, and returns to 1000 if that reply
     * lacks the expected keys.
     */
    private int cid = 1000; // Command ID

    public IoTHandler(BlindActivity blindActivity) {
        this.blindActivity = blindActivity;
    }

    public void initMQTTConnection(){
        // Inserts an underscore after the fifth character of the hub name, so HUBXY9876 becomes
        // HUBXY_9876. A name shorter than five characters throws StringIndexOutOfBoundsException
        // here.
        hub_name=blindActivity.device_hub.getName().substring(0,5)+"_"+blindActivity.device_hub.getName().substring(5,blindActivity.device_hub.getName().length());
        // substring(4) keeps the underscored name from its fifth character on, so HUBXY_9876 is
        // stored as Y_9876.
        PreferenceHelper.write("hub id alexa",hub_name.substring(4));//from the fifth character of the new name on is the WiFi hub id
        Log.d(TAG, "IoTHandler: hub name ?"+ hub_name);
        // These are the standard AWS IoT shadow topics for the thing WiFi_<hub_name>. Publishing
        // to get requests the shadow, the reply arrives on get/accepted, and update carries new
        // desired state.
        topicUpdate = "$aws/things/WiFi_" + hub_name + "/shadow/update";
        topicGetAccepted = "$aws/things/WiFi_" + hub_name + "/shadow/get/accepted";
        topicGet = "$aws/things/WiFi_" + hub_name + "/shadow/get";

        Log.d(TAG, "SSS initMQTTConnection: ");
        // The messenger is built only when the selected blind reports cloud connection as 1;
        // otherwise it stays null. connectCloud, subscribeCloud, publish and queryStatus all
        // dereference it, while disconnectMQTT checks for null.
        if(blindActivity.selected_blind.isCloudInternetConnected()==1){
            blindActivity.onConnected();
            String trustedDeviceId = Settings.Secure.getString(blindActivity.getContentResolver(), Settings.Secure.ANDROID_ID);//get the ID of this tablet

            // The device ID is handed to MQTTMessenger. The listener's callbacks are empty, so
            // BLE, HTTP and establish results are ignored by this class.
            messenger = new MQTTMessenger(trustedDeviceId, new DeviceMessageListener() {
                @Override
                public void	onMessageTaskFinishBLE(int status, MessageTask messageTask){

                }
                @Override
                public void	onMessageTaskFinishHTTP(int status, MessageTask messageTask){
                }
                @Override
                public void	onEstablishFinish(int status){

                }
            });

            // Must run before connectCloud, which sets callbacks and connects on this same
            // messenger.
            messenger.init(blindActivity.getApplicationContext());
        }
    }

    public void connectCloud() {
        messenger.setAWSIotMqttClientStatusCallback(new AWSIotMqttClientStatusCallback() {
            @Override
            public void onStatusChanged(final AWSIotMqttClientStatus status,
                                        final Throwable throwable) {
                // Status handling is posted to the activity's UI thread, so subscribeCloud and the
                // view changes it leads to run there.
                blindActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (status == AWSIotMqttClientStatus.Connecting) {
                            // nothing to do while connecting
                        } else if (status == AWSIotMqttClientStatus.Connected) {
                            System.out.println("SSS Connected");
                            // Subscribing to get/accepted before queryStatus publishes the get
                            // request gives the reply a listener when it arrives.
                            subscribeCloud(topicGetAccepted);
                            queryStatus();
                        } else if (status == AWSIotMqttClientStatus.Reconnecting) {
                            if (throwable != null) {
                                Log.e(TAG, "SSS Connection error.", throwable);
                            }
                        } else if (status == AWSIotMqttClientStatus.ConnectionLost) {
                            if (throwable != null) {
                                Log.e(TAG, "SSS Connection error.", throwable);
                                throwable.printStackTrace();
                            }
                        } else {
                            Log.d("SSS", "Status = " + String.valueOf(status));
                        }
                    }
                });

            }
        });

        // A connection failure is only logged; later status changes come through the callback
        // registered above.
        try {
            messenger.Connect();
        } catch (final Exception e) {
            Log.e(TAG, "Connection error.", e);
        }
    }

    /**
     * Sets the topic and the message callback, then starts the subscription. A failure in the
     * first step is logged, and startSubscribe is still tried.
     */
    public void subscribeCloud(String topicChosen){
        try {
            messenger.setSubscription(topicChosen);
            messenger.setAWSIotMqttNewMessageCallback(new AWSIotMqttNewMessageCallback() {
                @Override
                public void onMessageArrived(final String topic, final byte[] data) {
                    blindActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String message = new String(data, "UTF-8");
                                Log.d(TAG, "SSS Message arrived:");
                                Log.d(TAG, "SSS Topic: " + topic);
                                Log.d(TAG, "SSS Message: " + message);
                                // Any arriving message, on either topic, hides the waiting screen.
                                blindActivity.waitingscreenLayout.setVisibility(View.GONE);

                                // Only the shadow get reply is parsed; messages on the update
                                // topic are just logged.
                                if(topic.equals(topicGetAccepted)) {

                                    Log.d(TAG, "run: process shadow");
                                    try {
                                        JSONObject jsonObj = new JSONObject(message);
                                        JSONObject stateObj = jsonObj.getJSONObject("state");
                                        JSONObject desiredObj = stateObj.getJSONObject("desired");
                                        // CID is read as a string because publish writes it in
                                        // quotes.
                                        String cid2 = desiredObj.getString("CID");

                                        cid = Integer.parseInt(cid2);
                                        Log.d(TAG, "run: cid = " + cid);
                                        // The next command uses one more than the stored ID, so a
                                        // shadow CID of "1041" makes the next publish send 1042.
                                        cid++;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A missing state, desired or CID key, or malformed JSON,
                                        // restarts the counter at 1000.
                                        cid= 1000;
                                    }
                                    // Once the counter is set, the subscription moves to the
                                    // update topic. Only get/accepted messages reach this call, so
                                    // it runs once per get reply.
                                    subscribeCloud(topicUpdate);

                                }

                            } catch (UnsupportedEncodingException e) {
                                Log.e(TAG, "Message encoding error.", e);
                            }

                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "subscribeCloud: No HUB FOUND!");
        }
        try {
            messenger.startSubscribe();

        } catch (Exception e) {
            Log.e(TAG, "Subscription error.", e);
        }
    }


    public void publish(String cmd){

        System.out.println(blindActivity.device_hub.getName()+" PUBLISHING... ");
        // The hub name is split on hyphens and element 1 is used, so the name needs at least one
        // hyphen; for example, AB-H123 gives hub_id 123.
        String[] device_name_arr= blindActivity.device_hub.getName().split("-");

        System.out.println("SSS Device name arr:"+ Arrays.toString(device_name_arr));


        String hub_id=device_name_arr[1].substring(1);//drop the first letter
        String button_cmd1 = "";

        // Only UP adds steps between the connect step and NAME?; any other command sends just the
        // common steps.
        if (cmd.equals("UP")){
            button_cmd1 =  "{\"D\" : 6.0, \"C\"  : \"20\"},\n" +
                    "{\"D\" : 0.5, \"C\"  : \"21\"},\n";
        }

        // cmd fills both state and CMD_Name. The device address follows CON with its colons
        // removed, so AA:BB:CC:DD:EE:FF becomes CONAABBCCDDEEFF.
        msg = "{\n" +
                "    \"state\":\n" +
                "    {\n" +
                "        \"desired\":\n" +
                "        {\n" +
                "            \"CID\"  : \""+cid+"\",\n" +
                "            \"state\"  : \""+cmd+"\",\n" +
                "           \"CMD_LST\" :\n" +
                "            {\n" +
                "                \"CMD_Name\"  : \""+cmd+"\",\n" +
                "                   \"hubID\"  : \""+hub_id+"\",\n" +
                "                  \"BT_ID\"   : \""+ blindActivity.selected_dev.getName()+"\",\n" +
                "                \"channel\"   :  1,\n" +     // Need to identify which channel too.
                "                \"CMD_steps\" :\n" +
                "                [\n" +
                "                    {\"D\" : 0, \"C\"  : \"CON"+ blindActivity.selected_dev.getDeviceAddress().replace(":","")+"\"},\n" +
                button_cmd1 +
                "                    {\"D\" : 0.5, \"C\"  : \"NAME?\"},\n" +
                "                    {\"D\" : 0.2, \"C\"  : \"RESET\"}\n" +
                "                ]\n" +
                "             }\n" +
                "        }\n" +
                "    }\n" +
                "}";

        // Incremented after the payload is built, so this publish uses the current value and the
        // next one gets a new ID.
        cid++;
        System.out.println(msg+" is ready to be sent. SSS");

        try {
            // QOS1 requests MQTT at-least-once delivery, and publish errors are only logged.
            // topicUpdate is set only after initMQTTConnection has run.
            messenger.publishMessage(new MQTTMessage(topicUpdate, msg, "", "", AWSIotMqttQos.QOS1));
        } catch (Exception e) {
            Log.e(TAG, "Publish error.", e);
        }
    }

    /**
     * Stops the messenger if initMQTTConnection created one; without a cloud connection this does
     * nothing.
     */
    void disconnectMQTT()
    {
        if( messenger != null)
        {
            messenger.onStop();
        }
    }

    private void queryStatus(){
        try {
            // An empty payload on the get topic asks AWS IoT for the current shadow document. It
            // comes back on get/accepted and is handled in subscribeCloud.
            messenger.publishMessage(new MQTTMessage(topicGet, "", "", "", AWSIotMqttQos.QOS1));
        } catch (Exception e) {
            Log.e("SSS", "Publish error.", e);
        }
    }

}
