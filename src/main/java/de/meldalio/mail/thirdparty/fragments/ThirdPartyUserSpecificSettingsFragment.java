/*
 * Extends the per-account settings screen with preferences for a third-party account: push
 * notifications, inbox sync frequency, saving sent copies, and two entries tied to the storage and
 * transport settings activities. setUpAdditionalPreferences wires each preference, found by key in
 * the XML returned by getPreferenceFileId, and attaches a tracking event to its clicks or changes.
 * The two injected managers are filled by the members injector together with the superclass
 * fields, and every listener here uses them.
 */
package de.meldalio.mail.thirdparty.fragments;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;
import de.meldalio.mail.emma.preference.CheckBoxPreference;
import de.meldalio.mail.emma.preference.SyncFrequencyPreference;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.thirdparty.activities.StorageSettingsActivity;
import de.meldalio.mail.thirdparty.activities.TransportSettingsActivity;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.preference.ActivityLaunchingPreference;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

public class ThirdPartyUserSpecificSettingsFragment extends UserSpecificSettingsFragment implements Injectable {
    public static final String KEY_ACCOUNT_TO_UPDATE = "KEY_ACCOUNT_TO_UPDATE";

    @Inject
    public EmmaNotificationManager emmaNotificationManager;

    @Inject
    public TrackingManager trackingManager;

    public ThirdPartyUserSpecificSettingsFragment() {
        super();
    }

    @Override
    public void setUpAdditionalPreferences() {
        // The current account must be a ThirdPartyAccount, and each preference below must exist in
        // the XML with the type it is cast to.
        ThirdPartyAccount account = (ThirdPartyAccount) getAccount();

        setupShowPushNotificationsPreference(account);
        setupSyncMailsPreference(account);
        setupSaveCopyInSentFolder();

        // One data object is shared by both launching preferences.
        ThirdPartyAccountData accountData = ThirdPartyAccountData.createForThirdPartyAccount(account);

        ActivityLaunchingPreference storagePreference = (ActivityLaunchingPreference) findPreference(getString(R.string.KEY_USER_PREFERENCES_STORAGE));
        storagePreference.setAccount(account);
        storagePreference.setTargetClass(StorageSettingsActivity.class);
        storagePreference.setAccountData(accountData);

        // Returning false leaves the click unhandled here, so the preference's normal click
        // handling still runs after the event is tracked.
        storagePreference.setOnPreferenceClickListener(preference -> {
            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.incoming-server-settings", null, null);
            return false;
        });

        ActivityLaunchingPreference transportPreference = (ActivityLaunchingPreference) findPreference(getString(R.string.KEY_USER_PREFERENCES_TRANSPORT));
        transportPreference.setAccount(account);
        transportPreference.setTargetClass(TransportSettingsActivity.class);
        transportPreference.setAccountData(accountData);

        transportPreference.setOnPreferenceClickListener(preference -> {
            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.outgoing-server-settings", null, null);
            return false;
        });
    }

    private void setupShowPushNotificationsPreference(ThirdPartyAccount account) {
        CheckBoxPreference pushNotificationPreference = (CheckBoxPreference) findPreference(getString(R.string.KEY_USER_PUSH_NOTIFICATION));
        pushNotificationPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = (boolean) newValue;
            // Turning push off also clears notifications already shown for this account; returning
            // true lets the new checkbox value be stored.
            if (!enabled) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.push-notifications.disabled", null, null);
                // remove all currently shown notifications
                emmaNotificationManager.removeAllNotifications(account);
            }
            else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.push-notifications.enabled", null, null);
            }
            return true;
        });
    }

    private void setupSyncMailsPreference(ThirdPartyAccount account) {
        SyncFrequencyPreference syncFrequencyPreference = (SyncFrequencyPreference) findPreference(getString(R.string.KEY_USER_INBOX_SYNC_FREQUENCY));
        // The preference does not store the value itself. The value lives on the account: it is
        // read into setEnumValue below and written back in the change listener.
        syncFrequencyPreference.setPersistent(false);
        // Disabled when the account reports that inbox sync is not possible.
        syncFrequencyPreference.setEnabled(account.isInboxSyncPossible());
        syncFrequencyPreference.setAutoUpdateSummary(true);
        syncFrequencyPreference.setEnumValue(account.getSyncFrequency(getActivity()));

        syncFrequencyPreference.setOnPreferenceClickListener(preference -> {
            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.frequency-receiving-mails", null, null);
            return false;
        });

        syncFrequencyPreference.setOnEnumPreferenceChangeListener((preference, newValue) -> {
            // The write happens before the check, so a value that ends up refused has already been
            // passed to setSyncFrequency.
            account.setSyncFrequency(getActivity(), newValue);

            // Accept the change only if the account now reports the new frequency.
            return account.getSyncFrequency(getActivity()).equals(newValue);
        });
    }

    private void setupSaveCopyInSentFolder(){
        final CheckBoxPreference saveCopyInSentFolderPreference = (CheckBoxPreference) findPreference(getString(R.string.KEY_SAVE_SENT_MESSAGE_IN_SENT_FOLDER));

        saveCopyInSentFolderPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // parseBoolean yields true only for the text "true", ignoring case, so any other value
            // counts as disabled.
            boolean isEnabled = Boolean.parseBoolean(newValue.toString());

            if(isEnabled){
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.save-copy-in-sent-folder.enabled", null, null);
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.save-copy-in-sent-folder.disabled", null, null);
            }

            // Always accepts the change; only the tracked event depends on the value.
            return true;
        });
    }

    @Override
    public int getPreferenceFileId() {
        // The preference XML whose keys are looked up above.
        return R.xml.settings_user_specific_third_party;
    }
}
