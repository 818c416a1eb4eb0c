/*
 * Checks LaunchRepository's upload and start-up calls against the server that StandIn.server
 * starts, then reads back what the server stored. This covers statistics maps, observer logs,
 * diagnostic log records, uploaded files, the open check and the ad list.
 */
package com.evratix.thinksnsplus.data.source.newRepository

import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchRepositoryTest {
    private val server = StandIn.server
    private val repository = LaunchRepository()

    @Test
    fun statisticsAreStored() = runBlocking {
        assertEquals(200, repository.submitAppStatistics(mapOf("event" to "open tools", "sn" to "SN1")).code)
        assertEquals(mapOf("event" to "open tools", "sn" to "SN1"), server.statistics.last())
    }

    @Test
    fun uploadedFileIsServedAtItsUrl() = runBlocking {
        val part = MultipartBody.Part.createFormData("file", "log.txt", "engine log".toRequestBody("text/plain".toMediaType()))
        // The returned url is fetched with a separate OkHttpClient, so the check covers the server
        // serving the stored bytes back, not only accepting the upload.
        val url = repository.uploadFilePart(part, 1).data!!.url
        val body = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertEquals("engine log", body)
    }

    @Test
    fun multipartLogIsStored() = runBlocking {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("sn", "SN1")
            .addFormDataPart("log", "observer.log", "frame 01".toRequestBody()).build()
        assertEquals(200, repository.uploadMultipartFile(body).code)
        // The server keeps each form part under its part name and stores file parts as their text
        // content, so the log file's name does not appear in the record.
        assertEquals(mapOf("sn" to "SN1", "log" to "frame 01"), server.observerLogs.last())
    }

    @Test
    fun diagLogRecordIsStored() = runBlocking {
        val result = repository.uploadLogFile2("me@example.com", "SN1", "WVWZZZ1JZXW000001", "Golf", "2024-05-01", "http://x/r.pdf")
        assertEquals(200, result.code)
        // Diagnostic records are stored as maps keyed by field names such as vin and file.
        assertEquals("WVWZZZ1JZXW000001", server.diagLogs.last()["vin"])
        assertEquals("http://x/r.pdf", server.diagLogs.last()["file"])
    }

    @Test
    fun obd900OpenCheck() = runBlocking {
        assertTrue(repository.fetchOpenCheckStatus().data!!.open)
    }

    @Test
    fun adList() = runBlocking {
        val ads = repository.fetchAdList().data!!
        assertEquals("Spring service check", ads.advertising!!.single().title)
        assertEquals("TPMS sensor kit", ads.product!!.single().title)
    }
}
