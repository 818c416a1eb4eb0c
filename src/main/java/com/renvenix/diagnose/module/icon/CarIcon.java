/*
 * Holds a software package entry plus its local download state. setDownloaded records the version
 * and path, which getIsDownload and getVersionNo then report. isExpired judges free use by
 * comparing freeUseEndTime with the clock. CarIconDownloadAdapter and ShopSoftListActivity combine
 * these to choose between open, download, update and expired.
 */
package com.renvenix.diagnose.module.icon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** One diagnostic software package of a device: as the server lists it, and its download here. */
public class CarIcon {
    private String serialNo;
    private String softPackageId;
    private String psoftPackageId;
    private String name;
    private String versionNo;
    /**
     * maxversion is the version shown in the row, and isReady compares it with versionNo.
     */
    private String maxversion;
    private String versionDetailId;
    private String freeUseEndTime;
    private String url;
    private String vehiclePath;
    private long fileSize;
    private int hotModel;
    private boolean reset;
    private boolean isDownload;
    private String price;
    private String softId;
    private String icon;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getPsoftPackageId() {
        return psoftPackageId;
    }

    public String getName() {
        return name;
    }

    /** The version downloaded here, or that a download would bring. */
    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public String getVersionDetailId() {
        return versionDetailId;
    }

    public String getFreeUseEndTimeData() {
        return freeUseEndTime;
    }

    public String getUrl() {
        return url;
    }

    /** Where the downloaded package lies; "" before it is downloaded. */
    public String getVehiclePath() {
        return vehiclePath == null ? "" : vehiclePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHotModel() {
        return hotModel;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean getIsDownload() {
        return isDownload;
    }

    /** Records the package at path as the download of versionNo. */
    public void setDownloaded(String versionNo, String path) {
        // versionNo is overwritten, so isReady in CarIconDownloadAdapter then compares maxversion
        // with this version.
        this.versionNo = versionNo;
        this.vehiclePath = path;
        isDownload = true;
    }

    /** Free use lasts to the end of the day freeUseEndTime (yyyy-MM-dd) names; a package without that date is expired. */
    public boolean isExpired() {
        if (freeUseEndTime == null) {
            return true;
        }
        try {
            // The date is parsed as the midnight that starts that day, in the device's default
            // time zone, and adding one day gives the midnight that ends it. DateFormat.parse
            // reads only the leading date, so trailing text such as a time is ignored, and
            // unparseable text counts as expired.
            long end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(freeUseEndTime).getTime() + TimeUnit.DAYS.toMillis(1);
            return System.currentTimeMillis() >= end;
        } catch (ParseException e) {
            return true;
        }
    }

    public String getPrice() {
        return price;
    }

    public String getSoftId() {
        return softId;
    }

    public String getIcon() {
        return icon;
    }
}
