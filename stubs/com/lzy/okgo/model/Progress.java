// Stand-in for OkGo's Progress: the state of one download task, as kept in the download records.
package com.lzy.okgo.model;

/**
 * Fewer fields than OkGo's Progress, which also has fileName, speed and date.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public long totalSize;
    public long currentSize;
    public float fraction;
    public volatile int status;
}
