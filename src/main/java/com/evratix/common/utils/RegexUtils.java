/*
 * True only for non-null strings matching Android's email-address pattern.
 */
package com.evratix.common.utils;

import android.util.Patterns;

public class RegexUtils {
    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
