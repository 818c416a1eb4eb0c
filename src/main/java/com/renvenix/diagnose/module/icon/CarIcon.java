package com.renvenix.diagnose.module.icon;

/** A vehicle software package of a device; it may be used until its free-use end time (epoch ms). */
public class CarIcon {

    private final long freeUseEndTime;

    public CarIcon(long freeUseEndTime) {
        this.freeUseEndTime = freeUseEndTime;
    }

    public boolean isExpired() {
        return freeUseEndTime <= System.currentTimeMillis();
    }
}
