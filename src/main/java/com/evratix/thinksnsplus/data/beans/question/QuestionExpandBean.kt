/*
 * A question's id, title and content, without likes.
 */
package com.evratix.thinksnsplus.data.beans.question

class QuestionExpandBean(val id: Int, val title: String, val content: String)
