/*
 * Hosts a WebView that is looked up in the host activity, gives it zoom, wide-viewport and
 * JavaScript settings, and relays its client callbacks to overridable hook methods. Page start,
 * page finish and progress changes are posted to a Handler as message codes 0, 1 and 2, which
 * show, hide or advance the progress bar. Setup runs in onActivityCreated. After the default
 * settings it calls onWebViewCreated and then the abstract configureWebView, so a subclass can
 * override those settings.
 */
package app.viewer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvenix.x431.diag.R;

/**
 * 异步加载html界面：
 * 初始化：onActivityCreated()初始化控件，子类可以通过回调方法设置WebView的属性。
 */
@SuppressLint("HandlerLeak")
abstract public class BaseWebFragment extends BaseDiagnoseFragment
{
    /**
     * Stays null until onActivityCreated has run initWebView.
     */
    public WebView webView = null;
    /**
     * Unlike the WebView, this is looked up in rootView, not in the activity.
     */
    public LinearLayout bottomLayout;
    private WebClient webClient;
    private WebSettings webSettings;

    private ProgressBar progressBar = null;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * these progress bar updates run on that thread. Code 0 shows the bar, 1 hides it, and 2 sets
     * its progress. Any other code goes to the default Handler.
     */
    public final Handler handler = new Handler()/*异步加载progressBar进度属性*/
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    // obj must be an Integer. The chrome client below sends the 0 to 100 progress
                    // value, which matches setMax(100).
                    progressBar.setProgress((Integer) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        // The WebView and progress bar are not taken from this layout. initWebView looks them up
        // in the activity.
        return inflater.inflate(R.layout.fragment_websearch, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // 初始化WebView
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView()
    {
        bottomLayout = rootView.findViewById(R.id.bottom_layout);

        webClient = new WebClient();
        // The activity's layout must contain the webview and webview_progressbar ids, because both
        // views are used below without null checks.
        webView = getActivity().findViewById(R.id.webview);
        progressBar = getActivity().findViewById(R.id.webview_progressbar);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);

        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                handler.obtainMessage(2, Integer.valueOf(newProgress)).sendToTarget();
            }
        });

        webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // Both hooks run after the default settings, onWebViewCreated first. Changes made in
        // configureWebView therefore take precedence.
        onWebViewCreated(webView);

        configureWebView(webView);
    }

    /**
     * Keeps the WebView's default behaviour and calls the matching fragment hook after each
     * callback.
     */
    public class WebClient extends WebViewClient
    {
        @Override
        public void onLoadResource(WebView view, String url)
        {/*加载资源*/
            super.onLoadResource(view, url);
            onResourceLoaded(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url)/*页面onPageFinished*/
        {
            super.onPageFinished(view, url);
            // The bar is hidden before onPageLoaded runs.
            handler.obtainMessage(1).sendToTarget();
            onPageLoaded(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)/*页面开始loading*/
        {
            super.onPageStarted(view, url, favicon);
            handler.obtainMessage(0).sendToTarget();
            onPageBegin(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {/*加载失败*/
            super.onReceivedError(view, request, error);
            // This three-argument overload is only called on API 23 and later.
            onLoadError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {/*捕获点击网页上的超链接事件*/
            // The superclass decision is passed in. The default shouldOverrideUrl returns it
            // unchanged, so link handling stays as before unless a subclass overrides it.
            return shouldOverrideUrl(view, url, super.shouldOverrideUrlLoading(view, url));
        }
    }


    public void onLoadError()
    {/*网页加载失败，回调自定义方法*/
    }

    public void onResourceLoaded(WebView view, String url)
    {/*加载资源，回调自定义方法*/
    }

    public void onPageLoaded(WebView view, String url)
    {/*onPageFinished，回调自定义方法*/
    }

    public void onPageBegin(WebView view, String url, Bitmap favicon)
    {/*页面开始加载，回调自定义方法*/
    }

    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    public boolean shouldOverrideUrl(WebView view, String url, boolean superBool)
    {/*捕获点击网页上的超链接事件，回调自定义方法*/
        return superBool;
    }

    public void onWebViewCreated(WebView webview)
    {/*WebView初始化完成，回调自定义方法*/
    }

    public abstract void configureWebView(WebView webview);/*WebView初始化完成，回调自定义方法，自定义WebView的属性*/
}
