/*
 * Wraps a single open flag.
 */
package com.renvenix.data.beans

class OpenCheckBean(val open: Boolean)
