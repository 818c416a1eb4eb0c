/*
 * Serializable base of every engine item. Its fields start as empty strings, and subclasses add
 * fields and extend toString.
 */
package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/** One item the diagnose engine hands over: its type, a title and a value. */
public class BasicBean implements Serializable {
    private String type = "";
    private String title = "";
    private String value = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // A title "Speed" with value "30" prints "Speed  30"; an empty or null value prints the
        // title alone.
        return value == null || value.isEmpty() ? title : title + "  " + value;
    }
}
