/*
 * Holds a mode number and a hex string. toString skips the title and value and prints, for
 * example, "mode 2 0A".
 */
package com.renvenix.diagnosemodule.bean;

public class BasicGetFTSysCfg extends BasicBean {
    private int mode;
    private String strHexValue = "";

    public int getMode() {
        return mode;
    }

    public String getStrHexValue() {
        return strHexValue;
    }

    @Override
    public String toString() {
        return "mode " + mode + " " + strHexValue;
    }
}
