/*
 * One system of the list. It keeps its own name, type and id beside BasicBean's fields, along with
 * a child flag, a sort key, a position and an optional nested list of systems.
 */
package com.renvenix.diagnosemodule.bean.SysListTopViewData;

import com.renvenix.diagnosemodule.bean.BasicBean;

import java.util.List;

/** A system of the vehicle's system list (topology), possibly a group of child entries. */
public class BasicSysListTopSystemInfoBean extends BasicBean {
    private String systemName = "";
    /**
     * Starts as "0", so a system whose type is never set reads as that type.
     */
    private String systemType = "0";
    private String systemID = "";
    private boolean ADASSytem;
    private boolean child;
    /**
     * An int key for ordering systems; this class never sorts by it.
     */
    private int sysTypeSort;
    private int pos;
    /**
     * Has no initializer, so it stays null until setBeanList runs, and callers must check before
     * walking it.
     */
    private List<BasicSysListTopSystemInfoBean> beanList;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemID() {
        return systemID;
    }

    public boolean isADASSytem() {
        return ADASSytem;
    }

    public boolean isChild() {
        return child;
    }

    public void setChild(boolean child) {
        this.child = child;
    }

    public int getSysTypeSort() {
        return sysTypeSort;
    }

    public void setSysTypeSort(int sysTypeSort) {
        this.sysTypeSort = sysTypeSort;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public List<BasicSysListTopSystemInfoBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BasicSysListTopSystemInfoBean> beanList) {
        this.beanList = beanList;
    }
}
