package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Part of the test stand-ins for BLE devices (hm10.Hm10Device, eltgrill.EltGrill, Esp32Fireplace): the
 * plumbing they share to play a BLE peripheral through Robolectric's Bluetooth shadows. It makes the
 * remote BluetoothDevice with the peripheral's name and catches its connectGatt, advertises to matching
 * LE scans while no client is connected, and runs each GATT link: it accepts every connection, offers
 * the subclass's services, and relays every callback to the app later on the main looper (nothing after its test ended or
 * the app closed its BluetoothGatt), {@link #answerMillis} after the call as a slow link does; each
 * write then reaches onWrite, each read returns read().
 */
public abstract class BlePeripheral<T extends BlePeripheral<T>> {
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_INTERVAL_MS = 100;

    protected final Handler main = new Handler(Looper.getMainLooper());
    protected final List<String> received = new ArrayList<>();
    protected BluetoothDevice device;
    /** How long each answer takes over the link (0: it comes as soon as the main looper runs). */
    public long answerMillis;
    private Link link;
    private UUID reading; // the characteristic whose read awaits its answer

    /** Makes the device with this name and address known to the adapter; its connectGatt reaches accept. */
    protected BluetoothDevice attach(BluetoothAdapter adapter, String name, String address) {
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        return device;
    }

    /** A client connects: a new link. */
    protected void accept(BluetoothGatt gatt) {
        link = new Link(gatt);
    }

    /** Adds this peripheral's services to a new link. */
    protected void serve(ShadowBluetoothGatt gatt) {
    }

    /** The peripheral's own reaction to one write, on the main looper after the app's write callback. */
    protected void onWrite(UUID characteristic, byte[] value) {
    }

    /** The client has just switched notifications on (on the main looper, after its descriptor callback). */
    protected void onNotifying() {
    }

    /** What a read of c gives the app: by default the value the link read. */
    protected byte[] read(BluetoothGattCharacteristic c, byte[] value) {
        return value;
    }

    /**
     * Starts advertising every 100 ms (main looper time) while no client is connected: each LE
     * scan running at that moment whose filters match gets the result.
     */
    @SuppressWarnings("unchecked")
    public T advertise(int rssi) {
        ScanResult result = new ScanResult(device, null, rssi, 0);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShadowBluetoothLeScanner scanner = Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
                for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner.getActiveScans())) {
                    List<ScanFilter> filters = scan.scanFilters();
                    if (!isConnected() && scan.scanCallback() != null
                            && (filters == null || filters.isEmpty() || filters.stream().anyMatch(f -> f.matches(result)))) {
                        scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }
                // the legacy BluetoothAdapter.startLeScan scans, which Robolectric only records
                ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
                for (BluetoothAdapter.LeScanCallback legacy : new ArrayList<>(adapter.getLeScanCallbacks())) {
                    if (!isConnected()) legacy.onLeScan(device, rssi, new byte[0]);
                }
                main.postDelayed(this, ADVERTISING_INTERVAL_MS);
            }
        }, ADVERTISING_INTERVAL_MS);
        return (T) this;
    }

    /** Every write in order, as the subclass records it. */
    public List<String> received() { return new ArrayList<>(received); }
    public boolean isConnected() { return link != null && link.connected && !link.shadow.isClosed(); }
    public boolean isNotifying() { return isConnected() && link.notifying; }
    public boolean isReading(UUID c) { return c.equals(reading); }

    /** Notifies the current client of c's new value, if it has switched notifications on. */
    protected void notifyClient(BluetoothGattCharacteristic c, byte[] value) {
        Link current = link;
        if (current != null) current.toApp(() -> {
            if (!current.connected || !current.notifying) return;
            c.setValue(value);
            current.app.onCharacteristicChanged(current.gatt, c, value);
        });
    }

    /** One GATT client connection: the peripheral's services and the relay of callbacks to the app. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        /** The test's application: a callback still pending when its test has ended never reaches the next one. */
        final android.app.Application application = org.robolectric.RuntimeEnvironment.getApplication();
        boolean connected, notifying;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = Shadow.extract(gatt);
            app = shadow.getGattCallback();
            serve(shadow);
            shadow.setGattCallback(this);
            // The peripheral accepts every connection request.
            shadow.notifyConnection(device.getAddress());
        }

        /** Runs r for the app later on the main looper, unless the app has closed this client. */
        private void toApp(Runnable r) {
            main.postDelayed(() -> {
                if (!shadow.isClosed() && org.robolectric.RuntimeEnvironment.application == application) r.run();
            }, answerMillis);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) notifying = false;
            toApp(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            toApp(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue();
            boolean was = notifying;
            if (CCC.equals(descriptor.getUuid()) && value != null) {
                notifying = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            toApp(() -> app.onDescriptorWrite(g, descriptor, status));
            if (notifying && !was) main.post(BlePeripheral.this::onNotifying);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            toApp(() -> app.onCharacteristicWrite(g, c, status));
            main.postDelayed(() -> onWrite(c.getUuid(), value), answerMillis);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            reading = c.getUuid();
            toApp(() -> {
                reading = null;
                app.onCharacteristicRead(g, c, read(c, value), status);
            });
        }
    }
}
