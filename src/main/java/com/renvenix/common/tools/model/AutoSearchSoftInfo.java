/*
 * A read-only id, model and year, each empty rather than null unless set from outside.
 */
package com.renvenix.common.tools.model;

/** One software package the vehicle interface's auto-search found for the vehicle. */
public class AutoSearchSoftInfo {
    private String softID = "", model = "", year = "";

    public String getSoftID() { return softID; }
    public String getModel() { return model; }
    public String getYear() { return year; }
}
