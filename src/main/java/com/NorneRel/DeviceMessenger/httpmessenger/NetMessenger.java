/*
 * Sends MessageTasks as Volley HTTP POST requests, one NetMessage at a time. For a serial task,
 * processMessageTask posts the first uncompleted message, and each callback stores the result and
 * calls it again until every message is completed and onMessageTaskFinish informs the listener.
 * Queued tasks run one after another under the isProcessing flag. onCreate must run first because
 * it stores the Activity used as the MyVolley context.
 */
package com.NorneRel.DeviceMessenger.httpmessenger;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Network.MyVolley;
import com.NorneRel.DeviceMessenger.DeviceMessageListener;
import com.NorneRel.DeviceMessenger.DeviceMessenger;
import com.NorneRel.DeviceMessenger.MessageTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Map;

public class NetMessenger extends DeviceMessenger
{
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Used as the initial timeout, in milliseconds, of each request's DefaultRetryPolicy; it stays
     * 0 until setConnection_timeout is called.
     */
    private int connection_timeout;


    public NetMessenger(String deviceID, DeviceMessageListener listener) {
        super(deviceID, listener);
    }

    @Override
    public void onCreate(Activity activity) {
        mContext = activity;
    }

    @Override
    public int sendMessageTask(MessageTask messageTask) {
        // Sending starts before the ID is set, and the task is not put in the queue, so finishing
        // it leaves isProcessing unchanged.
        processMessageTask(messageTask);
        messageTask.setTask_id(incrementTaskID());

        return messageTask.getTask_id();
    }

    Context mContext;

    @Override
    public boolean startMessageQueue() {
        if(getMessageTaskQueue().size() == 0)
        {
            Log.e(TAG, "startMessageQueue: There is not task in the message queue. ");
            setProcessing(false);
            return false;
        }
        // A running head task is not restarted, so calling this again while one is in flight sends
        // nothing new.
        if(!isProcessing())
        {
            setProcessing(true);
            processMessageTask(getMessageTaskQueue().get(0));
        }
        return true;
    }

    private void processMessageTask(final MessageTask messageTask) {

        if(messageTask.getSending_type() == MessageTask.SEND_TYPE_SERIAL)
        {
            if( messageTask.getNextMessage() == null)
            {   // the message task is completed.
                onMessageTaskFinish(messageTask);
            }
            else
            {
                // Cast to NetMessage, so every message in a task sent here must be a NetMessage.
                final NetMessage message = (NetMessage) messageTask.getNextMessage();
                StringRequest myReq = new StringRequest(Request.Method.POST, message.getHostAddress(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        message.assignReply(response);

                        processMessageTask(messageTask);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // An error completes the message just as a reply does, so the task carries
                        // on with its next message.
                        message.assignError(error.toString());

                        processMessageTask(messageTask);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return message.getPostPara();
                    }
                };

                myReq.setRetryPolicy(new DefaultRetryPolicy(connection_timeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                MyVolley.getInstance(mContext).addToRequestQueue(myReq);
            }
        }
    }

    private void processMessageQueue(ArrayList<MessageTask> tempTasks) {

    }


    @Override
    public void onMessageReply() {

    }

    @Override
    public void onMessageTaskFinish(MessageTask messageTask) {
        // The task ID is passed as the status argument.
        listener.onMessageTaskFinishHTTP(messageTask.getTask_id(), messageTask);

        // a finished queued task frees the queue for the next one
        if (getMessageTaskQueue().remove(messageTask)) {
            setProcessing(false);
        }
        // If the queue is now empty, this logs an error and returns false. Otherwise the new head
        // task starts, or nothing happens while a queued task is still processing.
        startMessageQueue();
    }


    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    public int getConnection_timeout() {
        return connection_timeout;
    }

    public void setConnection_timeout(int connection_timeout) {
        this.connection_timeout = connection_timeout;
    }
}
