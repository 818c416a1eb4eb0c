/*
 * Names the intent-extra key shared by senders and readers of posts.
 */
package com.evratix.thinksnsplus.community

class CreatePostActivity {

    object ExtraKeys {
        /** The key of the extra that carries a whole post. */
        fun postKey() = "post"
    }
}
