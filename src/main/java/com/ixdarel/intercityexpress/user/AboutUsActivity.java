/*
 * Shows a fixed About page in a WebView under a title bar that has only a back button.
 */
package com.ixdarel.intercityexpress.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.intercityexpress.R;
import com.ixdarel.intercityexpress.common.TitleBar;

public class AboutUsActivity extends SubscriberActivity {

	private WebView mWebView;
	private TitleBar mTitleBar;

	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		// The layout must be set before initView looks up the WebView.
		setContentView(R.layout.activity_about_us);
		initView();
	}

	protected void initView() {

		mTitleBar = new TitleBar(this);
		mTitleBar.showBackButton(true);
		mTitleBar.showNextButton(false);
		mTitleBar.setTitle("关于我们");

		mWebView = findViewById(R.id.about_us_webview, WebView.class);

		// Removes any interface registered under this name, so page scripts cannot reach it.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

		WebSettings webSettings = mWebView.getSettings();

		// 设置是否支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否使用wideViewport
		webSettings.setUseWideViewPort(true);
		// 设置布局算法：把所有内容放大到与webview等宽的一列中
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Together with the wide viewport, this zooms out so the page width fits the WebView.
		webSettings.setLoadWithOverviewMode(true);
		// 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		mWebView.loadUrl("http://activity.example:8080//huodong/gouche/about.html");
	}

}
