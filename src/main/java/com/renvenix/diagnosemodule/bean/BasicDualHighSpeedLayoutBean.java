/*
 * Adds nothing to BasicBean; this subclass only gives the item its own type.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicDualHighSpeedLayoutBean extends BasicBean {
}
