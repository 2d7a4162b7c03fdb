/*
 * Shows and edits the settings of one mail account, with concrete subclasses supplying the
 * preference XML and extra setup. newInstance stores the account's MD5 hash in the arguments.
 * onActivityCreated turns that hash back into the account and points the preference manager at
 * that account's own shared-preferences file before loading the XML. Each onResume registers on
 * the event bus and wires listeners for display name, signature, notification sound, image
 * resizing and several tracked checkboxes, and onPause unregisters. Display-name edits go to the
 * messaging service and are confirmed or rolled back when a MessageEvent arrives, while sound
 * choices return through onActivityResult with request code 18.
 */
package de.meldalio.mail.emma.fragments;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.thirdparty.fragments.ThirdPartyUserSpecificSettingsFragment;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.UserPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract: subclasses supply getPreferenceFileId, used in onActivityCreated, and
 * setUpAdditionalPreferences, called on every resume.
 */
public abstract class UserSpecificSettingsFragment extends BasePreferenceFragment implements Injectable {

    /**
     * Used as the log tag for ringtone metadata errors.
     */
    public static final String FRAGMENT_NAME = UserSpecificSettingsFragment.class.getSimpleName();

    @Inject
    public ActionBarController actionBarController;
    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject
    public EmailMessagingService emailMessagingService;
    @Inject
    public EventBus bus;
    @Inject
    public TrackingManager trackingManager;
    @Inject
    public EmmaNotificationManager emmaNotificationManager;

    /**
     * Set by restoreAccount in onActivityCreated; the code run from onStart and onResume relies on
     * it being non-null by then.
     */
    public EmmaAccount account;
    public EditTextPreference displayNamePreference;
    /**
     * newDisplayName holds the last value sent to the server while it waits for confirmation;
     * currentDisplayName holds the last confirmed one, which is used for rollback.
     */
    public String newDisplayName = "";
    public String currentDisplayName = "";
    public int REQUEST_CODE_ALERT_RINGTONE = 1930;

    /**
     * @return resource id of the preference XML file
     */
    public abstract int getPreferenceFileId();

    /**
     * Method gets called after account is available
     * Use this to modify the preferences from additional settings
     */
    public abstract void setUpAdditionalPreferences();

