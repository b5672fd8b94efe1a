/*
 * Simulates the fireplace controller on Robolectric's Bluetooth shadows. powerOn must come first:
 * it attaches the device and adds a scan result carrying its name. Once the app connects, the
 * three services become discoverable, and the app's GATT callback is wrapped so that each
 * characteristic write reaches received before the app's callback runs. The RPC frames are
 * assembled there, and the relay flags are mirrored into status A and B as one byte each.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the ESP32 fireplace controller (Mongoose OS GATT RPC, map/thermo.md 5D), on
 * Robolectric's Bluetooth shadows. It advertises its name, accepts a GATT link, and serves the
 * debug, RPC and status services. An RPC request is the 4-byte big-endian length written to tx_ctl
 * followed by the JSON written in pieces to data; "RelayN_ON/OFF" switch relay 1 (fire) and relay 2
 * (high flame). Status A reads 1/0 for relay 1, status B 1/0 for relay 2.
 */
public class Esp32Fireplace extends BlePeripheral<Esp32Fireplace> {
    static final UUID DBG_SVC = UUID.fromString("5f6d4f53-5f44-4247-5f53-56435f49445f");
    static final UUID DBG_LOG = UUID.fromString("306d4f53-5f44-4247-5f6c-6f675f5f5f30");
    static final UUID RPC_SVC = UUID.fromString("5f6d4f53-5f52-5043-5f53-56435f49445f");
    static final UUID RPC_DATA = UUID.fromString("5f6d4f53-5f52-5043-5f64-6174615f5f5f");
    static final UUID RPC_TX_CTL = UUID.fromString("5f6d4f53-5f52-5043-5f74-785f63746c5f");
    static final UUID RPC_RX_CTL = UUID.fromString("5f6d4f53-5f52-5043-5f72-785f63746c5f");
    static final UUID STATUS_SVC = UUID.fromString("12345678-90ab-cdef-0123-456789abcdef");
    static final UUID STATUS_A = UUID.fromString("11111111-90ab-cdef-0123-456789abcdef");
    static final UUID STATUS_B = UUID.fromString("22222222-90ab-cdef-0123-456789abcdef");

    public final String name, address;
    public boolean relay1, relay2;
    /** Every RPC method received, in order. */
    public final List<String> methods = new ArrayList<>();

    private final BluetoothGattCharacteristic statusA = characteristic(STATUS_A, BluetoothGattCharacteristic.PROPERTY_READ);
    private final BluetoothGattCharacteristic statusB = characteristic(STATUS_B, BluetoothGattCharacteristic.PROPERTY_READ);
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private int requestLength;

    public Esp32Fireplace(String name, String address) {
        this.name = name;
        this.address = address;
        showRelays();
    }

    /** Starts advertising: scans see the name, and a GATT connection reaches this controller. */
    public void powerOn(BluetoothAdapter adapter) {
        BluetoothDevice device = attach(adapter, name, address);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[nameBytes.length + 2];
        adv[0] = (byte) (nameBytes.length + 1);
        adv[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, adv, 2, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(adv), -60, 0));
    }

    /** Its own link: the controller relays the app's callbacks at once, and writes before the app hears of them. */
    @Override
    protected void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService dbg = new BluetoothGattService(DBG_SVC, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        dbg.addCharacteristic(characteristic(DBG_LOG, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        BluetoothGattService rpc = new BluetoothGattService(RPC_SVC, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rpc.addCharacteristic(characteristic(RPC_DATA, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ));
        rpc.addCharacteristic(characteristic(RPC_TX_CTL, BluetoothGattCharacteristic.PROPERTY_WRITE));
        rpc.addCharacteristic(characteristic(RPC_RX_CTL, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ));
        BluetoothGattService status = new BluetoothGattService(STATUS_SVC, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        status.addCharacteristic(statusA);
        status.addCharacteristic(statusB);
        link.addDiscoverableService(dbg);
        link.addDiscoverableService(rpc);
        link.addDiscoverableService(status);
        BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { app.onConnectionStateChange(g, status, state); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
            @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { app.onMtuChanged(g, mtu, status); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { app.onDescriptorWrite(g, d, status); }
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) { app.onCharacteristicRead(g, c, v, status); }
            @SuppressWarnings("deprecation")
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { app.onCharacteristicRead(g, c, status); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(c.getUuid(), c.getValue());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // The controller accepts the link once the connect call has returned.
        main.post(() ->
                link.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** tx_ctl starts a request of the given length; data pieces fill it; a full request runs. */
    void received(UUID uuid, byte[] value) {
        if (RPC_TX_CTL.equals(uuid) && value.length == 4) {
            requestLength = ((value[0] & 0xff) << 24) | ((value[1] & 0xff) << 16) | ((value[2] & 0xff) << 8) | (value[3] & 0xff);
            request.reset();
        } else if (RPC_DATA.equals(uuid)) {
            request.write(value, 0, value.length);
            if (request.size() >= requestLength) {
                // A finished request is only executed. No reply is put on rx_ctl or data, so a
                // client waiting for the response length gets nothing. Mongoose OS differs: it
                // reports the reply's length on rx_ctl and serves the JSON reply on data.
                run(request.toString(StandardCharsets.UTF_8));
                request.reset();
            }
        }
    }

    private void run(String json) {
        try {
            String method = new JSONObject(json).getString("method");
            methods.add(method);
            switch (method) {
                case "Relay1_ON": relay1 = true; break;
                case "Relay1_OFF": relay1 = false; break;
                case "Relay2_ON": relay2 = true; break;
                case "Relay2_OFF": relay2 = false; break;
                // An unknown method is recorded and otherwise ignored here. Mongoose OS instead
                // answers such a call with an error reply.
                default: break;
            }
            showRelays();
        } catch (Exception e) {
            methods.add("bad request: " + json);
        }
    }

    /** Someone switches the fireplace at the unit itself. */
    public void setRelays(boolean fire, boolean high) {
        relay1 = fire;
        relay2 = high;
        showRelays();
    }

    private void showRelays() {
        statusA.setValue(new byte[]{(byte) (relay1 ? 1 : 0)});
        statusB.setValue(new byte[]{(byte) (relay2 ? 1 : 0)});
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        return new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }
}
