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
}
