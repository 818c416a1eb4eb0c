/*
 * A vehicle item passed in lists to onDiagnoseGetNewVehicleData, with no fields of its own.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicVehicleData extends BasicBean {
}
