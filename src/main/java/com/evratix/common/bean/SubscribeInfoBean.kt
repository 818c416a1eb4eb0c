/*
 * Read-only data in which subscribe_sum is nullable while expiration_time always holds a value.
 */
package com.evratix.common.bean

class SubscribeInfoBean(val expiration_time: Long, val subscribe_sum: Int?)
