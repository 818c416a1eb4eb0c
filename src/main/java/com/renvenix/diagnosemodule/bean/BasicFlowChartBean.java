/*
 * A BasicBean subtype with no fields of its own.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicFlowChartBean extends BasicBean {
}
