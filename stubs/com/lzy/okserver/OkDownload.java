// Stand-in for OkServer's OkDownload (com.lzy.okserver, not served by Maven Central): only what the
// ADAS adapter service calls, the shared instance and clearing its download listeners.
package com.lzy.okserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public void clearListener() {
        listeners.clear();
    }
}
