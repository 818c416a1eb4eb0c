/*
 * Engine data for one input row. Every field has a default, so a row left unset is an editable
 * text box with no prefix or choices.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/** One row of a multi-input page: inputType "0" is a text box, any other a drop-down of choiceData. */
public class BasicInputBean extends BasicBean {
    private String inputType = "0";
    private String prefix = "";
    private boolean canEdit = true;
    private ArrayList<String> choiceData = new ArrayList<>();

    public String getInputType() {
        return inputType;
    }

    public String getPrefix() {
        return prefix;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    /**
     * Hands back the live list, so additions show up in this row.
     */
    public ArrayList<String> getChoiceData() {
        return choiceData;
    }
}
