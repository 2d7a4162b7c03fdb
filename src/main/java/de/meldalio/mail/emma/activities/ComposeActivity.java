/*
 * Hosts the mail compose screen. It turns the launching intent into a single EmailComposeFragment
 * and keeps login, permission-dialog and token-refresh state across recreation. onCreate fills
 * default extras, builds the toolbar and, once an account with an email address exists, dispatches
 * the intent action through handleLaunchIntent to one of the open* builders, each of which ends in
 * addComposeFragment. Event-bus messages and picker callbacks lead into handleLoginForAccount and
 * handleLogin, which restart the activity with the same intent so the launch action gets handled
 * after a login. The permission flags are written in onSaveInstanceState, read back in
 * onRestoreInstanceState and acted on in onResume through processPermissionsState.
 */
package de.meldalio.mail.emma.activities;

import android.accounts.Account;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.content.AttachmentDownloadCallback;
import de.meldalio.mail.emma.dialogs.AccountTypePickerDialog;
import de.meldalio.mail.emma.dialogs.LoginDialog;
import de.meldalio.mail.emma.fragments.EmailComposeFragment;
import de.meldalio.mail.emma.fragments.EmmaFragment;
import de.meldalio.mail.emma.fragments.InvalidAccountListener;
import de.meldalio.mail.emma.fragments.OnComposeFragmentListener;
import de.meldalio.mail.emma.fragments.RetainedAttachmentDownloadFragment;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.view.adapter.SenderListAdapter;
import de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity;
import de.meldalio.mail.thirdparty.gmail.GmailLoginActivity;
import de.meldalio.mail.thirdparty.gmail.GmailReloginEvent;
import de.meldalio.mail.util.Intents;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;

import sso.client.auth.AccountAuthError;
import sso.client.auth.picker.AccountPickerHelper;

