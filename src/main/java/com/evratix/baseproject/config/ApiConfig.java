/*
 * Holds the addresses of web pages the app opens. TCODEINTEGRA alone is not final, so code may
 * replace it at runtime. HOW_TO_INSTALL expects a language code appended to it.
 */
package com.evratix.baseproject.config;

public class ApiConfig {
    public static class H5ApiConfig {
        /** The page that exchanges T-codes for a device's ADAS subscription. */
        public static String TCODEINTEGRA = "https://h5.service.example/tcode/exchange";
        public static final String INVITE_FRIENDS = "https://h5.service.example/inviteFriends";
        public static final String NEW_POINT_ = "https://h5.service.example/pointsCenter";
        public static final String NEW_POINT = "https://h5.service.example/pointsShop";
        public static final String HOW_TO_INSTALL = "https://h5.service.example/howToInstall?lang=";
    }
}
