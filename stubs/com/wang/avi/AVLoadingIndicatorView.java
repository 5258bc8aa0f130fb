package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the AVLoadingIndicatorView library (not served by any registry here): the
 * platform's spinning progress indicator, which show() makes visible and hide() stops and hides.
 */
public class AVLoadingIndicatorView extends ProgressBar {

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
