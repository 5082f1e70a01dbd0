/*
 * Loads the page given under "url" in the fragment's input map into a web view. An optional
 * "delegate" decides, URL by URL, whether the web view should skip loading it, and it receives
 * this fragment along with the view and URL.
 */
package com.alvoria.crazystar2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvoria.crazystar2.R;
import com.alvoria.sdk.base.KXFragment;

import java.util.HashMap;

/**
 * Shows the "url" of its map in a web view and asks the map's "delegate" whether to override a URL.
 */
public class WebViewFragement extends KXFragment {

	public interface IWebView {
		boolean shouldOverrideUrl(WebViewFragement fragement, WebView view, String url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// dataIn must be a HashMap; any other input fails this cast.
		HashMap<?, ?> map = (HashMap<?, ?>) dataIn;
		final IWebView delegate = (IWebView) map.get("delegate");
		WebView webView = (WebView) view.findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With no delegate, every URL loads in the web view itself. A true from the
				// delegate stops the web view from loading that URL.
				return delegate != null && delegate.shouldOverrideUrl(WebViewFragement.this, view, url);
			}
		});
		// String.valueOf turns a missing "url" into the text "null" rather than throwing.
		webView.loadUrl(String.valueOf(map.get("url")));
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_webview;
	}
}
