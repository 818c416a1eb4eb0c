/*
 * Starts the shared server on first access and publishes its address as a system property.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import example.service.ServiceStandIn

/** One stand-in server per test run; the clients read its address once. */
object StandIn {
    val server = ServiceStandIn().also { System.setProperty("service.example.url", it.start()) }
}
