/*
 * An engine button item; DynamicButtonGroup shows its title as the button text.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicButtonBean extends BasicBean {
}
