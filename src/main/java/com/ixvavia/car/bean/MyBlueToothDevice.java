/*
 * Describes a device seen in a Bluetooth scan by its MAC, name and signal strength. equals and
 * hashCode use only the MAC, so List.contains or a HashSet treats repeat sightings as the same
 * device, whatever their name or rssi.
 */
package com.ixvavia.car.bean;

/**
 * 扫描到的蓝牙设备。以MAC地址区分设备：同一设备每次扫描得到的新对象彼此相等。
 */
public class MyBlueToothDevice {

    private String mac;
    private String name;
    //信号强度 dBm
    private int rssi;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MyBlueToothDevice that = (MyBlueToothDevice) o;
        // Two devices whose MACs are both null compare as equal.
        return mac != null ? mac.equals(that.mac) : that.mac == null;
    }

    @Override
    public int hashCode() {
        return mac != null ? mac.hashCode() : 0;
    }
}
