/*
 * Hosts SDK UI operations in a title-less activity with a progress bar, handing content and most
 * lifecycle callbacks to a UiContentProvider picked by a controller. Broadcasts sent to it close
 * the activity, hide or fill the progress bar, set its orientation, or supply the extras for
 * picking a provider when none was found at creation. Its own receiver and the provider's optional
 * receiver are registered in onStart and unregistered in onStop. Lifecycle events go to D360Sdk
 * unless the provider turns visibility tracking off, and the overlay state service is set to
 * DISPLAYING on resume and TERMINATED on destroy.
 */
package de.d360.android.sdk.v2.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState;
import de.d360.android.sdk.v2.sdk.ui.UiContentProvider;
import de.d360.android.sdk.v2.sdk.ui.UiOperationsContentProviderController;
import com.zenleren.sdk.utils.D360Logger;

public class D360UiOperationsActivity extends Activity {

	/**
	 * Namespace for the action strings below.
	 */
	private static final String PREFIX = "de.d360.android.sdk.v2.activities";

	public static final String ACTION_CLOSE_ACTIVITY	= PREFIX + ".CLOSE_ACTIVITY";
	public static final String ACTION_HIDE_PROGRESS_BAR	= PREFIX + ".HIDE_PROGRESS_BAR";
	public static final String ACTION_APPLY_ACTIVITY_ORIENTATION = PREFIX + ".APPLY_ACTIVITY_ORIENTATION";
	public static final String ACTION_CHOOSE_CONTENT_PROVIDER   = PREFIX + ".CHOOSE_CONTENT_PROVIDER";
	public static final String ACTION_SET_PROGRESS_FINISHED = PREFIX + ".SET_PROGRESS_FINISHED";

	// Used to learn which operation requested the loading of the Activity
	public static final String START_TYPE_FIRST_START = "firstStart";
	/**
	 * Launch extra whose value "firstStart" keeps the activity open when no provider can be picked
	 * yet.
	 */
	public static final String START_TYPE_KEY = "performAction";

	public static final String CATEGORY_SDK_UI_OPERATION = PREFIX + ".SDK_UI_OPERATION";


	/***** Orientation params *****/
	public static final String EXTRA_PARAM_ORIENTATION = "d360_activity_orientation";
	public static final String ACTIVITY_ORIENTATION_LANDSCAPE = "landscape";
	public static final String ACTIVITY_ORIENTATION_PORTRAIT = "portrait";


	// Whether this Activity is currently on screen
	private static boolean sVisible= false;

	/*** Content provider ***/

	private UiContentProvider mContentProvider;


	/**
	 * One receiver per instance, registered in each onStart and unregistered in each onStop.
	 */
	private SdkBroadcastReceiver mReceiver = new SdkBroadcastReceiver();


	/*** Layout ***/
	private ProgressBar mProgressBar = null;