import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.ComposeAttachmentItem;
import de.meldalio.mail.model.messaging.DispositionMessage;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.mime.MimeType;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.DraftEvent;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComposeActivity extends BaseActivity implements Injectable, OnComposeFragmentListener, LoginDialog.LoginDialogCycleListener, PermissionsManager.PermissionsDialogsListener, AccountTypePickerDialog.OnAccountTypePickedListener, AttachmentDownloadCallback, InvalidAccountListener {

    /**
     * Keys of intent extras read by openNewCompose and openReplyCompose. EXTRA_RECIPIENTS holds an
     * ArrayList of MessageAddress parcelables, and the boolean keys default to false when absent.
     */
    public static final String EXTRA_RECIPIENTS = "EXTRA_RECIPIENTS";
    public static final String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    public static final String EXTRA_REPLY_TO_ALL = "EXTRA_REPLY_TO_ALL";
    public static final String EXTRA_IS_IN_SEARCH = "EXTRA_IS_IN_SEARCH";

    /**
     * Extras that identify the source message for the reply, forward, outbox and draft builders.
     * EXTRA_LOCAL_MESSAGE_ID is read with getLong, so an intent without it yields 0.
     */
    public static final String EXTRA_IS_LOCAL_DRAFT = "EXTRA_IS_LOCAL_DRAFT";
    public static final String EXTRA_MESSAGE_FOLDER_PATH = "EXTRA_MESSAGE_FOLDER_PATH";
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_LOCAL_MESSAGE_ID = "EXTRA_LOCAL_MESSAGE_ID";

    public static final String TAG = ComposeActivity.class.getName();
    /**
     * Keys for onSaveInstanceState. STATE_RECREATE_AFTER_LOGIN is read directly from the saved
     * bundle in onCreate, not in onRestoreInstanceState.
     */
    public static final String STATE_PERMISSION_RATIONALE_VISIBLE = "statePermissionRationaleVisible";
    public static final String STATE_ANDROID_PERMISSION_DIALOG_VISIBLE = "stateAndroidPermissionDialogVisible";
    public static final String STATE_PERMISSIONS_HANDLED = "statePermissionsHandled";
    public static final String STATE_RECREATE_AFTER_LOGIN = "recreateAfterLogin";
    public static final String STATE_TOKEN_REFRESHING = "isIdTokenRefreshing";

    /**
     * bus is used for registering, unregistering and removing sticky events. eventBus is used only
     * for postSticky in mSelectAccountListener. Both come from the same EventBus binding key.
     */
    @Inject
    public LoginManager loginManager;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public EmmaPreferences emmaPreferences;

    @Inject
    public EventBus bus;

    @Inject
    public DefaultLoginService loginService;

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Inject
    public PermissionsManager permissionsManager;

    @Inject
    public EventBus eventBus;

    @Inject
    public EmailMessagingService emailMessagingService;

    /**
     * Set by addComposeFragment and cleared in onPause and after one spinner refresh in
     * handleEvent. handleEvent's spinner update therefore only happens while this is non-null.
     * Other code finds the fragment by tag through getComposeFragment instead.
     */
    public EmailComposeFragment mEmailComposeFragment;
    /**
     * Assigned by showLoginDialog or updateReference and nulled by removeLoginDialog. onResume
     * shows it again only while it is non-null, a login is in progress and it is not yet added.
     */
    public LoginDialog loginDialog;
    /**
     * Looked up by tag in onCreate first, so a recreated activity reuses the instance already in
     * the fragment manager instead of adding a second one.
     */
    public RetainedAttachmentDownloadFragment retainedFragment;

    /**
     * Set to true by handleLogin before restarting and written to the saved state. When a saved
     * bundle carries true, onCreate still handles the launch intent despite having saved state.
     */
    public boolean recreateAfterLogin = false;
    /**
     * Set to true in onResume when a claims update is started and restored from saved state. While
     * true, onResume starts no further updateClaims call, and handleEvent treats an update_claims
     * event as a spinner refresh instead of a login.
     */
    public boolean isIdTokenRefreshing = false;
    /**
     * These views are assigned only when the layout contains R.id.toolbar. updateEmailSender, the
     * width measurement and the sender popup all use them.
     */
    public ImageView toolbarAccountSpinner;
    public TextView toolbarSubtitleTextView;
    public LinearLayout toolbarAccountNameWrapper;
    /**
     * The two visibility flags mirror the permission dialogs that PermissionsManager reports
     * through its listener callbacks. While permissionsHandled is false, each onResume runs
     * processPermissionsState again.
     */
    public boolean permissionRequestRationaleVisible;
    public boolean permissionRequestVisible;
    public boolean permissionsHandled;
    /**
     * While true, onResume does not open the account-type picker even if no account exists.
     * reAuthenticate sets it, and its listener clears it on account creation or cancellation.
     */
    public boolean isReAuthenticationDialogShown;
    /**
     * Holds the last value passed to updateEmailSender. The sender popup opens only when it is
     * true.
     */
    public boolean hasAlias;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // checkIntent must run first. It gives an extras-less intent its default extras and action
        // before the tracking manager and handleLaunchIntent read them.
        super.onCreate(savedInstanceState);
        checkIntent(getIntent());
        trackingManager.getIntentTrackingManager().initComposeTrackingIntent(getIntent());
        // The content view must be set before initToolbar, because initToolbar looks the toolbar
        // up with findViewById.
        setContentView(R.layout.activity_compose);

        initToolbar();

        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

        // Handle the given action first, but only if we know about a present account.
        if (emmaAccountManager.hasAccountsWithEmail() && (savedInstanceState == null || savedInstanceState.getBoolean(STATE_RECREATE_AFTER_LOGIN))) {
            // A null bundle means a first launch. On a plain recreation the fragment manager
            // restores the compose fragment itself, so handling the intent again would add a
            // second one. For example, a rotation saves recreateAfterLogin as false, so this call
            // is skipped.
            handleLaunchIntent(activeAccount, getIntent());
        }

        FragmentManager fm = getSupportFragmentManager();
        // The tag string must match the one used in the add below, or every onCreate would add
        // another instance.
        retainedFragment = (RetainedAttachmentDownloadFragment) fm.findFragmentByTag("RETAINED_ATTACHMENT_FRAGMENT_TAG");
        if (retainedFragment == null) {
            retainedFragment = new RetainedAttachmentDownloadFragment();
            fm.beginTransaction().add(retainedFragment, "RETAINED_ATTACHMENT_FRAGMENT_TAG").commit();
        }

        // Matched by setListener(null) in onDestroy. In between, the manager reports dialog
        // visibility through the onShow and onClose callbacks of this activity.
        permissionsManager.setListener(this);

        // Only accounts that AccountUtils.isTelekomAccount accepts request a display name here.
        // The call itself returns nothing to this activity.
        if (AccountUtils.isTelekomAccount(this, activeAccount)) {
            requestAccountDisplayName(emmaAccountManager.getActiveAccount());
        }

        // Runs after everything else in onCreate, so that when tracking consent is rejected the
        // matching tasks are removed even though a fragment may already have been added.
        onComposeOpenedButTCFRejected();
    }

    /**
     * When the layout has no toolbar, the whole body is skipped and the toolbar fields stay null.
     */
    private void initToolbar() {
        if (findViewById(R.id.toolbar) != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextAppearance(ComposeActivity.this, R.style.Telekom_Base_TextAppearance_ActionBar_Title);
            toolbar.setSubtitleTextAppearance(ComposeActivity.this, R.style.Telekom_Base_TextAppearance_ActionBar_Subtitle);
            toolbar.setNavigationIcon(R.drawable.ic_cancel_white);
            TextView toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.title);
            toolbarSubtitleTextView = (TextView) toolbar.findViewById(R.id.subtitle);
            toolbarAccountSpinner = (ImageView) toolbar.findViewById(R.id.image_spinner);
            toolbarAccountNameWrapper = (LinearLayout) toolbar.findViewById(R.id.toolbar_account_name_wrapper);
            toolbarTitleTextView.setText(R.string.nav_drawer_email);
            toolbarSubtitleTextView.setVisibility(View.VISIBLE);

            // A tap on the account name opens the sender popup, which only shows something when
            // hasAlias is true.
            toolbarAccountNameWrapper.setOnClickListener(v -> showAccountChooserAlertDialog());
        }
    }

    /**
     * Fills in default extras and a default action when the activity was started without extras.
     *
     * @param intent starting intent
     */
    private void checkIntent(Intent intent) {
        // Defaults are added only when the intent carries no extras at all. An intent with even
        // one extra keeps its bundle and action unchanged. With the defaults, openNewCompose reads
        // an empty subject, a null recipient list and false for both flags.
        if (getIntent().getExtras() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_IS_IN_SEARCH, false);
            bundle.putBoolean(EXTRA_REPLY_TO_ALL, false);
            bundle.putString(EXTRA_SUBJECT, "");
            getIntent().putExtras(bundle);

            // A missing or empty action becomes ACTION_COMPOSE_NEW, so handleLaunchIntent's switch
            // goes to openNewCompose rather than to its throwing default branch.
            if (TextUtils.isEmpty(getIntent().getAction())) {
                getIntent().setAction("de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW");
            }
        }
    }

    /**
     * Finishes and removes all tasks matching to this activity.
     */
    private void finishAndRemoveTasks() {
        // getAppTasks lists this app's own tasks. Intent.filterEquals compares action, data, type,
        // class, package and categories but not extras. Every task whose base intent matches on
        // those fields is removed; for example, two compose tasks both started with
        // ACTION_COMPOSE_NEW and no data would both be removed.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTasks) {
            if (appTask.getTaskInfo().baseIntent.filterEquals(getIntent())) {
                // Finish and remove from recents
                appTask.finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the id token claims in the current account...
        final Account activeAccount = emmaAccountManager.getActiveAccount();
        // The claims result comes back as a MessageEvent with action event_action_update_claims.
        // handleEvent routes it to a spinner refresh because isIdTokenRefreshing is now true.
        if (activeAccount != null && AccountUtils.isTelekomAccount(this, activeAccount)) {
            // ...if no refresh is already running
            if (activeAccount != null && !isIdTokenRefreshing) {
                isIdTokenRefreshing = true;
                loginService.updateClaims(activeAccount.name, LoginTrigger.TYPE_COMPOSE_ACTIVITY);
            }
        }

        Logger.log(ComposeActivity.class.getSimpleName(), "onResume()");

        // Request the user to add an account, if there is none present
        if (!isReAuthenticationDialogShown && !emmaAccountManager.hasAccounts()) {
            AccountTypePickerDialog.showDialogIfNecessary(getSupportFragmentManager());
        }

        // Only show the login dialog if necessary
        if (emmaPreferences.isLoginInProgress() && loginDialog != null && !loginDialog.isAdded()) {
            // Because removeLoginDialog nulls the field in onPause, it is non-null here only if it
            // was set since then. This covers showLoginDialog skipping show() after the state was
            // saved, and updateReference from a recreated dialog.
            loginDialog.show(getSupportFragmentManager(), "LoginDialog");
        }

        // Skipped after an orientation change, so one compose opening is tracked once and not on
        // every recreation.
        if (!wasOrientationChanged() && trackingManager.getIntentTrackingManager().isStartViewCompose()) {
            trackingManager.trackStartWithWebtrekk(trackingManager.getIntentTrackingManager().determineNewMailPageType(), null);
        }

        // permissionsHandled is restored from saved state. Once a permission response arrives, or
        // the user leaves for the settings screen, onResume stops re-prompting.
        if (!permissionsHandled)
            processPermissionsState();
    }

    /**
     * Handle the permission dialog states after recreation
     */
    private void processPermissionsState() {
        // The two flags give four cases. Neither set means permissions are evaluated afresh. Only
        // the rationale set means the rationale dialogs are shown again. Only the system request
        // set, or both set, means the case is logged and nothing is shown.
        if (!permissionRequestRationaleVisible && !permissionRequestVisible) {
            permissionsManager.handleAllDisabledPermissions(this);
            // If the permission rationale dialog was visible, show it again
        } else if (permissionRequestRationaleVisible && !permissionRequestVisible) {
            permissionsManager.showAllPermissionRequestRationaleDialogs(this);
            // Only the Android permission request was visible
        } else if (!permissionRequestRationaleVisible && permissionRequestVisible) {
            Logger.log(TAG, "#processPermissionsState Permission Request visible, rationale not");
            // This case should never happen
        } else {
            Logger.log(TAG, "#processPermissionsState Both the permission request rationale is visible, and the permission request dialog. Something must be wrong");
        }
    }

    private void requestAccountDisplayName(EmmaAccount activeAccount) {
        // The result is not returned here. The call only starts the lookup in
        // EmailMessagingService.
        emailMessagingService.getDisplayName(activeAccount);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remove the login dialog, if visible
        removeLoginDialog();
        // After this, a claims update arriving before the next addComposeFragment call finds no
        // fragment reference in handleEvent and refreshes no spinner.
        mEmailComposeFragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener set in onCreate, so the manager keeps no callback into a destroyed
        // activity.
        permissionsManager.setListener(null);
    }

    @Override
    public boolean onUpPressed(boolean fromMainHeader) {
        // Iterates over a copy so that fragments added or removed by the callbacks cannot disturb
        // the loop. The non-short-circuit | makes every EmmaFragment receive the call: if the
        // first of two fragments returns true, the second is still called and the result is true.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        boolean handled = false;

        if (fragments != null) {
            List<Fragment> fList = new ArrayList<Fragment>(fragments);

            for (Fragment f : fList) {
                if (f instanceof EmmaFragment) {
                    EmmaFragment eF = (EmmaFragment) f;
                    handled = handled | eF.onUpPressed(fromMainHeader);
                }
            }
        }

        return handled;
    }

    @Override
    public void onBackPressed() {

        boolean handled = false;

        // Same copy-and-| pattern as onUpPressed. The activity finishes only when no EmmaFragment
        // reports the back press as handled.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            List<Fragment> fList = new ArrayList<Fragment>(fragments);

            for (Fragment f : fList) {
                if (f instanceof EmmaFragment) {
                    EmmaFragment eF = (EmmaFragment) f;
                    handled = handled | eF.onBackPressed();
                }
            }
        }

        if (!handled) {
            finish();
        }
    }

    private void addComposeFragment(EmailComposeFragment fragment) {
        // The commit is asynchronous, so getComposeFragment can return null until the transaction
        // executes. mEmailComposeFragment is assigned directly, so it is usable at once.
        mEmailComposeFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.compose_frame, fragment, EmailComposeFragment.FRAGMENT_NAME)
                .commit();
    }

    public EmailComposeFragment getComposeFragment() {
        // Looks the fragment up by its tag in the fragment manager. The result is null when none
        // has been added or the transaction is still pending.
        return (EmailComposeFragment) getSupportFragmentManager().findFragmentByTag(EmailComposeFragment.FRAGMENT_NAME);
    }

    public RetainedAttachmentDownloadFragment getRetainedFragment() {
        return retainedFragment;
    }

    /**
     * This method is used to handle the intents launching this activity.
     */
    private void handleLaunchIntent(EmmaAccount activeAccount, Intent intent) {

        // The order of the ACTION_SEND checks matters. A text type counts only with EXTRA_TEXT
        // present; for example, text/plain without it falls through to
        // openShareAttachmentsMessage. message/rfc822 and image/jpeg must match the full type
        // string exactly, so image/png also takes the attachments path. Any action not listed
        // reaches the default branch and throws.
        switch (intent.getAction()) {
            case Intent.ACTION_SEND:
                if (intent.getType() != null) {
                    MimeType mimeType = MimeType.parse(intent.getType());
                    if ("text".equals(mimeType.getPrimaryType()) && intent.hasExtra(android.content.Intent.EXTRA_TEXT)) {
                        openShareTextMessage(intent, activeAccount);
                    } else if ("message/rfc822".equals(intent.getType())) {
                        openShareRFC822Message(intent, activeAccount);
                    } else if ("image/jpeg".equals(intent.getType())) {
                        openShareImageMessage(intent, activeAccount);
                    } else {
                        openShareAttachmentsMessage(intent, activeAccount);
                    }
                } else {
                    openShareAttachmentsMessage(intent, activeAccount);
                }
                break;
            case Intent.ACTION_SEND_MULTIPLE:
                openShareAttachmentsMessage(intent, activeAccount);
                break;
            // Only the shortcut start is tracked here. This branch adds no compose fragment
            // itself.
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW_SHORTCUT": {
                trackingManager.trackEventWithWebtrekk("start-via-app-shortcut", null, null);
                // The default extras prepared here are not applied to the intent
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_SUBJECT, "");
                bundle.putParcelableArrayList(EXTRA_RECIPIENTS, null);
                bundle.putBoolean(EXTRA_REPLY_TO_ALL, false);
                break;
            }
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW":
                openNewCompose(intent, activeAccount);
                break;
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY":
                openReplyCompose(intent, activeAccount);
                break;
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD":
                openForwardCompose(intent, activeAccount);
                break;
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_OUTBOX":
                openOutboxCompose(intent, activeAccount);
                break;
            case "de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT":
                openDraftCompose(intent, activeAccount);
                break;
            case Intent.ACTION_SENDTO:
            case Intent.ACTION_VIEW:
                // Only data whose scheme starts with "mailto" opens a compose fragment. Other
                // SENDTO or VIEW intents leave the screen without one.
                if (intent.getData() != null && intent.getData().getScheme() != null
                        && intent.getData().getScheme().startsWith("mailto")) {
                    openShareMessage(intent, activeAccount);
                }
                break;
            default: {
                throw new IllegalArgumentException(ComposeActivity.class.getSimpleName() + " started without or with an unhandled action");
            }
        }

    }

    private void openNewCompose(Intent intent, EmmaAccount emmaAccount) {
        // When the activity was started without extras, checkIntent's defaults apply here: subject
        // "", replyToAll and isInSearch false, and a null recipient list, since
        // getParcelableArrayList returns null for an absent key.
        Bundle extras = intent.getExtras();

        String subject = extras.getString(EXTRA_SUBJECT);
        ArrayList<MessageAddress> to = extras.getParcelableArrayList(EXTRA_RECIPIENTS);
        boolean replyToAll = extras.getBoolean(EXTRA_REPLY_TO_ALL);
        boolean isInSearch = extras.getBoolean(EXTRA_IS_IN_SEARCH);

        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                DispositionMessage.SendType.SEND_TYPE_NORMAL,
                subject,
                to,
                replyToAll,
                isInSearch);
        addComposeFragment(composeFragment);
    }

    private void openReplyCompose(Intent intent, EmmaAccount emmaAccount) {
        Bundle extras = intent.getExtras();

        ArrayList<MessageAddress> to = extras.getParcelableArrayList(EXTRA_RECIPIENTS);
        // getLong returns 0 when EXTRA_LOCAL_MESSAGE_ID is absent, and the string lookups return
        // null.
        long localMessageId = extras.getLong(EXTRA_LOCAL_MESSAGE_ID);
        String messageFolderPath = extras.getString(EXTRA_MESSAGE_FOLDER_PATH);
        String messageId = extras.getString(EXTRA_MESSAGE_ID);
        boolean replyToAll = extras.getBoolean(EXTRA_REPLY_TO_ALL);
        boolean isInSearch = extras.getBoolean(EXTRA_IS_IN_SEARCH);

        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                DispositionMessage.SendType.SEND_TYPE_REPLY,
                localMessageId,
                messageFolderPath,
                messageId,
                "",
                to,
                null,
                null,
                "",
                replyToAll,
                isInSearch);
        addComposeFragment(composeFragment);
    }

    private void openForwardCompose(Intent intent, EmmaAccount emmaAccount) {
        Bundle extras = intent.getExtras();

        long localMessageId = extras.getLong(EXTRA_LOCAL_MESSAGE_ID);
        String messageFolderPath = extras.getString(EXTRA_MESSAGE_FOLDER_PATH);
        String messageId = extras.getString(EXTRA_MESSAGE_ID);
        boolean isInSearch = extras.getBoolean(EXTRA_IS_IN_SEARCH);

        // A forward starts with no recipients, and replyToAll is always false.
        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                DispositionMessage.SendType.SEND_TYPE_FORWARD,
                localMessageId,
                messageFolderPath,
                messageId,
                "",
                null,
                null,
                null,
                "",
                false,
                isInSearch);

        addComposeFragment(composeFragment);
    }

    private void openOutboxCompose(Intent intent, EmmaAccount emmaAccount) {
        Bundle extras = intent.getExtras();

        long localMessageId = extras.getLong(EXTRA_LOCAL_MESSAGE_ID);
        // An outbox message is reopened from its local id alone. Subject, recipients and flags are
        // not read from the extras.
        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                localMessageId);
        addComposeFragment(composeFragment);
    }

    private void openDraftCompose(Intent intent, EmmaAccount emmaAccount) {
        Bundle extras = intent.getExtras();

        long localMessageId = extras.getLong(EXTRA_LOCAL_MESSAGE_ID);
        String messageId = extras.getString(EXTRA_MESSAGE_ID);
        boolean isLocalDraft = extras.getBoolean(EXTRA_IS_LOCAL_DRAFT);
        boolean isInSearch = extras.getBoolean(EXTRA_IS_IN_SEARCH);

        // EXTRA_IS_LOCAL_DRAFT and EXTRA_IS_IN_SEARCH default to false when the intent lacks them.
        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                localMessageId,
                messageId,
                isLocalDraft,
                isInSearch,
                DispositionMessage.SendType.SEND_TYPE_DRAFT);
        addComposeFragment(composeFragment);
    }

    private void openShareImageMessage(final Intent intent, final EmmaAccount emmaAccount) {
        Bundle extras = intent.getExtras();
        String subject = extras.getString(android.content.Intent.EXTRA_SUBJECT);
        // EXTRA_TEXT is read as a CharSequence so styled text is accepted. A null or empty value
        // becomes "". For example, a missing EXTRA_TEXT gives text = "", while "Hi" stays "Hi".
        CharSequence aParameter = extras.getCharSequence(Intent.EXTRA_TEXT);
        String text = String.valueOf(TextUtils.isEmpty(aParameter) ? "" : aParameter);
        List<Uri> attachmentUriList = Intents.getComposeMailAttachmentUris(intent);

        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                text,
                subject,
                attachmentUriList,
                false);

        addComposeFragment(composeFragment);
    }

    private void openShareRFC822Message(final Intent intent, final EmmaAccount emmaAccount) {
        String to[] = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        String cc[] = intent.getStringArrayExtra(Intent.EXTRA_CC);
        String bcc[] = intent.getStringArrayExtra(Intent.EXTRA_BCC);
        String body = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
        String subject = intent.getStringExtra(android.content.Intent.EXTRA_SUBJECT);

        // Absent address arrays are replaced by empty ones, so the fragment always receives three
        // non-null arrays.
        if (to == null) {
            to = new String[0];
        }
        if (cc == null) {
            cc = new String[0];
        }
        if (bcc == null) {
            bcc = new String[0];
        }

        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                DispositionMessage.SendType.SEND_TYPE_NORMAL,
                to,
                cc,
                bcc,
                body,
                subject,
                false);
        addComposeFragment(composeFragment);
    }

    private void openShareTextMessage(final Intent intent, final EmmaAccount emmaAccount) {
        String body = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
        // handleLaunchIntent only calls this when EXTRA_TEXT is present. The subject is still null
        // when the sender supplied none.
        String subject = intent.getStringExtra(android.content.Intent.EXTRA_SUBJECT);

        addComposeFragment(EmailComposeFragment.newInstance(emmaAccount, body, subject, false));
    }

    private void openShareAttachmentsMessage(final Intent intent, final EmmaAccount emmaAccount) {
        List<Uri> attachmentUriList = Intents.getComposeMailAttachmentUris(intent);
        String[] recipients = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        String[] cc = intent.getStringArrayExtra(Intent.EXTRA_CC);
        String[] bcc = intent.getStringArrayExtra(Intent.EXTRA_BCC);

        // Same null-to-empty normalisation as in openShareRFC822Message, so the loops below never
        // see a null array.
        recipients = recipients == null ? new String[0] : recipients;
        cc = cc == null ? new String[0] : cc;
        bcc = bcc == null ? new String[0] : bcc;

        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String body = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);

        // The contact names are not received from the sharing intent.
        List<MessageAddress> to = new ArrayList<>();
        List<MessageAddress> cc_address = new ArrayList<>();
        List<MessageAddress> bcc_address = new ArrayList<>();

        for (int i = 0; i < recipients.length; i++) {
            MessageAddress ea = new MessageAddress("", recipients[i]);
            to.add(ea);
        }

        for (int i = 0; i < cc.length; i++) {
            MessageAddress ea = new MessageAddress("", cc[i]);
            cc_address.add(ea);
        }

        for (int i = 0; i < bcc.length; i++) {
            MessageAddress ea = new MessageAddress("", bcc[i]);
            bcc_address.add(ea);
        }

        EmailComposeFragment composeFragment = EmailComposeFragment.newInstance(
                emmaAccount,
                attachmentUriList,
                subject,
                to,
                cc_address,
                bcc_address,
                body,
                false);

        addComposeFragment(composeFragment);
    }

    private void openShareMessage(final Intent intent, final EmmaAccount emmaAccount) {
        // Body and subject come from the mailto query parameters through
        // Intents.getQueryParameter.
        String body = Intents.getQueryParameter(intent, "body");
        String subject = Intents.getQueryParameter(intent, "subject");

        // The recipients come from MailTo.getTo on the intent's URI form.
        addComposeFragment(EmailComposeFragment.newInstance(emmaAccount, MailTo.parse(intent.toUri(0)).getTo(), body, subject, false));
    }

    private void startMainActivityFromCompose() {
        // CLEAR_TASK together with NEW_TASK clears any existing task for MainActivity and starts
        // it as the new root.
        Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
        startMainActivity.setAction("de.meldalio.mail.ACTION_MAIN_ACTIVITY_FROM_COMPOSE");
        startMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startMainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMainActivity);
    }

    @Override
    public void onComposeFragmentClosed(boolean isNetworkRequestStarted) {

        // Return to the main screen if the compose is not opened from Telekom Mail
        if (!isNetworkRequestStarted && !Intents.composeOpenedFromTelekomMail(getIntent())) {
            // Above API level 21, remove the task from recents
            if (Build.VERSION.SDK_INT > 21) {
                finishAndRemoveTasks();
            }
            startMainActivityFromCompose();
        }

        finish();
    }

    @Override
    public void onDialogCancelled() {
        // Cancelling the login dialog closes the compose screen as well.
        finish();
    }

    /**
     * Show the login dialog
     */
    private void showLoginDialog() {
        // The dialog object is created even when the state has already been saved. Showing it
        // after onSaveInstanceState would throw an IllegalStateException, and in that case
        // onResume shows it later if a login is still in progress.
        loginDialog = new LoginDialog();
        if (!saveInstanceStateWasCalled) {
            loginDialog.show(getSupportFragmentManager(), "LoginDialog");
        }
    }

    /**
     * Remove the login dialog if visible
     */
    private void removeLoginDialog() {
        if (loginDialog != null) {
            // Dismissal is skipped once the state has been saved, but the reference is always
            // cleared. A later onResume can then only show a dialog that was assigned again.
            if (loginDialog.isAdded() && !saveInstanceStateWasCalled) {
                loginDialog.dismissAllowingStateLoss();
            }
            loginDialog = null;
        }
    }

    @Override
    public void updateReference(LoginDialog dialog) {
        // Lets a LoginDialog hand its own instance to this activity, so that removeLoginDialog and
        // onResume act on the dialog that is currently live.
        this.loginDialog = dialog;
    }

    @Override
    public void finish() {
        // Every exit path, including back presses and cancellations, reports RESULT_OK to a caller
        // that used startActivityForResult.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions exist only between onStart and onStop. Sticky GmailReloginEvent and
        // DraftEvent posts made while stopped are delivered on the next register.
        bus.register(this);
    }

    @Override
    public void onStop() {
        bus.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        handleEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GmailReloginEvent event) {
        // The sticky event is removed after starting the relogin intent, so the next onStart does
        // not deliver it again.
        startActivity(event.getReloginIntent());
        bus.removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DraftEvent event) {
        // Looked up by tag rather than through mEmailComposeFragment, which may already be null
        // after onPause.
        EmailComposeFragment composeFragment = (EmailComposeFragment) getSupportFragmentManager()
                .findFragmentByTag(EmailComposeFragment.FRAGMENT_NAME);

        // Do not fire a new save draft request in case of a configuration change, or if the event was
        // fired from this compose window
        if (composeFragment != null && !composeFragment.getSubscriberId().equals(event.getDraftId()) && !wasOrientationChanged()) {
            // Save the draft
            final EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
            // The draft is saved for the active account at the time of the event, not for the
            // account the fragment was opened with.
            emailMessagingService.saveDraftMessage(activeAccount, event.getMessage(), event.getAction(), composeFragment.toString(), false);
        }
        // Removed whether or not a save was started, so one DraftEvent is handled at most once per
        // registration.
        bus.removeStickyEvent(event);
    }

    /**
     * Only event_action_update_claims is acted on. While a claims refresh is running, it refreshes
     * the sender spinner once and drops the fragment reference. Otherwise the event is treated as
     * a finished login.
     */
    private void handleEvent(MessageEvent event) {
        // Claims were updated: refresh the sender spinner, or continue with the login
        if ("event_action_update_claims".equals(event.getAction())) {
            if (isIdTokenRefreshing) {
                if (mEmailComposeFragment != null) {
                    mEmailComposeFragment.updateSpinner();
                    mEmailComposeFragment = null;
                }
            } else
                handleLoginEvent(event);
        }
    }

    private void handleLoginEvent(MessageEvent event) {
        // Reads the same result-bundle key that mSelectAccountListener writes the account name
        // under.
        String telekomAccountName = event.getResultData().getString("arg:login.logout.TelekomAccount");

        // The sticky event is removed before the login handling, because handleLogin may finish
        // this instance.
        bus.removeStickyEvent(event);

        handleLoginForAccount(telekomAccountName);
    }

    /**
     * The order matters. Clearing the login flag first stops onResume from showing the dialog
     * again, and handleLogin runs last because it may finish the activity or start another one.
     */
    private void handleLoginForAccount(String telekomAccountName) {
        // Remove the login flag from preferences
        emmaPreferences.setLoginInProgress(false);

        // Register the account
        telekomAccountManager.registerAccount(telekomAccountName);

        // Close the login dialog which runs in this activity instance if there is any
        removeLoginDialog();

        handleLogin();
    }

    private void handleLogin() {
        // When the user logs in, and we already have an account, recreate it, so
        // the launcher intent will be handled too, if now there is an account
        if (emmaAccountManager.hasAccountsWithEmail()) {
            // The restart finishes this instance and starts the same intent. The new instance gets
            // a null savedInstanceState, so its onCreate handles the launch action now that an
            // account exists.
            recreateAfterLogin = true;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // If login was successful, but we don't have any accounts, then finish this and open Main Activity
        else {
            // The login succeeded but no account with an email address exists, so MainActivity is
            // opened with the upselling action and this screen finishes.
            startMainActivity();
        }
    }

    private void startMainActivity() {
        // Differs from startMainActivityNoUpselling only in the action it sets. Neither clears the
        // task, unlike startMainActivityFromCompose.
        Intent startMainIntent = new Intent(this, MainActivity.class);
        startMainIntent.setAction("de.meldalio.mail.intent.action.ACTION_SHOW_UPSELLING");
        startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMainIntent);
        finish();
    }

    private void startMainActivityNoUpselling() {
        Intent startMainIntent = new Intent(this, MainActivity.class);
        startMainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMainIntent);
        finish();
    }

    @Override
    public void onShowPermissionRequestRationale() {
        // The rationale is marked as showing and the permissions as not yet handled, so if the
        // activity is recreated, onResume calls processPermissionsState and shows the rationale
        // again.
        permissionRequestRationaleVisible = true;
        permissionsHandled = false;
    }

    @Override
    public void onClosePermissionRequestRationale(boolean openedSettings, PermissionsManager.PermissionType permissionType) {
        // When the rationale is closed without opening the settings, permissionsHandled stays
        // false. The next onResume, with both flags false, then calls handleAllDisabledPermissions
        // again.
        permissionRequestRationaleVisible = false;

        // In case the user opened the settings, there is no way to know if he changed
        // the permissions and thus could be interested in continuing the procedure aka showing a permission request
        if (openedSettings) {
            permissionsHandled = true;
        }
    }

    @Override
    public void onShowAndroidPermissionRequest() {
        // Marking the system request as visible keeps processPermissionsState from showing a
        // rationale over it after a recreation.
        permissionRequestVisible = true;
        permissionsHandled = false;
    }

    @Override
    public void onResponseAndroidPermissionRequest(PermissionsManager.PermissionType permissionType) {
        // A response clears the request flag and ends re-prompting in onResume. Only a storage
        // response leads to the initial attachments being added.
        permissionRequestVisible = false;
        permissionsHandled = true;

        // After the storage permission request, add the initial attachments
        if (permissionType == PermissionsManager.PermissionType.ACCESS_STORAGE) {
            EmailComposeFragment fragment = getComposeFragment();
            if (fragment != null) {
                fragment.addInitialAttachments();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 42 is the one onGmailAccountPicked uses. Only RESULT_OK continues with
        // handleLogin, and other request codes are passed on to super unchanged.
        if (requestCode == 42) {
            if (resultCode == RESULT_OK)
                handleLogin();
        }

        // Show an error if there is no network connection
        if (!NetworkUtils.isConnected(this)) {
            // This check runs for every activity result and request code, not only for logins.
            PopupFactory.showFloatingError(this, "mail-app.mailbox.new-mail", R.string.no_internet_login_dialog_message);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void attachmentDownloadComplete(List<ComposeAttachmentItem> result) {
        // Forwarded only when a compose fragment is found by tag. Otherwise the downloaded items
        // are dropped.
        EmailComposeFragment composeFragment = getComposeFragment();
        if (composeFragment != null) {
            composeFragment.attachmentDownloadComplete(result);
        }
    }

    /**
     * Only the list callback above is forwarded. The single-attachment success and failure
     * callbacks do nothing here.
     */
    @Override
    public void onAttachmentDownloadComplete(Attachment result) {

    }

    @Override
    public void onAttachmentDownloadFailed(Attachment attachment, Exception exception) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The manager interprets the grant results and reports back through the onShow, onClose
        // and onResponse callbacks of this activity.
        permissionsManager.handlePermissionsRequestResponse(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onCreate has already read STATE_RECREATE_AFTER_LOGIN straight from the bundle. The field
        // is therefore reset to false here and saved as true again only if handleLogin runs.
        permissionRequestRationaleVisible = savedInstanceState.getBoolean(STATE_PERMISSION_RATIONALE_VISIBLE);
        permissionRequestVisible = savedInstanceState.getBoolean(STATE_ANDROID_PERMISSION_DIALOG_VISIBLE);
        permissionsHandled = savedInstanceState.getBoolean(STATE_PERMISSIONS_HANDLED);
        isIdTokenRefreshing = savedInstanceState.getBoolean(STATE_TOKEN_REFRESHING);

        recreateAfterLogin = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so that all five flags are in the bundle that onCreate and
        // onRestoreInstanceState receive.
        outState.putBoolean(STATE_PERMISSION_RATIONALE_VISIBLE, permissionRequestRationaleVisible);
        outState.putBoolean(STATE_ANDROID_PERMISSION_DIALOG_VISIBLE, permissionRequestVisible);
        outState.putBoolean(STATE_PERMISSIONS_HANDLED, permissionsHandled);
        outState.putBoolean(STATE_RECREATE_AFTER_LOGIN, recreateAfterLogin);
        outState.putBoolean(STATE_TOKEN_REFRESHING, isIdTokenRefreshing);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shared by onTelekomAccountPicked and reAuthenticate. onAccountSelected shows the login
     * dialog, starts the login and posts a sticky login MessageEvent. It then finishes the login
     * at once through handleLoginForAccount, which may restart this activity. handleEvent here
     * acts only on update_claims events.
     */
    public final AccountPickerHelper.AccountSelectListener mSelectAccountListener = new AccountPickerHelper.AccountSelectListener() {
        @Override
        public void onAccountCreated(Account account, String accountUrl) {
            super.onAccountCreated(account, accountUrl);
        }

        @Override
        public void onAccountSelected(Account account) {
            showLoginDialog();
            // Initiate the login
            loginManager.handleAccountSelected(account, LoginTrigger.TYPE_COMPOSE_ACTIVITY);

            // Trigger the LoginEvent handling
            Bundle resultBundle = new Bundle();
            resultBundle.putString("arg:login.logout.TelekomAccount", account.name);
            resultBundle.putSerializable("LOGIN_TRIGGER_TYPE-type", LoginTrigger.TYPE_COMPOSE_ACTIVITY);
            eventBus.postSticky(MessageEvent.success(getSubscriberId(), "event_action_login", resultBundle));
            handleLoginForAccount(account.name);
        }

        @Override
        public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable throwable) {
        }
    };

    @Override
    public void onTelekomAccountPicked() {
        // The chosen account comes back through mSelectAccountListener.onAccountSelected.
        new TelekomOAuthManager(this).login(this, mSelectAccountListener);
    }

    @Override
    public void onGmailAccountPicked() {
        // Request code 42 ties this login to the handleLogin branch in onActivityResult.
        startActivityForResult(new Intent(ComposeActivity.this, GmailLoginActivity.class), 42);
    }

    @Override
    public void onThirdPartyAccountPicked() {
        CreateThirdPartyAccountActivity.startCreateAccountForResult(this);
    }

    @Override
    public void onInvalidAccount() {
        // If there's no longer an Emma account on the device then close compose screen.
        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
        // With no active account left, the screen just closes. Otherwise MainActivity is opened
        // without the upselling action and this activity finishes.
        if (activeAccount == null) {
            finish();
        }
        // Start the main activity
        else {
            startMainActivityNoUpselling();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's navigation icon goes through onBackPressed, so fragments can consume it
        // before the activity finishes.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Tracking is initialised from the new intent before setIntent stores it. The new
        // intent's action is not passed to handleLaunchIntent.
        trackingManager.getIntentTrackingManager().initComposeTrackingIntent(intent);
        // Stores the new intent so that later getIntent() calls, such as in
        // onComposeFragmentClosed and handleLogin, see it.
        setIntent(intent);
    }

    /**
     * Called when the compose activity should be closed, because the user did not accept the Tracking Consent Framework
     */
    public void onComposeOpenedButTCFRejected() {
        // Even if the compose was opened, close it when the user did not opt in.
        if (emmaPreferences.isTcfRejected()) {
            finishAndRemoveTasks();
        }
    }

    public void showAccountChooserAlertDialog() {

        // The sender list comes from the fragment found by tag. Each item uses group and order i
        // and id i + 1. For example, the third sender (i = 2) gets id 3, and the listener passes 3
        // - 1 = 2 to updateSender.
        if (hasAlias) {
            EmailComposeFragment composeFragment = getComposeFragment();
            // Offer the available senders in a popup menu
            final SenderListAdapter senderListAdapter = composeFragment.getSenderListFromAdapter();
            PopupMenu senderPopupMenu = new PopupMenu(this, toolbarAccountNameWrapper);
            for (int i = 0; i < senderListAdapter.getCount(); i++) {
                senderPopupMenu.getMenu().add(i, i + 1, i, senderListAdapter.getItem(i));
            }
            senderPopupMenu.setOnMenuItemClickListener(item -> {
                // Item ids are the sender positions shifted by one
                getComposeFragment().updateSender(item.getItemId() - 1);
                return false;
            });
            senderPopupMenu.show();

        }

    }

    public void updateEmailSender(String sender, boolean hasAlias) {
        toolbarSubtitleTextView.setText(sender);
        // INVISIBLE keeps the spinner's space in the layout, so the subtitle does not shift when
        // aliases appear or disappear.
        if (hasAlias) {
            toolbarAccountSpinner.setVisibility(View.VISIBLE);
        } else {
            toolbarAccountSpinner.setVisibility(View.INVISIBLE);
        }
        this.hasAlias = hasAlias;

        // Set the suitable text length for the email sender
        getSuitableTextLengthForEmailSender(2);
    }

    private void getSuitableTextLengthForEmailSender(int accountNumber) {
        // Measure once the text view has been laid out.
        toolbarSubtitleTextView.post(() -> {
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            // Example: an action bar height of 168 px gives (int)(168 / 3.4) = 49. With
            // accountNumber 2 the reserved width is (49 + 168) * 3 = 651, plus 72 for a visible
            // spinner, 723 in all. On a 1080 px screen the max width becomes 357. On a 720 px
            // screen nothing is reserved and no limit is set.
            int estimatedTextLength = (int) (actionBarHeight / 3.4);
            int totalAvailableWidth;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int freeSpace = displaymetrics.widthPixels;
            if (toolbarAccountSpinner.isShown()) {
                totalAvailableWidth = toolbarAccountSpinner.getWidth() + (estimatedTextLength + actionBarHeight) * (accountNumber + 1);
            } else {
                totalAvailableWidth = (estimatedTextLength + actionBarHeight) * (accountNumber + 1);
            }

            // Only limit the width when more than 50px remain for the sender text
            if (freeSpace > totalAvailableWidth && (freeSpace - totalAvailableWidth) > 50) {
                toolbarSubtitleTextView.setMaxWidth(freeSpace - totalAvailableWidth);
            }
        });
    }

    private void showTelekomAccountPicker() {
    }

    private void reAuthenticate(TelekomAccount telekomAccount) {
        // Track the re-authentication mask
        trackingManager.trackEventWithWebtrekk("mail-app.login.telekom.reauthentication-mask", "telekom", null);
        // Set before the relogin starts, so onResume does not open the account-type picker over
        // the relogin screen.
        isReAuthenticationDialogShown = true;
        new TelekomOAuthManager(this).relogin(this, emmaAccountManager.getActiveAccount(),
                new AccountPickerHelper.AccountSelectListener() {
                    @Override
                    public void onAccountCreated(Account account, String accountUrl) {
                        super.onAccountCreated(account, accountUrl);
                        isReAuthenticationDialogShown = false;
                    }

                    @Override
                    public void onAccountSelected(Account account) {
                        // After the default handling, a selected account goes through the same
                        // path as a first login in mSelectAccountListener.
                        super.onAccountSelected(account);
                        mSelectAccountListener.onAccountSelected(account);
                    }

                    @Override
                    public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable throwable) {
                        // Clearing the flag on cancellation lets the next onResume offer the
                        // account-type picker again if no account exists.
                        isReAuthenticationDialogShown = false;
                    }
                });
    }

}
