/*
 * Deletes one file or empty folder by path, returning false when nothing was deleted.
 */
package app.diag.common.utils;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
