/*
 * Builds its children in code. The constructor adds the image view as child 0, and initTabView
 * appends one TextView per title and links the tabs with a ViewPager both ways: a tap moves the
 * pager, and a page change recolours the tabs through select. select relies on the tabs starting
 * at child 1.
 */
package com.evratix.baseproject.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evratix.baseproject.R;

import java.util.List;

/** The tab bar of a paged screen: an optional left image, then one title per page with the current one highlighted. */
public class TabSelectView extends LinearLayout {
    private final ImageView left;

    public TabSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        left = new ImageView(context);
        left.setVisibility(View.GONE);
        // Added even while hidden, so it always holds index 0.
        addView(left);
    }

    /** 0 hides the left image. */
    public void setLeftImg(int resId) {
        left.setImageResource(resId);
        left.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * spacing is in pixels and goes only between neighbouring tabs. Text size 16 is in sp.
     */
    public void initTabView(ViewPager pager, List<String> titles, int spacing) {
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(16);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = i == 0 ? 0 : spacing;
            // A copy of i for the lambda, which needs an effectively final value.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The listener fires only on later changes, so the current page is coloured here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Child i shows page i - 1. For page 2, child 3 gets the accent colour and the other tabs
        // get the primary text colour.
        for (int i = 1; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), i - 1 == position ? R.color.accent : R.color.text_primary));
        }
    }
}
