/*
 * Plain holder of server fields named as in the response. device_sn has a getter and a setter;
 * is_new_blue and sn_type have only getters and read 0 unless something writes the fields
 * directly.
 */
package com.evratix.common.bean;

/** One of the user's devices, as the server lists it. */
public class DeviceListBean {
    private String device_sn;

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    /** 1: a new Bluetooth interface. */
    private int is_new_blue;
    private int sn_type;

    public int getIs_new_blue() {
        return is_new_blue;
    }

    public int getSn_type() {
        return sn_type;
    }
}
