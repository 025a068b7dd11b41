/*
 * Pairs a Bluetooth device with the scan result that reported it, comparing entries by device
 * alone.
 */
package com.obleren.khjc.bean;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import java.util.Objects;

public class BleDev {
    public BluetoothDevice dev;
    ScanResult scanResult;

    public BleDev(BluetoothDevice device, ScanResult result) {
        this.dev = device;
        this.scanResult = result;
    }

    /**
     * Only dev counts, so entries for one device with different scan results are equal and hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleDev bleDev = (BleDev) o;
        return Objects.equals(dev, bleDev.dev);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dev);
    }
}
