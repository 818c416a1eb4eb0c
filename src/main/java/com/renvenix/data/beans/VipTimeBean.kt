package com.renvenix.data.beans

/** expiration_time: epoch ms; 0 = none. */
class VipTimeBean(val expiration_time: Long)
