/*
 * Declares no fields or methods, so it serves only as a type.
 */
package com.evratix.common.comment;

public class DemoInfo {
}
