/*
 * One report: content type, target id, reason, description and image addresses.
 */
package com.evratix.thinksnsplus.data.beans

class ReportBean(val type: Int, val data_id: Int, val reason: String, val desc: String, val imgs: List<String>)
