/*
 * Holds one shared instance, created at class load, for the vin, make, model and year. Each starts
 * as an empty string, so getters return "" before any setter runs, and a setter replaces the value
 * for every reader.
 */
package com.renvenix.diagnosemodule.utils;

/** The vehicle of the current diagnose session. */
public class DiagnoseInfo {
    private static final DiagnoseInfo instance = new DiagnoseInfo();
    private String vin = "", make = "", model = "", year = "";

    public static DiagnoseInfo getInstance() {
        return instance;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
