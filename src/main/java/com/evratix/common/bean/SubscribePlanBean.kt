/*
 * Read-only plan data: a month count and its price, kept as text.
 */
package com.evratix.common.bean

class SubscribePlanBean(val months: Int, val price: String)
