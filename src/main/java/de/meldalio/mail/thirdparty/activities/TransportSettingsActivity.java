/*
 * Screen for editing the outgoing (transport) server settings of a third-party account, in two
 * modes. When started for a result, validated settings go back to the caller in an Intent;
 * otherwise they are copied into the existing account's preferences and the storage factory is
 * told of the change. onCreate reads the account data, fills the form fragment, and finds or adds
 * a retained fragment that runs validation and later calls validationFailed or onValid. Forward,
 * back, home and the save dialog all lead either to validateAndSaveSettings or to finish. A
 * progress dialog is shown during validation and dismissed on failure, on bad input and in onStop.
 */
package de.meldalio.mail.thirdparty.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.emma.fragments.RetainedValidationFragment;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.dialogs.ServerSettingsSaveDialog;
import de.meldalio.mail.thirdparty.dialogs.ValidatingSettingsDialog;
import de.meldalio.mail.thirdparty.fragments.TransportSettingsFragment;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.validation.InvalidSettingsValueException;
import de.meldalio.mail.thirdparty.validation.ValidationResult;
import de.meldalio.mail.thirdparty.validation.ValidationResultListener;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

public class TransportSettingsActivity extends BaseActivity implements ValidationResultListener<ThirdPartyTransportSettings>, Injectable, ServerSettingsSaveDialog.SaveDiscardListener {

    public static final String TAG = TransportSettingsActivity.class.getSimpleName();

    /**
     * Tags let the dialogs be found again in the fragment manager after the activity is recreated.
     */
    public static final String VALIDATING_DIALOG_TAG = "TRANSPORT_SETTINGS_ACTIVITY_VALIDATING_DIALOG";
    public static final String DIALOG_TAG = "TS_SAVE_DISCARD_DIALOG";

    public TransportSettingsFragment settingsFragment;
    /**
     * Kept across recreation so the validator and any running validation survive a rotation;
     * looked up under "RETAINED_FRAGMENT_TAG".
     */
    public RetainedValidationFragment<ThirdPartyTransportSettings> retainedFragment;
    public ValidatingSettingsDialog validationDialog;

