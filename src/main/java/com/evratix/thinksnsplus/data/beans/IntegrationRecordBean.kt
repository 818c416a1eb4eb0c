package com.evratix.thinksnsplus.data.beans

/** state: 0 unpaid, 1 done. */
class IntegrationRecordBean(val order_no: String, val amount: Long, val state: Int, val created_at: Long)
