/*
 * A user's avatar address, which may be null.
 */
package com.evratix.thinksnsplus.data.beans

data class AvatarBean(val url: String?)
