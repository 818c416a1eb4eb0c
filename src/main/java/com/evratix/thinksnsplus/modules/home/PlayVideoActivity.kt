package com.evratix.thinksnsplus.modules.home

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays the video of the extra "file". */
class PlayVideoActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this))
        video.setVideoPath(intent.getStringExtra("file"))
        video.start()
    }
}
