/*
 * Represents one HTTP POST to a host address. It carries form parameters in a map and, once
 * answered, either a reply or an error string, and either one marks it completed.
 */
package com.NorneRel.DeviceMessenger.httpmessenger;

import com.NorneRel.DeviceMessenger.DeviceMessage;

import java.util.HashMap;

public class NetMessage implements DeviceMessage
{
    private String hostAddress;

    private HashMap<String, String> post_para;

    private String reply;
    private String error;

    public NetMessage(String hostAddress) {
        this.hostAddress = hostAddress;
        post_para = new HashMap<>();
    }

    public NetMessage addNewPostPara(String key, int val)
    {
        // The int is stored as its decimal text, so 5 becomes "5"; a repeated key replaces the
        // earlier value.
        this.post_para.put(key, ""+val);

        return this;
    }

    public NetMessage addNewPostPara(String key,String val)
    {
        this.post_para.put(key, val);

        return this;
    }

    public HashMap<String, String> getPostPara() {
        return post_para;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    @Override
    public boolean isCompleted() {
        // MessageTask.getNextMessage skips messages for which this is true, so assigning either a
        // reply or an error moves a task past this message.
        return ( reply != null || error != null );
    }

    @Override
    public void assignReply(String reply) {
        this.reply = reply;
    }

    @Override
    public void assignError(String error) {
        this.error = error;
    }

    @Override
    public boolean hasReply()
    {
        return ( reply != null );
    }

    @Override
    public boolean hasError()
    {
        return ( error != null );
    }

    @Override
    public String getReply() {
        return reply;
    }

    @Override
    public String getError() {
        return error;
    }
}
