/*
 * Holds a VIN and its list of software entries, both starting empty.
 */
package com.renvenix.common.tools.model;

import java.util.ArrayList;

/** The auto-search's answer: the VIN read from the vehicle and the packages that fit it. */
public class ResultFromAutoSearch {
    private String vin = "";
    private ArrayList<AutoSearchSoftInfo> softs = new ArrayList<>();

    public String getVin() { return vin; }

    /**
     * Returns the live list, so a caller's changes show here too.
     */
    public ArrayList<AutoSearchSoftInfo> getAutoSearchSoftInfoArrayList() { return softs; }

    /** The packages' ids as a comma list. */
    public String getSoftIds() {
        StringBuilder ids = new StringBuilder();
        for (AutoSearchSoftInfo soft : softs) {
            // A comma goes before every id but the first, so ids A and B give "A,B" and a single
            // id gets no comma.
            ids.append(ids.length() == 0 ? "" : ",").append(soft.getSoftID());
        }
        return ids.toString();
    }
}
