package com.evratix.thinksnsplus.data.beans

/** status: 0 none, 1 waiting for review, 2 certified. */
class UserCertificationInfo(val status: Int)
