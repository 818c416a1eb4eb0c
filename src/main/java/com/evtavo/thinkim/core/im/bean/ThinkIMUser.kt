/*
 * A chat user's id, name and optional avatar, with value equality.
 */
package com.evtavo.thinkim.core.im.bean

data class ThinkIMUser(val userId: String, val userName: String, val avatar: String?)
