/*
 * Stand-in for the electronic test reader (a BLE device). It plays the reader's side of GATT
 * under Robolectric's Bluetooth shadows; the app's code runs unchanged against it.
 *
 * What it serves: service 0x1800 with 0x2A00 = its name bytes; service 0x9000 with 0x9001
 * firmware version, 0x9002 test item "HIV", 0x9004 = 0 until start(..), then 1, 0x9007 = seconds left
 * (4 bytes, most significant first), 0x9005 = state byte + 4-byte process value. Values are
 * computed when read. Unless plain(), each value except 0x2A00 is zero-padded to 16-byte blocks
 * and AES/ECB/NoPadding encrypted with the key Step8Activity.getKey derives from the name (7 zero
 * bytes, then the name's last 9 bytes right-aligned). plain() serves them as they are, as
 * DetectActivity reads them. Firmware: a write to 0x9008 of "aa 55 09 n" (n packets) is acked with
 * a 0x9009 notification "aa 55 09 01"; each packet "aa 55 0a no len sum data" with sum = low byte
 * of the data's sum is acked "aa 55 0a 01" (stored; packet 1 starts over) or "aa 55 0a 00".
 *
 * A test (Bluetooth permissions granted, adapter enabled) calls advertise() while the app scans;
 * the app's connectGatt is served at the next idle of the main looper. start(s) begins the test;
 * failAck(n) fails packet n's ack once; getPackets()/getFirmware() show what was written.
 */
package com.obleren.khjc.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReaderStandIn {
    private final String name;
    private final String address;
    private final BluetoothDevice device;
    private boolean plain;
    private String version = "1.0.0";
    private int state;
    private int process;
    private boolean started;
    private int seconds;
    private long startedAt;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    private int packets;
    private int failAck = -1;

    public ReaderStandIn(String name, String address) {
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        // 每次app连接（connectGatt）都由本设备应答
        Shadows.shadowOf(device).setGattConnectionInterceptor(this::serve);
    }

    /** Values as they are, not encrypted (the reader DetectActivity talks to). */
    public ReaderStandIn plain() {
        plain = true;
        return this;
    }

    /** 0x9001, default "1.0.0". */
    public ReaderStandIn firmware(String version) {
        this.version = version;
        return this;
    }

    /** 0x9005: result state byte and process value, default 0, 0. */
    public ReaderStandIn result(int state, int process) {
        this.state = state;
        this.process = process;
        return this;
    }

    /** The user started the test: 0x9004 reads 1, 0x9007 counts down from seconds. */
    public ReaderStandIn start(int seconds) {
        started = true;
        this.seconds = seconds;
        startedAt = SystemClock.elapsedRealtime();
        return this;
    }

    /** The ack of packet n fails once. */
    public ReaderStandIn failAck(int n) {
        failAck = n;
        return this;
    }

    /** Firmware bytes taken so far (since the last packet 1). */
    public byte[] getFirmware() {
        return firmware.toByteArray();
    }

    /** Packets taken so far (since the last packet 1). */
    public int getPackets() {
        return packets;
    }

    /** Delivers a ScanResult to every active scan; false when nothing was scanning. */
    public boolean advertise() {
        ScanResult result = new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> callbacks = new ArrayList<>(Shadows.shadowOf(
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks());
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return !callbacks.isEmpty();
    }

    /** Serves a connection the app opened to this device (called by connectGatt). */
    public void serve(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = Shadows.shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        BluetoothGattService gap = new BluetoothGattService(uuid(0x1800), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gap.addCharacteristic(readable(0x2A00));
        BluetoothGattService service = new BluetoothGattService(uuid(0x9000), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int id : new int[]{0x9001, 0x9002, 0x9004, 0x9005, 0x9007}) {
            service.addCharacteristic(readable(id));
        }
        final BluetoothGattCharacteristic c9008 = new BluetoothGattCharacteristic(uuid(0x9008),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic c9009 = new BluetoothGattCharacteristic(uuid(0x9009),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c9009.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c9008);
        service.addCharacteristic(c9009);
        shadow.allowCharacteristicNotification(c9008);
        shadow.allowCharacteristicNotification(c9009);
        shadow.addDiscoverableService(gap);
        shadow.addDiscoverableService(service);
        // 转给app的回调，写入0x9008时由本设备应答
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    app.onConnectionStateChange(g, status, newState);
                    return;
                }
                // shadow的disconnect()同步回调；真机上断开稍后才回调，close()之后不再回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!shadow.isClosed()) {
                            app.onConnectionStateChange(g, status, newState);
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                byte[] v = c.getValue();
                app.onCharacteristicWrite(g, c, status);
                if (c == c9008) {
                    byte[] ack = receive(v);
                    if (ack != null) {
                        c9009.setValue(ack);
                        app.onCharacteristicChanged(g, c9009, ack);
                    }
                }
            }
        });
        // 设备稍后应答连接（主线程下一次空闲时）
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(address);
            }
        });
    }

    private BluetoothGattCharacteristic readable(final int id) {
        return new BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ) {
            @Override
            public byte[] getValue() {
                return valueOf(id);
            }
        };
    }

    private byte[] valueOf(int id) {
        byte[] v;
        switch (id) {
            case 0x2A00:
                return name.getBytes(StandardCharsets.UTF_8);
            case 0x9001:
                v = version.getBytes(StandardCharsets.UTF_8);
                break;
            case 0x9002:
                v = "HIV".getBytes(StandardCharsets.UTF_8);
                break;
            case 0x9004:
                v = new byte[]{(byte) (started ? 1 : 0)};
                break;
            case 0x9007:
                long left = started ? seconds - (SystemClock.elapsedRealtime() - startedAt) / 1000 : 0;
                v = int4((int) Math.max(0, left));
                break;
            default: // 0x9005
                byte[] p = int4(process);
                v = new byte[]{(byte) state, p[0], p[1], p[2], p[3]};
        }
        return plain ? v : encrypt(v);
    }

    /** Takes a write to 0x9008 and gives the ack to notify, or null for a write that is no command. */
    private byte[] receive(byte[] v) {
        if (v == null || v.length < 4 || v[0] != (byte) 0xAA || v[1] != 0x55) {
            return null;
        }
        if (v[2] == 0x09) {
            return new byte[]{(byte) 0xAA, 0x55, 0x09, 1};
        }
        if (v[2] != 0x0A || v.length < 6) {
            return null;
        }
        int n = v[3] & 0xFF;
        int len = v[4] & 0xFF;
        int sum = 0;
        for (int i = 6; i < v.length; i++) {
            sum += v[i] & 0xFF;
        }
        boolean ok = v.length == 6 + len && v[5] == (byte) sum && n != failAck;
        if (n == failAck) {
            failAck = -1;
        }
        if (ok) {
            if (n == 1) {
                firmware.reset();
                packets = 0;
            }
            firmware.write(v, 6, len);
            packets++;
        }
        return new byte[]{(byte) 0xAA, 0x55, 0x0A, (byte) (ok ? 1 : 0)};
    }

    private byte[] encrypt(byte[] v) {
        byte[] k = new byte[16];
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 15, j = n.length - 1; i >= 7 && j >= 0; i--, j--) {
            k[i] = n[j];
        }
        byte[] padded = new byte[Math.max(1, (v.length + 15) / 16) * 16];
        System.arraycopy(v, 0, padded, 0, v.length);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(padded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] int4(int i) {
        return new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i};
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }
}
