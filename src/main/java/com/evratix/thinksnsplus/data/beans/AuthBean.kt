/*
 * Login result: user id, token, and the user's profile if one was sent.
 */
package com.evratix.thinksnsplus.data.beans

class AuthBean(val user_id: Long, val token: String, val user: UserInfoBean?)