    /**
     * Creates an accountsettings fragment by accouunttype
     *
     * @param emmaAccount an account
     * @return  fragment
     */
    public static UserSpecificSettingsFragment newInstance(EmmaAccount emmaAccount) {
        UserSpecificSettingsFragment rtn;
        // Telekom accounts get the Spica variant, and every other account gets the third-party
        // one.
        if (emmaAccount instanceof TelekomAccount) {
            rtn = new SpicaUserSpecificSettingsFragment();
        } else {
            rtn = new ThirdPartyUserSpecificSettingsFragment();
        }
        Bundle arguments = new Bundle();
        // Only the hash is passed. restoreAccount looks the account up again from it, so the
        // argument still works after the fragment is recreated.
        arguments.putString("KEY_ACCOUNT_IN_USE", emmaAccount.getMd5Hash());
        rtn.setArguments(arguments);
        return rtn;

    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreAccount();
        // Must follow restoreAccount, because the file name is derived from the account. Setting
        // it before addPreferencesFromResource makes the loaded preferences read and write that
        // account's file.
        getPreferenceManager().setSharedPreferencesName(UserPreferences.getPreferencesName(account));

        // add the preferences only if a common one is not loaded yet
        if (findPreference(getString(R.string.KEY_SETTINGS_INFO_VERSION)) == null) {
            addPreferencesFromResource(getPreferenceFileId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18 is the request code used for both the channel-settings screen and the ringtone
        // picker.
        if (requestCode == 18) {

            // On Android O and later the sound lives in the system notification channel, so it is
            // read back from the channel whatever the result intent holds.
            Uri selectedChannelUri = getAccountNotificationChannelSound(emmaNotificationManager.getNotificationChannelIdForAccount(account));

            // Below O the picker's result is used. Without a result intent, the value read from
            // preferences above is kept and written back unchanged.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O && data != null) {
                Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                selectedChannelUri = pickedUri != null ? pickedUri : Uri.EMPTY;
            }

            // A null picker result means silent and is stored as an empty URI string.
            storeAccountNotificationSoundSettings(selectedChannelUri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // On success the name that was sent is stored and becomes the confirmed one. On failure
        // the last confirmed name is restored in both the summary and preferences, and the error
        // text is chosen in order: no network, then authentication, else the generic display-name
        // error.
        if (event.getAction().equals("event_action_send_display_name")) {
            if (event.getSuccess()) {
                setDisplayNameSummary(newDisplayName);
                account.getUserPreferences(getActivity()).setUserDisplayName(newDisplayName);
                currentDisplayName = newDisplayName;
            } else {
                setDisplayNameSummary(currentDisplayName);
                account.getUserPreferences(getActivity()).setUserDisplayName(currentDisplayName);
                int errorText = R.string.error_display_name_could_not_be_updated;
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    errorText = R.string.error_generic_no_internet;
                } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    errorText = R.string.error_authentication_failed;
                }
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(),"mail-app.settings.account", errorText );
            }

        } else if (event.getAction().equals("event_action_get_display_name")) {
            // Only the summary is refreshed, from whatever name the user preferences hold at this
            // point.
            setDisplayNameSummary(account.getUserPreferences(getActivity()).getUserDisplayName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are received only while the fragment
        // is resumed.
        bus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        trackingManager.trackViewWithWebtrekk("mail-app.settings.account", account, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        // Registered before getAccountDisplayName so the reply to that request can reach onEvent.
        bus.register(this);

        // The display-name fetch and the preload setting apply only to Telekom accounts. The calls
        // after this block run for every account, so each key they look up must exist in every
        // subclass's XML.
        if (AccountUtils.isTelekomAccount(getActivity(), account)) {
            getAccountDisplayName(getAccount());
            setPreloadingPreference();
        }
        // Listeners are set again on every resume; setting a listener replaces the previous one,
        // so none stack up.
        initRingtonePreference();
        setAwarenessPreference();
        setDispositionNotification();
        setPersonalSignaturePreference();
        setAccountDisplayNamePreference();
        setUpAdditionalPreferences();
        setImageResizePreference();
        setPlaySoundsPreference();
    }

    @Override
    public void onStart() {
        super.onStart();
        // account is already set here, because onActivityCreated runs before onStart.
        actionBarController.setTitle(account.getAccountDisplayName());
        actionBarController.enableUpButton();
    }

    private void setAccountDisplayNamePreference() {

        displayNamePreference = (EditTextPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_USER_DISPLAY_NAME));
        // Single-line editing keeps newlines out of the display name.
        displayNamePreference.getEditText().setSingleLine();

        // currentDisplayName keeps "" when the account has no user preferences.
        if (account != null && account.getUserPreferences(getActivity()) != null) {
            currentDisplayName = account.getUserPreferences(getActivity()).getUserDisplayName();
        }

        setDisplayNameSummary(currentDisplayName);

        displayNamePreference.setOnPreferenceClickListener(preference -> {

            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sender-name", null, null);
            return false;
        });

        // The trimmed input is compared with the stored name, so " Team " against a stored "Team"
        // sends nothing. The summary is set optimistically and later confirmed or reverted by
        // onEvent. Returning true lets the preference also save the raw value.
        displayNamePreference.setOnPreferenceChangeListener((preference, newValue) -> {

            newDisplayName = newValue.toString();
            if (!account.getUserPreferences(getActivity()).getUserDisplayName().equals(newDisplayName.trim())) {
                emailMessagingService.setDisplayName(account, newDisplayName.trim());
                setDisplayNameSummary(newDisplayName);
            }
            return true;

        });
    }

    private void initRingtonePreference() {

        // Runs on each resume so the stored value and summary follow the current sound, including
        // changes made in the system channel screen.
        String accountNotificationChannelId = emmaNotificationManager.getNotificationChannelIdForAccount(account);

        Uri notificationSound = getAccountNotificationChannelSound(accountNotificationChannelId);
        storeAccountNotificationSoundSettings(notificationSound);

        String key = EmmaApplication.appContext.getString(R.string.KEY_RINGTONE);

        findPreference(key).setOnPreferenceClickListener(preference -> {

            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sound-for-notifications", null, null);

            // On O and later the per-account sound is edited in the system channel settings. The
            // screen opens only if the channel already exists; otherwise the click does nothing
            // beyond tracking.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                String accountNotificationChannelId1 = emmaNotificationManager.getNotificationChannelIdForAccount(account);

                // make sure account channel exists and
                // start system device apps settings channel screen for resolved channelId
                if (getAccountNotificationChannel(accountNotificationChannelId1) != null) {
                    Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, accountNotificationChannelId1);
                    startActivityForResult(intent, 18);
                }

            } else {
                // Below O the system ringtone picker is used, offering both a default and a silent
                // entry.
                Uri defaultUri = SoundEffectManager.INSTANCE.getDefaultNotificationSound(EmmaApplication.appContext);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                intent.putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri);

                // An empty stored string means silent, so it maps to a null existing URI, which
                // the picker shows as silent. Any other string is parsed as the current selection.
                String existingValue = getPreferenceManager().getSharedPreferences().getString(key, defaultUri.toString());

                if (existingValue != null) {
                    if (existingValue.length() == 0) {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                    } else {
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingValue));
                    }
                } else {
                    // Reached only if a null string is stored under the key.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultUri);
                }

                startActivityForResult(intent, 18);
            }

