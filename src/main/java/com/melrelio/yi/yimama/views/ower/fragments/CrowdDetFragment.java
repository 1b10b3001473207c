/*
 * Shows one item's detail page in a WebView, chosen by the cfNum fragment argument, with
 * JavaScript on and cache-first loading. Links tapped in the page open in the same WebView.
 * BaseFragment's loading indicator is shown when each page starts and dismissed when it finishes.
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
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.crowd_det_fragment)
public class CrowdDetFragment extends BaseFragment {

    @ViewById(R.id.crowd_det_webView)
    WebView crowd_det_webView;
    @FragmentArg
    String cfNum;

    @SuppressLint("JavascriptInterface")
    @AfterViews
    public void initView() {
        crowd_det_webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings settings = crowd_det_webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and uses the
        // network only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // cfNum is appended unencoded as the only query parameter, so a null argument becomes the
        // text "null".
        crowd_det_webView.loadUrl("http://app.example/detail/works-detail.html?cfNum=" + cfNum);
        crowd_det_webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // rather than handing the link to another app.
                crowd_det_webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CrowdDetFragment.this.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CrowdDetFragment.this.dismissLoading();
            }

        });

    }
}
