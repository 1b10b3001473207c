/*
 * Shows a fixed web page in a WebView with JavaScript on and a cache-first policy, keeps every
 * link the page follows inside the same view, and shows the base fragment's loading indicator
 * while each page loads.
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
public class CrowdBuyFragment extends BaseFragment {

	@ViewById(R.id.crowd_buy_webView)
	WebView crowd_buy_webView;

	@SuppressLint("JavascriptInterface")
	@AfterViews
	public void initView() {
		crowd_buy_webView.setWebChromeClient(new WebChromeClient() {

		});
		WebSettings settings = crowd_buy_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		//将页面调整到适合webview的大小
		settings.setUseWideViewPort(true);
		// Uses cached copies when present, even stale ones, and goes to the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		crowd_buy_webView.loadUrl("http://app2.shop.example/detail/buyer-reading.html");
		//覆盖掉跳转，在当前WebView内加载
		crowd_buy_webView.setWebViewClient(new WebViewClient() {

			@Override//覆写要加载的URL
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true keeps navigation in this view instead of
				// handing the link to another app.
				crowd_buy_webView.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Paired with dismissLoading in onPageFinished, so the indicator covers each page
				// load, followed links included.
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
