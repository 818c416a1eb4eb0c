/*
 * Fills the drop-down with plain text rows of the given strings. Each call replaces the adapter,
 * and the picked string becomes the field's text.
 */
package com.renvenix.diagnose.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class ListDropDownEditText extends BaseDropDownEditText {
    public ListDropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(ArrayList<String> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
    }
}
