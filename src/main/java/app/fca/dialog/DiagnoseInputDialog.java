/*
 * A dialog around one ClearEditText that forces upper case and limits the length by mode. Confirm
 * passes the text to onInput and cancel calls onCancel; both then close the dialog.
 */
package app.fca.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.renvenix.diagnose.widget.view.ClearEditText;
import com.renvenix.x431.diag.R;

/** The engine's VIN or hex input box. */
public abstract class DiagnoseInputDialog extends BaseDialog {
    public static final int MODE_HEX = 1;
    public static final int MODE_VIN = 2;
    private final ClearEditText input;
    private final String hint;

    public DiagnoseInputDialog(Context context, String title, String message, int mode) {
        super(context);
        setTitle(title);
        setMessage(message);
        input = new ClearEditText(context);
        // MODE_VIN allows 17 characters, and every other mode, unknown values included, allows 64.
        // Typed letters become capitals, so "ab12" is entered as "AB12".
        input.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(mode == MODE_VIN ? 17 : 64)});
        // The hint is kept so that setShowHint(true) can restore it after it was cleared.
        hint = mode == MODE_VIN ? "VIN" : "HEX";
        input.setHint(hint);
        setAlphaOnClickListener(R.string.btn_confirm, true, v -> onInput(input.getText().toString()));
        setBetaOnClickListener(R.string.btn_canlce, true, v -> onCancel());
    }

    public abstract void onInput(String text);

    public abstract void onCancel();

    @Override
    public View createContentView() {
        return input;
    }

    public void setShowClearButton(boolean show) {
        if (!show) {
            // Detaches the box's own text watcher and focus listener and hides the clear icon;
            // passing true leaves everything as it is.
            input.removeTextChangedListener(input);
            input.setOnFocusChangeListener(null);
            input.setClearIconVisible(false);
        }
    }

    public void setShowHint(boolean show) {
        input.setHint(show ? hint : null);
    }

    public void setTouchOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }
}
