package de.d360.android.sdk.v2.activities;

import android.app.Activity;
import android.content.Intent;

import de.d360.android.sdk.v2.D360Sdk;

/**
 * Base class for all Activities in your application.
 * The Activity must extend {@link D360Activity} instead of {@link Activity}
 * to allow the SDK to trigger and analyse the necessary lifecycle events.
 */
public abstract class D360Activity extends Activity {

	@Override
	protected void onResume() {
		D360Sdk.onResume(D360Activity.this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		D360Sdk.onStop(D360Activity.this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		D360Sdk.onWindowFocusChanged(D360Activity.this, hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		D360Sdk.onNewIntent(D360Activity.this, intent);
	}

}
