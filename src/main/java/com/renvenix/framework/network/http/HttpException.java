package com.renvenix.framework.network.http;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
