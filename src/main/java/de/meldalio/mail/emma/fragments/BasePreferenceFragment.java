/*
 * Base class for preference screens that adds shared behaviour. Once the activity exists, it
 * injects an ActionBarController from the hosting activity's object graph. It sets the list's
 * background and a one-pixel divider, picks a back-arrow or drawer navigation icon on resume, and
 * lets Back or Up close an open left drawer. An activity-created flag and a view-state object
 * survive recreation through the saved-instance Bundle. The view state is captured in
 * onDestroyView, passed to subclasses in onViewStateRestored and then cleared.
 */
package de.meldalio.mail.emma.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

/**
 * Überschreibt in EMMA benötigte Funktionen eines PreferenceFragments.
 */
public abstract class BasePreferenceFragment extends PreferenceFragment implements EmmaFragment, IToolbarInterface {
	public static final String KEY_ACCOUNT_IN_USE = "KEY_ACCOUNT_IN_USE";

	public static final String STATE_VIEWSTATE = BasePreferenceFragment.class.getCanonicalName() + ":viewState";
	/**
	 * Built from BaseFragment's name, like the same key in BaseListFragment, so both write the
	 * flag under one string.
	 */
	public static final String STATE_ACTIVITY_CREATED = BaseFragment.class.getCanonicalName() + ":isActivityCreated";

	@Inject
	public ActionBarController actionBarController;

	/**
	 * Das ViewStateObjekt, welches als Feld gehalten wird, um eine Kopie des zurückgegebenen Objektes
	 * von {@link #onSaveViewState()} zu halten. Wird beim Wiederherstellen der View als Datenquelle genutzt.
	 */
	public FragmentViewState mSavedViewState;

	public boolean isActivityCreated;

	public boolean needsBackNavigation = false;

	public int PREVENT_CRASH_ON_ANDROID_12_AND_HIGHER = 31;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On first creation nothing is restored, so the flag stays false and mSavedViewState keeps
		// whatever it held.
		if (savedInstanceState != null) {
			isActivityCreated = savedInstanceState.getBoolean(STATE_ACTIVITY_CREATED);

			// Only fills the field while it is null, so a state this instance already holds is not
			// replaced by the bundle copy.
			if (mSavedViewState == null) {
				mSavedViewState = savedInstanceState.getParcelable(STATE_VIEWSTATE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// Applied to the root view that super created, behind the whole preference list.
		view.setBackgroundResource(R.color.telekom_white);
		return view;
	}

	/**
	 * Wird vom FragmentManager aufgerufen nachdem das Fragment in die View injiziert wurde
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// NICHT MEHR OVERRIDEN, stattdessen onViewStateRestored(Bundle, FragmentViewState)
		onViewStateRestored(savedInstanceState, mSavedViewState);
		// Cleared after use, so a later view creation restores only from a state saved afterwards.
		mSavedViewState = null;
	}

	/**
	 * Empty by default; subclasses override this to apply the state returned by their
	 * onSaveViewState.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState viewState) {
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		isActivityCreated = true;
		((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
		ensureInjection();
	}

	@Override
	public boolean isActivityCreated(){
		return isActivityCreated;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a view there is no list to style, and the navigation icon is not updated either.
		final View rootView = getView();
		if(rootView != null) {
			final View listView = rootView.findViewById(android.R.id.list);
			// The instanceof test also filters out a missing list view, so layouts without a
			// ListView skip the divider.
			if (listView instanceof ListView) {
			  final ListView lv = (ListView) listView;
			  //Show divider
			  final ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.preference_title_divider));
			  if (lv != null) {
				lv.setDivider(cd);
				lv.setDividerHeight(1);
			  }
		    }

			// actionBarController is used without a null check, so injection in onActivityCreated
			// must have happened before resume.
			if (needsBackNavigation()) {
				actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
			} else {
				actionBarController.setNavigationIcon(R.drawable.drawer_icon);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FontHelper.applyFonts(view);
	}

	@Override
	public void invalidateOptionsMenu() {
		((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
	}

	@Override
	public void onDestroyView() {
		// Captured before super tears down the views, so it reflects the view that is going away.
		mSavedViewState = onSaveViewState();
		super.onDestroyView();
	}

	@Override
	public boolean onUpPressed(boolean hasBackNavigation) {
		// Up is handled exactly like Back: it closes an open left drawer, otherwise it returns
		// false. hasBackNavigation is not consulted.
		return onBackPressed();
	}

	@Override
	public boolean onBackPressed() {
		// Hook to handle fragment interaction on back press
		if (isVisible() && actionBarController != null && actionBarController.isDrawerLeftOpen()) {
			// Restores the remembered toolbar title, then closes the drawer; returning true tells
			// the caller that Back was consumed.
			actionBarController.setRememberedTitle();
			actionBarController.closeDrawerLeftOnBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean needsBackNavigation() {
		return false;
	}

	/**
	 * Only fragments that implement Injectable are injected, and their activity must implement
	 * ObjectGraphProvider.
	 */
	private void ensureInjection() {
		if (this instanceof Injectable) {
			try {
				ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getActivity();
				objectGraphProvider.injectFromObjectGraph((Injectable) this);
			} catch (ClassCastException e) {
				// Rethrown as IllegalArgumentException naming the required host type, with the
				// cast error kept as the cause.
				throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Prefers the copy kept from onDestroyView, since after the view is gone a fresh
		// onSaveViewState call could not read it.
		outState.putParcelable(STATE_VIEWSTATE, mSavedViewState == null ? onSaveViewState() : mSavedViewState);
		outState.putBoolean(STATE_ACTIVITY_CREATED, isActivityCreated);
	}

	@Override
	public FragmentViewState onSaveViewState() {
		// Preference screens save no view data by default; subclasses may override this to return
		// their own state.
		return FragmentViewState.EMPTY_STATE;
	}
}
