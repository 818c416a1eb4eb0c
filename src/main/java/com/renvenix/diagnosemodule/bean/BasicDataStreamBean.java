/*
 * A data stream row whose printed form adds a unit after the title and value.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicDataStreamBean extends BasicBean {
    private String unit = "";

    /** Makes the engine's raw value readable: trims it and drops a number's trailing zeros. */
    public void doConversion() {
        String v = getValue() == null ? "" : getValue().trim();
        // Only decimals match, so an integer such as "100" keeps its zeros, while "12.50" becomes
        // "12.5" and "3.000" becomes "3".
        if (v.matches("-?\\d+\\.\\d*")) {
            v = v.replaceAll("\\.?0+$", "");
        }
        setValue(v);
    }

    @Override
    public String toString() {
        return super.toString() + (unit == null || unit.isEmpty() ? "" : " " + unit);
    }
}
