/*
 * One row for onQueryWebsite, with only BasicBean's type, title and value.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicQueryWebSiteBean extends BasicBean {
}
