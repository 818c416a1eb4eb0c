/*
 * Read-only holder with getters only: sn, a list of strings and free_num. free_num reads 0 and the
 * others null until they are filled.
 */
package com.evratix.common.comment;

import java.util.List;

public class DriverVinInfo {
    private String sn;
    private List<String> list;
    private int free_num;

    public String getSn() {
        return sn;
    }

    public List<String> getList() {
        return list;
    }

    public int getFree_num() {
        return free_num;
    }
}
