/*
 * Shows the order list by putting OrderListFragment, with the start intent's extras, into a
 * container built in code.
 */
package com.evratix.thinksnsplus.modules.home.mine.order;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

import app.shop.adapter.OrderListFragment;

/** My orders: hosts OrderListFragment with the extras it was started with. */
public class NewOrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout content = new FrameLayout(this);
        // The container gets the fl_content id so the transaction below can target it.
        content.setId(R.id.fl_content);
        setContentView(content);
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, OrderListFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
