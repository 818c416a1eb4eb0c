/*
 * Item decoration that adds the same pixel gap on all four sides of every item. Neighbouring items
 * therefore end up twice the offset apart. The Context constructor takes the gap from a dimension
 * resource, converted to whole pixels by getDimensionPixelSize.
 */
package app.shop.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int itemOffset;

    public ItemOffsetDecoration(int itemOffset) {
        this.itemOffset = itemOffset;
    }

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the base call set, so all four edges always get itemOffset.
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
