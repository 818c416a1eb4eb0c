/*
 * Lists the regular files in one folder each time it is asked. Nothing is cached, so files that
 * are added or removed show up on the next call.
 */
package com.renvenix.diagnosemodule.diagnoselog;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The feedback logs saved while offline, one file each in their folder. */
public class DiagnoseLogOfflineFeedbackManager {
    private final File dir;

    public DiagnoseLogOfflineFeedbackManager(Context context, String offlineLogDir) {
        dir = new File(offlineLogDir);
    }

    public boolean hasOfflineFeedbackItems() {
        return !getOfflineFeedbackItems().isEmpty();
    }

    public List<File> getOfflineFeedbackItems() {
        File[] files = dir.listFiles(File::isFile);
        // listFiles gives null for a missing or unreadable folder, which reads here as no items.
        return files == null ? Collections.emptyList() : Arrays.asList(files);
    }
}
