/*
 * A BasicBean subtype that adds no fields, so it prints as title and value.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicTMPSLearningBean extends BasicBean {
}
