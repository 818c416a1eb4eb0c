/*
 * A choice for onDiagnoseDatastreamSelectMenuDataCallback, with only BasicBean's fields.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicSelectMenuBean extends BasicBean {
}
