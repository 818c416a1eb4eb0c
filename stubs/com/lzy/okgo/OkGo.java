// Stand-in for OkGo (com.lzy.okgo, not served by Maven Central): holds the application whose files
// keep the download records.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private Application context;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * Gives null before init here, unlike OkGo, which throws asking for init first.
     */
    public Context getContext() {
        return context;
    }
}
