package de.meldalio.mail.emma.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.AnimationUtils;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.view.ListViewCompat;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.util.BundleUtils;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

/**
 * Überschreibt in EMMA benötigte Funktionen eines ListFragments.
 */
public abstract class BaseListFragment extends ListFragment implements EmmaFragment, IToolbarInterface {

	/**
	 * Tag used for all log output of this class.
	 */
	public static final String TAG = BaseListFragment.class.getSimpleName();

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate. Changing a key on one
	 * side only loses that value on recreation.
	 */
	public static final String STATE_VIEWSTATE = BaseListFragment.class.getCanonicalName() + ":viewState";
	public static final String STATE_REQUESTCODES = BaseFragment.class.getCanonicalName() + ":requestCodes";
	public static final String STATE_ACTIVITY_CREATED = BaseFragment.class.getCanonicalName() + ":isActivityCreated";
	public static final String STATE_SUBSCRIBER_ID = BaseFragment.class.getCanonicalName() + ":subscriberId";

	@Inject
	public EmmaAccountManager emmaAccountManager;

	@Inject
	public ActionBarController actionBarController;

	public InvalidAccountListener invalidAccountListener;

	public EmmaAccount emmaAccount;

	public ActionMode actionMode;

	public SwipeRefreshLayout mSwipeRefreshLayout;

	public boolean isActivityCreated;

	public String subscriberId;

	public SparseIntArray mRequestCodes;

	/**
	 * Das ViewStateObjekt, welches als Feld gehalten wird, um eine Kopie des zurückgegebenen Objektes
	 * von {@link #onSaveViewState()} zu halten. Wird beim Wiederherstellen der View als Datenquelle genutzt.
	 */
	public FragmentViewState mSavedViewState;

	/**
	 * Merkt sich, ob die Liste über {@link #setListShownCustom(boolean, boolean)} gerade angezeigt wird.
	 */
	public boolean mListShownCustom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// First creation: an empty request-code map and a new subscriber id taken from toString().
		// After recreation the id comes back from the bundle, so events addressed to the old
		// instance still match.
		if (savedInstanceState == null) {
			mRequestCodes = new SparseIntArray();
			subscriberId = this.toString();
		} else {
			mRequestCodes = BundleUtils.getSparseIntArray(savedInstanceState, STATE_REQUESTCODES);
			isActivityCreated = savedInstanceState.getBoolean(STATE_ACTIVITY_CREATED);
			subscriberId = savedInstanceState.getString(STATE_SUBSCRIBER_ID);

			// A state captured in onDestroyView is kept in preference to the bundle copy; the
			// bundle is only the fallback.
			if (mSavedViewState == null) {
				mSavedViewState = savedInstanceState.getParcelable(STATE_VIEWSTATE);
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host activity is not a MainActivity.
		invalidAccountListener = (MainActivity) getActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set to true so that setListShown(boolean show) can be called safely without generating an exception
		mListShownCustom = true;

		FontHelper.applyFonts(view);

		// The swipe layout is optional. Without R.id.swiperefresh in the layout,
		// mSwipeRefreshLayout stays null, so callers of getSwipeRefreshLayout must check for null.
		if (view.findViewById(R.id.swiperefresh) != null) {
			mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
		}
	}

	/**
	 * Wird vom FragmentManager aufgerufen nachdem das Fragment in die View injiziert wurde
	 */
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// NICHT MEHR OVERRIDEN, stattdessen onViewStateRestored(Bundle, FragmentViewState)
		onViewStateRestored(savedInstanceState, mSavedViewState);
		// Used only once, so a later view recreation does not reapply a stale state. After this,
		// onSaveInstanceState saves from the live view.
		mSavedViewState = null;
	}

