package com.fensalia.pregnant.view.fragment.common;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.JavaKit;

/**
 * Shows one web page. Type 1 loads the URL given with setDate, type 2 shows the HTML text given
 * with setDate. The page may be given before the view exists; it is then loaded when the view is
 * made.
 */
public class WebViewFragment extends BaseFragment {

	/** 1: date is a URL; 2: date is HTML content */
	private int type;
	private String date;
	private WebView webView;

	public WebViewFragment() {
	}

	@SuppressLint("ValidFragment")
	public WebViewFragment(int type) {
		this.type = type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Loads the page set with setDate into the web view, once there is a view and a page.
	 */
	public void loadUrl() {
		if (webView == null || JavaKit.isStringEmpty(date)) {
			return;
		}
		if (type == 2) {
			webView.loadDataWithBaseURL(null, date, "text/html", "utf-8", null);
		} else {
			webView.loadUrl(date);
		}
	}

	@Override
	public void findViews(View fragmentView) {
		webView = (WebView) fragmentView.findViewById(R.id.web_fragment_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void bindViews() {
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		loadUrl();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return initView(inflater.inflate(R.layout.web_view_fragment_layout, container, false));
	}
}
