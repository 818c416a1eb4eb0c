package com.evratix.thinksnsplus.modules.settings.aboutus;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the web page of the extra "url". */
public class CustomWEBActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void open(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, CustomWEBActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /** Opens url for the device serialNo (its "sn" query parameter). */
    public static void openWithSerial(Activity activity, String url, String serialNo, String title) {
        open(activity, Uri.parse(url).buildUpon().appendQueryParameter("sn", serialNo).build().toString(), title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
