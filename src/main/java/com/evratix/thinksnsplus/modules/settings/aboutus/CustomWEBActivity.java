/*
 * Opens a WebView screen for a url carried in the launch intent. Every static starter builds the
 * same kind of intent, with the url under the url extra and, when given, a title. The sn variants
 * first add the serial to the url as an sn query parameter. onCreate reads those extras back, sets
 * the title only when the extra is present, and loads the url.
 */
package com.evratix.thinksnsplus.modules.settings.aboutus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the web page of the extra "url", titled by the extra "title" when there is one. */
public class CustomWEBActivity extends AppCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /** The page of url for the device serial sn. */
    public static void start(Context context, String url, String sn, String title) {
        // Uri.Builder encodes the serial and joins it with ? or &, depending on whether the url
        // already has a query; a url without a query and sn AB1 ends in ?sn=AB1.
        context.startActivity(new Intent(context, CustomWEBActivity.class)
                .putExtra(EXTRA_URL, Uri.parse(url).buildUpon().appendQueryParameter("sn", sn).toString())
                .putExtra(EXTRA_TITLE, title));
    }

    public static void start(Activity activity, String url) {
        startWithUrl(activity, url);
    }

    public static void startWithTitle(Activity activity, String url, String title) {
        activity.startActivity(new Intent(activity, CustomWEBActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title));
    }

    /** The page for the device: its serial goes with the url as "sn". */
    public static void startWithSn(Activity activity, String url, String sn, int type) {
        // This starter goes through startWithUrl, so the screen gets no title extra.
        startWithUrl(activity, Uri.parse(url).buildUpon().appendQueryParameter("sn", sn).build().toString());
    }

    public static void startCustomWEBActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, CustomWEBActivity.class).putExtra(EXTRA_URL, url).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps tapped links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // Without a title extra the activity keeps its default title.
        if (getIntent().hasExtra(EXTRA_TITLE)) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