	private boolean isFirstStart = false;
	/**
	 * Stays true unless a chosen provider reports otherwise.
	 */
	private boolean mTrackVisibility = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ui_operations_activity);
		mProgressBar = (ProgressBar) findViewById(R.id.d360_progress_bar);
		// This must run before chooseContentProvider, which reads isFirstStart to decide whether
		// to finish.
		isFirstStart = isFirstStart();
		chooseContentProvider(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CLOSE_ACTIVITY);
		intentFilter.addAction(ACTION_APPLY_ACTIVITY_ORIENTATION);
		intentFilter.addAction(ACTION_CHOOSE_CONTENT_PROVIDER);
		intentFilter.addAction(ACTION_SET_PROGRESS_FINISHED);
		intentFilter.addAction(ACTION_HIDE_PROGRESS_BAR);
		intentFilter.addCategory(CATEGORY_SDK_UI_OPERATION);
		// From Android 13 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app and the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, intentFilter);
		}
		// This does nothing while no provider exists; the SDK receiver registers it later when a
		// provider is chosen.
		registerCustomReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sVisible = true;
		if (mTrackVisibility) {
			D360Sdk.onResume(D360UiOperationsActivity.this);
		}

		// The service is looked up by its class name in the core's registry and cast.
		OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
				.getService("de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState");
		overlayActivityState.setState(OverlayActivityState.State.DISPLAYING);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sVisible = false;
		if (mTrackVisibility) {
			D360Sdk.onStop(D360UiOperationsActivity.this);
		}

		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		// This uses the same three conditions as registerCustomReceiver, so only a receiver that
		// could have been registered is unregistered.
		if (mContentProvider != null && mContentProvider.getCustomBroadcastReceiver() != null
				&& mContentProvider.getCustomIntentFilter() != null) {
			unregisterReceiver(mContentProvider.getCustomBroadcastReceiver());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mTrackVisibility) {
			D360Sdk.onWindowFocusChanged(D360UiOperationsActivity.this, hasFocus);
		}
		if(mContentProvider != null) {
			mContentProvider.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mTrackVisibility) {
			D360Sdk.onNewIntent(D360UiOperationsActivity.this, intent);
		}
	}

	@Override
	protected void onDestroy() {
		OverlayActivityState overlayActivityState = (OverlayActivityState) D360SdkCore
				.getService("de.d360.android.sdk.v2.sdk.overlay.OverlayActivityState");
		// The state is marked TERMINATED before the framework's own teardown.
		overlayActivityState.setState(OverlayActivityState.State.TERMINATED);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(mContentProvider != null) {
			mContentProvider.onPause();
		}
		
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(mContentProvider != null){
			mContentProvider.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The provider may add to the bundle or return a different one, and whatever it returns is
		// what gets saved.
		super.onSaveInstanceState(mContentProvider != null ? mContentProvider.onSaveInstanceState(outState) : outState);
	}

	//***** Helper Methods *****//

	private void setActivityOrientation(Intent intent){
		// Values other than "landscape" or "portrait", or a missing extra, leave the orientation
		// unchanged.
		String orientation = intent.getStringExtra(EXTRA_PARAM_ORIENTATION);
		if(orientation != null){
			if (orientation.equals(ACTIVITY_ORIENTATION_LANDSCAPE)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (orientation.equals(ACTIVITY_ORIENTATION_PORTRAIT)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private boolean isFirstStart(){
		Intent intent=getIntent();
		String performAction = intent.getStringExtra(START_TYPE_KEY);
		if(performAction != null && performAction.equals(START_TYPE_FIRST_START)){
			return true;
		}
		else return false;
	}

	private void registerCustomReceiver() {
		if (mContentProvider != null && mContentProvider.getCustomBroadcastReceiver() != null
				&& mContentProvider.getCustomIntentFilter() != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mContentProvider.getCustomBroadcastReceiver(),
						mContentProvider.getCustomIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mContentProvider.getCustomBroadcastReceiver(),
						mContentProvider.getCustomIntentFilter());
			}

		}
	}

	private void chooseContentProvider(Bundle savedInstanceState) {
		// The bundle is either savedInstanceState from onCreate or a broadcast's extras.
		Bundle extras = savedInstanceState;
		// copy the string values of the given bundle into the Activity's intent
		if (extras != null && extras.keySet() != null){
			for(String key : extras.keySet()){
				try{
					// Non-string values throw ClassCastException and are logged and skipped; for
					// example, a key holding an Integer is not copied.
					String stringValue = (String) extras.get(key);
					getIntent().putExtra(key, stringValue);
				}
				catch(ClassCastException e){
					D360Logger.w("(D360UiOperationsActivity#chooseContentProvider()) "
							+ "Unexpected value found in the intent");
				}
			}
		}

		// The extras were merged into getIntent() above, so the controller, built from this
		// activity, can see them in its intent.
		UiOperationsContentProviderController manager = new UiOperationsContentProviderController(this);
		mContentProvider = manager.getContentProvider();
		if (mContentProvider != null) {
			mTrackVisibility = mContentProvider.canTrackVisibility();
			mContentProvider.onCreate(savedInstanceState);
		} else {
			// On a first start the activity stays open with its progress bar until a
			// CHOOSE_CONTENT_PROVIDER broadcast arrives; otherwise it closes at once.
			if(!isFirstStart){
				finish();
			}
		}
	}

	/**
	 * Each action is tested separately.
	 */
	private class SdkBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if (intentAction != null) {
				if (intentAction.equals(ACTION_CLOSE_ACTIVITY)) {
					finish();
				}
				if (intentAction.equals(ACTION_HIDE_PROGRESS_BAR) && mProgressBar != null) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				if (intentAction.equals(ACTION_APPLY_ACTIVITY_ORIENTATION)) {
					setActivityOrientation(intent);
				}
				if(intentAction.equals(ACTION_SET_PROGRESS_FINISHED) && mProgressBar != null) {
					// 100 matches the progress bar's default maximum.
					mProgressBar.setProgress(100);
				}
				// This only runs while no provider exists, so a repeated broadcast cannot replace
				// one already chosen.
				if(intentAction.equals(ACTION_CHOOSE_CONTENT_PROVIDER) && mContentProvider == null) {
					Bundle extras = intent.getExtras();
					chooseContentProvider(extras);

					// onStart has already run, so the new provider's receiver has to be registered
					// here.
					registerCustomReceiver();
				}


			}

		}
	};

	/**
	 * @return true if this Activity is currently visible
	 */
	public static boolean isVisible() {
		// The flag is static and shared by all instances, so the latest onResume or onStop of any
		// instance decides it.
		return sVisible;
	}
}
