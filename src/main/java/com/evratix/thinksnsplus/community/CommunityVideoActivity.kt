/*
 * Shows one full-screen VideoView with playback controls, titled with the post's text.
 */
package com.evratix.thinksnsplus.community

import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.evratix.thinksnsplus.data.source.newRemote.servedUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** Plays the video of the post given as the extra [CreatePostActivity.ExtraKeys.postKey]. */
class CommunityVideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must hold a PostsBean; if it is missing, the cast throws and the screen does
        // not open.
        val post = intent.getSerializableExtra(CreatePostActivity.ExtraKeys.postKey()) as PostsBean
        val video = VideoView(this)
        setContentView(video)
        title = post.content
        video.setMediaController(MediaController(this))
        // Only the first file plays, and post_file must be non-empty. Its address goes through
        // servedUrl so that a *.service.example host reaches the configured server.
        video.setVideoURI(Uri.parse(servedUrl(post.post_file!![0].url.toHttpUrl()).toString()))
        video.start()
    }
}
