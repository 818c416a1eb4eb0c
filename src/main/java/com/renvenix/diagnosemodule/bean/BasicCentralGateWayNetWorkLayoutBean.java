/*
 * Tags an engine item of this kind; all its data comes from BasicBean.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicCentralGateWayNetWorkLayoutBean extends BasicBean {
}
