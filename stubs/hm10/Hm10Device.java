package hm10;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the HM-10 serial BLE module of the blinds, fireplaces, toggles and thermostat. It
 * plays the module's side through Robolectric's Bluetooth shadows: it advertises its name to running
 * LE scans, accepts
 * connectGatt, offers service FFE0 with the serial characteristic FFE1 (and its CCC descriptor),
 * takes every write to FFE1 as one command and answers AT commands from the state it keeps
 * (pins, battery, temperature, ADC channels, AFTC/BEFC, name) as notifications, only while the
 * client has switched notifications on. Like the real stack, every callback reaches the app later on
 * the main looper, and nothing reaches it after the app closed its BluetoothGatt.
 *
 * Pins 8, 9 and A drive the remote's buttons: a 1 pulses them and they read back 0. Writes that
 * are not AT commands are kept in received(); those of a "WFC->>ssid<<->>password<<-WFC" Wi-Fi
 * set-up are acknowledged with OK+GOTIT each, and "1Y", "1N", "2Y", "2N" switch power and light and
 * push the status ("1Y:2N"). A hub answers a "SCAN..." write with the Wi-Fi networks it sees,
 * "<WiFi>ssid:[rssi]</WiFi>" each.
 *
 * Behind a StarTrek remote (names B44-, S44-, S42-) the module also passes on the remote's display
 * readout: once the client switches notifications on, and after each press of the remote's power
 * (pin 2) or thermostat (pin 3) button, a 0 then a 1. Power toggles; the thermostat steps off, on,
 * smart. The readout is "00:21212121" while off, "11:20002000" (B44) or "11:32103210" (S44, S42)
 * while the thermostat is on, else "11:20202020".
 */
public class Hm10Device extends standin.BlePeripheral<Hm10Device> {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private static final Pattern PIO_SET = Pattern.compile("AT\\+PIO([0-9AB])([01])");
    private static final Pattern PIO_GET = Pattern.compile("AT\\+PIO([0-9AB])\\?");
    private static final Pattern ADC_GET = Pattern.compile("AT\\+ADC(\\d)\\?");
    private static final Pattern FIRE_SET = Pattern.compile("AT\\+(AFTC|BEFC)([0-9A-F]{3})");
    private static final Pattern WIFI = Pattern.compile("WFC->>(.*)<<->>(.*)<<-WFC", Pattern.DOTALL);
    private static final String PULSE_PINS = "89A";

    private String name;
    private final Map<Character, Integer> pins = new HashMap<>();
    private final Map<Integer, Float> adc = new HashMap<>();
    private int battery = 100;
    private float temperature = 21.5f;
    private String aftc = "000";
    private String befc = "000";
    private String version = "HMSoft V540";
    private boolean power, light;
    /** A StarTrek remote's thermostat: 0 off, 1 on, 2 smart. */
    private int thermostatMode;
    private String wifiSsid, wifiPassword;
    private final StringBuilder serialInput = new StringBuilder();
    private final Map<String, Integer> networks = new java.util.LinkedHashMap<>();
    private BluetoothGattCharacteristic serial;
    /** The thermostat on the module's serial line, if any: non-AT writes reach its Modbus port. */
    private standin.ThermostatDevice thermostat;

    /** A module with this advertised name and address, known to the phone's Bluetooth adapter. */
    public static Hm10Device create(String name, String address) {
        return new Hm10Device(name, address);
    }

    private Hm10Device(String name, String address) {
        this.name = name;
        attach(BluetoothAdapter.getDefaultAdapter(), name, address);
    }

    /** Wires the module's serial line to a thermostat's Modbus-RTU port (map/thermo.md 5B). */
    public Hm10Device wire(standin.ThermostatDevice thermostat) {
        this.thermostat = thermostat;
        return this;
    }

    public BluetoothDevice getBluetoothDevice() { return device; }
    public String getAddress() { return device.getAddress(); }
    public String getName() { return name; }
    /** Pin 0-9, A or B; 0 or 1. */
    public int getPin(char pin) { return pins.getOrDefault(pin, 0); }
    public void setPin(char pin, int value) { pins.put(pin, value); }
    public int getBattery() { return battery; }
    public void setBattery(int percent) { battery = percent; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float celsius) { temperature = celsius; }
    public float getAdc(int channel) { return adc.getOrDefault(channel, 0f); }
    public void setAdc(int channel, float volts) { adc.put(channel, volts); }
    public String getAftc() { return aftc; }
    public String getBefc() { return befc; }
    public boolean isPowerOn() { return power; }
    public boolean isLightOn() { return light; }
    public String getWifiSsid() { return wifiSsid; }
    public String getWifiPassword() { return wifiPassword; }
    /** A Wi-Fi network this module (a hub) sees, with its signal in dBm. */
    public Hm10Device seesNetwork(String ssid, int rssi) { networks.put(ssid, rssi); return this; }

