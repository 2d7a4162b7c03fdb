/*
 * Coordinates a settings form fragment, a retained fragment that runs validation, and a progress
 * dialog. The forward button, or the save choice of the save/discard dialog, reads the form, shows
 * the dialog and starts validation. The results arrive through validationFailed or onValid, both
 * of which dismiss the dialog. Both fragments and the dialog are looked up by tag after
 * recreation, so they carry over a configuration change. The intent's account data must be
 * present; its storage settings fill the form and are what the form is compared against when
 * leaving.
 */
package de.meldalio.mail.thirdparty.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.emma.fragments.RetainedValidationFragment;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.dialogs.ServerSettingsSaveDialog;
import de.meldalio.mail.thirdparty.dialogs.ValidatingSettingsDialog;
import de.meldalio.mail.thirdparty.fragments.StorageSettingsFragment;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.validation.InvalidSettingsValueException;
import de.meldalio.mail.thirdparty.validation.ValidationResult;
import de.meldalio.mail.thirdparty.validation.ValidationResultListener;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

/**
 * Edits the incoming server settings of a third-party account in one of two modes. Started for a
 * result (adding an account by hand), it validates the settings, then has the outgoing server
 * settings entered in {@link TransportSettingsActivity} and hands the fully filled data back.
 * Otherwise it writes the validated settings into the account's stored preferences. Its views (the
 * settings form and the forward button) are made in code.
 */
public class StorageSettingsActivity extends BaseActivity implements ValidationResultListener<ThirdPartyStorageSettings>, Injectable, ServerSettingsSaveDialog.SaveDiscardListener {

    public static final String TAG = StorageSettingsActivity.class.getSimpleName();

    public static final String VALIDATING_DIALOG_TAG = "STORAGE_SETTINGS_ACTIVITY_VALIDATING_DIALOG";
    public static final String DIALOG_TAG = "SS_SAVE_DISCARD_DIALOG";
    public static final String FRAGMENT_TAG = "STORAGE_SETTINGS_FRAGMENT_TAG";
    /**
     * Request code for the outgoing server step; onActivityResult acts only on results that carry
     * it.
     */
    public static final int TRANSPORT_SETTINGS_REQUEST_CODE = 1;

    public StorageSettingsFragment settingsFragment;
    public RetainedValidationFragment<ThirdPartyStorageSettings> retainedFragment;
    public ValidatingSettingsDialog validationDialog;

