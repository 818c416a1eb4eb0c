/*
 * Bundles the pieces that onDiagnoseSpeciaFunctionCallback takes as separate arguments: heading
 * items, nested value items, buttons, extra text and a column count. Each list starts empty and
 * its getter hands back the live list, so callers fill it in place.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicSpecFunDynamicEvent extends BasicBean {
    private ArrayList<BasicButtonBean> buttonList = new ArrayList<>();
    private ArrayList<BasicSpeciaFunctionBean> titleList = new ArrayList<>();
    private ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList = new ArrayList<>();
    private String addInfo = "";
    private int columsNumber;

    public ArrayList<BasicButtonBean> getButtonList() {
        return buttonList;
    }

    public ArrayList<BasicSpeciaFunctionBean> getTitleList() {
        return titleList;
    }

    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> getValueList() {
        return valueList;
    }

    public String getAddInfo() {
        return addInfo;
    }

    public int getColumsNumber() {
        return columsNumber;
    }
}
