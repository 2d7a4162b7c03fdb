/*
 * Shows the settings start screen: a list whose first row is a fixed general-settings header and
 * whose other rows are the accounts from the account manager. Tapping a row swaps in a general or
 * per-account detail fragment through the platform fragment manager and hides this list on the
 * support back stack. onBackPressed undoes that: it offers the press to the visible detail
 * fragment, and if the detail declines it, removes the detail and pops the stack. Dependencies
 * come from the host activity's object graph in onActivityCreated, and each onResume reloads the
 * accounts into the adapter.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.view.adapter.SettingsMainListAdapter;
import de.meldalio.mail.tracking.TrackingManager;

import mail.telekom.de.ui.navigation.BackNavigationListener;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * The settings overview with the list of email accounts
 */
public class SettingsFragment extends BaseListFragment implements Injectable, BackNavigationListener {

    /**
     * Used as the support back stack entry name in onListItemClick.
     */
    public static final String FRAGMENT_NAME = SettingsFragment.class.getSimpleName();

    /**
     * Tags under which the detail fragments are added; onBackPressed looks them up in the platform
     * fragment manager by these tags.
     */
    public static final String[] SETTINGS_FRAGMENTS_TAGS = {GeneralSettingsFragment.FRAGMENT_NAME,
            UserSpecificSettingsFragment.FRAGMENT_NAME};

    @Inject
    public ActionBarController actionBarController;
    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject
    public TrackingManager trackingManager;
    public SettingsMainListAdapter accountsAdapter;
    /**
     * Placeholder that reports no orientation change until onAttach stores the host activity in
     * this field.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void ensureInjection() {
        // The cast fails with ClassCastException when the activity does not implement
        // ObjectGraphProvider; it is rethrown as IllegalArgumentException that keeps the cause.
        try {
            // inject dependencies
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (ClassCastException ex) {
            throw new IllegalArgumentException(
                    SettingsFragment.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs here, before the list is built and before onStart and onResume use
        // actionBarController, trackingManager and emmaAccountManager.
        ensureInjection();

        // The header reuses the account-row layout, with its name view showing the
        // general-settings text.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.settings_main_list_item, null, false);
        // header item for the general settings
        ((TextView) view.findViewById(R.id.manage_accounts_account_name)).setText(getActivity().getResources().getString(R.string.settings_general));
        FontHelper.applyFont(view);
        // Added as a header before the adapter is set, so it takes list position 0 and every
        // account row is shifted down by one.
        getListViewCompat().addHeaderView(view);
        accountsAdapter = new SettingsMainListAdapter(getActivity());

        getListView().setAdapter(accountsAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OrientationChangedListener.
        orientationChangedListener = (OrientationChangedListener) activity;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        FragmentManager fragMan = getActivity().getFragmentManager();
        FragmentTransaction fragTran = fragMan.beginTransaction();
        // Position 0 is the header. Any other position maps to an adapter item one lower: position
        // 3 gives item 2, the third account.
        if (position == 0) {
            trackingManager.trackEventWithWebtrekk("mail-app.settings.general", null, null);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state.
            fragTran.replace(R.id.container, GeneralSettingsFragment.newInstance(),
                    GeneralSettingsFragment.FRAGMENT_NAME).commitAllowingStateLoss();
        } else {
            EmmaAccount account = accountsAdapter.getItem(position - 1);

            UserSpecificSettingsFragment frag = UserSpecificSettingsFragment.newInstance(account);
            trackingManager.trackEventWithWebtrekk("mail-app.settings.account", null, null);
            fragTran.replace(R.id.container, frag, UserSpecificSettingsFragment.FRAGMENT_NAME).commitAllowingStateLoss();
        }

        // Detail fragments go into the platform fragment manager, but this fragment is hidden
        // through the support manager and its hiding is put on the back stack. onBackPressed pops
        // that entry to bring the list back; hidden, it stays among the fragments that
        // MainActivity hands the back press to.
        android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(this).addToBackStack(FRAGMENT_NAME).commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super is not called, so no state is saved
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarController.setTitle(R.string.nav_drawer_settings);
        // dont track if orientation changed
        boolean wasOrientationChanged = orientationChangedListener.wasOrientationChanged();
        if (!wasOrientationChanged) {
            trackingManager.trackViewWithWebtrekk(getViewName(), null, null, null, null, null, null);
        }
        // Accounts are read again on every resume, so the list picks up changes when it is shown
        // again.
        accountsAdapter.setAccounts(emmaAccountManager.getAccounts());
    }

    @Override
    public void onStart() {
        super.onStart();
        actionBarController.enableDrawerAndIndicator();
    }

    @Override
    public boolean onBackPressed() {
        // The base class gets the back press first; a detail screen is looked for only if it
        // declines.
        if (super.onBackPressed()) {
            return true;
        }
        // With no activity, or a finishing one, there are no detail fragments to ask, so the press
        // is left unhandled.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        FragmentManager fragmentManager = getActivity().getFragmentManager();
        Fragment fragment;

        // The first visible detail found under these tags gets the back press. A false answer
        // means the detail has no internal step to go back to.
        for (String tag : SETTINGS_FRAGMENTS_TAGS) {
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof BasePreferenceFragment && fragment.isVisible()) {
                boolean superOnBackPressed = ((BasePreferenceFragment) fragment).onBackPressed();
                if (!superOnBackPressed) {
                    // Removes the detail from the platform manager and pops the support entry
                    // added in onListItemClick, which shows this list again; the list's title is
                    // then restored.
                    fragmentManager.beginTransaction().remove(fragment).commit();
                    getActivity().getSupportFragmentManager().popBackStack();
                    actionBarController.setTitle(R.string.nav_drawer_settings);
                }
                // Returns true whether the detail or this fragment handled the press.
                return true;
            }
        }
        // No visible detail fragment: false passes the back press on to the caller.
        return false;
    }

    @Override
    public boolean onUpPressed(boolean devicesBackKeyPressed) {
        // Up is handled exactly like back; the flag is ignored.
        return onBackPressed();
    }

    @Override
    public boolean needsBackNavigation() {
        // The list needs no back navigation; detail screens such as
        // SpicaUserSpecificSettingsFragment return true.
        return false;
    }

    @Override
    public String getViewName() {
        // View name sent by the tracking call in onResume.
        return "mail-app.settings";
    }
}
