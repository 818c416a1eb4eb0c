/*
 * A question reduced to its id and title.
 */
package com.evratix.thinksnsplus.data.beans.question

class QuestionBean(val id: Int, val title: String)
