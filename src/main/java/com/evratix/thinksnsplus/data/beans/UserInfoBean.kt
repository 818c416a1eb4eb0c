package com.evratix.thinksnsplus.data.beans

class UserInfoBean(val name: String?, val email: String?)
