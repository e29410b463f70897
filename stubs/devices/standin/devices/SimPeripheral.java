/*
 * Device stand-in (not app code): the Bluetooth LE side of a simulated peripheral (card box, OBU),
 * on Robolectric's Bluetooth shadows. offer() puts the device, with its name, into the results of
 * the phone's BLE scans; every connectGatt to it opens a session: the device connects, its GATT
 * services are discovered, the app's writes and descriptor writes reach the device, and the device
 * answers through its indicate characteristic in packets of at most 20 bytes (the default MTU),
 * once the app has enabled indications. As with a real radio, every callback reaches the app on
 * the device's own thread a moment later, never inside the app's own call; a connection and a
 * disconnection 100 ms after the app asked for it.
 */
package standin.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

abstract class SimPeripheral {
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET = 20;

    final String name;
    final String address;
    private BluetoothDevice device;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sim-radio");
        t.setDaemon(true);
        return t;
    });

    SimPeripheral(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** The services of the device, built fresh for each connection. */
    abstract BluetoothGattService[] services();

    /** Bytes the app wrote to a characteristic of this session. */
    abstract void written(Session session, UUID characteristic, byte[] value);

    /** The app enabled indications/notifications on a characteristic of this session. */
    void subscribed(Session session, UUID characteristic) {
    }

    /** Makes the device seen by the phone's BLE scans (Bluetooth must be on). */
    void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            throw new IllegalStateException("the phone's Bluetooth is off (Host.grantPhone switches it on)");
        }
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(Session::new);
        shadowOf(scanner).addScanResult(new ScanResult(device, null, -55, SystemClock.elapsedRealtimeNanos()));
    }

    public BluetoothDevice device() {
        return device;
    }

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** One GATT connection of the app to this device. */
    final class Session extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        private final ShadowBluetoothGatt shadow;
        private final BluetoothGattCallback app;
        private final BluetoothGattService[] services = services();
        /** Bytes written so far that do not yet make a whole frame (used by the protocols). */
        byte[] pending = new byte[0];
        private volatile boolean subscribed;
        private volatile boolean connected;

        Session(BluetoothGatt gatt) {
            this.gatt = gatt;
            this.shadow = shadowOf(gatt);
            this.app = shadow.getGattCallback();
            for (BluetoothGattService s : services) {
                shadow.addDiscoverableService(s);
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if (c.getDescriptor(CLIENT_CONFIG) != null) {
                        shadow.allowCharacteristicNotification(c);
                    }
                }
            }
            // The shadow now reports the app's requests here; the device answers them.
            shadow.setGattCallback(this);
            radio.schedule(() -> shadow.notifyConnection(address), 100, TimeUnit.MILLISECONDS);
        }

        private void later(Runnable r) {
            radio.execute(r);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            radio.schedule(() -> app.onConnectionStateChange(g, status, newState), connected ? 0 : 100, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            later(() -> {
                app.onCharacteristicWrite(g, c, status);
                written(this, c.getUuid(), value);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            later(() -> app.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // A real device enables notifications and indications separately, by bit 0 and bit 1
            // of this descriptor; here any value but the disable value turns sending on for both.
            boolean on = !Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            later(() -> {
                subscribed = on;
                app.onDescriptorWrite(g, d, status);
                if (on) {
                    subscribed(this, d.getCharacteristic().getUuid());
                }
            });
        }

        /** Sends bytes to the app through the characteristic, in packets of 20 bytes. */
        void send(UUID characteristic, byte[] data) {
            send(characteristic, data, PACKET);
        }

        void send(UUID characteristic, byte[] data, int... cuts) {
            BluetoothGattCharacteristic c = find(characteristic);
            int from = 0;
            int i = 0;
            while (from < data.length) {
                int size = cuts[Math.min(i++, cuts.length - 1)];
                final byte[] packet = Arrays.copyOfRange(data, from, Math.min(data.length, from + size));
                from += packet.length;
                later(() -> {
                    // not while the phone still reads the packet before from the characteristic
                    synchronized (c) {
                        if (subscribed && connected) {
                            c.setValue(packet);
                            app.onCharacteristicChanged(gatt, c, packet);
                        }
                    }
                });
            }
        }

        BluetoothGattCharacteristic find(UUID uuid) {
            for (BluetoothGattService s : services) {
                BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
                if (c != null) {
                    return c;
                }
            }
            return null;
        }
    }
}
