/*
 * Holds one read-only Long, validity_time, set at construction.
 */
package com.evratix.common.bean

class FcaBean(val validity_time: Long)
