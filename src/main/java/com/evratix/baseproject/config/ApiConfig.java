package com.evratix.baseproject.config;

public class ApiConfig {
    public static class H5ApiConfig {
        /** The page that exchanges T-codes for a device's ADAS subscription. */
        public static String TCODEINTEGRA = "https://h5.service.example/tcode/exchange";
    }
}
