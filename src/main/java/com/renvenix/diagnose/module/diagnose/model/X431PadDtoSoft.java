/*
 * A software entry with a name, price, file size, ids and version, filled through setters. icon
 * and orPrice are public fields and are set directly.
 */
package com.renvenix.diagnose.module.diagnose.model;

public class X431PadDtoSoft {
    private String softName;
    /**
     * price and orPrice are doubles, so amounts are held as binary fractions, not exact decimals.
     */
    private double price;
    private long fileSize;
    private String softId;
    private String softPackageID;
    private String versionNo;
    public String icon;
    public double orPrice;

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public void setSoftPackageID(String softPackageID) {
        this.softPackageID = softPackageID;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
