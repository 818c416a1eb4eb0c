/*
 * An InputDialog whose content is a vertical column of EditTexts, one per BasicInputBean in list
 * order. Each box takes the bean's title as its hint and its prefix as starting text, and
 * getCanEdit decides whether it can be edited.
 */
package app.fca.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.bean.BasicInputBean;

import java.util.ArrayList;

/** One text box per row, titled by its hint and filled with its prefix. */
public abstract class MultiInputDialog extends InputDialog {
    private final LinearLayout rows;
    private final ArrayList<EditText> fields = new ArrayList<>();

    public MultiInputDialog(Context context, String title, ArrayList<BasicInputBean> items) {
        super(context, title, "");
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (BasicInputBean item : items) {
            EditText field = new EditText(context);
            field.setHint(item.getTitle());
            field.setText(item.getPrefix());
            field.setEnabled(item.getCanEdit());
            rows.addView(field);
            fields.add(field);
        }
    }

    @Override
    public View createContentView() {
        return rows;
    }

    /**
     * Values come back in the order of the items and are read at call time, so index 0 is the
     * first bean's box; a disabled box returns its prefix unchanged.
     */
    public ArrayList<String> getValues() {
        ArrayList<String> values = new ArrayList<>();
        for (EditText field : fields) {
            values.add(field.getText().toString());
        }
        return values;
    }
}
