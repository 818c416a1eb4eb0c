/*
 * Stores raw bytes at a file path, creating any missing parent folders first and overwriting an
 * existing file rather than appending to it. The stream is closed by try-with-resources whether
 * the write succeeds or throws, and an IOException never reaches the caller.
 */
package app.core.diagnose.utils;

import com.evratix.common.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    /** Writes data to path, making its folder; a failure is logged. */
    public static void writeBytesToFile(byte[] data, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            MLog.e("FileHelper", "cannot write " + path + ": " + e);
        }
    }
}
