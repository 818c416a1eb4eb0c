/*
 * An InputDialog that gets its message through setMessage after construction, and gets a length
 * filter on its et_input box when max is positive.
 */
package app.fca.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

/** A text box of at most max characters (none when max is 0 or less). */
public abstract class CustomInputDialog extends InputDialog {
    public CustomInputDialog(Context context, String title, String message, int max) {
        super(context, title, "");
        setMessage(message);
        // A max of 0 or less adds no filter; a max of 10 stops input after 10 characters.
        if (max > 0) {
            ((EditText) createContentView().findViewById(R.id.et_input)).setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
    }
}
