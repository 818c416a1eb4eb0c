/*
 * Profile fields that updateUser serializes with Gson; any of them may be null.
 */
package com.evtavo.thinkim.core.im.bean

class UpdateUserBean(val name: String?, val phone: String?, val email: String?, val avatar: String?, val serialNo: String?)
