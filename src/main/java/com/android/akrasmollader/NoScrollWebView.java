package com.android.akrasmollader;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView, die ihre Seite nicht scrollt, damit Wischgesten beim Molekülbetrachter der Seite selbst ankommen.
 */
public class NoScrollWebView extends WebView {

	public NoScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Die Seite bleibt stehen.
	}
}
