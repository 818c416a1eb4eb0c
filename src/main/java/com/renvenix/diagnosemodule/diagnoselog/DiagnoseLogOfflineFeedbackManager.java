package com.renvenix.diagnosemodule.diagnoselog;

import android.content.Context;

import java.io.File;

/** The diagnose-log feedback kept in a folder while the app was offline. */
public class DiagnoseLogOfflineFeedbackManager {
    private final File dir;

    public DiagnoseLogOfflineFeedbackManager(Context context, String dir) {
        this.dir = new File(dir);
    }

    public boolean hasOfflineFeedbackItems() {
        String[] items = dir.list();
        return items != null && items.length > 0;
    }
}
