/*
 * Lets the user review or enter a vehicle's VIN, make, model and year for a diagnose report, and
 * writes them back to the shared DiagnoseInfo. The constructor fills each field from its argument
 * or, when that is empty, from DiagnoseInfo, and locks every field that ends up non-empty. Save
 * stores the fields and, when a back fragment has been set, gives it a true result and dismisses;
 * skip just dismisses.
 */
package app.fca.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvenix.diagnose.widget.view.ClearEditText;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;

import app.diag.input.InputFragment;
import app.core.diagnose.utils.DiagnoseSession;
import app.util.StringUtils2;
import config.prefs.LoginPreferences;

public class ReportInfoDialog extends BaseDialog {
    private Button saveButton, skipButton;
    private View contentView = null;
    private ClearEditText vinEdit, makeEdit, modelEdit, yearEdit;
    private LoginPreferences settings;
    private InputFragment backFragment = null;
    private String brand = "", model = "", year = "", vin;
    private Context context;
    public LinearLayout lineSpace;
    public int screenWidth;

    public ReportInfoDialog(Context context, String m_VIN, String m_Brand, String m_Model, String m_Year) {
        super(context);
        this.context = context;
        this.vin = m_VIN;
        this.brand = m_Brand;
        this.model = m_Model;
        this.year = m_Year;
        setTitle(R.string.diagnose_report_add_information);
        settings = LoginPreferences.getInstance(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_im_report_info, null);
        saveButton = contentView.findViewById(R.id.btn_info_save);
        saveButton.setOnClickListener(this);
        skipButton = contentView.findViewById(R.id.btn_info_skip);
        skipButton.setOnClickListener(this);
        lineSpace = contentView.findViewById(R.id.linespace);
        // In landscape the spacer row is shown only when the reported screen width is under 650;
        // for example, 600 shows it. A wider landscape screen keeps the layout's own visibility,
        // and portrait always hides the row.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = DiagnoseSession.getScreenWidth(this.context);
            if (screenWidth < 650) {
                lineSpace.setVisibility(View.VISIBLE);
            }
        } else {
            lineSpace.setVisibility(View.GONE);
        }
        vinEdit = contentView.findViewById(R.id.edit_car_vin_name);
        makeEdit = contentView.findViewById(R.id.edit_car_make);
        modelEdit = contentView.findViewById(R.id.edit_car_model);
        yearEdit = contentView.findViewById(R.id.edit_car_year);
        // Fall back to the current diagnose info for values not passed in
        if (StringUtils2.isEmpty(vin)) {
            this.vin = DiagnoseInfo.getInstance().getVin();
        }
        if (StringUtils2.isEmpty(brand)) {
            this.brand = DiagnoseInfo.getInstance().getMake();
        }
        if (StringUtils2.isEmpty(model)) {
            this.model = DiagnoseInfo.getInstance().getModel();
        }
        if (StringUtils2.isEmpty(year)) {
            this.year = DiagnoseInfo.getInstance().getYear();
        }
        if (!TextUtils.isEmpty(vin)) {
            vinEdit.setText(vin);
            // Removing the key listener makes the VIN read-only but still selectable for copying,
            // whereas make, model and year are disabled outright.
            vinEdit.setKeyListener(null);
            vinEdit.setTextIsSelectable(true);
            vinEdit.setOnFocusChangeListener(null);
            vinEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(brand)) {
            makeEdit.setText(brand);
            makeEdit.setEnabled(false);
            makeEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(model)) {
            modelEdit.setText(model);
            modelEdit.setEnabled(false);
            modelEdit.setClearIconVisible(false);
        }
        if (!TextUtils.isEmpty(year)) {
            yearEdit.setText(year);
            yearEdit.setEnabled(false);
            yearEdit.setClearIconVisible(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An empty make, model or year is stored as "" rather than left unchanged. The VIN is copied
     * as typed to both the "car_vin" preference and DiagnoseInfo.
     */
    private boolean saveInfo() {
        if (!TextUtils.isEmpty(makeEdit.getText())) {
            DiagnoseInfo.getInstance().setMake(makeEdit.getText().toString());
        } else {
            DiagnoseInfo.getInstance().setMake("");
        }
        if (!TextUtils.isEmpty(modelEdit.getText())) {
            DiagnoseInfo.getInstance().setModel(modelEdit.getText().toString());
        } else {
            DiagnoseInfo.getInstance().setModel("");
        }
        if (!TextUtils.isEmpty(yearEdit.getText())) {
            DiagnoseInfo.getInstance().setYear(yearEdit.getText().toString());
        } else {
            DiagnoseInfo.getInstance().setYear("");
        }
        final String textvin = vinEdit.getText().toString();
        settings.putString("car_vin", textvin);
        DiagnoseInfo.getInstance().setVin(textvin);
        return true;
    }

    /**
     * A screen wider than it is tall gets two thirds of the width and five sixths of the height,
     * so 1920x1080 gives 1280x900. Otherwise it gets 90% of the width and half the height, so
     * 1080x1920 gives 972x960. The int casts truncate the fractions.
     */
    private void adjustWindowSize(Dialog mDialog) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Get the current width of the screen
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Get window properties, adjust window size
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Turn off dimming behind the dialog
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogWindow.setGravity(Gravity.CENTER);

        // Designate window width
        if (screenWidth > screenHeight) {
            lp.width = (int) (screenWidth * (2.0 / 3)); // Window width
            lp.height = (int) (screenHeight * (5.0 / 6)); // window height
        } else {
            lp.width = (int) (screenWidth * 0.9); // Window width
            lp.height = (int) (screenHeight * 0.5); // Window height
        }
        // Set properties to Dialog
        dialogWindow.setAttributes(lp);
    }

    @Override
    public View createContentView() {
        return contentView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public InputFragment getBackFragment() {
        return backFragment;
    }

    public void setBackFragment(InputFragment backFragment) {
        this.backFragment = backFragment;
    }

    @Override
    public void onClick(View v) {
        // Save with no back fragment returns early, which leaves the dialog open and skips
        // super.onClick. In every other case both buttons fall through to super.onClick after
        // their own handling.
        int id = v.getId();
        if (id == R.id.btn_info_save) {
            if (!saveInfo()) {
                return;
            }
            if (backFragment == null) {
                return;
            }
            // The fragment gets its result before dismiss. The skip check below fails for this id,
            // so only super.onClick follows.
            backFragment.setResult(true);
            dismiss();
        }
        if (id == R.id.btn_info_skip) {
            dismiss();
        }
        super.onClick(v);
    }
}
