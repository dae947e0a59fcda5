/*
 * A FrameLayout that creates one WebView in its constructor, which is always its first child.
 * showPage makes the container visible and loads the given URL in that view; nothing here hides it
 * again.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows an opened push notification's page over the app's content.
 */
public class SGPushOverlayContainer extends FrameLayout {

	private final WebView webView;

	public SGPushOverlayContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		addView(webView);
	}

	public void showPage(String url) {
		setVisibility(VISIBLE);
		webView.loadUrl(url);
	}
}
