/*
 * Builds RPC-style request strings of the form {id, method, params} for a device: reading a file,
 * setting the Wi-Fi station SSID and password, switching relays, querying state and rebooting.
 * Most methods fill a fixed string template with one of the numeric id constants below. Only
 * customRpcCommand goes through the instance's shared JSONObject, which init seeds with the
 * general-commands id.
 */
package com.obvatix

import org.json.JSONException
import org.json.JSONObject

/**
 * Numeric ids that the methods below write into the "id" field of their requests.
 */
const val ID_PING: Int = 1900
const val ID_ERASE: Int = 1099
const val ID_CONFIG_SET: Int = 1205
const val ID_VERIFY_HEADER: Int = 1601
const val ID_VERIFY_FOOTER: Int = 1602
const val ID_LOAD_SUB_FILE: Int = 1800
const val ID_REBOOT: Int = 1667
const val ID_REBOOT_WIFI_UP: Int = 1999
const val ID_CUSTOM_RPC: Int = 1994
const val ID_QUERY_AWS_FREQUENCY: Int =  1208
const val ID_SET_AWS_FREQUENCY: Int =  1209
const val ID_GENERAL_COMMANDS: Int =  1932
const val ID_SET_GRILL_PASS: Int =   1002;
const val ID_RESET_GRILL_PASS: Int =   1001;
const val ID_RENAME: Int =   1668;
const val FS_GET_FW_VERSION: Int =  999;
const val FS_PUT_ID: Int =   1666;
const val GET_IP_ID: Int =   888

class BleCommandMaker {

    private val TAG = "BleCommandMaker"
    /**
     * Shared by every call on this instance: customRpcCommand overwrites id, method and params on
     * it each time, so after the first relay call the id set in init is gone.
     */
    private val command = JSONObject()
    private val params = JSONObject()

    init {
        command.put("id", ID_GENERAL_COMMANDS)
    }

    companion object {
        const val TURN_IT_ON = "254 036 001 255"
        const val TURN_IT_OFF = "254 036 000 255"

        const val TURN_LIGHT_ON = "254 002 001 255"
        const val TURN_LIGHT_OFF = "254 002 000 255"

        const val TURN_PRIME_MOTOR_ON = "254 008 001 255"
        const val TURN_PRIME_MOTOR_OFF = "254 008 000 255"

        const val SET_TEMP_MODE_TO_FAHRENHEIT = "254 009 001 255"
        const val SET_TEMP_MODE_TO_CELIUS = "254 009 002 255"

        const val POWER_OFF = "254 001 000 255"
    }

    /**
     * The read always starts at offset 0, and the `offset` argument becomes the "len" field, so
     * getFileContent("a.json") asks for 20 bytes of a.json. fileName is inserted as given.
     */
    fun getFileContent(fileName: String, offset: Int = 20): String {
        return " {" +
                "\"id\":" + FS_GET_FW_VERSION + "," +
                "\"method\":\"FS.Get\"," +
                "\"params\":" +
                "{\"filename\":\"" + fileName + "\", \"offset\": 0, \"len\":" + offset + "}" +
                "} "
    }

    /**
     * JSONObject.quote adds the surrounding quotes and escapes the value, so an SSID like my"net
     * is sent as "my\"net" and the JSON stays well formed.
     */
    fun sendSSID(ssid:String):String{
        return "{\"id\":$ID_CONFIG_SET,\"method\":\"Config.Set\",\"params\":{\"config\": {\"wifi\":{\"sta\": {\"ssid\": ${JSONObject.quote(ssid)}}}}}}"
    }

    /**
     * Has the same Config.Set shape as sendSSID but sets "pass" under id 1204, and the result ends
     * with a newline.
     */
    fun sendPass(pass:String):String{
        return "{\"id\":1204,\"method\":\"Config.Set\",\"params\":{\"config\": {\"wifi\":{\"sta\": {\"pass\": ${JSONObject.quote(pass)}}}}}}" + "\n"
    }

    /**
     * The method name is built from the arguments: relayNum 2 with isTurningOn true gives
     * "Relay2_ON", and params is an empty object. If a JSONException is caught, it returns an
     * empty string.
     */
    fun customRpcCommand(relayNum: Int, isTurningOn: Boolean): String {
        try {
            val requestMethod = "Relay" + relayNum + "_" + if (isTurningOn) "ON" else "OFF"
            command.put("id", ID_CUSTOM_RPC)
            command.put("method", requestMethod)
            val params = JSONObject()
            command.put("params", params)
            return command.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Uses the same id that init places in the shared command object.
     */
    fun getState():String{
        return "{\"id\":$ID_GENERAL_COMMANDS,\"method\":\"GetState\",\"params\":{}}"
    }

    fun systemReboot():String{
        return "{\"id\":1206,\"method\":\"Sys.Reboot\",\"params\":{}}"
    }

}
