package app.fca.dialog;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * Shows the diagnose file the engine asks to download: its software id and version, for the
 * account (mode 2) or a guest (mode 1).
 */
public class DownloadProgressDialog extends BaseDialog {
    public DownloadProgressDialog(Activity activity, int mode, Map<String, String> params, boolean remote, Activity hub) {
        super(activity);
        setTitle(params.get("softId") + " " + params.get("versionNo"));
        setMessage(params.get("filePath") + (mode == 2 ? "" : " (" + activity.getString(com.renvenix.x431.diag.R.string.login) + ")"));
        setAlphaOnClickListener(com.renvenix.x431.diag.R.string.btn_confirm, true, null);
    }

    @Override
    public View createContentView() {
        return null;
    }
}
