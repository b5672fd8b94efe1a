/*
 * Holds the AT-style command strings, timing constants and reply-pattern table used when talking
 * to BLE modules. getReplPatrnFromCommd turns a command into the regex its reply must fully match.
 * It finds a key of repOfQueryCommd that matches the command and rewrites the command with that
 * key's replacement, so groups like $1 copy the pin or value into the expected reply. Nested
 * classes group command strings per device, and one AT+PIO string can stand for different buttons
 * in different groups. The extract methods parse the number after the first colon of a reply.
 */
package com.torvoto.commands;

import android.util.Log;

import java.util.HashMap;

public class BleInstructions {
    public static final String TAG="BleInstructions";

    /**
     * special characters
     */
    public static final String QUESTIONMARK = "?";

    /**
     * GLOBAL
     */
    //GET VERSION
    public static final String GET_VERSION = "AT+VERR?";
    /**
     * Number of polls before a wait gives up: with the 20 ms sleeps in instructionSendWaitCheck
     * that is about one second, while packet waits sleep each command's delay between polls.
     */
    public static final int RESPONSE_CHECKING_LIMIT = 50;

    /**
     * The following is a map of query Commands and their responses' regExpr
     */
    public static HashMap<String, String> repOfQueryCommd = new HashMap<>();
    public static HashMap<String, String> repOfActionCommd = new HashMap<>();

    static {
        // Keys are regexes matched against the whole command, and values are replaceAll
        // replacements. The doubled backslash in the literal yields one literal backslash in the
        // result, so 'AT+PIO8?' becomes the reply regex OK\+PIO8:[01], which accepts a reply
        // ending in 0 or 1.
        repOfQueryCommd.put("AT\\+PIO(.*)\\?", "OK\\\\+PIO$1:[01]");
        // Set commands expect their value echoed: 'AT+PIOB0' becomes OK\+PIOB:0. Exactly one
        // character must sit between PIO and the final 0 or 1, so 'AT+PIO30' fits.
        repOfQueryCommd.put("AT\\+PIO(.)([01])", "OK\\\\+PIO$1:$2");
        repOfQueryCommd.put("AT\\+NAME\\?", "OK\\\\+NAME:(.*)");
        repOfQueryCommd.put("AT\\+BATT\\?", "OK\\\\+Get:\\\\d*");
        repOfQueryCommd.put("AT\\+TEMP\\?", "OK\\\\+Get:(.*)");
        // 'AT+AFTC3FF' becomes OK\+Set:3FF; the query 'AT+AFTC?' has only one character after
        // AFTC, so it falls to the Get key below instead.
        repOfQueryCommd.put("AT\\+AFTC(.{3})", "OK\\\\+Set:$1");
        repOfQueryCommd.put("AT\\+BEFC(.{3})", "OK\\\\+Set:$1");
        repOfQueryCommd.put("AT\\+AFTC\\?", "OK\\\\+Get:(.*)");
        repOfQueryCommd.put("AT\\+ADC(\\d)\\?", "OK\\\\+ADC$1:(.*)");
        // 'AT+ADC7?' also fits the general ADC key above; both give OK\+ADC7:(.*), so the
        // unspecified HashMap order does not change the result.
        repOfQueryCommd.put("AT\\+ADC7\\?", "OK\\\\+ADC7:(.*)");
        // Any reply that holds a colon fits this pattern.
        repOfQueryCommd.put("AT\\+DATA\\?", "(.*):(.*)");
        // A hub's Wi-Fi scan answers with the networks it sees, "<WiFi>ssid:[...]</WiFi>" each.
        repOfQueryCommd.put("SCAN(.*)", "<WiFi>(.*)");
        repOfActionCommd.put("AT\\+PIO(.)([01])", "OK\\\\+PIO$1:$2");
    }
    
