/*
 * Checks HelpRepository's help-center calls against the server that StandIn.server starts:
 * questions chosen by the default Locale, paged search, likes, feedback, videos, subscriptions,
 * reports and validity time. Several tests change the JVM-wide default locale, so @After restores
 * the one saved when the test instance was built.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class HelpRepositoryTest {
    private val server = StandIn.server
    private val repository = HelpRepository()
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun commonQuestionsComeInTheCurrentLanguage() = runBlocking {
        Locale.setDefault(Locale.GERMAN)
        // The same call returns different question ids for each language, so the locale is read
        // when the call is made, not when the repository is created.
        assertEquals(listOf(13, 14), repository.fetchCommonQuestions().data!!.map { it.id })
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(listOf(1, 2, 3), repository.fetchCommonQuestions().data!!.map { it.id })
    }

    @Test
    fun moreQuestionsPageTwo() = runBlocking {
        Locale.setDefault(Locale.ENGLISH)
        assertEquals(listOf(11, 12), repository.fetchMoreCommonQuestions(2).data!!.map { it.id })
    }

    @Test
    fun searchIsByTitleAndPaged() = runBlocking {
        Locale.setDefault(Locale.ENGLISH)
        // Worked paging: the first page holds three matches; page 2 with a page size of 1 gives
        // the second match, 4; page 2 with the default size is empty but still returns 200, so
        // running past the results gives an empty page, not an error.
        assertEquals(listOf(2, 4, 8), repository.searchQuestions("brake", 1).data!!.map { it.id })
        assertEquals(listOf(4), repository.searchQuestions("brake", 2, 1).data!!.map { it.id })
        val empty = repository.searchQuestions("brake", 2)
        assertEquals(200, empty.code)
        assertTrue(empty.data!!.isEmpty())
    }

    @Test
    fun likeCountsOnTheQuestionDetail() = runBlocking {
        assertEquals("How do I clear fault codes?", repository.fetchQuestionDetail(6, "faq").data!!.title)
        // Two likes from the same user both count and take likes to 2, which assumes question 6
        // starts at zero in this run.
        repository.submitFaqLikeAction(1, 6, "faq")
        repository.submitFaqLikeAction(1, 6, "faq")
        assertEquals(2, repository.fetchQuestionDetail(6, "faq").data!!.likes)
        val missing = repository.fetchQuestionDetail(999, "faq")
        assertEquals(404, missing.code)
        assertEquals("No such question", missing.message)
    }

    @Test
    fun submittedFeedbackIsListedBack() = runBlocking {
        assertEquals(200, repository.submitFeedback2(2, "ABS light stays on", listOf("a.png"), "me@example.com").code)
        val sent = repository.fetchFeedbackHistories().data!!.last()
        assertEquals("ABS light stays on", sent.description)
        assertEquals(listOf("a.png"), sent.photos)
        assertEquals(2, sent.type)
        assertTrue(sent.time > 0)
    }

    @Test
    fun videoInfoForAnAppId() = runBlocking {
        assertEquals("http://user.service.example/videos/7-adas.mp4", repository.fetchVideoInfo(7).data!!.list.single { it.type == 6 }.files)
    }

    @Test
    fun subscriptionIsNoneUnlessRecorded() = runBlocking {
        // A serial with nothing recorded gets an expiration time of 0 rather than an error.
        assertEquals(0L, repository.fetchSubscribeInfo("SN-NONE").data!!.expiration_time)
        server.recordSubscription("SN-PAID", 1_900_000_000_000L, 12)
        val paid = repository.fetchSubscribeInfo("SN-PAID").data!!
        assertEquals(1_900_000_000_000L, paid.expiration_time)
        assertEquals(12, paid.subscribe_sum)
    }

    @Test
    fun reportIsStored() = runBlocking {
        assertEquals(200, repository.submitReport2(1, 42, "spam", "Advert in a post", listOf("b.png")).code)
        assertEquals("spam", server.reports.last()["reason"].asString)
        assertEquals(42, server.reports.last()["data_id"].asInt)
    }

    @Test
    fun fcaValidityTimeIsNone() = runBlocking {
        // Unlike the other calls, fetchFcaTime returns the record itself rather than a result
        // wrapper with data.
        assertEquals(0L, repository.fetchFcaTime("SN-NONE").validity_time)
    }
}
