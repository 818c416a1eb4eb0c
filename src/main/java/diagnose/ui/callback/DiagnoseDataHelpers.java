/*
 * Carries the user's answers from the engine's dialogs back to the engine, and copies diagnose
 * files into place. The text and number listeners and DiagnoseInputDialogImpl all pass through
 * InputPositiveListener.reply, which hands the box's data type and text to the live host fragment.
 * MultiInputDialogImpl packs its rows into a byte frame for sendData, and CustomInputDialogImpl
 * reshapes the text before passing it to the activity. Every reply depends on
 * DiagnoseHostFragment.current, so a host must exist before any of these fire.
 */
package diagnose.ui.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;
import com.renvenix.diagnose.widget.view.ClearEditText;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.bean.BasicQueryWebSiteBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import app.core.diagnose.utils.DiagnosePathUtils;
import app.fca.dialog.CustomInputDialog;
import app.fca.dialog.DiagnoseInputDialog;
import app.fca.dialog.MultiInputDialog;

// The answers of the engine's input boxes: each goes back with the data type the callback chose
// for its box ("" when the box was cancelled); the login-gated requests run again after login.

class InputPositiveListener implements DialogInterface.OnClickListener {
    private final EditText edit;
    private final String datatype;

    /**
     * The callback argument is not kept; only the edit box and the data type are needed to reply.
     */
    InputPositiveListener(DiagnoseDataCallback callback, EditText edit, String datatype) {
        this.edit = edit;
        this.datatype = datatype;
    }

    /**
     * Every single-value dialog here ends in this method. When no host fragment is alive the
     * answer is dropped without error, and the host's sendReply does not forward the trailing 3.
     */
    static void reply(String datatype, String text) {
        if (DiagnoseHostFragment.current != null) {
            DiagnoseHostFragment.current.sendReply(datatype, text, 3);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the box at click time, so the reply is whatever the user left there, possibly
        // empty.
        reply(datatype, edit.getText().toString());
    }
}

class NumberPositiveListener extends InputPositiveListener {
    NumberPositiveListener(DiagnoseDataCallback callback, ClearEditText edit, String datatype) {
        super(callback, edit, datatype);
    }
}

class NumberNegativeListener implements DialogInterface.OnClickListener {
    private final String datatype;

    NumberNegativeListener(DiagnoseDataCallback callback, String datatype) {
        this.datatype = datatype;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling answers with an empty string under the same data type, so the box still gets
        // a reply.
        InputPositiveListener.reply(datatype, "");
    }
}

class InputNegativeListener extends NumberNegativeListener {
    /**
     * The type argument is dropped; only datatype decides the reply.
     */
    InputNegativeListener(DiagnoseDataCallback callback, String type, String datatype) {
        super(callback, datatype);
    }
}

class DownloadMultiCallback implements Runnable {
    private final DiagnoseDataCallback callback;
    private final ArrayList<BasicBean> files;

    DownloadMultiCallback(DiagnoseDataCallback callback, ArrayList<BasicBean> files) {
        this.callback = callback;
        this.files = files;
    }

    @Override
    public void run() {
        // Calls the callback again with the file list captured earlier, passing an empty string as
        // the first argument.
        callback.onDownloadDiagMultFile("", files);
    }
}

class QueryWebsiteCallback implements Runnable {
    private final DiagnoseDataCallback callback;
    private final ArrayList<BasicQueryWebSiteBean> data;
    private final String dbName, tableName;

    QueryWebsiteCallback(DiagnoseDataCallback callback, ArrayList<BasicQueryWebSiteBean> data, String dbName, String tableName) {
        this.callback = callback;
        this.data = data;
        this.dbName = dbName;
        this.tableName = tableName;
    }

    @Override
    public void run() {
        // Replays the website query with the captured database name, table name and rows.
        callback.onQueryWebsite("", dbName, tableName, data);
    }
}

class DiagnoseInputDialogImpl extends DiagnoseInputDialog {
    private final String datatype;