    /**
     * Returns the first key, in HashMap iteration order, that fully matches the command, rewritten
     * into a reply regex. It returns null when no key fits, as for 'AT+VERR?' or '1Y2N', which
     * makes instructionSendWaitCheck throw BleCommandNotLegalException.
     */
    public static String getReplPatrnFromCommd(String command) {
        for (String pattern : repOfQueryCommd.keySet()) {
            if (command.matches(pattern)) {
                String replPattern = command.replaceAll(pattern, repOfQueryCommd.get(pattern));
                // These branches fire only for set-command echoes: 'AT+PIO81' first becomes
                // OK\+PIO8:1 and is then replaced by OK\+PIO8:0, so the sender waits for the
                // opposite value; pins A and 9 behave the same, and equalsIgnoreCase lets
                // 'AT+PIOa1' hit the pin A branch too.
                if (replPattern.equalsIgnoreCase("OK\\+PIO8:1")){
                    return "OK\\+PIO8:0"; //hack for AT+PIO8? can get 0 or 1
                } else if(replPattern.equalsIgnoreCase("OK\\+PIOA:1")){
                    return "OK\\+PIOA:0";
                } else if (replPattern.equalsIgnoreCase("OK\\+PIO9:1")){
                    return "OK\\+PIO9:0";
                }else if (replPattern.equalsIgnoreCase("OK\\+PIO5:1")){
                    return "OK\\+PIO5:[0-1]";
                }else{
                    return replPattern;
                }
            }
        }
        return null;
    }

    public abstract static class CommonCommand{
        /**
         * Same strings as BND_STOP_BUTTON_DOWN and BND_STOP_BUTTON_UP in BlindMC, MRT and
         * BlindInstructions.
         */
        public static final String DISABLE_BATTERY_READING = "AT+PIO30";
        public static final String ENABLE_BATTERY_READING = "AT+PIO31";

        //GET MODULE'S NAME
        public static final String GET_NAME = "AT+NAME?";
        public static final String BATTERY_CHECKING = "AT+BATT?";
        public static final String INSIDE_TEMP_CHECKING = "AT+TEMP?";
        public static final String INSIDE_TEMP_CHECKING1 = "AT+DATA?";
        public static final String READ_BATTERY_VOLTAGE  = "AT+ADC4?";
    }

    /**
     * Parses the text after the first colon: 'OK+Get:85' gives 85. A reply without a colon throws
     * ArrayIndexOutOfBoundsException, and non-integer text throws NumberFormatException.
     */
    public static int extractBatteryValue(String respBle) {
        String batteryLevelStr = respBle.split(":", 2)[1];
        return Integer.valueOf(batteryLevelStr);
    }

    /**
     * Same split as the battery parser, so 'OK+Get:23.5' gives 23.5; with split limit 2, a later
     * colon stays in the value and makes parsing fail.
     */
    public static float extractInsideTempValue(String respBle) {
        String tempValueStr = respBle.split(":", 2)[1];
        Log.d("test", tempValueStr);
        return Float.valueOf(tempValueStr);
    }

    /**
     * Same AFTC and BEFC set strings as FBM; they expect the echoes OK+Set:3FF and OK+Set:000.
     */
    public abstract static class HZN{
        public static String BLE_KEEP_SETTING_AFTC_1 = "AT+AFTC3FF";
        public static String BLE_KEEP_SETTING_AFTC_0 = "AT+AFTC000";
        public static String BLE_KEEP_SETTING_BEFC_1 = "AT+BEFC3FF";
        public static String BLE_KEEP_SETTING_BEFC_0 = "AT+BEFC000";
        public static String POWER_BUTTON_DOWN = "AT+PIOB0";
        public static String POWER_BUTTON_UP = "AT+PIOB1";
        /**
         * Expects a reply matching OK\+PIOB:[01].
         */
        public static String PIOB_QUERY = "AT+PIOB?";
    }

    public abstract static class HeatNGlo{
        public static final long INTERVAL_UP_DOWN = 500;
        public static final long INTERVAL_BUTTON_PRESS = 1500;
        public static String POWER_BUTTON_DOWN = "AT+PIOB0";
        public static String POWER_BUTTON_UP = "AT+PIOB1";
    }

    public abstract static class FBM {
        public static final String BND_VERSION = "AT+VERS?";
        /**
         * Its reply pattern OK\+Get:(.*) accepts both BLE_STATE_ON and BLE_STATE_OFF, so comparing
         * against those constants is what tells the two states apart.
         */
        public static final String BND_STATUS = "AT+AFTC?";
        public static final String BND_UP_BUTTON_ON = "AT+PIO21";
        public static final String BND_UP_BUTTON_OFF = "AT+PIO20";
        public static final String BLE_KEEP_SETTING_AFTC_ON = "AT+AFTC3FF";
        public static final String BLE_KEEP_SETTING_AFTC_OFF = "AT+AFTC000";
        public static final String BLE_KEEP_SETTING_BEFC_ON = "AT+BEFC3FF";
        public static final String BLE_KEEP_SETTING_BEFC_OFF = "AT+BEFC000";
        public static final String BLE_STATE_ON = "OK+Get:3FF";
        public static final String BLE_STATE_OFF = "OK+Get:000";
    }

