/*
 * Carries an int status beside the message; the message-only and cause constructors both set it to
 * -1.
 */
package com.renvenix.framework.network.http;

/** A request that got no usable answer: code is the HTTP status, or -1 when nothing came back. */
public class HttpException extends Exception {
    private final int code;

    public HttpException(String message) {
        this(-1, message);
    }

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public HttpException(Throwable cause) {
        super(cause);
        code = -1;
    }

    public int getCode() {
        return code;
    }
}
