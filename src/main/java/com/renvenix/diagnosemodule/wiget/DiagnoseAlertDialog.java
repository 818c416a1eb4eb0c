/*
 * Builder only forwards a context and a theme to AlertDialog.Builder, which makes the theme a
 * required argument.
 */
package com.renvenix.diagnosemodule.wiget;

import android.app.AlertDialog;
import android.content.Context;

/** The engine's alert box. */
public class DiagnoseAlertDialog {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
