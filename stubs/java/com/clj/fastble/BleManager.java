// Stand-in for the FastBle SDK (com.clj.fastble), written from this app's calls.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE helper over the framework Bluetooth LE API: scanning with BluetoothLeScanner, one GATT
 * connection per device (keyed by BleDevice.getKey()), and queued GATT operations (write in
 * 20-byte packets, read, enable/disable notify and indicate through the 0x2902 descriptor).
 * All state changes run on the main thread and every callback is delivered there.
 */
public class BleManager {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** ATT payload of the default MTU (23 - 3). */
    private static final int PACKET_SIZE = 20;
    /**
     * Fixed at 5000 ms here. FastBle starts from the same default but lets setOperateTimeout
     * change it, and this stub has no such setter.
     */
    private static final long OPERATE_TIMEOUT = 5000;
    /**
     * Fixed at 10 s with no filters. FastBle takes the scan time and its name, MAC and service
     * UUID filters from initScanRule, which this stub lacks. Here every device the scanner reports
     * is passed on.
     */
    private static final long SCAN_TIMEOUT = 10000;

    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * There is no limit here. FastBle keeps at most setMaxConnectCount devices (7 by default) and
     * drops the least recently used connection once the limit is passed.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private Context context;
    private Scan scan;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    private BleManager() {
    }

    /** Keeps the application context, handed to connectGatt. */
    public void init(Application app) {
        context = app;
    }

    // ========================== scan ==========================

