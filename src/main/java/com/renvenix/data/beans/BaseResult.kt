/*
 * A generic reply; out T lets a result of a subtype pass as one of its supertype.
 */
package com.renvenix.data.beans

class BaseResult<out T>(val code: Int, val message: String?, val data: T?)