    DiagnoseInputDialogImpl(DiagnoseDataCallback callback, Activity activity, String title, String msg, int mode, String datatype, String type) {
        super(activity, title, msg, mode);
        this.datatype = datatype;
    }

    @Override
    public void onInput(String text) {
        InputPositiveListener.reply(datatype, text);
    }

    @Override
    public void onCancel() {
        InputPositiveListener.reply(datatype, "");
    }
}

/** The rows go back as the multi-input page sends them: "84" 01 | count | length | each value 00. */
class MultiInputDialogImpl extends MultiInputDialog {
    MultiInputDialogImpl(DiagnoseDataCallback callback, Activity activity, String msg, ArrayList<BasicInputBean> rows) {
        super(activity, msg, rows);
    }

    @Override
    public void yesOnClick(String ignored) {
        // length counts each value's UTF-8 bytes plus one terminator. For example, "ab" and "c"
        // give 3 + 2 = 5, so the frame is 4 + 5 = 9 bytes: 01 02 00 05, the two bytes of "ab", 00,
        // the byte of "c", 00.
        int length = 0;
        ArrayList<byte[]> values = new ArrayList<>();
        for (String value : getValues()) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            values.add(bytes);
            length += bytes.length + 1;
        }
        byte[] frame = new byte[4 + length];
        frame[0] = 1;
        frame[1] = (byte) values.size();
        // The length goes high byte first in two bytes and the count in one byte, so the casts cut
        // both down to those widths.
        frame[2] = (byte) (length >> 8);
        frame[3] = (byte) length;
        int offset = 4;
        for (byte[] value : values) {
            System.arraycopy(value, 0, frame, offset, value.length);
            // Skipping one byte after each value leaves in place the zero that new byte[] already
            // holds, which serves as the terminator.
            offset += value.length + 1;
        }
        DiagnoseHostFragment.current.sendData("84", frame);
    }

    @Override
    public void noOnClick(String ignored) {
        // A cancel sends the single byte 0 instead of a frame starting with 1.
        DiagnoseHostFragment.current.sendData("84", new byte[]{0});
    }
}

/** The typed text, in the case asked for (1 upper, 2 lower) and split every addSplitSum characters. */
class CustomInputDialogImpl extends CustomInputDialog {
    private final DiagnoseActivity hub;
    private final int changeType, addSplitSum;
    private final String split;

    CustomInputDialogImpl(DiagnoseDataCallback callback, DiagnoseActivity hub, String title, String msg, int max, int changeType, int addSplitSum, String split) {
        super(hub, title, msg, max);
        this.hub = hub;
        this.changeType = changeType;
        this.addSplitSum = addSplitSum;
        this.split = split;
    }

    @Override
    public void yesOnClick(String text) {
        // Any changeType other than 1 or 2 keeps the text as typed.
        text = changeType == 1 ? text.toUpperCase() : changeType == 2 ? text.toLowerCase() : text;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A separator goes before each index that is a non-zero multiple of addSplitSum, so
            // none leads or trails. For example, "abcdef" with 2 and "-" becomes "ab-cd-ef"; 0 or
            // less leaves the text unsplit.
            if (addSplitSum > 0 && i > 0 && i % addSplitSum == 0) {
                out.append(split);
            }
            out.append(text.charAt(i));
        }
        // This dialog answers through the activity's onAction with the fixed code "70", not
        // through the host fragment.
        hub.onAction("70", out.toString(), 3);
    }

    @Override
    public void noOnClick(String text) {
        hub.onAction("70", "", 3);
    }
}

/** Installs a diagnose file from local storage into the vehicles folder. */
class DiagFileInstaller {
    DiagFileInstaller(Activity activity) {
    }

    void install(String path) {
        File source = new File(path);
        File target = new File(DiagnosePathUtils.getVehicleDir(), source.getName());
        try {
            // Creates the vehicles folder if it is missing, because Files.copy does not create
            // parent folders. A file of the same name is overwritten, and a failed copy is only
            // printed, so the caller is never told the outcome.
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
