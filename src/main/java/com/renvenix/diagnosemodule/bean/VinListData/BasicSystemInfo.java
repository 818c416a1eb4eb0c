/*
 * Adds nothing to BasicBean, so it prints as title and value.
 */
package com.renvenix.diagnosemodule.bean.VinListData;

import com.renvenix.diagnosemodule.bean.BasicBean;

public class BasicSystemInfo extends BasicBean {
}
