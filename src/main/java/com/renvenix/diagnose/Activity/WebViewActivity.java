/*
 * Hosts a BaseWebFragment in fl_content. The fragment reads the title and url from the activity's
 * intent when its WebView is configured, and the toolbar's left icon closes the screen.
 */
package com.renvenix.diagnose.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvenix.x431.diag.R;

import app.viewer.BaseWebFragment;

/** Shows the web page of the extra "url" under the extra "title". */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.iv_toolbar_left).setOnClickListener(v -> finish());
        // Added only on first creation; after recreation the restored fragment is reused, and
        // adding again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new PageFragment()).commit();
        }
    }

    public static class PageFragment extends BaseWebFragment {
        @Override
        public void configureWebView(WebView webview) {
            Intent intent = requireActivity().getIntent();
            setTitle(intent.getStringExtra("title"));
            webview.loadUrl(intent.getStringExtra("url"));
        }
    }
}
