/*
 * Builds the report folder path under the app's private files directory. It does not create the
 * folder.
 */
package app.diag.common.utils;

import com.evratix.common.base.BaseApplication;

import java.io.File;

public class PathUtils {

    /** The folder of the report files, each named by its car's VIN. */
    public static String getBasePath() {
        return new File(BaseApplication.getContext().getFilesDir(), "report").getPath();
    }
}
