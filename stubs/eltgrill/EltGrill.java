package eltgrill;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the ELT grill thermometer's BLE side, through Robolectric's Bluetooth shadows: it
 * advertises its name to running LE scans, accepts connectGatt and offers the six characteristics
 * 0000aa01..0000ff01 (A system mode / Wi-Fi, B oven and timer, C probe and commands, D oven set
 * point, E probe set point, F scale, alarm bits, timer and buzzers), answering reads from the state
 * it keeps and changing that state on writes as the grill does: set points are stored, C 0x02
 * toggles the probe alarm, 0x04 stops the buzzers, 0x05 powers off; a B write starts the timer,
 * which counts down each second and buzzes at 0; F takes the scale. Callbacks reach the app later
 * on the main looper.
 * <p>It stands in for the FMT grill as well: FMT reads the oven temperature from B's bytes 0..1
 * (ELT from 5..6) and toggles the oven alarm with C 0x01.
 */
public class EltGrill {
    public static final UUID A = uuid("aa"), B = uuid("bb"), C = uuid("cc"), D = uuid("dd"), E = uuid("ee"), F = uuid("ff");

    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> received = new ArrayList<>();
    private Link link;

    public int firmware = 70, oven = 350, probe = 140, ovenSet = 0, probeSet = 0, probeError = 0;
    public boolean idle, plugged = true, celsius, timerBuzzer, ovenBuzzer, probeBuzzer;
    private int dot, timerSeconds;
    private String wifi = "";

    private static UUID uuid(String xx) {
        return UUID.fromString("0000" + xx + "01-0000-1000-8000-00805f9b34fb");
    }

    public EltGrill(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(gatt -> link = new Link(gatt));
    }

    /** Advertises every 100 ms (main looper time) to the running LE scans while no client is connected. */
    public EltGrill advertise(int rssi) {
        ScanResult result = new ScanResult(device, null, rssi, 0);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                    if (!isConnected() && scan.scanCallback() != null && (scan.scanFilters() == null
                            || scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                        scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
                main.postDelayed(this, 100);
            }
        }, 100);
        return this;
    }

    public String getAddress() { return device.getAddress(); }
    public boolean isConnected() { return link != null && link.connected && !link.shadow.isClosed(); }
    public boolean probeAlarmSet() { return (dot & 2) != 0; }
    public int timerSeconds() { return timerSeconds; }
    public String wifi() { return wifi; }
    /** Every write, as "C:5" (one byte, unsigned) or "D:350" (text). */
    public List<String> received() { return new ArrayList<>(received); }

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

    private void onWrite(UUID c, byte[] v) {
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
        }
    }

    private final Runnable countDown = this::tick;

    private void tick() {
        main.removeCallbacks(countDown);
        if (timerSeconds <= 0) return;
        main.postDelayed(() -> {
            if (--timerSeconds == 0) timerBuzzer = true;
            tick();
        }, 1000);
    }

    /** One GATT client connection: the grill's service and the relay of callbacks to the app. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        boolean connected;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = Shadow.extract(gatt);
            app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(uuid("a0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID c : List.of(A, B, C, D, E, F)) {
                BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(c,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
                ch.setValue(value(c));
                service.addCharacteristic(ch);
            }
            shadow.addDiscoverableService(service);
            shadow.setGattCallback(this);
            shadow.notifyConnection(device.getAddress());
        }

        private void toApp(Runnable r) {
            main.post(() -> {
                if (!shadow.isClosed()) r.run();
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            toApp(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            toApp(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue().clone();
            main.post(() -> onWrite(c.getUuid(), v));
            toApp(() -> app.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] ignored, int status) {
            toApp(() -> {
                byte[] now = value(c.getUuid());
                c.setValue(now);
                app.onCharacteristicRead(g, c, now, status);
            });
        }
    }
}
