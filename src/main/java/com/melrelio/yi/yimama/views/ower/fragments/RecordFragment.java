/*
 * Hosts a WebView that loads one fixed buyer-reading page with JavaScript enabled and keeps every
 * link it follows inside the same view. The WebViewClient shows the fragment's loading indicator
 * when a page starts and dismisses it when the page finishes.
 */
package com.melrelio.yi.yimama.views.ower.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrelio.yi.yimama.R;
import com.melrelio.yi.yimama.views.other.fragments.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.crowd_buy_fragment)
public class RecordFragment extends BaseFragment {

    @ViewById(R.id.crowd_buy_webView)
    WebView crowd_buy_webView;


    @SuppressLint("JavascriptInterface")
    @AfterViews
    public void initView() {

        crowd_buy_webView.setWebChromeClient(new WebChromeClient() {
        });

        crowd_buy_webView.getSettings().setJavaScriptEnabled(true);
        crowd_buy_webView.getSettings().setSupportZoom(false);
        crowd_buy_webView.getSettings().setBuiltInZoomControls(true);
        crowd_buy_webView.getSettings().setLoadWithOverviewMode(true);
        crowd_buy_webView.getSettings().setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        crowd_buy_webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        crowd_buy_webView.loadUrl("http://app2.mall.example/detail/buyer-reading.html");
        crowd_buy_webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing links to another app.
                crowd_buy_webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start, including followed links, shows the indicator, and
                // onPageFinished hides it again.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }
        });
    }
}
