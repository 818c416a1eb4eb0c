// Stand-in for OkServer's DownloadListener: told on the main thread of each change of its task's progress.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /**
     * Only onProgress is declared; OkServer's listener also has onStart, onError, onFinish and
     * onRemove.
     */
    public abstract void onProgress(Progress progress);
}