    /** The module's service FFE0: the serial characteristic FFE1 and its CCC descriptor. */
    @Override
    protected void serve(ShadowBluetoothGatt shadow) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        serial = new BluetoothGattCharacteristic(SERIAL,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        serial.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(serial);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(serial);
    }

    /** The module's own reaction to one write to FFE1 (every one kept, as ISO-8859-1 text byte for byte); replies go out as notifications. */
    @Override
    protected void onWrite(UUID c, byte[] value) {
        if (!SERIAL.equals(c)) return;
        String text = new String(value, StandardCharsets.ISO_8859_1);
        received.add(text);
        Matcher m;
        if (thermostat != null && !text.startsWith("AT")) {
            byte[] answer = thermostat.modbus(value);
            if (answer != null) notifyClient(serial, answer);
        } else if ((m = PIO_SET.matcher(text)).matches()) {
            char pin = m.group(1).charAt(0);
            int level = PULSE_PINS.indexOf(pin) >= 0 ? 0 : Integer.parseInt(m.group(2));
            Integer before = pins.put(pin, level);
            reply("OK+PIO" + pin + ":" + level);
            if (isStarTrek() && (pin == '2' || pin == '3') && before != null && before == 0 && level == 1) {
                if (pin == '2') power = !power; else thermostatMode = (thermostatMode + 1) % 3;
                reply(readout());
            }
        } else if ((m = PIO_GET.matcher(text)).matches()) {
            reply("OK+PIO" + m.group(1) + ":" + getPin(m.group(1).charAt(0)));
        } else if ((m = ADC_GET.matcher(text)).matches()) {
            reply("OK+ADC" + m.group(1) + ":" + String.format(Locale.US, "%.2f", getAdc(Integer.parseInt(m.group(1)))));
        } else if ((m = FIRE_SET.matcher(text)).matches()) {
            if (m.group(1).equals("AFTC")) aftc = m.group(2); else befc = m.group(2);
            reply("OK+Set:" + m.group(2));
        } else if (text.equals("AT+AFTC?")) {
            reply("OK+Get:" + aftc);
        } else if (text.equals("AT+BATT?")) {
            reply("OK+Get:" + battery);
        } else if (text.equals("AT+TEMP?")) {
            reply("OK+Get:" + String.format(Locale.US, "%.1f", temperature));
        } else if (text.equals("AT+NAME?")) {
            reply("OK+NAME:" + name);
        } else if (text.equals("AT+VERS?") || text.equals("AT+VERR?")) {
            reply(version);
        } else if (text.equals("AT+DATA?")) {
            reply(status());
        } else if (text.matches("(1[YN])?(2[YN])?") && !text.isEmpty()) {
            if (text.contains("1")) power = text.contains("1Y");
            if (text.contains("2")) light = text.contains("2Y");
            reply(status());
        } else if (text.startsWith("SCAN")) {
            StringBuilder list = new StringBuilder();
            networks.forEach((ssid, rssi) -> list.append("<WiFi>").append(ssid).append(":[").append(rssi).append("]</WiFi>"));
            reply(list.toString());
        } else if (!text.startsWith("AT") && (serialInput.length() > 0 || text.startsWith("WFC"))) {
            serialInput.append(text);
            reply("OK+GOTIT");
            if ((m = WIFI.matcher(serialInput)).matches()) {
                wifiSsid = m.group(1);
                wifiPassword = m.group(2);
                serialInput.setLength(0);
            }
        }
    }

    @Override
    protected void onNotifying() {
        if (isStarTrek()) reply(readout());
    }

    private boolean isStarTrek() {
        return name.matches("(B44|S44|S42)-.*");
    }

    private String readout() {
        if (!power) return "00:21212121";
        if (thermostatMode == 1) return name.startsWith("B44") ? "11:20002000" : "11:32103210";
        return "11:20202020";
    }

    private String status() {
        return (power ? "1Y" : "1N") + ":" + (light ? "2Y" : "2N");
    }

    private void reply(String text) {
        notifyClient(serial, text.getBytes(StandardCharsets.US_ASCII));
    }
}
