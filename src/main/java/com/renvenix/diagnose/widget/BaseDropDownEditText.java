/*
 * An EditText that never takes focus, so a tap goes to its click listener, which opens a modal
 * ListPopupWindow. Picking a row writes the row's text into the field, records its position,
 * closes the popup and tells the callback. Subclasses supply the rows through setAdapter.
 */
package com.renvenix.diagnose.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/** A read-only field that drops a list down on tap; the picked row becomes its text. */
public class BaseDropDownEditText extends EditText {
    public interface SelectItemCallBack {
        void onSelectItem(int pos, String name);
    }

    private final ListPopupWindow popup;
    private SelectItemCallBack selectItemCallBack;
    private int selectItemPostion = -1;

    public BaseDropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, pos, id) -> {
            selectItemPostion = pos;
            // String.valueOf gives the item's toString, or "null" for a null item.
            String name = String.valueOf(parent.getItemAtPosition(pos));
            setText(name);
            popup.dismiss();
            if (selectItemCallBack != null) {
                selectItemCallBack.onSelectItem(pos, name);
            }
        });
        // show drops the list from the anchor given to setView, so setView must be called before
        // the first tap.
        setOnClickListener(v -> popup.show());
    }

    /** The view the list drops down from. */
    public void setView(View anchor) {
        popup.setAnchorView(anchor);
    }

    protected void setAdapter(ListAdapter adapter) {
        popup.setAdapter(adapter);
    }

    public void setSelectItemCallBack(SelectItemCallBack callBack) {
        selectItemCallBack = callBack;
    }

    /** The picked row, or -1 while none is picked. */
    public int getSelectItemPostion() {
        return selectItemPostion;
    }
}
