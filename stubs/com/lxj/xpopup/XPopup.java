// Stand-in for XPopup (com.lxj:xpopup, not on Maven Central): the builder hands back the custom popup it is given.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * The popup comes back untouched, where XPopup's asCustom first gives it the builder's
         * popup settings.
         */
        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }
    }
}
