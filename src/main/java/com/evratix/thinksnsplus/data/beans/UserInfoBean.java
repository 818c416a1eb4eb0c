/*
 * Profile data read from the server, with getters only. getLocalAvatar builds a fallback image URI
 * from the package name of ApplicationConfig.context.
 */
package com.evratix.thinksnsplus.data.beans;

import com.evratix.common.config.ApplicationConfig;

public class UserInfoBean {

    private String name;
    private String email;
    private String phone;
    private AvatarBean avatar;
    private Verified verified;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public AvatarBean getAvatar() {
        return avatar;
    }

    public Verified getVerified() {
        return verified;
    }

    public static class Verified {
        private String type;

        public String getType() {
            return type;
        }
    }

    /** The app's default avatar, for a user without an uploaded one. */
    public String getLocalAvatar() {
        return "android.resource://" + ApplicationConfig.context.getPackageName() + "/drawable/default_avatar";
    }
}
