/*
 * Per-account settings screen that adds push notification, ads, contact sync, email recall and
 * image preview options to the generic account settings, using its own preference XML.
 * setUpAdditionalPreferences attaches a change listener to each of these preferences. Most
 * listeners check the network first, store the new value in the account's user preferences and
 * send an enabled or disabled tracking event; when offline they return false to reject the toggle.
 * Contact sync goes through onPreferenceChange on this object, which also requires the contacts
 * permission and then switches automatic sync for the contacts authority on or off. The
 * permissions manager's dialog listener is set to the activity in onActivityCreated and cleared in
 * onDetach.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultContactService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.sync.ContactSyncManager;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.util.PopupFactory;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Account settings
 */
public class SpicaUserSpecificSettingsFragment extends UserSpecificSettingsFragment implements Injectable,
        Preference.OnPreferenceChangeListener {

    @Inject
    public DefaultContactService defaultContactService;
    @Inject
    public PermissionsManager permissionsManager;
    @Inject
    public TelekomAccountManager accountManager;
    @Inject
    public EmmaNotificationManager emmaNotificationManager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // if the activity implements the Permissions dialog listeners interface, register it as listener in the tracker
        Activity activity = getActivity();
        // Only activities that implement the listener interface are registered; for others the
        // manager's listener is left as it was.
        if (activity instanceof PermissionsManager.PermissionsDialogsListener) {
            permissionsManager.setListener((PermissionsManager.PermissionsDialogsListener) activity);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The null check covers a detach when injection never set the field.
        if (permissionsManager != null) {
            permissionsManager.setListener(null);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The permission check needs the activity; without one the change is logged and rejected.
        final Activity activity = getActivity();
        if (activity != null) {
            // Without the contacts permission, the manager handles the denied permission and
            // returning false leaves the checkbox unchanged.
            if (!permissionsManager.isPermissionGranted(activity, PermissionsManager.PermissionType.ACCESS_CONTACTS)) {
                permissionsManager.handleSingleDisabledPermission(activity, PermissionsManager.PermissionType.ACCESS_CONTACTS);
                return false;
            }
        } else {
            Logger.warn(UserSpecificSettingsFragment.FRAGMENT_NAME,
                    "Couldn't check whether permission to access contacts was give, activity was null.");
            return false;
        }

        // check network
        if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            // enable or disable synchronisation of contacts
            boolean enabled = Boolean.valueOf(newValue.toString());

            // Only enabling clears the stored sync date, and it does so before auto sync is
            // switched on and the immediate sync is requested.
            if (enabled) {
                // reset the sync date
                ContactSyncManager.getInstance().clearSyncDate(activity, getAccount());
            }

            // enable or disable automatic synchronisation for contacts
            accountManager.setAutoSync(getAccount(), "com.android.contacts", enabled);

            // Enabling requests an immediate sync. Disabling cancels pending syncs and then
            // deletes the account's stored contacts.
            if (enabled) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.copy_contacts.enabled", null, null);
                // request a sync
                accountManager.requestSyncNow(getAccount(), "com.android.contacts");
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.copy_contacts.disabled", null, null);
                // cancel previously requested syncs (if any)
                accountManager.cancelSync(getAccount(), "com.android.contacts");
                // delete existing contacts
                defaultContactService.deleteAllContacts(getAccount());
            }
            // The stored flag is written last, after the system sync setting, so both hold the
            // same value.
            getAccount().getUserPreferences(getActivity()).setContactSyncEnabled(enabled);
        } else {
            // Offline: an error is shown and false rejects the change, so neither the sync setting
            // nor the stored flag changes.
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                    "mail-app.settings.account", R.string.error_generic_no_internet);
            return false;
        }
        // true lets the checkbox keep its new value.
        return true;
    }

    @Override
    public void setUpAdditionalPreferences() {
        // Each setter looks up its preference by key in the XML from getPreferenceFileId and casts
        // it to CheckBoxPreference.
        setPushNotificationPreference();
        setAdsPreference();
        setContactSyncPreference();
        setEmailRecallPreference();
        setShowPreviewForEmailsList();
    }

    @Override
    public int getPreferenceFileId() {
        // Supplies the preference keys that the setters below look up.
        return R.xml.settings_user_specific_spica;
    }

    @Override
    public boolean needsBackNavigation() {
        // true here, unlike the settings list, which returns false.
        return true;
    }

    private void setAdsPreference() {
        // the ads preference is only offered to accounts with ads content
        CheckBoxPreference simpleCheckBoxPreference =
                (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_DISPLAY_INTERACTIVE_MEDIA_ADS));

        // Only accounts whose ads type is ADS_SOME_AMOUNT keep the checkbox. Its listener only
        // sends a tracking event and always accepts the change.
        if (getAccount().getUserPreferences(getActivity()).getAdsAccountType() == EmmaAccount.AdsAccountType.ADS_SOME_AMOUNT) {
            simpleCheckBoxPreference.setOnPreferenceChangeListener((preference, newVal) -> {
                if (Boolean.parseBoolean(newVal.toString())) {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.ads-and-news.enabled", null, null);
                } else {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.ads-and-news.disabled", null, null);
                }
                return true;
            });
        } else {
            // remove ad setting if no ads are available
            PreferenceCategory emailSettingsCategory = (PreferenceCategory) findPreference(EmmaApplication.appContext
                    .getString(R.string.KEY_EMAIL_SETTINGS_PREFS_CATEGORY));
            // the preference may be missing
            if (simpleCheckBoxPreference != null) {
                // Removed from both its category and the screen.
                emailSettingsCategory.removePreference(simpleCheckBoxPreference);
                getPreferenceScreen().removePreference(simpleCheckBoxPreference);
            }
        }
    }

    /**
     * Sets {@link Preference.OnPreferenceChangeListener} for preference allowing activate push notifications.
     */
    private void setPushNotificationPreference() {
        // get preference
        CheckBoxPreference pushPreference = (CheckBoxPreference) findPreference(getString(R.string.KEY_USER_PUSH_NOTIFICATION));
        // set listener
        pushPreference.setOnPreferenceChangeListener((preference, newVal) -> {
            // check network
            if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                // save new state into preferences
                getAccount().getUserPreferences(getActivity()).setUserPushNotificationSetting(Boolean.parseBoolean(newVal.toString()));
                // The new value is stored first, then tracked, and then
                // disableAndEnablePushNotifications is called.
                if (Boolean.parseBoolean(newVal.toString())) {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.push-notifications.enabled", null, null);
                } else {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.push-notifications.disabled", null, null);
                }
                emmaNotificationManager.disableAndEnablePushNotifications();
                return true;
            }
            // Offline: the error is shown, nothing is stored, and false keeps the old state.
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                    "mail-app.settings.account", R.string.error_generic_no_internet);
            return false;
        });
    }

    private void setContactSyncPreference() {
        CheckBoxPreference preference =
                (CheckBoxPreference) findPreference(getString(R.string.KEY_SETTINGS_CONTACT_SYNC));

        // The checkbox shows the system auto-sync state for contacts, not the stored preference.
        boolean enabled = accountManager.isAutoSync(getAccount(), "com.android.contacts");
        preference.setChecked(enabled);
        preference.setOnPreferenceChangeListener(this);

        // A result of -1 is treated as no stored value yet, so the stored flag is seeded from the
        // system state.
        if (getAccount().isContactSyncEnabled(getActivity()) == -1) {
            getAccount().getUserPreferences(getActivity()).setContactSyncEnabled(enabled);
        }
    }

    private void setEmailRecallPreference() {
        CheckBoxPreference preference =
                (CheckBoxPreference) findPreference(getString(R.string.KEY_EMAIL_RECALL));

        // Unlike contact sync, this checkbox is set from the account's stored value.
        preference.setChecked(getAccount().getUserPreferences(getActivity()).isEmailRecall());

        getAccount().getUserPreferences(getActivity()).isEmailRecall();

        preference.setOnPreferenceChangeListener((preference1, newVal) -> {
            // Starts true and becomes false only when offline; returning false rejects the change.
            boolean wasNetworkAvailable = true;

            // check network
            if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                // save new state into preferences
                getAccount().getUserPreferences(getActivity()).setEmailRecall(Boolean.parseBoolean(newVal.toString()));
                if (Boolean.parseBoolean(newVal.toString())) {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.email-recall.enabled", null, null);
                } else {
                    // additional Webtrekk tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.settings.account.email-recall.disabled", null, null);
                }
            } else {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),
                        "mail-app.settings.account", R.string.error_generic_no_internet);
                wasNetworkAvailable = false;
            }
            return wasNetworkAvailable;
        });
    }

    private void setShowPreviewForEmailsList() {
        CheckBoxPreference showPreview =
                (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_SHOW_IMAGE_PREVIEW));

        // Written to the app-wide preferences rather than the account's, with no network check,
        // and the change is always accepted.
        showPreview.setOnPreferenceChangeListener((preference1, newVal) -> {
            ((EmmaApplication) getActivity().getApplication()).getEmmaPreferencesFromApplication().
                    setShowImagePreview(Boolean.valueOf(newVal.toString()));
            return true;
        });
    }
}
