package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.util.BundleUtils;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

/**
 * Base for fragments: injects from the host Activity, keeps view state across view recreation, and
 * routes activity results to nested child fragments.
 */
public abstract class BaseFragment extends Fragment implements EmmaFragment, IToolbarInterface {
    /**
     * Keys carry the canonical class name so they do not clash with subclass keys in the same
     * bundle.
     */
    public static final String STATE_VIEWSTATE = BaseFragment.class.getCanonicalName() + ":viewState";
    public static final String STATE_REQUESTCODES = BaseFragment.class.getCanonicalName() + ":requestCodes";
    public static final String STATE_ACTIVITY_CREATED = BaseFragment.class.getCanonicalName() + ":isActivityCreated";
    public static final String STATE_SUBSCRIBER_ID = BaseFragment.class.getCanonicalName() + ":subscriberid";

    /**
     * Argument key holding the account's MD5 hash; it is resolved to an account in restoreAccount.
     */
    public static final String KEY_ACCOUNT_MD5_HASH = "global:key:KEY_ACCOUNT_MD5_HASH";

    @Inject public ActionBarController actionBarController;

    @Inject public EmmaAccountManager emmaAccountManager;

    @Inject public TrackingManager trackingManager;

    public EmmaAccount emmaAccount;

    public InvalidAccountListener invalidAccountListener;

    public SparseIntArray mRequestCodes;

    public FragmentViewState mSavedViewState;

    public String subscriberId;

    public boolean isActivityCreated;