            // Returning false lets the preference's normal click handling continue.
            return false;
        });
    }

    private void setPersonalSignaturePreference() {

        EditTextPreference signature = (EditTextPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_USER_PERSONAL_SIGNATURE));
        signature.setOnPreferenceClickListener(preference -> {

            trackingManager.trackEventWithWebtrekk("mail-app.settings.account.personal-signature", null, null);
            return false;
        });
        // Saving is left to the preference by returning true; the listener only refreshes the
        // summary.
        signature.setOnPreferenceChangeListener((preference, newValue) -> {

            updatePersonalSignature(preference, newValue);
            return true;
        });
        String defaultSignature = getResources().getString(R.string.default_signature_placeholder);

        String value = "";
        if (account != null && account.getUserPreferences(getActivity()) != null) {
            value = account.getUserPreferences(getActivity()).getPersonalSignature();
        }

        // The placeholder text itself counts as no signature, so in both cases the summary shows
        // the placeholder.
        if (!TextUtils.isEmpty(value) && !value.equals(defaultSignature)) {
            signature.setSummary(value);
        } else {
            signature.setSummary(defaultSignature);
        }
    }

    private void setAwarenessPreference() {
        CheckBoxPreference awareness = (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_USER_ENABLE_AWARENESS_FOOTER));
        awareness.setOnPreferenceChangeListener((preference, newValue) -> {
            // A checkbox reports a Boolean, and parsing its string form yields the same value.
            final boolean isChecked = Boolean.parseBoolean(newValue.toString());

            if (isChecked) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sent-by-telekom-mail.enabled", null, null);
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sent-by-telekom-mail.disabled", null, null);
            }
            return true;
        });
    }

    private void setDispositionNotification() {

        CheckBoxPreference dispositionNotification = (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_DISPOSITION_NOTIFICATION));

        dispositionNotification.setOnPreferenceChangeListener((preference, newValue) -> {

            final boolean isChecked = Boolean.parseBoolean(newValue.toString());

            if (isChecked) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sent-by-telekom-mail.enabled", null, null);
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.sent-by-telekom-mail.disabled", null, null);
            }
            return true;
        });
    }

    private void setPreloadingPreference() {

        CheckBoxPreference preloading = (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_USER_PRELOAD_MAIL));

        preloading.setOnPreferenceChangeListener((preference, newValue) -> {

            final boolean isChecked = Boolean.parseBoolean(newValue.toString());

            if (isChecked) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.preload-mail.enabled", null, null);
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.account.preload-mail.disabled", null, null);
            }
            return true;
        });
    }

    private void setPlaySoundsPreference() {
        CheckBoxPreference playSound = (CheckBoxPreference) findPreference(EmmaApplication.appContext.getString(R.string.KEY_PLAY_SOUNDS));
        playSound.setOnPreferenceChangeListener((preference, newValue) -> {
            ((EmmaApplication) getActivity().getApplication()).getEmmaPreferencesFromApplication().setPlaySounds(Boolean.valueOf(newValue.toString()));
            return true;
        });
    }

    private void updateNotificationRingtoneSummary(Preference ringtonePreference, String uriText) {
        if (!TextUtils.isEmpty(uriText)) {
            Uri uri = Uri.parse(uriText);
            String ringtoneTitle = getRingtoneTitle(uri);
            ringtonePreference.setSummary(ringtoneTitle);
        } else {
            // Empty text means silent. The label is the platform's own "ringtone_silent" string,
            // looked up by name in the android package.
            int silentId = Resources.getSystem().getIdentifier("ringtone_silent", "string", "android");
            ringtonePreference.setSummary(silentId);
        }
    }

    private String getRingtoneTitle(Uri uri) {
        // Tries the Ringtone title first and falls back to the media metadata title; default-sound
        // titles are then renamed by parseDefaultRingtoneTitle.
        String ringtoneTitle = getRingtoneTitleModern(uri);
        if (TextUtils.isEmpty(ringtoneTitle)) {
            ringtoneTitle = getRingtoneTitleCompat(uri);
        }

        return parseDefaultRingtoneTitle(ringtoneTitle);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private String getRingtoneTitleCompat(Uri uri) {
        String ringtoneTitle = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // setDataSource throws IllegalArgumentException for a URI it cannot open. That is
            // logged and null is returned, and the retriever is released in every case.
            mmr.setDataSource(EmmaApplication.appContext, uri);
            ringtoneTitle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        } catch (IllegalArgumentException e) {
            Logger.e(FRAGMENT_NAME, "probably not a ringtone", e);
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                Logger.e(FRAGMENT_NAME, "could not release retriever", e);
            }
        }
        return ringtoneTitle;
    }

    private String getRingtoneTitleModern(Uri uri) {
        Context context = EmmaApplication.appContext;
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            return ringtone.getTitle(context);
        }
        return null;
    }

    private String parseDefaultRingtoneTitle(String ringtoneTitle) {
        // Titles starting with this fixed prefix are shown as the app's own default-sound name;
        // other titles, and null, pass through unchanged.
        if (ringtoneTitle != null && ringtoneTitle.startsWith("213175501")) {
            Resources resources = getResources();
            return resources.getString(R.string.settings_notfifcation_sound_default_name);
        }
        return ringtoneTitle;
    }

    private void updatePersonalSignature(Preference preference, Object newValue) {
        String signature = "";
        // A null value becomes "", which shows the placeholder summary.
        if (newValue != null) {
            signature = newValue.toString();
        }
        // getResources needs the fragment to be attached; when it is detached the summary is left
        // unchanged.
        if (isAdded()) {
            if (TextUtils.isEmpty(signature)) {
                preference.setSummary(getResources().getString(R.string.default_signature_placeholder));
            } else {
                preference.setSummary(signature);
            }
        }
    }

    private void setDisplayNameSummary(String newName) {
        String defaultName = getResources().getString(R.string.default_display_name_placeholder);
        // For example, "   " or the placeholder text itself shows the placeholder, while " Sales "
        // shows "Sales".
        if (defaultName.equals(newName) || TextUtils.isEmpty(newName.trim())) {
            displayNamePreference.setSummary(defaultName);
        } else {
            displayNamePreference.setSummary(newName.trim());
        }
    }

    private void getAccountDisplayName(EmmaAccount account) {
        // Only issues the request; no name is returned here, and onEvent handles the
        // get-display-name action.
        emailMessagingService.getDisplayName(account);
    }

    private void setImageResizePreference() {

        final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.KEY_IMAGE_RESIZE));

        // The stored index serves as both the list position and the ImageResizeOption value; for
        // example, 2 selects the third entry and RESIZE_SMALL.
        final int resizeOptionIndex = getAccount().getUserPreferences(getActivity()).getSettingsImageResize();

        listPreference.setValueIndex(resizeOptionIndex);
        listPreference.setSummary(ImageResizeOption.fromValue(resizeOptionIndex).getTitle(getActivity()));
        // Entry values are parsed as int indexes, so "1" selects position 1 and RESIZE_MEDIUM. The
        // listener applies the value and saves it to the account's user preferences itself, then
        // returns false so the preference does not also store the change.
        listPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue instanceof String) {
                String newValueString = (String) newValue;
                final int newResizeOptionIndex = Integer.parseInt(newValueString);
                listPreference.setValueIndex(newResizeOptionIndex);
                getAccount().getUserPreferences(getActivity()).setSettingsImageResize(newResizeOptionIndex);
                listPreference.setSummary(ImageResizeOption.fromValue(newResizeOptionIndex).getTitle(getActivity()));
            }
            return false;
        });
    }

    private void restoreAccount() {

        // Missing arguments and an unknown hash both throw, so the fragment cannot run without an
        // existing account.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("KEY_ACCOUNT_IN_USE"))) {
            String md5Hash = getArguments().getString("KEY_ACCOUNT_IN_USE");
            account = emmaAccountManager.getAccountByMd5(md5Hash);

            if (account == null) {
                throw new RuntimeException("Account is null restorance failed");
            }
        } else {
            throw new RuntimeException("Account MD5 is null or empty - should not be possible, restorance not possible");
        }
    }

    public EmmaAccount getAccount() {
        return account;
    }

    /**
     * A null URI is ignored, which leaves both the stored value and the summary unchanged.
     * Uri.EMPTY is stored as "", which the summary shows as silent.
     */
    public void storeAccountNotificationSoundSettings(Uri selectedAlertRingtone) {
        if (selectedAlertRingtone != null) {
            String key = EmmaApplication.appContext.getString(R.string.KEY_RINGTONE);
            Preference ringtonePreference = findPreference(key);
            getPreferenceManager().getSharedPreferences().edit().putString(key, selectedAlertRingtone.toString()).apply();
            updateNotificationRingtoneSummary(ringtonePreference, selectedAlertRingtone.toString());
        }
    }

    public Uri getAccountNotificationChannelSound(String accountNotificationChannelId) {

        // This app default is the result only on O and later when no channel matches the id.
        Uri selectedAlertRingtone = SoundEffectManager.INSTANCE.getDefaultNotificationSound(EmmaApplication.appContext);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel accountNotificationChannel = getAccountNotificationChannel(accountNotificationChannelId);
            if (accountNotificationChannel != null) {
                // The sound may be null for a channel without one, and
                // storeAccountNotificationSoundSettings then ignores it.
                selectedAlertRingtone = accountNotificationChannel.getSound();
            }
        } else {
            String key = EmmaApplication.appContext.getString(R.string.KEY_RINGTONE);
            // Below O the stored string wins, and the system default notification URI is used only
            // when nothing is stored.
            selectedAlertRingtone = Uri.parse(getPreferenceManager().getSharedPreferences().getString(key, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
        }

        return selectedAlertRingtone;
    }

    private NotificationChannel getAccountNotificationChannel(String accountNotificationChannelId) {

        // Both callers reach this only inside O-and-later branches. It returns null when no
        // channel has the given id.
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannel> accountNotificationChannels = mNotificationManager.getNotificationChannels();
        for (NotificationChannel notificationChannel : accountNotificationChannels) {
            if (notificationChannel.getId().equals(accountNotificationChannelId)) {
                return notificationChannel;
            }
        }

        return null;
    }

    /**
     * Each option's value equals its position in the title array, which getTitle indexes directly.
     */
    public enum ImageResizeOption {
        ASK(0),
        RESIZE_MEDIUM(1),
        RESIZE_SMALL(2),
        ORIGINAL(3);

        public int mOption;

        ImageResizeOption(int option) {
            mOption = option;
        }

        public static ImageResizeOption fromValue(int option) {
            ImageResizeOption[] options = ImageResizeOption.values();
            for (ImageResizeOption o : options) {
                if (o.mOption == option) {
                    return o;
                }
            }

            // Values with no matching option fall back to ASK; for example, 7 gives ASK.
            return ASK;
        }

        public String getTitle(Context context) {
            // mOption must be below the array's length, or the lookup throws.
            return context.getResources().getStringArray(R.array.pref_image_resize_list_titles)[mOption];
        }
    }
}
