package eltgrill;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.NorneRel.server.LocalCloudServer;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the ELT grill thermometer's BLE side, through Robolectric's Bluetooth shadows: it
 * advertises its name to running LE scans, accepts connectGatt and offers the six characteristics
 * 0000aa01..0000ff01 (A system mode / Wi-Fi, B oven and timer, C probe and commands, D oven set
 * point, E probe set point, F scale, alarm bits, timer and buzzers), answering reads from the state
 * it keeps and changing that state on writes as the grill does: set points are stored, C 0x02
 * toggles the probe alarm, 0x04 stops the buzzers, 0x05 powers off; a B write starts the timer,
 * which counts down each second and buzzes at 0 (a B 0 cancels it); F takes the scale. A takes a
 * network's credentials, and A 0x04 makes the grill join that network: if it is in reach
 * ({@link #wifiInReach}) the grill reports to the grill cloud (LocalCloudServer), else it never
 * does. Callbacks reach the app later on the main looper.
 * <p>It stands in for the FMT grill as well: FMT reads the oven temperature from B's bytes 0..1
 * (ELT from 5..6) and toggles the oven alarm with C 0x01.
 */
public class EltGrill extends standin.BlePeripheral<EltGrill> {
    public static final UUID A = uuid("aa"), B = uuid("bb"), C = uuid("cc"), D = uuid("dd"), E = uuid("ee"), F = uuid("ff");

    public int firmware = 70, oven = 350, probe = 140, ovenSet = 0, probeSet = 0, probeError = 0;
    public boolean idle, plugged = true, celsius, timerBuzzer, ovenBuzzer, probeBuzzer;
    public int dot; // bit 0 oven alarm armed, bit 1 probe alarm armed
    public boolean wifiInReach = true; // whether the grill can join the network it is given
    private final String name;
    private int timerSeconds;
    private String wifi = "";

    private static UUID uuid(String xx) {
        return UUID.fromString("0000" + xx + "01-0000-1000-8000-00805f9b34fb");
    }

    public EltGrill(String name, String address) {
        this.name = name;
        attach(BluetoothAdapter.getDefaultAdapter(), name, address);
    }

    public String getAddress() { return device.getAddress(); }
    public boolean probeAlarmSet() { return (dot & 2) != 0; }
    public int timerSeconds() { return timerSeconds; }
    public String wifi() { return wifi; }

    /** What a read of this characteristic returns now. */
    byte[] value(UUID c) {
        if (B.equals(c)) return new byte[]{(byte) (oven >> 8), (byte) oven, (byte) firmware, (byte) (idle ? 0 : 1), (byte) (idle ? 1 : 0), (byte) (oven >> 8), (byte) oven};
        if (C.equals(c)) return new byte[]{(byte) (probe >> 8), (byte) probe, (byte) (plugged ? 0 : 1), (byte) probeError};
        if (D.equals(c)) return new byte[]{(byte) (ovenSet >> 8), (byte) ovenSet};
        if (E.equals(c)) return new byte[]{(byte) (probeSet >> 8), (byte) probeSet};
        if (F.equals(c)) return new byte[]{(byte) (celsius ? 1 : 0), (byte) dot, 0, (byte) timerSeconds, (byte) (timerSeconds >> 8),
                (byte) (timerBuzzer ? 1 : 0), (byte) (ovenBuzzer ? 1 : 0), (byte) (probeBuzzer ? 1 : 0)};
        return "".getBytes(StandardCharsets.UTF_8); // A: no scanned networks
    }

    /** The grill's service 0000a001: the six characteristics, read and written. */
    @Override
    protected void serve(ShadowBluetoothGatt shadow) {
        BluetoothGattService service = new BluetoothGattService(uuid("a0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID c : List.of(A, B, C, D, E, F)) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            ch.setValue(value(c));
            service.addCharacteristic(ch);
        }
        shadow.addDiscoverableService(service);
    }

    @Override
    protected byte[] read(BluetoothGattCharacteristic c, byte[] ignored) {
        byte[] now = value(c.getUuid());
        c.setValue(now);
        return now;
    }

    /** Keeps every write in received(), as "C:5" (one byte, unsigned) or "D:350" (text). */
    @Override
    protected void onWrite(UUID c, byte[] v) {
        String text = new String(v, StandardCharsets.US_ASCII);
        int first = v.length > 0 ? v[0] & 0xff : 0;
        received.add("ABCDEF".charAt(List.of(A, B, C, D, E, F).indexOf(c)) + ":" + (v.length == 1 ? String.valueOf(first) : text));
        if (B.equals(c)) {
            timerSeconds = first * 60;
            tick();
        } else if (C.equals(c) && first == 1) { // FMT: the oven alarm
            dot ^= 1;
        } else if (C.equals(c) && first == 2) {
            dot ^= 2;
        } else if (C.equals(c) && first == 4) {
            timerBuzzer = ovenBuzzer = probeBuzzer = false;
        } else if (C.equals(c) && first == 5) {
            idle = true;
        } else if (D.equals(c)) {
            ovenSet = Integer.parseInt(text.trim());
        } else if (E.equals(c)) {
            probeSet = Integer.parseInt(text.trim());
        } else if (F.equals(c)) {
            celsius = first == 1;
        } else if (A.equals(c) && v.length > 1) {
            wifi = text;
        } else if (A.equals(c) && first == 4 && !wifi.isEmpty() && wifiInReach) { // joined: on the cloud
            LocalCloudServer.grillReported(name);
        }
    }

    private final Runnable countDown = () -> {
        if (--timerSeconds == 0) timerBuzzer = true;
        tick();
    };

    private void tick() {
        main.removeCallbacks(countDown);
        if (timerSeconds <= 0) return;
        main.postDelayed(countDown, 1000);
    }
}