    public abstract static class MRT {
        // press the button and check value of button
        public static final String MRT_BUTTON_80 = "AT+PIO80";
        public static final String MRT_BUTTON_81 = "AT+PIO81";
        public static final String MRT_BUTTON_90 = "AT+PIO90";
        public static final String MRT_BUTTON_91 = "AT+PIO91";
        public static final String MRT_BUTTON_A0 = "AT+PIOA0";
        public static final String MRT_BUTTON_A1 = "AT+PIOA1";
        public static final String MRT_BUTTON_50 = "AT+PIO50";
        public static final String MRT_BUTTON_51 = "AT+PIO51";

        /**
         * AT+PIO81 and AT+PIOA1 are among the commands whose expected reply getReplPatrnFromCommd
         * flips to a 0 value.
         */
        public static final String MRT_ON_BUTTON1_DOWN = "AT+PIO81";
        public static final String MRT_ON_BUTTON1_UP = "AT+PIO80";
        public static final String MRT_ON_BUTTON2_DOWN = "AT+PIOA1";
        public static final String MRT_ON_BUTTON2_UP = "AT+PIOA0";

        //Stop
        public static final String BND_STOP_BUTTON_DOWN = "AT+PIO30";
        public static final String BND_STOP_BUTTON_UP = "AT+PIO31";

        //UP
        public static final String BND_UP_BUTTON_DOWN = MRT_ON_BUTTON1_DOWN;
        public static final String BND_UP_BUTTON_UP = MRT_ON_BUTTON1_UP;

        //Down
        public static final String BND_DOWN_BUTTON_DOWN = MRT_ON_BUTTON2_DOWN;
        public static final String BND_DOWN_BUTTON_UP = MRT_ON_BUTTON2_UP;

        public static final String THERMOCOUPLE_LEVEL_BUTTON4_UP = MRT_BUTTON_50;
        public static final String THERMOCOUPLE_LEVEL = "AT+ADC7?";
    }

    public abstract static class BlindMC {
        //Stop
        public static final String BND_STOP_BUTTON_DOWN = "AT+PIO30";
        public static final String BND_STOP_BUTTON_UP = "AT+PIO31";
        //UP
        public static final String BND_UP_BUTTON_DOWN = "AT+PIO20";
        public static final String BND_UP_BUTTON_UP = "AT+PIO21";
        //Down
        public static final String BND_DOWN_BUTTON_DOWN = "AT+PIO40";
        public static final String BND_DOWN_BUTTON_UP = "AT+PIO41";

        /**
         * Channel
         */
        //Channel
        public static final String CHANNEL_BUTTON_DOWN = "AT+PIO50";
        public static final String CHANNEL_BUTTON_UP = "AT+PIO51";
        public static final String CHANNEL_RESET_BUTTON_DOWN = "AT+PIO70";
        public static final String CHANNEL_RESET_BUTTON_UP = "AT+PIO71";
        public static final long CHANNEL_TEST_INTERVAL = 20;
        public static final long CHANNEL_BUTTON_INTERVAL = 100;
        /**
         * 20 * 175 = 3500 ms.
         */
        public static final long CHANNEL_LIGHT_LAST_TIME = CHANNEL_TEST_INTERVAL * 175;   // milliseconds
        public static final float CHANNEL_VOLTAGE_THRESHOLD = 2.0F;//2v
        public static final int CHANNEL_START_NUM = 4;
        public static final String CHANNEL_TEST_PRE = "AT+ADC";
        /**
         * Builds 'AT+ADC4?' here, the same as READ_BATTERY_VOLTAGE, up to 'AT+ADC9?' for channel
         * 6; each fits the ADC key and expects a reply like OK+ADC4:<value>.
         */
        public static final String CHANNEL01_TEST = CHANNEL_TEST_PRE + CHANNEL_START_NUM + QUESTIONMARK;    //AT+ADCx?  4 <= x
        public static final String CHANNEL02_TEST = CHANNEL_TEST_PRE + (CHANNEL_START_NUM+1) + QUESTIONMARK;
        public static final String CHANNEL03_TEST = CHANNEL_TEST_PRE + (CHANNEL_START_NUM+2) + QUESTIONMARK;
        public static final String CHANNEL04_TEST = CHANNEL_TEST_PRE + (CHANNEL_START_NUM+3) + QUESTIONMARK;
        public static final String CHANNEL05_TEST = CHANNEL_TEST_PRE + (CHANNEL_START_NUM+4) + QUESTIONMARK;
        public static final String CHANNEL06_TEST = CHANNEL_TEST_PRE + (CHANNEL_START_NUM+5) + QUESTIONMARK;
        /**
         * The inverted set drives pins 8, 9, B and A with 1 for down and 0 for up, the reverse of
         * the non-inverted commands above, where down is 0.
         */
        public static final String INVERTED_CHANNEL_BUTTON_DOWN = "AT+PIO81";
        public static final String INVERTED_CHANNEL_BUTTON_UP = "AT+PIO80";
        public static final String INVERTED_DOWN_BUTTON_DOWN = "AT+PIO91";
        public static final String INVERTED_DOWN_BUTTON_UP = "AT+PIO90";
        public static final String INVERTED_UP_BUTTON_DOWN = "AT+PIOB1";
        public static final String INVERTED_UP_BUTTON_UP = "AT+PIOB0";
        public static final String INVERTED_STOP_BUTTON_DOWN = "AT+PIOA1";
        public static final String INVERTED_STOP_BUTTON_UP = "AT+PIOA0";
    }
    