    public ThirdPartyAccountData accountData;
    public ThirdPartyAccount accountToUpdate;
    /**
     * Snapshot of the incoming settings, used to decide whether leaving the screen needs a save
     * prompt.
     */
    public ThirdPartyTransportSettings originalSettings;
    public boolean startedForResult;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transport_settings);
        // getCallingActivity is non-null only when the caller expects a result, so this flag picks
        // between the add-account mode and the edit mode.
        startedForResult = getCallingActivity() != null;

        // Read the account data passed by the caller
        Intent startIntent = getIntent();
        accountData = startIntent.getParcelableExtra("extra_account_data");

        if (!startedForResult) {
            // Only read in edit mode; in add mode accountToUpdate stays null, and onValid touches
            // it only in edit mode.
            accountToUpdate = (ThirdPartyAccount) startIntent.getParcelableExtra("KEY_ACCOUNT_TO_UPDATE");
        }

        // Precondition: the caller must pass "extra_account_data", since it is dereferenced here
        // without a check.
        originalSettings = accountData.getTransportSettings();
        
        // Resolve view fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        settingsFragment = (TransportSettingsFragment) fragmentManager.findFragmentById(R.id.tp_server_settings_fragment_transport);
        // Fills the form from the settings the caller passed in.
        settingsFragment.updateViewValues(originalSettings);

        // Check if we have already a retained fragment for this
        retainedFragment = (RetainedValidationFragment<ThirdPartyTransportSettings>) fragmentManager.findFragmentByTag("RETAINED_FRAGMENT_TAG");
        
        // After a configuration change the retained fragment is still registered, so a new one is
        // added only on the first creation.
        if (retainedFragment == null) {
            // Retained fragment didn't exist, create one with the view fragment's validator
            retainedFragment = new RetainedValidationFragment<ThirdPartyTransportSettings>();
            retainedFragment.setValidator(settingsFragment.getValidator());
            fragmentManager.beginTransaction().add(retainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }

        // Recovers a validating dialog left over from before recreation so onStop and the result
        // callbacks can dismiss it; null if none was showing.
        this.validationDialog = (ValidatingSettingsDialog) getSupportFragmentManager().findFragmentByTag(VALIDATING_DIALOG_TAG);
    }

    @Override
    public void onDestroy() {
        // Dismisses any popup raised through PopupFactory before the activity goes away.
        PopupFactory.dismissCurrentPopup(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.ss_transport_label_header);

            // enable ActionBar app icon to behave as action to go home
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping rotations means one visit is tracked once rather than on every orientation
        // change.
        if (!wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.settings.account.outgoing-server-settings", null, null, null, null, "thirdparty", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle the actionbar home button like the back button
        final int itemId = item.getItemId();
        // Home behaves like back: add mode just finishes with nothing saved, while edit mode may
        // ask about unsaved changes.
        if (itemId == android.R.id.home) {
            if (startedForResult) {
                finish();
            } else {
                showServerSettingsSaveDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void forwardClicked(View v) {
        Logger.info(TAG, "Forward button clicked, starting transport setting validation");
        validateAndSaveSettings();
    }

    @Override
    public void onBackPressed() {
        if (startedForResult) {
            finish();
        } else {
            showServerSettingsSaveDialog();
        }
    }

    @Override
    public void validationFailed(ValidationResult result) {
        Logger.warning(TAG, "Validation failed");
        trackingManager.trackEventWithWebtrekk("mail-app.settings.account.outgoing-server-settings.failure", "thirdparty", null);

        // The dialog is dismissed before the error popup, which shows the message id carried by
        // the validation result.
        safeDismiss(validationDialog);

        PopupFactory.showFloatingError(this, true, true, "mail-app.settings.account.outgoing-server-settings", result.getMessageId());
    }

    @Override
    public void onValid(ThirdPartyTransportSettings target) {
        Logger.warning(TAG, "Validation successful");
        trackingManager.trackEventWithWebtrekk("mail-app.settings.account.outgoing-server-settings.success", "thirdparty", null);
        // accountData takes the validated settings in both modes; edit mode then copies them from
        // there into the account's preferences.
        accountData.setTransportSettings(target);
        
        if (startedForResult) {
             // we don't persist anything to user settings when started as part of add account flow.
            Logger.info(TAG, "Validation successful, returning result to create activity: (%s)", accountData);

            Intent data = new Intent();
            data.putExtra("extra_validated_account_data", accountData);
            // The caller receives RESULT_OK and the updated account data under
            // "extra_validated_account_data".
            setResult(RESULT_OK, data);

        } else {
            Logger.info(TAG, "Validation successful, saving transport settings to user preferences: (%s)", target);

            // Store the transport related values to the shared preferences
            accountData.getTransportSettings().copyToPreferences(accountToUpdate.getTransportPreferences());

            // notify about the changed account settings
            thirdPartyStorageFactory.accountSettingsChanged(accountToUpdate);
        }

        // Both modes close the screen once the valid settings are delivered or stored.
        finish();
    }

    @Override
    public void onStop() {
        // The dialog is dismissed whenever the activity stops; onCreate looks it up again by tag
        // if the activity comes back.
        safeDismiss(validationDialog);
        super.onStop();
    }

    /**
     * Shows the progress dialog first, then reads the form. If the form cannot produce a value
     * object, the exception path dismisses the dialog and shows the error. Otherwise the retained
     * fragment validates, and the outcome arrives later through onValid or validationFailed.
     */
    private void validateAndSaveSettings() {
        showValidationDialog();
        try {
            ThirdPartyTransportSettings target = settingsFragment.getCurrentViewValueObject();
            retainedFragment.startValidationTask(target);
        } catch (InvalidSettingsValueException exception) {
            handleInvalidSettingsValueException(exception);
        }
    }

    private void handleInvalidSettingsValueException(InvalidSettingsValueException exception) {
        String errorMessage = exception.getMessage();

        Logger.info(TAG, "Could not retrieve value object from fragment: " + errorMessage);
        // The exception's message is shown to the user unchanged as the floating error text.
        PopupFactory.showFloatingError(this, true, "mail-app.settings.account.outgoing-server-settings", "invalid-smtp-settings", errorMessage);
        safeDismiss(validationDialog);
    }

    /**
     * Equal settings finish at once, changed settings prompt to save or discard, and a form that
     * cannot be read finishes without saving, so that input is dropped.
     */
    private void showServerSettingsSaveDialog() {
        try {
            // nothing changed, so nothing to save
            if (userHasNotChangedSettings(settingsFragment.getCurrentViewValueObject())) {
                finish();
            } else {
                ServerSettingsSaveDialog saveDialog = new ServerSettingsSaveDialog();
                // DialogFragment.show commits a fragment transaction, which fails once instance
                // state has been saved, so the dialog is skipped in that window.
                if (!saveInstanceStateWasCalled) {
                    saveDialog.show(getSupportFragmentManager(), DIALOG_TAG);
                }
            }
        } catch (InvalidSettingsValueException e) {
            // abort, no save for these
            finish();
        }
    }

    @Override
    public void onServerSettingsSaveDialogSave() {
        // Save takes the same validation path as the forward button, so nothing is stored unless
        // it validates.
        validateAndSaveSettings();
    }

    @Override
    public void onServerSettingsSaveDialogDiscard() {
        finish();
    }

    private void showValidationDialog() {
        validationDialog = new ValidatingSettingsDialog();
        if (!saveInstanceStateWasCalled) {
            validationDialog.show(getSupportFragmentManager(), VALIDATING_DIALOG_TAG);
        }
    }

    private boolean userHasNotChangedSettings(ThirdPartyTransportSettings currentValueObject) {
        // Only server settings are compared, through serverSettingsAreEqual on the original
        // snapshot.
        return originalSettings.serverSettingsAreEqual(currentValueObject);
    }
}
