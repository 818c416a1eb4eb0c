/*
 * A checkable item; when checked, toString prefixes "[x] ", as in "[x] Title  Value".
 */
package com.renvenix.diagnosemodule.bean;

public class BasicSpeciaFunctionBean extends BasicBean {
    private boolean check;

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return (check ? "[x] " : "") + super.toString();
    }
}
