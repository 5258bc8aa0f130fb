package com.cynolia.mxplayer.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: sets the layout that the screen names before its own onCreate
 * looks up its views.
 */
public abstract class MX_BaseAppCompatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs inside each subclass's super.onCreate, so a subclass must call super before
		// any findViewById.
		setContentView(getLayoutResource());
	}

	protected abstract int getLayoutResource();
}
