/*
 * Abstract single-field text dialog: subclasses implement yesOnClick and noOnClick. Each
 * showDialog overload wires the confirm and cancel or skip buttons to pass the field's current
 * text to them, then shows the dialog. The content view is inflated once in the constructor and
 * handed to BaseDialog through createContentView.
 */
package app.fca.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

public abstract class InputDialog extends BaseDialog {

    private View contentView = null;
    private EditText etInput;

    public InputDialog(Context context, String title, String name) {
        // Delegating first inflates the layout, so etInput exists before the initial text is set.
        this(context);

        try {
            if (!TextUtils.isEmpty(name)) {
                etInput.setText(name);
                // Places the caret after the text, so typing appends; for example, a name of
                // length 5 puts the caret at 5.
                etInput.setSelection(name.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle(title);
    }

    public InputDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_input, null);
        etInput = contentView.findViewById(R.id.et_input);
    }

    @Override
    public View createContentView() {
        return contentView;
    }

    public abstract void yesOnClick(String text);

    public abstract void noOnClick(String text);

    public void showDialog(Context mContext, String title, String message,
                           boolean animation) {
        // Defaults autoDis to true, so confirm dismisses the dialog.
        showDialog(mContext, title, message, animation, true);
    }

    public void showDialog(Context mContext, String title, String msg,
                           boolean animation, boolean autoDis) {
        // The confirm button follows autoDis for dismissing, while the cancel button below always
        // passes true. Both hide the soft keyboard after the callback, using the field's window
        // token.
        setAlphaOnClickListener(R.string.btn_confirm, autoDis, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yesOnClick(etInput.getText().toString());
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        });
        setBetaOnClickListener(R.string.btn_canlce, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noOnClick(etInput.getText().toString());
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        });
        setCanceledOnTouchOutside(false);
        setButtonBackground(2);

        show();
    }

    public void showDialog(Context mContext, int title, int message,
                           boolean animation) {
        // Resolves both resource ids to strings and goes through the String overload, so the same
        // auto-dismissing, keyboard-hiding buttons apply.
        showDialog(mContext, mContext.getString(title),
                mContext.getString(message), animation);
    }

    public void showDialog(Context mContext, int btn_ok_id, int btn_cancel_id,
                           String editText) {
        // Replaces any text set by the constructor; both buttons here pass true and neither hides
        // the keyboard.
        etInput.setText(editText);

        setAlphaOnClickListener(mContext.getString(btn_ok_id), true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yesOnClick(etInput.getText().toString());
            }
        });

        setBetaOnClickListener(mContext.getString(btn_cancel_id), true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noOnClick(etInput.getText().toString());
            }
        });
        show();
    }

    /**
     * Confirm and Skip both follow autoDismiss, and unlike the first overload the keyboard is not
     * hidden here.
     */
    public void showDialog(Context mContext, String title, boolean autoDismiss) {
        setAlphaOnClickListener(R.string.btn_confirm, autoDismiss, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yesOnClick(etInput.getText().toString());
            }
        });

        setBetaOnClickListener(R.string.skip, autoDismiss, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                noOnClick(etInput.getText().toString());
            }
        });
        show();
    }
}
