/*
 * System config whose currency settings are an optional string-to-string map.
 */
package com.evratix.thinksnsplus.data.beans

class SystemConfigBean(val currency: Currency?) {
    class Currency(val settings: HashMap<String, String>?)
}