    /**
     * This method asks the FragmentActivity to inject this fragment, but only if this special fragment
     * implements the Injectable interface.
     */
    public void ensureInjection() {
        // Only Injectable subclasses are injected. For the others the injected fields stay null,
        // hence the null checks on actionBarController.
        if (this instanceof Injectable) {
            // the hosting Activity is the injection provider
            try {
                ((ObjectGraphProvider) getActivity()).injectFromObjectGraph((Injectable) this);
            } catch (ClassCastException e) {
                // The host Activity must implement ObjectGraphProvider; the cast failure is
                // rethrown naming this fragment's class.
                throw new IllegalArgumentException(getClass().getSimpleName() + " can only be " +
                        "attached to " + ObjectGraphProvider.class.getSimpleName(), e);
            }
        }
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        if(activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Calls the onPrepareOptionsMenu() and onCreateOptionsMenu() within the hosting Activity.
     */
    @Override
    public void invalidateOptionsMenu() {
        // A detached fragment has no Activity to invalidate.
        if (isAdded()) {
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public boolean isActivityCreated() {
        return isActivityCreated;
    }

    public boolean isSubscribedToEvent(MessageEvent event) {
        // A null event source never matches. subscriberId is set in onCreate, so this assumes
        // onCreate has run.
        return event.getSource() != null && subscriberId.equals(event.getSource());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Persisted across recreation, so it stays true for a recreated fragment before its own
        // onActivityCreated runs.
        isActivityCreated = true;
        // now inject yourself
        ensureInjection();
        // also let's inflate the menu here again so that you can react to changes!
        getActivity().supportInvalidateOptionsMenu();
        restoreAccount();
    }

    /**
     * If using {@linkplain #startActivityForResult(Intent, int)}, {@link #onActivityResult(int, int, Intent)} will be
     * correctly propagated to nested fragments as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!checkNestedFragmentsForResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void restoreAccount() {
        // Without arguments, emmaAccount keeps its current value.
        if (getArguments() == null || emmaAccountManager == null) {
            return;
        }
        String md5Hash = getArguments().getString(KEY_ACCOUNT_MD5_HASH);
        emmaAccount = emmaAccountManager.getAccountByMd5(md5Hash);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Stays null when the host does not implement the listener.
        if (activity instanceof InvalidAccountListener) {
            invalidAccountListener = (InvalidAccountListener) activity;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The left drawer is only considered when the container does not hold a
        // ContentWrappingFragment.
        boolean needsDrawerLeftUpdate = true;
        if (actionBarController != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof ContentWrappingFragment) {
                ContentWrappingFragment.ScreenState screenState = ((ContentWrappingFragment)fragment).determineScreenState(true);
                switch (screenState) {
                    case PORTRAIT_MESSAGE_DETAIL:
                    case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
                        actionBarController.setNavigationIcon(R.drawable.drawer_icon);
                        needsDrawerLeftUpdate = false;
                        break;
                    default:
                        actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
                        needsDrawerLeftUpdate = false;
                        break;
                }
            }

            if (needsDrawerLeftUpdate) {
                if (actionBarController.isDrawerLeftOpen()) {
                    actionBarController.closeDrawerLeftOnBackPressed();
                    // Returning true consumes the back press; false lets the caller handle it.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mRequestCodes = new SparseIntArray();
            // A new id only on first creation; it is restored from the bundle afterwards, so
            // events addressed to it still match after recreation.
            subscriberId = toString();
        } else {
            mRequestCodes = BundleUtils.getSparseIntArray(savedInstanceState, STATE_REQUESTCODES);
            isActivityCreated = savedInstanceState.getBoolean(STATE_ACTIVITY_CREATED);
            subscriberId = savedInstanceState.getString(STATE_SUBSCRIBER_ID);
            // An instance that outlived its view already holds state from onDestroyView, and that
            // takes precedence over the bundle copy.
            if (mSavedViewState == null) {
                mSavedViewState = savedInstanceState.getParcelable(STATE_VIEWSTATE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The snapshot must be taken while the view still exists. It is held until
        // onViewStateRestored hands it over, or until onSaveInstanceState writes it.
        mSavedViewState = onSaveViewState();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (actionBarController != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof ContentWrappingFragment) {
                ContentWrappingFragment.ScreenState screenState = ((ContentWrappingFragment)fragment).determineScreenState(true);
                switch (screenState) {
                    case PORTRAIT_MESSAGE_DETAIL:
                    case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
                    case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
                        actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
                        break;
                    default:
                        actionBarController.setNavigationIcon(R.drawable.drawer_icon);
                        break;
                }
            } else {
                // Reached only when the screen state cannot be determined from the container.
                if (needsBackNavigation()) {
                    actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
                } else {
                    actionBarController.setNavigationIcon(R.drawable.drawer_icon);
                }
            }
        }

        // The current popup is dismissed only while a connection exists.
        if(NetworkUtils.isConnected(getActivity())) {
            PopupFactory.dismissCurrentPopup(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Once the view is destroyed, onSaveViewState() can no longer read it, so the copy taken
        // in onDestroyView is written instead.
        outState.putParcelable(STATE_VIEWSTATE, mSavedViewState != null ? mSavedViewState : onSaveViewState());
        BundleUtils.putSparseIntArray(outState, STATE_REQUESTCODES, mRequestCodes);
        outState.putBoolean(STATE_ACTIVITY_CREATED, isActivityCreated);
        outState.putString(STATE_SUBSCRIBER_ID, subscriberId);
    }

    @Override
    public FragmentViewState onSaveViewState() {
        // Default for fragments without view state; subclasses override it to capture theirs.
        return FragmentViewState.EMPTY_STATE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontHelper.applyFont(view);
    }

    /**
     * Don't override this in your subclass. Use {@link #onViewStateRestored(Bundle, FragmentViewState)} instead!
     */
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        // Final so the stored view state is always consumed here; subclasses receive it through
        // the two-argument overload.
        super.onViewStateRestored(savedInstanceState);
        onViewStateRestored(savedInstanceState, mSavedViewState);
        // Cleared after hand-over so a later save takes a fresh snapshot and the old state is not
        // replayed.
        mSavedViewState = null;
    }

    /**
     * If using {@linkplain #startActivityForResult(Intent, int)}, {@link #onActivityResult(int, int, Intent)} will be
     * correctly propagated to nested fragments as well.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // check if parent is an instance of ourself and if so, tell it about the request-code
        // registration, so that onActivityResult() can be backpropagated correctly
        if (getParentFragment() instanceof BaseFragment) {
            ((BaseFragment) getParentFragment()).registerRequestCode(requestCode, getId());
            // Registering with the parent and forwarding the call sends the result to the
            // outermost BaseFragment, which passes it down one level per registration.
            getParentFragment().startActivityForResult(intent, requestCode);
        } else if (isAdded()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * <p>{@code true} if Back Navigation (arrow instead of drawer icon) should be
     * shown if {@link #onResume()} is called. This will only be called if the
     * normal {@link ContentWrappingFragment#determineScreenState(boolean) screen state determination}
     * was not conclusive.
     *
     * <p>Default: {@code false}.
     *
     * @return {@code true} if this {@link Fragment} needs back navigation.
     */
    @Override
    public boolean needsBackNavigation() {
        return false;
    }

    /**
     * @param userPressedOnActionBar {@code true} if user pressed action bar up button,
     * {@code false} otherwise.
     *
     * @return {@code true} if Up hierarchical behaviour is handled by this {@link Fragment},
     * {@code false} otherwise.
     */
    @Override
    public boolean onUpPressed(boolean userPressedOnActionBar) {
        return false;
    }

    /**
     * Can be overridden by subclasses when restored view state is needed.
     *
     * <p>This method is also called when no view state should be restored.
     * Therefore {@code viewState} can be {@code null} and you should handle this case!
     *
     * @param savedInstanceState Bundle with default data (not your view state).
     * @param viewState This is the parcelable returned by {@link #onSaveViewState()}.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState viewState) {
        // Nothing to do per default. :)
    }

    /**
     * Maps {@code requestCode} to {@code fragmentId} where content should be sent to.
     * Use {@link #checkNestedFragmentsForResult(int, int, Intent)} in {@link #onActivityResult(int, int, Intent)}
     * to send data to nested {@link Fragment}s.
     *
     * @param requestCode Request-code for which the callback should be registered for.
     * @param fragmentId Fragment's id that registers.
     */
    private void registerRequestCode(int requestCode, int fragmentId) {
        // A later registration for the same request code replaces the earlier fragment id.
        mRequestCodes.put(requestCode, fragmentId);
    }

    /**
     * Checks if assigned {@code requestCode} is available in {@link #mRequestCodes} and if
     * so redirects {@code data} and {@code resultCode} to it.
     *
     * @see #registerRequestCode(int, int)
     * @see #onActivityResult(int, int, Intent)
     * @see #startActivityForResult(Intent, int)
     *
     * @param requestCode Request-code received in {@link #onActivityResult(int, int, Intent)}.
     * @param resultCode Result-code received in {@link #onActivityResult(int, int, Intent)}.
     * @param data       Data received in {@link #onActivityResult(int, int, Intent)}.
     * @return {@code true} if {@code requestCode} was found and propagated successfully,
     *         {@code false} otherwise
     */
    private boolean checkNestedFragmentsForResult(int requestCode, int resultCode, Intent data) {
        // SparseIntArray.get returns 0 for a missing key, so 0 means "not registered"; a child
        // whose id is 0 can never be routed.
        int fragmentId = mRequestCodes.get(requestCode);
        if (fragmentId == 0) {
            return false;
        }
        // The entry is removed before the child lookup, so each registration routes at most one
        // result, even if the child is gone.
        mRequestCodes.delete(requestCode);

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // getFragments() may return null when no children were ever added.
        if (fragments == null) {
            return false;
        }

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getId() == fragmentId) {
                fragment.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }

        return false;
    }
}
