/*
 * Loads user avatars into views with Glide.
 */
package com.evratix.thinksnsplus.utils;

import com.bumptech.glide.Glide;
import com.evratix.baseproject.widget.UserAvatarView;
import com.evratix.thinksnsplus.data.beans.UserInfoBean;
import com.us.evtavo.R;

public class ImageUtils {
    /** The user's avatar, or the default one, cut to a circle. */
    public static void loadCircleUserHeadPic(UserInfoBean user, UserAvatarView view) {
        // With no avatar or no avatar url, the local avatar is loaded; the default drawable shows
        // while loading and on any error.
        String url = user.getAvatar() == null ? null : user.getAvatar().getUrl();
        Glide.with(view).load(url == null ? user.getLocalAvatar() : url).circleCrop()
                .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(view);
    }
}
