/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.evratix.common.bean;

public class GoodListInfo {
}
