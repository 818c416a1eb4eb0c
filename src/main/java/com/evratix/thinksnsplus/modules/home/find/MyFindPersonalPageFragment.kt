/*
 * The user's own page, showing their name and their posts ten at a time from CommunityClient. load
 * fetches one page number and, on success, stores it in page; loading more asks for page + 1. The
 * companion keeps the latest user info and the page that is open, so refreshUserInfo can update
 * the name and reload page 1. onViewCreated registers the fragment as shown and onDestroyView
 * clears it.
 */
package com.evratix.thinksnsplus.modules.home.find

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.community.adapter.PostListAdapter
import com.evratix.thinksnsplus.community.CommunityVideoActivity
import com.evratix.thinksnsplus.community.CreatePostActivity
import com.evratix.thinksnsplus.community.base.BaseCommentViewModel
import com.evratix.thinksnsplus.data.beans.UserInfoBean
import com.evratix.thinksnsplus.data.beans.community.PostsBean
import com.evratix.thinksnsplus.data.source.newRemote.CommunityClient
import com.evratix.thinksnsplus.modules.settings.aboutus.CustomWEBActivity
import com.us.evtavo.R
import kotlinx.coroutines.launch

/** The user's own page: their name and their posts, a page at a time. */
class MyFindPersonalPageFragment : Fragment(R.layout.fragment_my_find_personal_page) {

    private lateinit var adapter: PostListAdapter
    private lateinit var tvUserName: TextView
    /**
     * The last page that loaded; a failed load leaves it, so the next try asks for the same page.
     */
    private var page = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this).get(BaseCommentViewModel::class.java)
        adapter = PostListAdapter(::openPost, viewModel)
        // After page 2 has loaded, this asks for page 3.
        adapter.loadMoreModule.setOnLoadMoreListener { load(page + 1) }
        val list = view.findViewById<RecyclerView>(R.id.rv_posts)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        tvUserName = view.findViewById(R.id.tv_user_name)
        // Null before any refreshUserInfo call, which leaves the name empty.
        tvUserName.text = userInfo?.name
        shown = this
        load(1)
    }

    override fun onDestroyView() {
        // Cleared before the view goes, so a later refreshUserInfo does not touch its views.
        shown = null
        super.onDestroyView()
    }

    private fun openPost(post: PostsBean) {
        // Type 2 opens the video screen with the post as an extra; every other type opens its
        // report_url in the web screen.
        if (post.type == TYPE_VIDEO) {
            startActivity(Intent(context, CommunityVideoActivity::class.java)
                .putExtra(CreatePostActivity.ExtraKeys.postKey(), post))
        } else {
            CustomWEBActivity.startWithUrl(requireContext(), post.report_url)
        }
    }

    private fun load(page: Int) {
        // Tied to the view's lifecycle, so a load still running when the view is destroyed is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // A thrown error and an answer without data both end as null.
            val posts = runCatching { CommunityClient().getMyPosts(page, PAGE_SIZE) }.getOrNull()?.data
            val more = adapter.loadMoreModule
            if (posts == null) {
                more.loadMoreFail()
            } else {
                this@MyFindPersonalPageFragment.page = page
                // Page 1 replaces the list, so a refresh does not append duplicates.
                if (page == 1) adapter.setList(posts) else adapter.addData(posts)
                // A full page of ten means there may be more; seven ends paging. A last page of
                // exactly ten leads to one more request, which answers empty and ends it.
                if (posts.size < PAGE_SIZE) more.loadMoreEnd() else more.loadMoreComplete()
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
        private const val TYPE_VIDEO = 2
        /**
         * Static, so it outlives the fragment and is used by the next one created.
         */
        private var userInfo: UserInfoBean? = null
        private var shown: MyFindPersonalPageFragment? = null

        /** Shows the user's new details, and their posts again, on the page if it is open. */
        @JvmStatic
        fun refreshUserInfo(user: UserInfoBean) {
            userInfo = user
            shown?.run {
                // Sets a view, so callers must be on the main thread.
                tvUserName.text = user.name
                load(1)
            }
        }
    }
}
