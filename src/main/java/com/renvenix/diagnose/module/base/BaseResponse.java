/*
 * The base that response types such as ADASFileDataResponse extend, so each one carries the code
 * that isSuccess checks.
 */
package com.renvenix.diagnose.module.base;

/** A server answer: code 200 is success, any other code is the server's refusal. */
public class BaseResponse {
    private int code;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }
}
