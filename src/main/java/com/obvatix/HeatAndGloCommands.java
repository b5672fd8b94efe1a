/*
 * Holds UUID strings for BLE services and characteristics, AT command strings for the HM_10_CONF
 * serial service, and a private table that maps UUIDs and module reply strings to readable names.
 * The static initializer fills the table once when the class loads. After that, lookup only reads
 * it, falling back to a name the caller supplies.
 */
package com.obvatix;

import java.util.HashMap;

/**
 * This class includes a small subset of GATT attributes and device commands.
 */
public class HeatAndGloCommands {
    /* CONTANS */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    public static String HM_10_CONF = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static String HM_RX_TX = "0000ffe1-0000-1000-8000-00805f9b34fb";


    /**
     * Written only in the static block below. Keys are either lowercase UUID strings or reply
     * strings such as "OK+PIOB:1".
     */
    private static HashMap<String, String> attributes = new HashMap<>();
    /**
     * The two power commands differ only in the trailing 1 or 0. Their replies "OK+PIOB:1" and
     * "OK+PIOB:0" map back to the same names in the table.
     */
    public static String POWER_BUTTON_UP = "AT+PIOB1";
    public static String POWER_BUTTON_DOWN = "AT+PIOB0";
    public static String WAKE_UP = "AT+NAME?";

    /**
     * UUID
     */
    public static String CHARACTERISTIC_BROIL_KING_SUBSCRIBE = "306d4f53-5f44-4247-5f6c-6f675f5f5f30"; //static uuids for subscribing with notifications
    public static String CHARACTERISTIC_BROIL_KING_WRITE_DATA_LENGTH = "5f6d4f53-5f52-5043-5f74-785f63746c5f";
    public static String CHARACTERISTIC_BROIL_KING_WRITE_COMMAND = "5f6d4f53-5f52-5043-5f64-6174615f5f5f";
    public static String RPC_CHARACTERISTIC ="5f6d4f53-5f52-5043-5f72-785f63746c5f";

    /**
     * Both characteristics share every group after the first with SERVICE_RHP_READ. Only the
     * leading eight digits differ.
     */
    public static String RHP_CHARACTERISTIC_A = "11111111-90ab-cdef-0123-456789abcdef";
    public static String RHP_CHARACTERISTIC_B = "22222222-90ab-cdef-0123-456789abcdef";

    public static String SERVICE_BROIL_KING_SUBSCRIBE = "5f6d4f53-5f44-4247-5f53-56435f49445f";
    public static String SERVICE_BROIL_KING_WRITE = "5f6d4f53-5f52-5043-5f53-56435f49445f";

    public static String SERVICE_RHP_READ = "12345678-90ab-cdef-0123-456789abcdef";


    /**
     * Name
     */
    public static String NAME_SERVICE_ESP32_SUBSCRIBE = "ESP32 Subscribe Service";
    public static String NAME_SERVICE_ESP32_WRITE = "ESP32 WRITE services";

    public static String NAME_SERVICE_RPH_READ = "ESP32 Read services";



    static {
        // Keys match exact reply text. So "OK+PIO2" and "OK+PIO2:1" are separate entries, and a
        // reply with extra whitespace or another suffix falls through to the default in lookup.
        attributes.put("OK+PIOB:1", "POWER_BUTTON_UP");
        attributes.put("OK+PIOB:0", "POWER_BUTTON_DOWN");
        attributes.put("OK+PIOA:1", "MENU_BUTTON_UP");
        attributes.put("OK+PIOA:0", "MENU_BUTTON_DOWN");
        attributes.put("OK+PIO9:1", "SELECT_BUTTON_UP");
        attributes.put("OK+PIO9:0", "SELECT_BUTTON_DOWN");
        attributes.put("OK+PIO8:1", "ARROW_DOWN_BUTTON_UP");
        attributes.put("OK+PIO8:0", "ARROW_DOWN_BUTTON_DOWN");
        attributes.put("OK+PIO7:1", "ARROW_UP_BUTTON_UP");
        attributes.put("OK+PIO7:0", "ARROW_UP_BUTTON_DOWN");
        attributes.put("OK+PIO2", "CHECKING_FOR_REPLACED_BATTERIES");
        attributes.put("OK+PIO2:1", "SET_FOR_REPLACED_BATTERIES_FLAG");
        attributes.put("OK+PIO3", "CHECKING_FOR_ACTIVITIES");
        attributes.put("OK+PIO3:0", "SET_READY_FOR_COMMANDS_FLAG");
        attributes.put("OK+PIO3:1", "SET_BUSY_WITH_COMMANDS_FLAG");
        attributes.put(HM_10_CONF, "HM 10 Serial");
        attributes.put("00001800-0000-1000-8000-00805f9b34fb", "Device Information Service");
        attributes.put(HM_RX_TX, "RX/TX data");
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");


        // Service UUIDs map to the NAME_SERVICE_ constants, so callers can show these services by
        // name.
        attributes.put(SERVICE_BROIL_KING_SUBSCRIBE, NAME_SERVICE_ESP32_SUBSCRIBE);
        attributes.put(SERVICE_BROIL_KING_WRITE, NAME_SERVICE_ESP32_WRITE);
        attributes.put(SERVICE_RHP_READ, NAME_SERVICE_RPH_READ);
        // These two keys were already put above with the same values. HashMap.put replaces the
        // value, so each key still has one entry.
        attributes.put(HM_RX_TX, "RX/TX data");
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");


    }

    /**
     * Uses exact, case-sensitive matching. For example, lookup("OK+PIOB:0", "x") returns
     * "POWER_BUTTON_DOWN", while an uppercase UUID or any unlisted string returns defaultName. A
     * null uuid also returns defaultName, because HashMap accepts null keys and none is stored.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }

}
