package com.evratix.thinksnsplus.modules.settings.aboutus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the web page of the extra "url". */
public class CustomWEBActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void startCustomWEBActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
