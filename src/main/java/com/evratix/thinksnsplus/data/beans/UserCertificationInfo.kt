package com.evratix.thinksnsplus.data.beans

/** status: 0 = not certified. */
class UserCertificationInfo(val status: Int)
