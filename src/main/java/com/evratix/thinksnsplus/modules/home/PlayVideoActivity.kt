/*
 * Plays a video from the "file" extra in a full-screen VideoView with playback controls, starting
 * as soon as the activity is created.
 */
package com.evratix.thinksnsplus.modules.home

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.evratix.thinksnsplus.data.source.newRemote.servedUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Plays the video of the extra "file". */
class PlayVideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this))
        // The extra must be present and an absolute http or https URL, or this line throws;
        // servedUrl turns it into the URL that is played.
        video.setVideoPath(servedUrl(intent.getStringExtra("file")!!.toHttpUrl()).toString())
        video.start()
    }
}
