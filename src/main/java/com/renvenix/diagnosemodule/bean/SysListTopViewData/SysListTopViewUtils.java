/*
 * A single instance serves the whole process and is created when the class loads. The three lists
 * are final and handed out as live objects, so every holder sees the same contents. Clearing them
 * between diagnoses is left to callers.
 */
package com.renvenix.diagnosemodule.bean.SysListTopViewData;

import java.util.ArrayList;

/** The system list of the running diagnosis, filled by the engine: the systems, and titles with their system types. */
public class SysListTopViewUtils {
    private static final SysListTopViewUtils instance = new SysListTopViewUtils();
    private final ArrayList<BasicSysListTopSystemInfoBean> arrSysListTopSystemInfo = new ArrayList<>();
    private final ArrayList<String> arrTitle = new ArrayList<>();
    private final ArrayList<Integer> arrSystemType = new ArrayList<>();

    public static SysListTopViewUtils getInstance() {
        return instance;
    }

    public ArrayList<BasicSysListTopSystemInfoBean> getArrSysListTopSystemInfo() {
        return arrSysListTopSystemInfo;
    }

    public ArrayList<String> getArrTitle() {
        return arrTitle;
    }

    public ArrayList<Integer> getArrSystemType() {
        return arrSystemType;
    }
}
