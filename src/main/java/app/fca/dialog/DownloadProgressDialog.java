/*
 * Builds a dialog without buttons, titled with the soft id and version. It hands one file entry,
 * together with this dialog, to DiagnoseActivity.downloadDiagFiles and shows progress through
 * setProgress.
 */
package app.fca.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Downloads the diagnose file the engine asks for, showing its software id and version, for the
 * account (mode 2) or a guest (mode 1), and its progress; closes when done.
 */
public class DownloadProgressDialog extends BaseDialog {
    private final ProgressBar progressBar;

    public DownloadProgressDialog(Activity activity, int mode, Map<String, String> params, boolean remote, Activity hub) {
        super(activity);
        setTitle(params.get("softId") + " " + params.get("versionNo"));
        // Mode 2 shows only the path; any other mode appends the login string in brackets.
        setMessage(params.get("filePath") + (mode == 2 ? "" : " (" + activity.getString(com.renvenix.x431.diag.R.string.login) + ")"));
        setBottomLayoutGone();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        ArrayList<String[]> files = new ArrayList<>();
        // The entry is ordered as soft id, version, file path. The download starts in the
        // constructor, before the dialog is shown, and hub must be a DiagnoseActivity or the cast
        // throws.
        files.add(new String[]{params.get("softId"), params.get("versionNo"), params.get("filePath")});
        ((DiagnoseActivity) hub).downloadDiagFiles(files, this);
    }

    @Override
    public View createContentView() {
        return progressBar;
    }

    /**
     * The bar keeps ProgressBar's default maximum of 100, so percent runs from 0 to 100.
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }
}
