/*
 * Two optional lists of items, each with a nullable title, image and url.
 */
package com.renvenix.data.beans

class AdBean(val advertising: List<Item>?, val product: List<Item>?) {
    class Item(val title: String?, val image: String?, val url: String?)
}
