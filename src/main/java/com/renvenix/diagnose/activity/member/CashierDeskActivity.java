package com.renvenix.diagnose.activity.member;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.us.evtavo.R;

/** The subscription's cashier: the months and price to pay ("months", "price"). */
public class CashierDeskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.cashier_months_price, getIntent().getIntExtra("months", 0), getIntent().getStringExtra("price")));
        setContentView(text);
    }
}
