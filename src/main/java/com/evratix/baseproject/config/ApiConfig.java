package com.evratix.baseproject.config;

public class ApiConfig {
    public static class H5ApiConfig {
        /** The T-code exchange (subscription activation) page. */
        public static final String TCODEINTEGRA = "https://user.service.example/h5/tcode";
    }
}
