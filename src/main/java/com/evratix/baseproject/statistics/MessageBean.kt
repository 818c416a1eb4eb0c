/*
 * Gson serializes these fields for StatisticsUtils; any field left null is left out.
 */
package com.evratix.baseproject.statistics

class MessageBean {
    var vin: String? = null
    var status: String? = null
    var errorMsg: String? = null
    var name: String? = null
}
