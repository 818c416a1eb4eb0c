/*
 * Declares nothing of its own, so it behaves as a plain PopupWindow.
 */
package com.evratix.baseproject.widget.vin;

import android.widget.PopupWindow;

public class BannerPopupWindow extends PopupWindow {
}
