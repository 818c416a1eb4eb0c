// Stand-in for OkServer's OkDownload (com.lzy.okserver, not served by Maven Central): the download
// tasks by tag, run on a small thread pool. request takes the file's URL.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * restore returns nothing here, unlike OkServer's OkDownload, which hands back the restored tasks.
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, String url) {
        return INSTANCE.taskMap.computeIfAbsent(tag, t -> {
            Progress progress = new Progress();
            progress.tag = t;
            progress.url = url;
            return new DownloadTask(progress);
        });
    }

    /** Makes tasks of stored records; one that was running when the app stopped is paused. */
    public static void restore(List<Progress> progressList) {
        for (Progress progress : progressList) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                progress.status = Progress.PAUSE;
            }
            INSTANCE.taskMap.putIfAbsent(progress.tag, new DownloadTask(progress));
        }
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public void pauseAll() {
        for (DownloadTask task : taskMap.values()) {
            task.pause();
        }
    }

    public void clearListener() {
        for (DownloadTask task : taskMap.values()) {
            task.listeners.clear();
        }
    }
}