	/**
	 * Stellt den gespeicherten Zustand der ListView aus dem FragmentViewState-Objekt wieder her.
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState viewState) {
		if (viewState != null) {
			// Assumes the state came from this class's onSaveViewState. Subclasses that override
			// it must still return a ListFragmentViewState.
			ListFragmentViewState listViewState = (ListFragmentViewState) viewState;
			if (listViewState.listViewState != null) {
				getListView().onRestoreInstanceState(listViewState.listViewState);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Also written to the bundle, so after recreation it is already true before
		// onActivityCreated runs again.
		isActivityCreated = true;
		getActivity().supportInvalidateOptionsMenu();
		// Only Injectable subclasses are injected. The host must implement ObjectGraphProvider,
		// otherwise this throws IllegalArgumentException.
		if (this instanceof Injectable) {
			try {
				ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getActivity();
				objectGraphProvider.injectFromObjectGraph((Injectable) this);
			} catch (ClassCastException e) {
				throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Injects again on every resume, so the injected fields are set before restoreAccount and
		// the toolbar code use them.
		ensureInjection();
		restoreAccount();

		if (actionBarController != null) {
			// When R.id.container holds a ContentWrappingFragment, its screen state picks the
			// icon: portrait folder list with search results, or portrait message detail, gets the
			// back arrow; every other state gets the drawer icon.
			final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
			if(fragment != null && fragment instanceof ContentWrappingFragment) {
				final ContentWrappingFragment wrappingFragment = (ContentWrappingFragment) fragment;
				final ContentWrappingFragment.ScreenState screenState = wrappingFragment.determineScreenState(true);
				switch (screenState) {
					case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
					case PORTRAIT_MESSAGE_DETAIL:
						actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
						// These returns skip the popup dismissal below; only the other branch
						// reaches the online check.
						return;
					default:
						actionBarController.setNavigationIcon(R.drawable.drawer_icon);
						return;
				}
			} else {
				if (needsBackNavigation()) {
					actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
				} else {
					actionBarController.setNavigationIcon(R.drawable.drawer_icon);
				}
			}
		}

		// The current popup is dismissed only while the network is reachable.
		if (NetworkUtils.isOnline(getActivity())){
			PopupFactory.dismissCurrentPopup(getActivity());
		}
	}

	@Override
	public void onDestroyView() {
		// Captured while the list view still exists, before super drops it. The flag is reset
		// because onViewCreated sets it to true again for the next view.
		mSavedViewState = onSaveViewState();
		mListShownCustom = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (actionMode != null) {
			// Ends an open action mode so it does not outlive the fragment.
			actionMode.finish();
		}
		super.onDestroy();
	}

	@Override
	public void invalidateOptionsMenu() {
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onBackPressed() {
		// Hook to handle fragment interaction on back press
		if (isVisible() && actionBarController != null && actionBarController.isDrawerLeftOpen()) {
			// Consumes the back press only when this fragment is visible and the left drawer was
			// open.
			actionBarController.closeDrawerLeftOnBackPressed();
			return true;
		}
		return false;
	}

	public void ensureInjection() {
		if (this instanceof Injectable) {
			try {
				ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getActivity();
				objectGraphProvider.injectFromObjectGraph((Injectable) this);
			} catch (ClassCastException e) {
				throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
			}
		}
	}

	/**
	 * Sucht unter den Kind-Fragmenten dasjenige, welches den requestCode an sich gebunden hat, und
	 * erlaubt so das Durchreichen von onActivityResult an Sub-Fragmente.
	 *
	 * @param requestCode Der Request-Code
	 * @param resultCode  Das erhaltene Ergebnis
	 * @param data        Die Daten (optional)
	 * @return True, wenn einer der Sub-Fragmente den Code an sich gebunden hat und dieser vom
	 * entsprechenden Sub-Fragment behandelt wird, sonst false
	 */
	private boolean checkNestedFragmentsForResult(int requestCode, int resultCode, Intent data) {
		// SparseIntArray.get returns 0 for unknown keys, so 0 means no child registered this code.
		// A child whose id is 0 cannot be routed.
		int id = mRequestCodes.get(requestCode);

		if (id == 0) {
			return false;
		}

		// Each mapping is used once and removed before the lookup, so it is gone even if the child
		// no longer exists.
		mRequestCodes.delete(requestCode);

		List<Fragment> fragments = getChildFragmentManager().getFragments();

		// getFragments can return null when no child fragment was ever added.
		if(fragments == null) {
			return false;
		}

		for (Fragment fragment: fragments) {
			// Matches on getId(); the first match handles the result.
			if (fragment != null && fragment.getId() == id) {
				fragment.onActivityResult(requestCode, resultCode, data);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Default handling runs only when no child claimed the request code.
		if (!checkNestedFragmentsForResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Speichert die ID des Sub-Fragments zum Request-Code, damit onActivityResult() später an
	 * dieses Sub-Fragment weitergereicht werden kann.
	 *
	 * @param requestCode Der zu speichernde requestCode
	 * @param id Die ID des Sub-Fragments, also das Ziel für onActivityResult()
	 */
	private void registerRequestCode(int requestCode, int id) {
		// Registering the same request code again overwrites the earlier target id.
		mRequestCodes.put(requestCode, id);
	}

	private void restoreAccount() {
		// Without arguments the account field keeps its previous value.
		if (getArguments() == null) {
			return;
		}
		// The active account is read again on every resume.
		emmaAccount = emmaAccountManager.getActiveAccount();
	}

	/**
	 * Liefert die SwipeRefreshLayout Instanz dieses Fragments und null, sofern kein SwipeRefreshLayout existiert.
	 *
	 * @return Die SwipeRefreshLayout Instanz
	 */
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return mSwipeRefreshLayout;
	}

	/**
	 * Liefert die ListViewCompat Instanz dieses Fragments.
	 *
	 * @return Die Listview
	 */
	public ListViewCompat getListViewCompat() {
		try {
			// The layout must supply a ListViewCompat, otherwise this throws
			// IllegalStateException.
			return (ListViewCompat) super.getListView();
		} catch (ClassCastException e) {
			throw new IllegalStateException("ListView must be of type " + ListViewCompat.class.getSimpleName(), e);
		}
	}

	/**
	 * Invalidiert die Action Mode über einen Handler, sofern die View und die Action Mode noch existieren.
	 *
	 * @param actionMode Die zu invalidierende Action Mode
	 */
	public void invalidateActionModePostDelayed(final ActionMode actionMode){
		// Posted to the current thread's looper, so the invalidation runs after the current work.
		// View and mode are checked at run time because the view may be gone by then. A
		// NullPointerException is logged rather than rethrown.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (getView() != null && actionMode != null) {
					try {
						actionMode.invalidate(); // invalidate action mode
					} catch (NullPointerException e) {
						Logger.warn(TAG, e, "Failed to invalidate action mode");
					}
				}
			}
		});
	}

	/**
	 * Prüft, ob die Quelle des gegebenen Events der Subscriber Id dieses Fragments entspricht.
	 *
	 * @param event Das zu prüfende Event
	 *
	 * @return true, wenn das Event für dieses Fragment bestimmt ist
	 */
	public boolean isSubscribedToEvent(MessageEvent event){
		// Events without a source never match. subscriberId is set in onCreate, so it must not be
		// called before that.
		return event.getSource() != null && subscriberId.equals(event.getSource());
	}

	@Override
	public boolean isActivityCreated(){
		return isActivityCreated;
	}

	/**
	 * Whether the fragment is between onResume and onPause, the time it shows results of actions.
	 */
	public boolean isActive() {
		return isResumed();
	}

	/**
	 * Gibt die subscriber id zurueck um Events fuer ein bestimmtes Fragment zu filtern und an dieses gezielt weiterzuleiten
	 * @return subscriberId
	 */
	public String getSubscriberId() {
		return subscriberId;
	}

	/**
	 * Informiert das Fragment über eine Änderung der Orientierung des Devices.
	 */
	public void onOrientationChanged() {
	}

	@Override
	public void setListShown(boolean shown) {
		// When super throws IllegalStateException, the list's parent is toggled instead, with a
		// fade animation.
		try {
			super.setListShown(shown);
		} catch (IllegalStateException e) {
			Logger.error(TAG, "Error in setListShown", e);
			setListShownCustom(shown, true);
		}
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		try {
			super.setListShownNoAnimation(shown);
		} catch (IllegalStateException e) {
			Logger.info(TAG, "IllegalStateException is caught. Handled by using custom alternative setListShownCustom(shown, false)", e);
			setListShownCustom(shown, false);
		}
	}

	/**
	 * Zeigt oder versteckt den Container der ListView, optional mit Fade-Animation.
	 *
	 * @param shown
	 * @param animate
	 */
	public void setListShownCustom(boolean shown, boolean animate) {
		// No-op when already in the requested state. The flag is true after onViewCreated and
		// false after onDestroyView.
		if (mListShownCustom == shown) {
			return;
		}
		if (getListView() == null) {
			return;
		}
		View content;
		try {
			// The list's parent is the container whose visibility is switched.
			content = (View) getListView().getParent();
		} catch (ClassCastException e) {
			Logger.debug(TAG, "Error in setListShownCustom", e);
			// It may happened that it is not possible to cast to View class
			return;
		}
		if (content == null) {
			return;
		}
		// The flag is updated only once a usable container is found, so a failed call can be
		// retried.
		mListShownCustom = shown;
		if (shown) {
			if (animate) {
				content.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			} else {
				content.clearAnimation();
			}
			content.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				content.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			} else {
				content.clearAnimation();
			}
			// GONE also removes the container from layout, not only from sight.
			content.setVisibility(View.GONE);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// When nested in a BaseListFragment, this child's id is registered with the parent and the
		// parent starts the activity. The result then arrives at the parent and is routed here by
		// checkNestedFragmentsForResult.
		if (getParentFragment() instanceof BaseListFragment) {
			((BaseListFragment) getParentFragment()).registerRequestCode(requestCode, getId());
			getParentFragment().startActivityForResult(intent, requestCode);
		} else {
			super.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public boolean onUpPressed(boolean hasBackNavigation) {
		return false;
	}

	@Override
	public boolean needsBackNavigation() {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the state captured in onDestroyView when the view is already gone; otherwise
		// captures it from the live view.
		outState.putParcelable(STATE_VIEWSTATE, mSavedViewState == null ? onSaveViewState() : mSavedViewState);
		BundleUtils.putSparseIntArray(outState, STATE_REQUESTCODES, mRequestCodes);
		outState.putBoolean(STATE_ACTIVITY_CREATED, isActivityCreated);
		outState.putString(STATE_SUBSCRIBER_ID, subscriberId);
	}

	@Override
	public FragmentViewState onSaveViewState() {
		// listViewState stays null without a view, and onViewStateRestored skips a null value.
		ListFragmentViewState state = new ListFragmentViewState(FragmentViewState.EMPTY_STATE);
		if(getView() != null) {
			//Wenn Views vorhanden sind, wird der Zustand der ListView gespeichert
			state.listViewState = getListView().onSaveInstanceState();
		}

		return state;
	}

	/**
	 * Ein von {@link FragmentViewState} erbende, für BaseListFragment View-Daten gedachte Klasse, die
	 * ListView-spezifische Daten enthält.
	 */
	public static final class ListFragmentViewState extends FragmentViewState {
		public Parcelable listViewState;

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Must be read back in this same position, after the superclass fields. It may be
			// null.
			dest.writeValue(listViewState);
		}

		public ListFragmentViewState(FragmentViewState state) {
			super(state);
		}

		public ListFragmentViewState(Parcel in) {
			super(in);
			// Uses this class's loader to unmarshal the list view's saved state.
			listViewState = (Parcelable) in.readValue(ListFragmentViewState.class.getClassLoader());
		}

		/**
		 * Required for Parcelable; the loader argument is not used.
		 */
		public static final Creator<ListFragmentViewState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ListFragmentViewState>() {
			@Override
			public ListFragmentViewState createFromParcel(Parcel in, ClassLoader loader) {
				return new ListFragmentViewState(in);
			}

			@Override
			public ListFragmentViewState[] newArray(int size) {
				return new ListFragmentViewState[size];
			}
		});

	}
}
