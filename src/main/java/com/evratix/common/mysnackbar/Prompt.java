/*
 * Has only these two values, so a switch over it covers both.
 */
package com.evratix.common.mysnackbar;

/** The kind of a snack message, which sets its colour. */
public enum Prompt {
    SUCCESS, ERROR
}
