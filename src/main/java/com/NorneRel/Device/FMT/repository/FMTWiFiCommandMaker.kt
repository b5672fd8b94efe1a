/*
 * Builds JSON command strings of the shape {"state":{"desired":{...}}}, one builder per device
 * action. Each builder first resets the three shared objects, then fills desired, nests it under
 * state and command, and returns the serialized text. Every builder writes CID and allGood; the
 * rest adds action-specific keys such as OvSetVal, PbSetVal, TmValue, FC, Snooze, Idle, or a Dot
 * and DotSet pair.
 */
package com.NorneRel.Device.FMT.repository

import org.json.JSONObject

object FMTWiFiCommandMaker {

    private var command = JSONObject()
    private var state = JSONObject()
    private var desired = JSONObject()

    fun setOvenTemp(ovenTemp: Int, cid: Int, setDot: Boolean): String {
        // Starts from new objects so that keys from an earlier command, such as OvSetVal, do not
        // carry into this one.
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("OvSetVal", ovenTemp)
        desired.put("allGood", "NULL")
        // For example, setOvenTemp(350, 7, true) yields desired keys CID "7" (a string), OvSetVal
        // 350, allGood "NULL", Dot 1, DotSet 1 and OvSet 1.
        if(setDot) {
            desired.put("Dot", 1)
            desired.put("DotSet", 1)
        }
        desired.put("OvSet", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun setProbeTemp(probeTemp: Int, cid: Int, setDot: Boolean): String {
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("PbSetVal", probeTemp)
        desired.put("allGood", "NULL")
        if(setDot) {
            // Dot 2 pairs with the probe here, while Dot 1 pairs with the oven in setOvenTemp and
            // cancelOvenBuzz.
            desired.put("Dot", 2)
            desired.put("DotSet", 1)
        }
        desired.put("PbSet", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun setTimer(timerInMin: Int, cid: Int): String {
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("TmValue", timerInMin)
        desired.put("allGood", "NULL")
        desired.put("Dot", 1)
        // DotSet is 0 here, unlike every other Dot write, and it is sent on every call, since this
        // builder has no setDot flag.
        desired.put("DotSet", 0)
        desired.put("TmSet", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun setFC(ledNumber: Int, cid: Int): String {
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("allGood", "NULL")
        desired.put("FC", ledNumber)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun snoozeTimer(cid:Int): String{
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("allGood", "NULL")
        desired.put("Snooze", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    /// Cancels the probe buzz by setting Dot 2 with DotSet
    fun cancelProbeBuzz(cid: Int): String {
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("allGood", "NULL")
        desired.put("Dot", 2)
        desired.put("DotSet", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun cancelOvenBuzz(cid: Int): String {
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("allGood", "NULL")
        // Sends the same Dot and DotSet pair that setOvenTemp adds when setDot is true, but
        // without OvSetVal or OvSet.
        desired.put("Dot", 1)
        desired.put("DotSet", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    fun setIdle(cid:Int):String{
        clearContent()
        desired.put("CID", cid.toString())
        desired.put("allGood", "NULL")
        desired.put("Idle", 1)
        state.put("desired", desired)
        command.put("state", state)
        return command.toString()
    }

    /**
     * Every builder calls this first, so each returned string holds only that command's keys.
     */
    private fun clearContent() {
        command = JSONObject()
        state = JSONObject()
        desired = JSONObject()
    }
}
