/*
 * Drives the web screen with a title and an address in its launch intent, then checks the toolbar
 * title, the loaded address and the progress bar through one page load. The Robolectric shadow
 * exposes the web view's registered clients, so the test calls their page-start, progress and
 * page-finish callbacks itself. It idles the main looper after each call so that any posted view
 * updates run before the bar is checked.
 */
package com.renvenix.diagnose.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrlWithProgress() {
        String url = "https://example.com/privacy";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Privacy").putExtra("url", url);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        ProgressBar bar = screen.findViewById(R.id.webview_progressbar);

        assertEquals("Privacy", ((TextView) screen.findViewById(R.id.tv_toolbar_center)).getText().toString());
        assertEquals(url, shadow.getLastLoadedUrl());
        // Page start comes first because the bar is checked visible only after it, and the finish
        // that follows must hide the bar again.
        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(60, bar.getProgress());
        shadow.getWebViewClient().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