    public ThirdPartyAccountData accountData;
    public ThirdPartyAccount accountToUpdate;
    public ThirdPartyStorageSettings originalSettings;
    /**
     * True when a caller waits for a result, decided in onCreate from getCallingActivity. It
     * chooses between handing data back and saving to preferences, and between plain finishing and
     * offering to save on back.
     */
    public boolean startedForResult;
    /**
     * Guards the one-time copy of originalSettings into the form, so a later onStart doesn't
     * overwrite the user's edits.
     */
    private boolean viewValuesFilled;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public ThirdPartyStorageFactory thirdPartyStorageFactory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout fragmentContainer = new FrameLayout(this);
        fragmentContainer.setId(View.generateViewId());
        content.addView(fragmentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button forwardButton = new Button(this);
        forwardButton.setText(android.R.string.ok);
        forwardButton.setOnClickListener(this::forwardClicked);
        content.addView(forwardButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        // getCallingActivity is non-null only when the activity was started with
        // startActivityForResult.
        startedForResult = getCallingActivity() != null;

        Intent startIntent = getIntent();
        // This extra is required, since the settings are read from it just below.
        accountData = startIntent.getParcelableExtra("extra_account_data");

        if (!startedForResult) {
            // Only editing mode reads the account to update. In result mode it stays null, and
            // onValid returns before reaching the code that uses it.
            accountToUpdate = (ThirdPartyAccount) startIntent.getParcelableExtra("KEY_ACCOUNT_TO_UPDATE");
        }

        originalSettings = accountData.getStorageSettings();

        FragmentManager fragmentManager = getSupportFragmentManager();
        settingsFragment = (StorageSettingsFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (settingsFragment == null) {
            settingsFragment = new StorageSettingsFragment();
            // commitNow attaches the fragment synchronously, before the next steps ask it for its
            // validator and, in onStart, its view.
            fragmentManager.beginTransaction().replace(fragmentContainer.getId(), settingsFragment, FRAGMENT_TAG).commitNow();
        } else {
            // A recreated fragment fills the view from its own saved state.
            viewValuesFilled = true;
        }

        retainedFragment = (RetainedValidationFragment<ThirdPartyStorageSettings>) fragmentManager.findFragmentByTag("RETAINED_FRAGMENT_TAG");
        // The retained fragment is created only once and given the form's validator. After
        // recreation the instance found by tag is reused as it is.
        if (retainedFragment == null) {
            retainedFragment = new RetainedValidationFragment<ThirdPartyStorageSettings>();
            retainedFragment.setValidator(settingsFragment.getValidator());
            fragmentManager.beginTransaction().add(retainedFragment, "RETAINED_FRAGMENT_TAG").commit();
        }

        // May be null. It re-finds a validation dialog shown before recreation so that a later
        // safeDismiss can still close it.
        this.validationDialog = (ValidatingSettingsDialog) getSupportFragmentManager().findFragmentByTag(VALIDATING_DIALOG_TAG);
    }

    @Override
    public void onDestroy() {
        PopupFactory.dismissCurrentPopup(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The form's views exist once the activity has started.
        if (!viewValuesFilled && settingsFragment.getView() != null) {
            settingsFragment.updateViewValues(originalSettings);
            viewValuesFilled = true;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is tracked on each resume unless wasOrientationChanged reports true.
        if (!wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.settings.account.incoming-server-settings", null, null, null, null, "thirdparty", null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void forwardClicked(View v) {
        Logger.info(TAG, "Forward button clicked, starting storage setting validation");
        validateAndSaveSettings();
    }

    @Override
    public void onBackPressed() {
        // In result mode leaving just finishes without setting a result. In editing mode changed
        // settings are first offered for saving or discarding.
        if (startedForResult) {
            finish();
        } else {
            showServerSettingsSaveDialog();
        }
    }

    @Override
    public void validationFailed(ValidationResult result) {
        Logger.warning(TAG, "Validation failed");
        trackingManager.trackEventWithWebtrekk("mail-app.settings.account.incoming-server-settings.failure", "thirdparty", null);

        safeDismiss(validationDialog);

        PopupFactory.showFloatingError(this, true, true, "mail-app.settings.account.incoming-server-settings", result.getMessageId());
    }

    @Override
    public void onValid(ThirdPartyStorageSettings target) {
        Logger.warning(TAG, "Validation successful");
        trackingManager.trackEventWithWebtrekk("mail-app.settings.account.incoming-server-settings.success", "thirdparty", null);
        // The validated settings replace those in accountData before either branch uses them.
        accountData.setStorageSettings(target);
        safeDismiss(validationDialog);

        if (startedForResult) {
            // The outgoing server settings come next; their result is handed back to the caller.
            Intent intent = new Intent(this, TransportSettingsActivity.class);
            intent.putExtra("extra_account_data", accountData);
            startActivityForResult(intent, TRANSPORT_SETTINGS_REQUEST_CODE);
            return;
        }

        Logger.info(TAG, "Validation successful, saving storage settings to user preferences: (%s)", target);
        // Copies the settings into the account's storage preferences, then tells the storage
        // factory that this account's settings changed.
        accountData.getStorageSettings().copyToPreferences(accountToUpdate.getStoragePreferences());
        thirdPartyStorageFactory.accountSettingsChanged(accountToUpdate);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful outgoing step ends this activity and passes its data intent on
        // unchanged. A cancelled step leaves the user here to edit again.
        if (requestCode == TRANSPORT_SETTINGS_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onStop() {
        // Any validation dialog is dismissed whenever the activity stops.
        safeDismiss(validationDialog);
        super.onStop();
    }

    private void validateAndSaveSettings() {
        // The dialog is shown before the form is read, so the invalid-form branch has to dismiss
        // it again.
        showValidationDialog();
        try {
            ThirdPartyStorageSettings target = settingsFragment.getCurrentViewValueObject();
            retainedFragment.startValidationTask(target);
        } catch (InvalidSettingsValueException exception) {
            Logger.info(TAG, "Could not retrieve value object from fragment: " + exception.getMessage());
            PopupFactory.showFloatingError(this, true, "mail-app.settings.account.incoming-server-settings", "invalid-imap-settings", exception.getMessage());
            safeDismiss(validationDialog);
        }
    }

    private void showServerSettingsSaveDialog() {
        try {
            // Unchanged settings close at once. Changed ones open the save/discard dialog, unless
            // state was already saved, in which case nothing happens. A form that can't be turned
            // into settings is treated like a discard.
            if (originalSettings.serverSettingsAreEqual(settingsFragment.getCurrentViewValueObject())) {
                finish();
            } else if (!saveInstanceStateWasCalled) {
                new ServerSettingsSaveDialog().show(getSupportFragmentManager(), DIALOG_TAG);
            }
        } catch (InvalidSettingsValueException e) {
            finish();
        }
    }

    @Override
    public void onServerSettingsSaveDialogSave() {
        validateAndSaveSettings();
    }

    @Override
    public void onServerSettingsSaveDialogDiscard() {
        finish();
    }

    private void showValidationDialog() {
        // A new dialog is created and assigned each time, even when it can't be shown after state
        // was saved, so later safeDismiss calls target this instance.
        validationDialog = new ValidatingSettingsDialog();
        if (!saveInstanceStateWasCalled) {
            validationDialog.show(getSupportFragmentManager(), VALIDATING_DIALOG_TAG);
        }
    }
}
