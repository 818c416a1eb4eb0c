/*
 * One past feedback entry: description, type and time, with optional contact, reply and photos.
 */
package com.evratix.thinksnsplus.data.beans

class FeedbackHistoryBean(
    val contact: String?,
    val reply: String?,
    val description: String,
    val photos: List<String>?,
    val type: Int,
    val time: Long,
)
