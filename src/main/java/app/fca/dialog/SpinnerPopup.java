/*
 * Wraps a PopupWindow. Each showList call builds a new single-choice ListView, checks the given
 * row and shows the list under the anchor; a tap goes to the stored listener and then closes the
 * popup.
 */
package app.fca.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** A drop-down list under its anchor, like a Spinner's; a pick closes it. */
public class SpinnerPopup {
    private final Context context;
    private final PopupWindow popup;
    private AdapterView.OnItemClickListener listener;

    public SpinnerPopup(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Height wraps the list, and width is set only by setPopupWidth.
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
    }

    public void setPopupWidth(int width) {
        popup.setWidth(width);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void showList(TextView anchor, List<String> choices, int selected) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, choices));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // selected is a row index into choices, so 2 checks the third entry.
        list.setItemChecked(selected, true);
        list.setOnItemClickListener((parent, view, pos, id) -> {
            // The listener is called before dismissal, so it runs while the popup is still
            // showing; setItemClickListener must be called before any pick.
            listener.onItemClick(parent, view, pos, id);
            dismissPopup();
        });
        popup.setContentView(list);
        popup.showAsDropDown(anchor);
    }

    public void dismissPopup() {
        popup.dismiss();
    }
}
