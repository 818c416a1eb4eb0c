// Stand-in for OkServer's DownloadTask: downloads progress.url with OkHttp into its folder, tells its
// listeners on the main thread and keeps its record in DownloadManager. A resumed task starts over.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Progress progress;
    public final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile Call call;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        if (progress.status == Progress.FINISH && new File(progress.filePath).exists()) {
            post();
            return;
        }
        progress.status = Progress.WAITING;
        save();
        post();
        OkDownload.getInstance().executor.execute(this);
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            Call running = call;
            if (running != null) {
                running.cancel();
            }
            save();
            post();
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            call = CLIENT.newCall(new Request.Builder().url(progress.url).build());
        }
        // The name is the URL's last path segment only, where OkServer's task also reads it from
        // the response headers.
        File file = new File(progress.folder, progress.url.substring(progress.url.lastIndexOf('/') + 1));
        file.getParentFile().mkdirs();
        try (Response response = call.execute(); OutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            progress.totalSize = response.body().contentLength();
            progress.currentSize = 0;
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[8192];
            for (int n; progress.status == Progress.LOADING && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = (float) progress.currentSize / progress.totalSize;
                // Listeners are told after every buffer read, where OkServer spaces its progress
                // updates out in time.
                post();
            }
            progress.filePath = file.getAbsolutePath();
            end(Progress.FINISH);
        } catch (IOException e) {
            end(Progress.ERROR);
        }
    }

    private synchronized void end(int status) {
        if (progress.status == Progress.LOADING) {
            progress.status = status;
            save();
            post();
        }
    }

    private void post() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (DownloadListener listener : listeners.values()) {
                listener.onProgress(progress);
            }
        });
    }
}
