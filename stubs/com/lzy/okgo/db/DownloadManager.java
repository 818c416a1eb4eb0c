// Stand-in for OkGo's DownloadManager: the download records, one per task tag, kept as a JSON file
// in the application's files.
package com.lzy.okgo.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Each call reads the whole JSON file afresh, and replace rewrites it whole, where OkGo keeps
 * these records in a SQLite table.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Gson gson = new Gson();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized List<Progress> getAll() {
        File file = file();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader in = new FileReader(file)) {
            return gson.fromJson(in, new TypeToken<List<Progress>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Progress> getFinished() {
        List<Progress> finished = new ArrayList<>();
        for (Progress progress : getAll()) {
            if (progress.status == Progress.FINISH) {
                finished.add(progress);
            }
        }
        return finished;
    }

    public Progress get(String tag) {
        for (Progress progress : getAll()) {
            if (progress.tag.equals(tag)) {
                return progress;
            }
        }
        return null;
    }

    public synchronized void replace(Progress progress) {
        List<Progress> all = getAll();
        all.removeIf(p -> p.tag.equals(progress.tag));
        all.add(progress);
        try (Writer out = new FileWriter(file())) {
            gson.toJson(all, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private File file() {
        return new File(OkGo.getInstance().getContext().getFilesDir(), "okgo_download.json");
    }
}
