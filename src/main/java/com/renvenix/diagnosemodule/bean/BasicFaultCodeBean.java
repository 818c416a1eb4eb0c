/*
 * Adds a status shown in parentheses after the title and value, dropped when it is empty or null.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicFaultCodeBean extends BasicBean {
    private String status = "";

    @Override
    public String toString() {
        return super.toString() + (status == null || status.isEmpty() ? "" : " (" + status + ")");
    }
}