    /**
     * Scans for BLE devices for 10 s (or until cancelScan). Each new device is reported through
     * onScanning, the full list through onScanFinished.
     */
    public void scan(final BleScanCallback callback) {
        runOnMain(() -> {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null || scan != null) {
                callback.onScanStarted(false);
                return;
            }
            scan = new Scan(callback);
            scanner.startScan(scan);
            callback.onScanStarted(true);
            handler.postDelayed(scan.timeout, SCAN_TIMEOUT);
        });
    }

    public void cancelScan() {
        runOnMain(() -> {
            if (scan != null) {
                scan.finish();
            }
        });
    }

    private class Scan extends ScanCallback {
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();
        final Runnable timeout = this::finish;

        Scan(BleScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            handler.post(() -> {
                if (scan != this) {
                    return;
                }
                for (BleDevice d : found) {
                    if (d.getKey().equals(result.getDevice().getAddress())) {
                        return;
                    }
                }
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi());
                found.add(device);
                callback.onScanning(device);
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> {
                if (scan == this) {
                    finish();
                }
            });
        }

        void finish() {
            handler.removeCallbacks(timeout);
            scan = null;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner != null) {
                scanner.stopScan(this);
            }
            callback.onScanFinished(found);
        }
    }

    // ========================== connection ==========================

    /**
     * Connects to the device and discovers its services; onConnectSuccess follows the discovery.
     * An earlier connection to the same device is closed first.
     */
    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        // FastBle checks that Bluetooth is on before connecting and reports onConnectFail if it is
        // off. It also gives up after its connect-over-time limit. This stub does neither, so a
        // connection whose state never changes gives no callback.
        runOnMain(() -> {
            Connection old = connections.remove(bleDevice.getKey());
            if (old != null) {
                old.close();
            }
            Connection conn = new Connection(bleDevice, callback);
            connections.put(bleDevice.getKey(), conn);
            callback.onStartConnect();
            conn.gatt = bleDevice.getDevice().connectGatt(context, false, conn);
            if (conn.gatt == null) {
                connections.remove(bleDevice.getKey());
                callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_GATT, "connectGatt failed"));
            }
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        Connection conn = find(bleDevice);
        return conn != null && conn.connected;
    }

    /** The GATT of a connected device, or null. */
    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection conn = find(bleDevice);
        return conn != null && conn.connected ? conn.gatt : null;
    }

    /** Asks the device to disconnect; onDisConnected(true, ...) follows. */
    public void disconnect(final BleDevice bleDevice) {
        runOnMain(() -> {
            Connection conn = find(bleDevice);
            if (conn != null) {
                conn.disconnect();
            }
        });
    }

    public void disconnectAllDevice() {
        runOnMain(() -> {
            for (Connection conn : connections.values()) {
                conn.disconnect();
            }
        });
    }

    /**
     * Drops the write/read/notify/indicate callbacks of the device (a null device has none); the
     * connection itself stays.
     */
    public void clearCharacterCallback(final BleDevice bleDevice) {
        runOnMain(() -> {
            Connection conn = find(bleDevice);
            if (conn != null) {
                conn.indicateCallbacks.clear();
                conn.notifyCallbacks.clear();
                conn.queue.clear();
                if (conn.current != null) {
                    conn.current.silent = true;
                }
            }
        });
    }

    /** Stops scanning and closes every connection without further callbacks. */
    public void destroy() {
        runOnMain(() -> {
            if (scan != null) {
                Scan s = scan;
                scan = null;
                handler.removeCallbacks(s.timeout);
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
                if (scanner != null) {
                    scanner.stopScan(s);
                }
            }
            for (Connection conn : connections.values()) {
                conn.close();
            }
            connections.clear();
            handler.removeCallbacksAndMessages(null);
        });
    }

    // ========================== operations ==========================

    /** Writes data to the characteristic, split into packets of 20 bytes sent one after another. */
    public void write(final BleDevice bleDevice, final String uuidService, final String uuidWrite,
                      final byte[] data, final BleWriteCallback callback) {
        // Only FastBle's default write form exists here. The data is always split, and each packet
        // starts only after the one before was reported written. FastBle's overloads that turn
        // splitting off or set a delay between packets are not offered.
        runOnMain(() -> {
            BluetoothGattCharacteristic c = characteristic(bleDevice, uuidService, uuidWrite);
            if (c == null) {
                callback.onWriteFailure(notFound());
            } else if (data == null || data.length == 0) {
                callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "data is empty"));
            } else {
                find(bleDevice).enqueue(new WriteOp(c, data, callback));
            }
        });
    }

    public void read(final BleDevice bleDevice, final String uuidService, final String uuidRead,
                     final BleReadCallback callback) {
        runOnMain(() -> {
            BluetoothGattCharacteristic c = characteristic(bleDevice, uuidService, uuidRead);
            if (c == null) {
                callback.onReadFailure(notFound());
            } else {
                find(bleDevice).enqueue(new ReadOp(c, callback));
            }
        });
    }

    /** Enables indications; values then arrive in callback.onCharacteristicChanged. */
    public void indicate(final BleDevice bleDevice, final String uuidService, final String uuidIndicate,
                         final BleIndicateCallback callback) {
        runOnMain(() -> {
            BluetoothGattCharacteristic c = characteristic(bleDevice, uuidService, uuidIndicate);
            if (c == null) {
                callback.onIndicateFailure(notFound());
                return;
            }
            Connection connection = find(bleDevice);
            connection.indicateCallbacks.put(c.getUuid(), callback);
            connection.enqueue(new DescriptorOp(c, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE) {
                @Override
                void done() {
                    callback.onIndicateSuccess();
                }

                @Override
                void fail(BleException e) {
                    connection.indicateCallbacks.remove(c.getUuid());
                    callback.onIndicateFailure(e);
                }
            });
        });
    }

    /** Enables notifications; values then arrive in callback.onCharacteristicChanged. */
    public void notify(final BleDevice bleDevice, final String uuidService, final String uuidNotify,
                       final BleNotifyCallback callback) {
        runOnMain(() -> {
            BluetoothGattCharacteristic c = characteristic(bleDevice, uuidService, uuidNotify);
            if (c == null) {
                callback.onNotifyFailure(notFound());
                return;
            }
            Connection connection = find(bleDevice);
            connection.notifyCallbacks.put(c.getUuid(), callback);
            connection.enqueue(new DescriptorOp(c, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
                @Override
                void done() {
                    callback.onNotifySuccess();
                }

                @Override
                void fail(BleException e) {
                    connection.notifyCallbacks.remove(c.getUuid());
                    callback.onNotifyFailure(e);
                }
            });
        });
    }

    public void stopIndicate(BleDevice bleDevice, String uuidService, String uuidIndicate) {
        stopNotifications(bleDevice, uuidService, uuidIndicate);
    }

    public void stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        stopNotifications(bleDevice, uuidService, uuidNotify);
    }

    /** Removes the callbacks and disables notify/indicate on the device. */
    private void stopNotifications(final BleDevice bleDevice, final String uuidService, final String uuidCharacteristic) {
        runOnMain(() -> {
            BluetoothGattCharacteristic c = characteristic(bleDevice, uuidService, uuidCharacteristic);
            if (c == null) {
                return;
            }
            Connection connection = find(bleDevice);
            connection.indicateCallbacks.remove(c.getUuid());
            connection.notifyCallbacks.remove(c.getUuid());
            connection.enqueue(new DescriptorOp(c, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) {
                @Override
                void done() {
                }

                @Override
                void fail(BleException e) {
                }
            });
        });
    }

    // ========================== internals ==========================

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private Connection find(BleDevice bleDevice) {
        return bleDevice == null ? null : connections.get(bleDevice.getKey());
    }

    /** The characteristic on a connected device, or null. */
    private BluetoothGattCharacteristic characteristic(BleDevice bleDevice, String uuidService, String uuidCharacteristic) {
        Connection conn = find(bleDevice);
        if (conn == null || !conn.connected) {
            return null;
        }
        BluetoothGattService service = conn.gatt.getService(UUID.fromString(uuidService));
        return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
    }

    private static BleException notFound() {
        return new BleException(BleException.ERROR_CODE_OTHER, "device not connected or characteristic not found");
    }

    /** One GATT connection: the framework callback plus the operation queue of the device. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final LinkedList<Op> queue = new LinkedList<>();
        // Read by isConnected/getBluetoothGatt from any thread.
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        boolean activeDisconnect;
        Op current;

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        boolean alive() {
            return connections.get(device.getKey()) == this;
        }

        void disconnect() {
            activeDisconnect = true;
            gatt.disconnect();
        }

        void close() {
            queue.clear();
            if (current != null) {
                handler.removeCallbacks(current.timeout);
                current = null;
            }
            gatt.disconnect();
            gatt.close();
        }

        void enqueue(Op op) {
            op.conn = this;
            queue.add(op);
            if (current == null) {
                next();
            }
        }

        void next() {
            while (current == null && !queue.isEmpty()) {
                Op op = queue.poll();
                current = op;
                String error = op.start();
                if (error == null) {
                    handler.postDelayed(op.timeout, OPERATE_TIMEOUT);
                } else {
                    current = null;
                    op.fail(new BleException(BleException.ERROR_CODE_GATT, error));
                }
            }
        }

        /** Ends the current operation; with an exception it is reported as failed. */
        void complete(Op op, BleException e) {
            handler.removeCallbacks(op.timeout);
            current = null;
            if (e != null && !op.silent) {
                op.fail(e);
            }
            next();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                if (!alive()) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        connections.remove(device.getKey());
                        close();
                        callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connections.remove(device.getKey());
                    List<Op> pending = new ArrayList<>(queue);
                    if (current != null) {
                        pending.add(0, current);
                    }
                    close();
                    for (Op op : pending) {
                        if (!op.silent) {
                            op.fail(new BleException(BleException.ERROR_CODE_OTHER, "device disconnected"));
                        }
                    }
                    if (connected) {
                        callback.onDisConnected(activeDisconnect, device, g, status);
                    } else {
                        callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "connect failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(() -> {
                // A later discovery started by the app itself is ignored.
                if (!alive() || connected) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    callback.onConnectSuccess(device, g, status);
                } else {
                    connections.remove(device.getKey());
                    close();
                    callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_GATT, "discover services failed, gatt status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            handler.post(() -> {
                if (alive() && current instanceof WriteOp && current.characteristic.getUuid().equals(c.getUuid())) {
                    ((WriteOp) current).onWritten(status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            final byte[] value = c.getValue();
            handler.post(() -> {
                if (alive() && current instanceof ReadOp && current.characteristic.getUuid().equals(c.getUuid())) {
                    ((ReadOp) current).onRead(status, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            handler.post(() -> {
                if (alive() && current instanceof DescriptorOp && CLIENT_CONFIG.equals(d.getUuid())
                        && current.characteristic.getUuid().equals(d.getCharacteristic().getUuid())) {
                    DescriptorOp op = (DescriptorOp) current;
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        if (!op.silent) {
                            op.done();
                        }
                        complete(op, null);
                    } else {
                        complete(op, new BleException(BleException.ERROR_CODE_GATT, "descriptor write failed, gatt status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        /**
         * Android 13+ form: the value comes with the call; later packets may already have replaced
         * it on the characteristic.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c, final byte[] value) {
            handler.post(() -> {
                if (!alive()) {
                    return;
                }
                // Callers read the value from the characteristic too: it holds the one reported
                // until they return (the device side sets it under the same lock).
                synchronized (c) {
                    c.setValue(value);
                    BleIndicateCallback indicate = indicateCallbacks.get(c.getUuid());
                    if (indicate != null) {
                        indicate.onCharacteristicChanged(value);
                    }
                    BleNotifyCallback notify = notifyCallbacks.get(c.getUuid());
                    if (notify != null) {
                        notify.onCharacteristicChanged(value);
                    }
                }
            });
        }
    }

    /** A queued GATT request; only one runs at a time per connection. */
    private abstract class Op {
        final BluetoothGattCharacteristic characteristic;
        /** Set by clearCharacterCallback: the request finishes without reporting. */
        boolean silent;
        /** Set when queued. */
        Connection conn;
        final Runnable timeout = () -> {
            if (conn.current == this) {
                conn.complete(this, new BleException(BleException.ERROR_CODE_TIMEOUT, "operation timeout"));
            }
        };

        Op(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
        }

        /** Issues the request; returns null when started, otherwise why it could not start. */
        abstract String start();

        abstract void fail(BleException e);
    }

    private class WriteOp extends Op {
        final byte[] data;
        final BleWriteCallback callback;
        final int total;
        int index;

        WriteOp(BluetoothGattCharacteristic c, byte[] data, BleWriteCallback callback) {
            super(c);
            this.data = data;
            this.callback = callback;
            this.total = (data.length + PACKET_SIZE - 1) / PACKET_SIZE;
        }

        byte[] packet() {
            int from = index * PACKET_SIZE;
            return Arrays.copyOfRange(data, from, Math.min(from + PACKET_SIZE, data.length));
        }

        @Override
        String start() {
            characteristic.setValue(packet());
            return conn.gatt.writeCharacteristic(characteristic) ? null : "writeCharacteristic failed";
        }

        void onWritten(int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                conn.complete(this, new BleException(BleException.ERROR_CODE_GATT, "write failed, gatt status " + status));
                return;
            }
            byte[] sent = packet();
            index++;
            if (!silent) {
                callback.onWriteSuccess(index, total, sent);
            }
            if (index < total) {
                // The next packet keeps the GATT busy under the same operation.
                handler.removeCallbacks(timeout);
                String error = start();
                if (error == null) {
                    handler.postDelayed(timeout, OPERATE_TIMEOUT);
                } else {
                    conn.complete(this, new BleException(BleException.ERROR_CODE_GATT, error));
                }
            } else {
                conn.complete(this, null);
            }
        }

        @Override
        void fail(BleException e) {
            callback.onWriteFailure(e);
        }
    }

    private class ReadOp extends Op {
        final BleReadCallback callback;

        ReadOp(BluetoothGattCharacteristic c, BleReadCallback callback) {
            super(c);
            this.callback = callback;
        }

        @Override
        String start() {
            return conn.gatt.readCharacteristic(characteristic) ? null : "readCharacteristic failed";
        }

        void onRead(int status, byte[] value) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                conn.complete(this, new BleException(BleException.ERROR_CODE_GATT, "read failed, gatt status " + status));
                return;
            }
            if (!silent) {
                callback.onReadSuccess(value);
            }
            conn.complete(this, null);
        }

        @Override
        void fail(BleException e) {
            callback.onReadFailure(e);
        }
    }

    /** Turns notify/indicate on or off: local flag plus the 0x2902 descriptor on the device. */
    private abstract class DescriptorOp extends Op {
        final byte[] value;

        DescriptorOp(BluetoothGattCharacteristic c, byte[] value) {
            super(c);
            this.value = value;
        }

        @Override
        String start() {
            boolean enable = !Arrays.equals(value, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            if (!conn.gatt.setCharacteristicNotification(characteristic, enable)) {
                return "setCharacteristicNotification failed";
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                return "descriptor 00002902 not found";
            }
            descriptor.setValue(value);
            return conn.gatt.writeDescriptor(descriptor) ? null : "writeDescriptor failed";
        }

        abstract void done();
    }
}
