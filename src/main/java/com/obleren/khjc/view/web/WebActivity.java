/*
 * Shows one web page in an activity. startActivity packs a title and a URL into the intent.
 * initData reads them back, sets the title, adds a WebView made in code to the container, enables
 * JavaScript and loads the URL. The progress bar follows the page's load progress. onDestroy
 * detaches and destroys the WebView before the base class's destroy runs.
 */
package com.obleren.khjc.view.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.caltevel.library.commonwidget.TitleView;
import com.obleren.khjc.R;
import com.obleren.khjc.app.MBaseActivity;

/**
 * 网页
 */
public class WebActivity extends MBaseActivity {
    @BindView(R.id.web_progress)
    ProgressBar progress;
    @BindView(R.id.web_titlebar)
    TitleView tv_title;
    @BindView(R.id.web_ll)
    LinearLayout web_ll;

    WebView webView;

    /**
     * initData reads these extras back under the same keys, "title" and "url"; a missing extra
     * reads back as null.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_web;
    }

    @Override
    public boolean isUseEventBus() {
        return false;
    }

    @Override
    public boolean isUseFragment() {
        return false;
    }

    @Override
    protected void initData() {
        tv_title.setTitle(getIntent().getStringExtra("title"));
        // Made in code with the activity as its context and added to web_ll with both sizes set to
        // MATCH_PARENT, so it fills the container.
        webView = new WebView(this);
        web_ll.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // link to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar shows while the page loads, for example at 40, and hides once progress
                // reaches 100.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before it is destroyed, so no destroyed view
        // stays in the hierarchy.
        web_ll.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
