package com.evratix.baseproject.config;

public class ApiConfig {
    /** The web pages of the app. */
    public static class H5ApiConfig {
        public static final String INVITE_FRIENDS = "https://h5.vendor.example/inviteFriends";
        public static final String NEW_POINT_ = "https://h5.vendor.example/pointsCenter";
        public static final String NEW_POINT = "https://h5.vendor.example/pointsShop";
        /** Followed by the language code. */
        public static final String HOW_TO_INSTALL = "https://h5.vendor.example/howToInstall?lang=";
    }
}
