/*
 * A question's id, title, content and like count.
 */
package com.evratix.thinksnsplus.data.beans.question

class QuestionDetail(val id: Int, val title: String, val content: String, val likes: Int)
