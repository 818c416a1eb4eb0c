package app.core.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One worker thread for the app's background jobs. */
public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
