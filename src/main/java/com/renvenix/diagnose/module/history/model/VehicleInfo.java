/*
 * An immutable record of one identified vehicle: every field is final and set once by the
 * constructor, and only getters read them. It is Serializable, so it can be written whole, for
 * example into a Bundle or an Intent extra.
 */
package com.renvenix.diagnose.module.history.model;

import java.io.Serializable;

/** A vehicle a diagnosis identified on a device: its VIN, year, name, software (vehicleUID) and when. */
public class VehicleInfo implements Serializable {

    private final long vehicleId;
    private final String serialNo;
    private final String VIN;
    private final String year;
    private final String car_name;
    private final String vehicleUID;
    private final long timeStamp;
    private final int type;

    /**
     * Argument order matters because five Strings sit side by side: serialNo, vin, year, carName,
     * vehicleUID. vin is stored in VIN and carName in car_name.
     */
    public VehicleInfo(long vehicleId, String serialNo, String vin, String year, String carName, String vehicleUID,
                       long timeStamp, int type) {
        this.vehicleId = vehicleId;
        this.serialNo = serialNo;
        this.VIN = vin;
        this.year = year;
        this.car_name = carName;
        this.vehicleUID = vehicleUID;
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public long getVehicleId() {
        return vehicleId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getVIN() {
        return VIN;
    }

    public String getYear() {
        return year;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getVehicleUID() {
        return vehicleUID;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }
}
