/*
 * A name, phone and address, none of them nullable in Kotlin.
 */
package com.renvenix.data.beans

class AddressBean(val name: String, val phone: String, val address: String)
