/*
 * Collects an email address and password for a third-party mail account, checks the input locally,
 * then either discovers server settings automatically or hands off to StorageSettingsActivity for
 * manual setup. Both paths build a ThirdPartyAccountData through settingsProvider.getAccountData.
 * The automatic path starts validation in a RetainedValidationFragment, and the
 * ValidationResultListener callbacks validationFailed and onValid handle the outcome. The manual
 * path gets its data back in onActivityResult. A valid result reaches handleValidAccountData,
 * which creates the account, reports it to the AccountAuthenticatorResponse from
 * ThirdPartyAuthenticator, sets the activity result and finishes. accountDataValidator must
 * already be injected when onCreate creates a new fragment.
 */
package de.meldalio.mail.thirdparty.activities;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.emma.dialogs.PasswordPrivacyInfoDialog;
import de.meldalio.mail.emma.fragments.RetainedValidationFragment;
import de.meldalio.mail.thirdparty.account.ThirdPartyAuthenticator;
import de.meldalio.mail.thirdparty.dialogs.ValidatingSettingsDialog;
import de.meldalio.mail.thirdparty.settings.EmailAddressUtils;
import de.meldalio.mail.thirdparty.settings.ResultListener;
import de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider;
import de.meldalio.mail.thirdparty.validation.ValidationResult;
import de.meldalio.mail.thirdparty.validation.ValidationResultListener;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import lib.core.base.model.events.DrawerEvent;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.io.IOException;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateThirdPartyAccountActivity extends BaseActivity implements ValidationResultListener<ThirdPartyAccountData>,
        Injectable {

    /**
     * Extra key under which the created EmmaAccount is placed in this activity's result Intent.
     */
    public static final String RESULT_KEY_ACCOUNT = "thirdPartyAccount";
    /**
     * Extra key carrying the guessed, not yet validated account data to StorageSettingsActivity.
     */
    public static final String KEY_EXTRA_ACCOUNT_DATA = "extra_account_data";
    /**
     * Extra key under which the returning activity supplies the fully configured account data read
     * in onActivityResult.
     */
    public static final String KEY_EXTRA_VALIDATED_ACCOUNT_DATA = "extra_validated_account_data";

    public static final String TAG = CreateThirdPartyAccountActivity.class.getSimpleName();
    /**
     * Used both when startCreateAccountForResult launches this activity and when this activity
     * launches StorageSettingsActivity. onActivityResult here reacts to the result code alone.
     */
    public static final int CREATE_ACCOUNT_REQUEST_CODE = 42;
    /**
     * Shared by showValidationDialog and onCreate, so a dialog shown before the activity is
     * recreated is found again and can be dismissed.
     */
    public static final String VALIDATING_DIALOG_TAG = "CREATE_TP_ACTIVITY_VALIDATING_DIALOG";

    /**
     * Shows the designed UI controls to create a third party account.
     *
     * @param context the context in which we provide the UI controls
     */
    public static void startCreateAccount(Activity context) {
        // Passing the activity to addAccount lets AccountManager start the Intent that
        // ThirdPartyAuthenticator.addAccount returns, so no callback is needed here.
        final String accountType = context.getString(R.string.thirdparty_account_type);
        final AccountManager accountManager = AccountManager.get(context);
        accountManager.addAccount(accountType, null, null, null, context, null, null);
    }

    /**
     * Shows the designed UI controls to create a third party account. This Method finishes with a result in onActivityResult().
     *
     * @param context the context in which we provide the UI controls
     */
    public static void startCreateAccountForResult(final Activity context) {
        final String accountType = context.getString(R.string.thirdparty_account_type);
        final AccountManager accountManager = AccountManager.get(context);
        // With a null activity, AccountManager does not start the Intent itself but returns it
        // under KEY_INTENT in the result bundle. The callback runs on the main thread because the
        // handler is null, and it starts the Intent for result with CREATE_ACCOUNT_REQUEST_CODE so
        // the caller receives the outcome.
        accountManager
                .addAccount(accountType, null, null, null, null, future -> {
                    try {
                        Bundle bundle = future.getResult();
                        Intent intent = (Intent) bundle.get(AccountManager.KEY_INTENT);
                        context.startActivityForResult(intent, CREATE_ACCOUNT_REQUEST_CODE);
                    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                        // The callback cannot throw checked exceptions, so a failure to obtain the
                        // Intent is rethrown unchecked.
                        throw new IllegalStateException("Unable to start CreateThirdPartyAccountActivity for result", e);
                    }
                }, null);
    }

    /**
     * This field and the five below are set by the generated inject adapter, not by this class.
     */
    @Inject
    public EventBus eventBus;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public ActionBarController actionBarController;

    @Inject
    public ThirdPartyAccountManager thirdPartyAccountManager;

    @Inject
    public ThirdPartySettingsProvider settingsProvider;

    @Inject
    public Validator<ThirdPartyAccountData> accountDataValidator;

    /**
     * This fragment will handle the account data validation and also retain it on rotation.
     */
    public RetainedValidationFragment<ThirdPartyAccountData> retainedFragment;

    /**
     * Taken from the start Intent. When it is null, handleValidAccountData reports RESULT_CANCELED
     * even if the account was created.
     */
    public AccountAuthenticatorResponse authenticatorResponse;
    public Button manualConfigButton;
    public EditText usernameEditText;
    public EditText passwordEditText;
    /**
     * Null until a dialog is shown or found by tag in onCreate. It is dismissed in onStop and in
     * validationFailed.
     */
    public ValidatingSettingsDialog validationDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_third_party_account);

        final Intent startIntent = getIntent();
        // Put there by ThirdPartyAuthenticator.addAccount; null if the Intent lacks the extra.
        authenticatorResponse = startIntent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Looking the fragment up by tag first reuses an instance that is still attached after
        // recreation, so a running validation and its failure state carry over instead of starting
        // again.
        retainedFragment = (RetainedValidationFragment<ThirdPartyAccountData>) fragmentManager
                .findFragmentByTag("RETAINED_FRAGMENT_TAG");

        if(retainedFragment == null) {
            // Only a newly created fragment receives the validator; a found instance is used as it
            // is.
            retainedFragment = new RetainedValidationFragment<>();
            retainedFragment.setValidator(accountDataValidator);
            fragmentManager.beginTransaction()
                    .add(retainedFragment, "RETAINED_FRAGMENT_TAG")
                    .commit();
        }

        // Initialize ActionBar
        if (actionBarController != null) {
            actionBarController.initToolbar(R.drawable.ic_arrow_left_white);
            actionBarController.setTitle(R.string.tp_create_header);
        }

        usernameEditText = (EditText) findViewById(R.id.tp_create_edit_username);
        passwordEditText = (EditText) findViewById(R.id.tp_create_edit_password);
        manualConfigButton = (Button) findViewById(R.id.tp_create_btn_manual);

        // Restores the manual setup option when the fragment records an earlier failure, matching
        // what validationFailed does.
        if(retainedFragment.hasFailedOnce()) {
            manualConfigButton.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tp_password_view);

        // Stays null when no validation dialog is attached.
        validationDialog = (ValidatingSettingsDialog) getSupportFragmentManager().findFragmentByTag(VALIDATING_DIALOG_TAG);
    }

    /**
     * Click handler for manual setup. After the same checks as forwardClicked, the guessed
     * settings for the entered address go to StorageSettingsActivity for the user to complete, and
     * the completed data comes back in onActivityResult.
     */
    public void configureManuallyClicked(View view) {
        Logger.log(TAG, "User triggered manual account settings setup");
        trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.manual-setup", null, null);

        if (!isAccountValidationPossible()) {
            return;
        }

        guessAccountData(new ResultListener<ThirdPartyAccountData>() {
            @Override
            public void onResult(ThirdPartyAccountData accountData) {
                Intent intent = new Intent(CreateThirdPartyAccountActivity.this, StorageSettingsActivity.class);
                intent.putExtra(KEY_EXTRA_ACCOUNT_DATA, accountData);
                // SINGLE_TOP together with CLEAR_TOP reuses a StorageSettingsActivity already in
                // the task instead of stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, CREATE_ACCOUNT_REQUEST_CODE);
            }
        });
    }

    /**
     * Click handler for automatic discovery. The waiting dialog is shown before the settings
     * lookup, and the resulting data is passed to the retained fragment for validation.
     */
    public void forwardClicked(View view) {
        Logger.log(TAG, "User triggered automatic account settings discovery");
        trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.login", null, null);

        if (!isAccountValidationPossible()) {
            return;
        }

        showValidationDialog();
        guessAccountData(new ResultListener<ThirdPartyAccountData>() {
            @Override
            public void onResult(ThirdPartyAccountData accountData) {
                retainedFragment.startValidationTask(accountData);
            }
        });
    }

    /**
     * Reads both fields at call time and leaves building the ThirdPartyAccountData to
     * settingsProvider, which passes it to listener.
     */
    public void guessAccountData(ResultListener<ThirdPartyAccountData> listener) {
        final String email = usernameEditText.getText().toString();
        final String password = passwordEditText.getText().toString();
        settingsProvider.getAccountData(email, password, listener);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is the only error shown: a
     * malformed address, an address already used by an account, an empty password, no network,
     * then an address accepted by AccountUtils.isGmailAccount. For example, an existing account
     * entered with an empty password reports only the existing-account error.
     */
    public boolean isAccountValidationPossible() {
        String email = usernameEditText.getText().toString();

        if (!EmailAddressUtils.isValidEmailAddress(email)) {
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_invalid_email_address);
            return false;
        }

        if (thirdPartyAccountManager.getAccountByName(email) != null) {
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_existing_account);
            return false;
        }

        final String password = passwordEditText.getText().toString();
        // Only a zero-length password is rejected; whitespace counts as content.
        if (TextUtils.isEmpty(password)) {
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_invalid_empty_password);
            return false;
        }

        if (!NetworkUtils.isOnline(getApplicationContext())) {
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_error_no_internet);
            return false;
        }

        if (AccountUtils.isGmailAccount(email)) {
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_gmail_not_allowed_here);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that ends with RESULT_OK is treated as the manual setup result. Other result
        // codes, such as the user leaving StorageSettingsActivity with back, keep this activity
        // open for another attempt.
        if (resultCode == RESULT_OK) {
            // Returned from manual StorageSettingsActivity with fully filled account settings
            ThirdPartyAccountData accountData = data.getParcelableExtra(KEY_EXTRA_VALIDATED_ACCOUNT_DATA);
            Logger.log(TAG, "Received manually configured account settings: %s", accountData);
            handleValidAccountData(accountData);
        }
    }

    /**
     * Shared end point of both paths. The authenticator result holds the account name and type
     * under the AccountManager keys, plus the platform Account under KEY_EMMA_ACCOUNT, and the
     * activity result holds the EmmaAccount itself. If createAccount returns null or there is no
     * authenticator response, the caller only sees RESULT_CANCELED. The activity finishes in every
     * case.
     */
    private void handleValidAccountData(ThirdPartyAccountData validAccountData) {
        EmmaAccount account = thirdPartyAccountManager.createAccount(validAccountData, this);
        if(account != null && authenticatorResponse != null) {
            final Account platformAccount = account.getAccount();
            final Bundle result = new Bundle();
            result.putParcelable(ThirdPartyAuthenticator.KEY_EMMA_ACCOUNT, platformAccount);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, platformAccount.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, platformAccount.type);
            // Completes the request made through AccountManager.addAccount.
            authenticatorResponse.onResult(result);
            // Give back the created EmmaAccount with the result
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_KEY_ACCOUNT, account);
            setResult(RESULT_OK, resultIntent);
        } else {
            // account creation failed, just finish the activity with an appropiate resultCode
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item closes the activity before the superclass handles it.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Removes any floating error still shown for this activity before it is destroyed.
        PopupFactory.dismissCurrentPopup(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subclass CreateThirdPartyGmailAccountActivity skips registration here, and onStop
        // skips unregistration in the same way. The two checks must stay identical so every
        // registration has a matching unregistration.
        if (!(this instanceof CreateThirdPartyGmailAccountActivity)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onStop() {
        // Dismissed on stop so the waiting dialog does not remain after the screen is no longer
        // visible.
        safeDismiss(validationDialog);
        if (!(this instanceof CreateThirdPartyGmailAccountActivity)) {
            eventBus.unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view and mask events are sent only when wasOrientationChanged reports false, not on
        // every resume.
        if (!wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.login.3rd-party", null, null, null, null, "thirdparty", null);
            trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.email-password-mask", null, null);
        }
    }

    /**
     * Sticky delivery on the main thread means a DrawerEvent posted before registration in onStart
     * is still received. Removing it afterwards stops it from being delivered again at the next
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerEvent event) {
        trackingManager.trackViewWithWebtrekk("mail-app.login.3rd-party", null, null, null, null, null, null);
        eventBus.removeStickyEvent(event);
    }

    /**
     * Click handler for the password info view; it tracks the tap and shows the privacy dialog.
     */
    public void passwordViewClicked(View view) {
        trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.info", null, null);
        PasswordPrivacyInfoDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Shows a {@link ValidatingSettingsDialog} that prompts the user to wait while the account settings are discovered.
     */
    public void showValidationDialog() {
        // Each call replaces the field with a new dialog, and the tag lets onCreate find it again
        // after recreation.
        validationDialog = new ValidatingSettingsDialog();
        validationDialog.show(getSupportFragmentManager(), VALIDATING_DIALOG_TAG);
    }

    @Override
    public void validationFailed(ValidationResult validationResult) {
        Logger.log(TAG, "Could not automatically discover account settings.");
        trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.failure", null, null);
        safeDismiss(validationDialog);

        int errorMessage = validationResult.getMessageId();
        // When the extra information equals ThirdPartyLoginWithSpicaAccount, the message becomes
        // validation_spica_not_allowed_here and the manual setup button is not revealed. Otherwise
        // the result's own message is shown and the button appears.
        boolean isSpicaHost = "ThirdPartyLoginWithSpicaAccount".equals(validationResult.getExtraInformation());

        if (!isSpicaHost) {
            //allow manually configuration if only needed
            manualConfigButton.setVisibility(View.VISIBLE);
        } else {
            errorMessage = R.string.validation_spica_not_allowed_here;
        }

        PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", errorMessage);
    }

    @Override
    public void onValid(ThirdPartyAccountData accountData) {
        Logger.log(TAG, "Automatic configuration successful: %s", accountData);
        trackingManager.trackEventWithWebtrekk("mail-app.login.3rd-party.success", null, null);
        handleValidAccountData(accountData);
    }
}
