/*
 * Holds only BasicBean's type, title and value under its own class.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicTMPSProgrammingBeam extends BasicBean {
}