    public abstract static class BlindInstructions {
        //Stop
        public static final String BND_STOP_BUTTON_DOWN = "AT+PIO30";
        public static final String BND_STOP_BUTTON_UP = "AT+PIO31";
        //UP
        public static final String BND_UP_BUTTON_DOWN = "AT+PIO20";
        public static final String BND_UP_BUTTON_UP = "AT+PIO21";
        //Down
        public static final String BND_DOWN_BUTTON_DOWN = "AT+PIO40";
        public static final String BND_DOWN_BUTTON_UP = "AT+PIO41";
    }
    public abstract static class StarTrek {

        //Thermostat
        public static final String THERMOSTAT_BUTTON_DOWN = "AT+PIO30";
        public static final String THERMOSTAT_BUTTON_UP = "AT+PIO31";

        //UP
        public static final String UP_BUTTON_DOWN = "AT+PIO40";
        public static final String UP_BUTTON_UP = "AT+PIO41";

        //Down
        public static final String DOWN_BUTTON_DOWN = "AT+PIO50";
        public static final String DOWN_BUTTON_UP = "AT+PIO51";

        //Function
        public static final String FUNCTION_BUTTON_DOWN = "AT+PIO60";
        public static final String FUNCTION_BUTTON_UP = "AT+PIO61";
    }

    /**
     * The UP and light strings are not AT commands and match no key in repOfQueryCommd, so they
     * cannot go through instructionSendWaitCheck.
     */
    public abstract static class WeatherSmartCommand {

        //UP
        public static final String BND_UP_BUTTON_UP = "1Y2N";
        public static final String BND_UP_BUTTON_DOWN = "1N2N";

        //Down
        public static final String BND_DOWN_BUTTON_UP = "AT+PIO41";
        public static final String BND_DOWN_BUTTON_DOWN = "AT+PIO40";

        //stop
        public static final String BND_STOP_BUTTON_DOWN = "AT+PIO30";
        public static final String BND_STOP_BUTTON_UP = "AT+PIO31";

        //light
        public static final String LIGHT_BUTTON_DOWN_POWER_DOWN = "1N2N";
        public static final String LIGHT_BUTTON_DOWN_POWER_UP = "1Y2Y";

        public static final String HIGH = "2Y";
        public static final String LOW = "2N";
    }


    public abstract static class INTERVAL {
        public static final long ST_300 = 300;
        public static final long ST_600 = 600;
        public static final long ST_1000 = 1000;
        public static final long WIFI_COMMAND_DELAY = 250;
        public static final long BETW_COMMANDS = 250;
        public static final long OFF_BTN_DELAY = 400;
        public static final long OFF_BTN_DELAY2 = 500;
        public static final long OFF_BTN_DELAY3 = 1000;
        public static final long BTN_DELAY_0 = 0;
        public static final long BETW_QUERY = 100;
        /**
         * Equals the fixed 20 ms poll sleep in instructionSendWaitCheck; changing this value does
         * not change that sleep.
         */
        public static final long BETW_REP_AVAIL_CHECKING = 20;
        public static final long BETW_DOWN_UP = 500;
        public static final long THERMOSTAT_MODE_CHECKING = 2000;
    }


}
