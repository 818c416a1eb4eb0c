/*
 * Robolectric tests of the post list in MyFindPersonalPageFragment, hosted in a plain
 * AppCompatActivity and fed by StandIn.server after a LoginClient login whose token is kept in
 * loginToken and cleared after each test. openPage waits for at least four posts, then measures
 * and lays out the RecyclerView at 1080 by 6000 pixels so that every row has a view holder row()
 * can fetch. Tests check how report, video and like rows bind, rebind a holder to another position
 * to catch leftover state, and read the intents that clicks start from the activity's shadow. The
 * image Glide requests is read from the tag Glide sets on the target view, and media addresses are
 * probed over HTTP.
 */
package com.evratix.thinksnsplus.modules.home.find

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.R as GlideR
import app.community.adapter.PostListAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evratix.thinksnsplus.community.CommunityVideoActivity
import com.evratix.thinksnsplus.community.CreatePostActivity
import com.evratix.thinksnsplus.community.ReportReasonActivity
import com.evratix.thinksnsplus.data.beans.UserInfoBean
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.evratix.thinksnsplus.data.source.newRemote.LoginClient
import com.evratix.thinksnsplus.data.source.newRemote.loginToken
import com.evratix.thinksnsplus.data.source.newRepository.StandIn
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.us.evtavo.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MyFindPersonalPageFragmentTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    @Before
    fun openPage() {
        // Read only for its side effect, so the server is in place before the login request below.
        StandIn.server
        // The token lives in the shared loginToken, so logOut must reset it or later tests would
        // start signed in.
        loginToken = runBlocking { LoginClient().loginV2("ann.poster@example.com", "posts-4-all", 1).data!!.token }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MyFindPersonalPageFragment()).commitNow()
        list = activity.findViewById(R.id.rv_posts)
        // The ?: 0 covers polls that run before the adapter is set.
        waitFor { (list.adapter?.itemCount ?: 0) >= 4 }
        // Without this measure and layout pass the RecyclerView has no child views, row() would
        // get null, and its cast would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
    }

    @After
    fun logOut() {
        loginToken = null
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position) as BaseViewHolder

    /**
     * Glide keeps its request in this view tag; its string form contains "model=" followed by the
     * address being loaded.
     */
    private fun glideModel(image: ImageView) = image.getTag(GlideR.id.glide_custom_view_target_tag).toString()

    private fun nextStarted() = shadowOf(activity).nextStartedActivity

    /**
     * Opens a real HttpURLConnection, so the media addresses must answer over HTTP while the tests
     * run.
     */
    private fun status(address: String) = (URL(address).openConnection() as HttpURLConnection).responseCode

    @Test
    fun reportRowShowsPreviewAndForwardAfterRecycling() {
        val holder = row(1)
        val text = holder.getView<TextView>(R.id.tv_report_content)
        val box = holder.getView<View>(R.id.ll_report)
        val padding = box.paddingTop
        // The text is "@Ben:" followed by the content. The single colored span ends at 5, so it
        // covers exactly the five characters of "@Ben:".
        assertEquals("@Ben:Check the wheel speed sensor first", text.text.toString())
        val span = (text.text as Spanned).getSpans(0, text.length(), ForegroundColorSpan::class.java).single()
        assertEquals(0xFF1E53D9.toInt(), span.foregroundColor)
        assertEquals(5, (text.text as Spanned).getSpanEnd(span))
        assertTrue(glideModel(holder.getView(R.id.iv_content)).contains("model=http://user.service.example/reports/2.png"))

        // Binding the same holder to position 2 hides the text and zeroes the top padding. Binding
        // it back to position 1 must restore both, which proves the adapter resets per-row state
        // on each bind.
        list.adapter!!.onBindViewHolder(holder, 2)
        assertEquals(View.GONE, text.visibility)
        assertEquals(0, box.paddingTop)
        list.adapter!!.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals(padding, box.paddingTop)
        assertTrue(padding > 0)

        // The preview image opens the report's html page in CustomWEBActivity, and the report
        // action opens ReportReasonActivity with id 2.
        holder.getView<View>(R.id.iv_content).performClick()
        val web = nextStarted()
        assertEquals(CustomWEBActivity::class.java.name, web.component!!.className)
        assertEquals("http://user.service.example/reports/2.html", web.getStringExtra("url"))
        holder.getView<View>(R.id.tv_post_report).performClick()
        val report = nextStarted()
        assertEquals(ReportReasonActivity::class.java.name, report.component!!.className)
        assertEquals(2, report.getIntExtra("id", 0))
    }

    @Test
    fun videoRowShowsCoverOrSecondFileAndOpensTheVideo() {
        // Post 1 has a cover image, while post 4 shows its frame image in place of a cover.
        val withCover = row(0).getView<ImageView>(R.id.iv_video_content)
        assertTrue(glideModel(withCover).contains("model=http://user.service.example/posts/1-cover.png"))
        val noCover = row(3).getView<ImageView>(R.id.iv_video_content)
        assertTrue(glideModel(noCover).contains("model=http://user.service.example/posts/4-frame.png"))
        // Waiting for BitmapDrawable confirms that Glide actually finished loading both images,
        // not just that it queued them.
        waitFor { withCover.drawable is BitmapDrawable && noCover.drawable is BitmapDrawable }

        for ((image, id) in listOf(withCover to 1, noCover to 4)) {
            image.performClick()
            val video = nextStarted()
            assertEquals(CommunityVideoActivity::class.java.name, video.component!!.className)
            assertEquals(id, (video.getSerializableExtra(CreatePostActivity.ExtraKeys.postKey()) as PostsBean).id)
            // The player is built from the captured intent. The address its VideoView plays must
            // end with the post's mp4 and answer 200.
            val player = Robolectric.buildActivity(CommunityVideoActivity::class.java, video).setup().get()
            val address = shadowOf(player.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as VideoView).videoURIString
            assertTrue(address, address.endsWith("/posts/$id.mp4"))
            assertEquals(200, status(address))
        }
        // A path the server never listed must give 404, so the 200s above are not a blanket reply.
        assertEquals(404, status(System.getProperty("service.example.url") + "/posts/never-listed-99.png"))

        (list.adapter as PostListAdapter).data[0] = PostsBean(9, 2, PostsBean.User("Ann"), "", "", 0, 0, null,
            listOf(PostsBean.PostFile("http://user.service.example/posts/9.mp4")), null, "", null)
        // Post 9 has only an mp4 file and no cover. Rebinding row 0 must clear post 1's bitmap
        // rather than keep showing it.
        list.adapter!!.onBindViewHolder(row(0), 0)
        assertTrue(withCover.drawable !is BitmapDrawable)
    }

    @Test
    fun likeIsCountedAndRefreshShowsTheUser() {
        row(0).getView<View>(R.id.tv_post_like).performClick()
        // The like is counted once the response arrives, turning the label into "1 likes".
        waitFor { row(0).getView<TextView>(R.id.tv_post_like).text == "1 likes" }
        // refreshUserInfo is called on the class, not on a fragment, yet must update the name in
        // the attached page's header.
        MyFindPersonalPageFragment.refreshUserInfo(com.google.gson.Gson().fromJson("{\"name\":\"Ann\"}", UserInfoBean::class.java))
        assertEquals("Ann", activity.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }
}
