/*
 * Hosts the mail app's main screen. It owns the root fragment container and the navigation drawer,
 * and routes login, logout, deep links, message actions and compose requests between fragments,
 * dialogs, background services and the event bus. Services report results as sticky bus events,
 * which this activity receives on the main thread between onStart and onStop and passes through
 * handleEvent to one handler per action. Navigation rebuilds from a back-stack entry named
 * BACKSTACK_BASE_STATE, which holds a ContentWrappingFragment on tablets or a FolderListFragment
 * on phones, with drawer and detail screens layered above it. The launch intent is copied into
 * launchIntentBackup before the live intent is cleared, so a deep link can be replayed once
 * folders load, and logout timing, permission-dialog visibility and login flags are saved across
 * recreation.
 */
package de.meldalio.mail.emma.activities;

import de.meldalio.mail.database.Contract;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.TransactionTooLargeException;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountChangedListener;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.account.OsAccountsSynchronizer;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.emma.content.NotificationActionManager;
import de.meldalio.mail.emma.deeplink.DeepLink;
import de.meldalio.mail.emma.deeplink.DeepLinkUtil;
import de.meldalio.mail.emma.deeplink.FolderLoaderTask;
import de.meldalio.mail.emma.deeplink.MessageLoaderTask;
import de.meldalio.mail.emma.dialogs.AccountTypePickerDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDeleteDialog;
import de.meldalio.mail.emma.dialogs.ConfirmForcedLogoutDialog;
import de.meldalio.mail.emma.dialogs.LoginDialog;
import de.meldalio.mail.emma.dialogs.LogoutDialog;
import de.meldalio.mail.emma.fragments.AccountManagementFragment;
import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import de.meldalio.mail.emma.fragments.DataPrivacyFragment;
import de.meldalio.mail.emma.fragments.DetailFragmentListener;
import de.meldalio.mail.emma.fragments.EmailComposeFragment;
import de.meldalio.mail.emma.fragments.EmailDetailFragment;
import de.meldalio.mail.emma.fragments.EmailDetailPageViewListener;
import de.meldalio.mail.emma.fragments.EmailDetailPagerFragment;
import de.meldalio.mail.emma.fragments.EmailListFragmentListener;
import de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment;
import de.meldalio.mail.emma.fragments.EmmaFragment;
import de.meldalio.mail.emma.fragments.FolderFragmentListener;
import de.meldalio.mail.emma.fragments.FolderListFragment;
import de.meldalio.mail.emma.fragments.HelpWebViewFragment;
import de.meldalio.mail.emma.fragments.InvalidAccountListener;
import de.meldalio.mail.emma.fragments.LicensesWebViewFragment;
import de.meldalio.mail.emma.fragments.LinkTrackCallbacks;
import de.meldalio.mail.emma.fragments.MessageActionListener;
import de.meldalio.mail.emma.fragments.NavigationListener;
import de.meldalio.mail.emma.fragments.OnContentFolderListFragmentListener;
import de.meldalio.mail.emma.fragments.OnContentWrappingFragmentListener;
import de.meldalio.mail.emma.fragments.OnMessageActionCallback;
import de.meldalio.mail.emma.fragments.OnMessageListFragmentListener;
import de.meldalio.mail.emma.fragments.OnSearchFragmentListener;
import de.meldalio.mail.emma.fragments.RatingFragment;
import de.meldalio.mail.emma.fragments.RefreshableContent;
import de.meldalio.mail.emma.fragments.ReplyListener;
import de.meldalio.mail.emma.fragments.SearchRecycleViewFragment;
import de.meldalio.mail.emma.fragments.SettingsFragment;
import de.meldalio.mail.emma.fragments.UpdateFragment;
import de.meldalio.mail.emma.fragments.UpsellingFragment;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.account.login.SpicaLoginProcessor;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.emma.sync.ContactSyncManager;
import de.meldalio.mail.emma.tutorial.TutorialActivity;
import de.meldalio.mail.emma.tutorial.TutorialDataManager;
import de.meldalio.mail.emma.view.SearchActionListener;
import de.meldalio.mail.emma.view.SearchListener;
import de.meldalio.mail.emma.view.message.detail.MessageBodyContainerView;
import de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity;
import de.meldalio.mail.thirdparty.gmail.GmailLoginActivity;
import de.meldalio.mail.thirdparty.gmail.GmailReloginEvent;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.util.UpdateHintManager;
import de.meldalio.mail.tracking.ivw.IvwCallbacks;
import de.meldalio.mail.tracking.tealium.TealiumCallbacks;
import de.meldalio.mail.tracking.tcf.TCFDialogFragment;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.FeedbackUtils;
import de.meldalio.mail.util.FragmentUtils;
import de.meldalio.mail.util.Intents;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.util.RatingUIHandler;
import de.meldalio.mail.util.TExceptionHandler;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;
import de.meldalio.mail.xmoduletransmitters.UpdateManager;

import sso.client.auth.AccountAuthError;
import sso.client.auth.picker.AccountPickerHelper;

import de.meldalio.mail.database.SQLiteDatabaseFacade;
import de.meldalio.mail.database.DatabaseOpener;
import de.meldalio.mail.model.messaging.MessageHeader;
import shared.mail.core.model.attachment.Attachment;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.AttachmentMetaData;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Folder;
import app.mail.core.data.model.RecallObject;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.TrackingViewNames;
import emma.mail.core.tracking.tcf.TcfCallback;
import mail.telekom.de.ui.navigation.BackNavigationListener;
import lib.core.base.model.events.DrawerEvent;
import de.meldalio.mail.util.DebugToast;
import lib.mail.core.util.KeyboardUtils;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import app.mail.core.util.OrientationUtils;
import lib.mail.core.util.SnackbarController;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.DrawerMenuItem;
import mail.telekom.de.model.DrawerMenuItemType;
import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.LoginTrigger;
import mail.telekom.de.model.LogoutTrigger;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.AccountRemovedEvent;
import mail.telekom.de.model.events.DraftEvent;
import mail.telekom.de.model.events.LoadingIndicatorEvent;
import mail.telekom.de.model.events.LogoutFinishedEvent;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.preferences.UserPreferences;

import net.sqlcipher.database.SQLiteException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callback interfaces of its fragments, dialogs and loader tasks, so those
 * components call back into this activity directly; most callbacks end in one of the navigation
 * helpers (navigateToInitialView, showEmailFragment, openComposeActivity) or in the login/logout
 * flow.
 */
public class MainActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, Injectable,
        OnContentFolderListFragmentListener, OnMessageListFragmentListener,
        DetailFragmentListener, OnMessageActionCallback, OnContentWrappingFragmentListener,
        FolderFragmentListener, EmailListFragmentListener, OnSearchFragmentListener, ActionBarController.OnDrawerActivityListener,
        ConfirmDeleteDialog.ConfirmDeleteListener, MessageBodyContainerView.UriInterventionCallback, SearchActionListener, RatingFragment.RatingFragmentCallback, UpdateFragment.UpdateFragmentCallback,
        ConfirmForcedLogoutDialog.ConfirmForcedLogoutDialogListener,
        LoginDialog.LoginDialogCycleListener, LogoutDialog.LogoutDialogCycleListener,
        AccountManagementFragment.AccountManagementListener, InvalidAccountListener,
        PermissionsManager.PermissionsDialogsListener, MessageLoaderTask.MessageLoaderTaskResultListener, FolderLoaderTask.FolderLoaderTaskResultListener,
        AccountTypePickerDialog.OnAccountTypePickedListener,
        EmailDetailPageViewListener,
        EmailListRecyclerViewFragment.FloatingButtonFromEmaiLListRecyclerView,
        AccountPickerDialog.OnAccountPickerDialogListener,
        EmailDetailFragment.onAttachmentActionFragmentListener,
        MainActivityHost, MessageActionListener, ReplyListener, NavigationListener, SearchListener,
        IvwCallbacks, TealiumCallbacks, LinkTrackCallbacks {

    public static final String TAG = MainActivity.class.getName();
    /**
     * Log tags that group login and logout traces, so each flow can be followed across lifecycle
     * methods in the log.
     */
    public static final String LOGIN_TRACE = "LOGIN_TRACE";
    public static final String LOGOUT_TRACE = "LOGOUT_TRACE";
    public static final String TAG_SSO_LOGIN = "SSO_LOGIN";


    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState;
     * STATE_FORCED_LOGOUT_DIALOG only decides whether the relogin intent is restored.
     */
    public static final String STATE_FORCED_LOGOUT_DIALOG = "isForcedLogoutDialog";
    /**
     * Stored only while a logout is in progress, together with STATE_LOGOUT_TRIGGER, and restored
     * only under the same condition.
     */
    public static final String STATE_LOGOUT_DIALOG_END_TIME = "logoutDialogEndTime";

    public static final String STATE_INITIAL_LAUNCH_INTENT = "initialLaunchIntent";
    public static final String STATE_RELOGIN_INTENT = "reloginIntent";
    public static final String STATE_COMPOSE_FRAGMENT_REMOVED = "stateComposeFragmentRemoved";
    public static final String STATE_LOGOUT_TRIGGER = "logoutTriggerType";
    public static final String STATE_LOGOUT_EVALUATION_IN_PROGRESS = "stateLogoutEvaluationInProgress";
    public static final String STATE_PERMISSION_RATIONALE_VISIBLE = "statePermissionRationaleVisible";
    public static final String STATE_ANDROID_PERMISSION_DIALOG_VISIBLE = "stateAndroidPermissionDialogVisible";
    public static final String STATE_PERMISSIONS_HANDLED = "statePermissionsHandled";
    public static final String STATE_LOGGED_IN_ONCREATE = "stateLoggedInOnCreate";
    public static final String STATE_LOGOUT_DIALOG_VISIBLE = "stateLogoutDialogVisible";
    /**
     * Request code for the relogin activity, started from handleReloginFailure and
     * onConfirmForcedLogout; onActivityResult has no branch of its own for it and passes it on to
     * super.
     */
    public static final int RE_LOGIN_RESULT = 39458;
    /**
     * Name of the back-stack entry that holds the root fragment. Popping it inclusively empties
     * the container before a new root is added; cleanUpFragments pops to it non-inclusively, which
     * keeps the root and drops whatever lies above it.
     */
    public static final String BACKSTACK_BASE_STATE = "BASE_STATE";
    /**
     * Request code under which openComposeActivity starts the compose screen for every action
     * (new, reply, forward, draft, outbox).
     */
    public static final int OPEN_COMPOSE_REQUEST_CODE = 1001;
    /**
     * Minimum time in milliseconds the logout dialog stays visible: onLogoutStarted sets endTime
     * to now plus this value, and the hide steps wait for whatever part of it remains.
     */
    public static final int LOGOUT_DIALOG_MIN_DISPLAY = 3000;
    /**
     * Back-stack entry name for screens opened from the drawer (settings, privacy, help and so
     * on), pushed on top of the base state.
     */
    public static final String BACKSTACK_NAVI = "navi";

    /**
     * Extra put (with value false) on the restart intent built in onDeeplinkToViewMessageExit.
     */
    public static final String EXTRA_WAS_NOT_DEEP_LINK = "was_deep_link";
    /**
     * Extra that carries an error text into a restarted activity; navigateToDeepLinkView copies it
     * into untreatedDeepLinkError, and onFolderSelected shows it as a popup.
     */
    public static final String PREVIOUS_ERROR_DEEP_LINK = "previous_error_deep_link";

    /**
     * Collaborators supplied by dependency injection (the class is Injectable); the activity
     * creates none of them itself.
     */
    @Inject public EmmaNotificationManager emmaNotificationManager;
    @Inject public ActionBarController actionBarController;
    @Inject public EmailMessagingService emailMessagingService;
    @Inject public LoginManager loginManager;
    @Inject public DefaultLoginService loginService;
    @Inject public DatabaseOpener databaseOpener;
    @Inject public PermissionsManager permissionsManager;
    @Inject public UpdateManager updateManager;
    @Inject public UpdateHintManager updateHintManager;
    @Inject public OsAccountsSynchronizer osAccountsSynchronizer;
    @Inject public TelekomAccountManager telekomAccountManager;
    @Inject public EventBus bus;
    @Inject public EmmaPreferences emmaPreferences;


    /**
     * Current login and logout dialog instances; the dialogs report themselves through
     * updateReference and updateReferenceLogoutDialog, so these fields follow the instance that is
     * actually shown, including one recreated after a configuration change.
     */
    public LoginDialog loginDialog;
    public LogoutDialog logoutDialog;
    /**
     * Non-null while a forced-logout confirmation is pending; onLogoutFinished only routes to
     * restart or error handling when it is null, and onResume refreshes it from the fragment
     * manager by tag.
     */
    public ConfirmForcedLogoutDialog confirmForcedLogoutDialog = null;
    /**
     * Intent that starts the relogin activity; filled by handleReloginFailure, saved across
     * recreation and used in onConfirmForcedLogout after a logout caused by inactivity.
     */
    public Intent reloginIntent;

    /**
     * Wall-clock time in milliseconds before which the logout dialog must stay visible; zero until
     * a logout starts. Example: a logout starting at 10000 sets 13000, so a finish reported at
     * 11200 waits another 1800 ms.
     */
    public long endTime = 0;
    /**
     * Trigger of the logout dialog currently shown; saved as its ordinal and restored through
     * LogoutTrigger.fromId.
     */
    public LogoutTrigger logoutTriggerType;
    /**
     * Separate copy of the latest launch or new intent. Because it is a different object,
     * setIntent(null), which empties the live intent, leaves it intact, so a deep link can still
     * be replayed later from handleGetFoldersEvent or navigateToDeepLinkView.
     */
    public Intent launchIntentBackup;
    public boolean composeFragmentRemoved;
    /**
     * Folder last chosen in onFolderSelected or loaded for a notification; onMessageLoaderResult
     * reads its total count.
     */
    public Folder folder;

    /**
     * One-shot flag set in onActivityResult; onResume navigates to the initial view and clears it,
     * so the fragment transaction runs once the activity is resumed again.
     */
    public boolean navigateToInitialViewOnNextResume = false;
    /**
     * Set when hideLogoutDialog runs after the state was saved; the next onResume dismisses the
     * dialog and clears the flag.
     */
    public boolean hideLogoutDialogOnResume = false;
    /**
     * Created in onCreate on the main thread; finishAndRestart posts its delayed finish and dialog
     * hiding through it.
     */
    public Handler handler;

    public boolean mIsShowingAuthDialog = false;
    /**
     * True from onLogoutFinished until hideLogoutDialog; it is saved, so a recreated activity
     * schedules the hide again in onResume for the remaining display time.
     */
    public boolean mIsLogoutProgressBarVisible = false;

    /**
     * Names of accounts whose re-authentication dialog is queued or showing; created on first use,
     * checked to avoid a second dialog for the same account, and cleaned up when the dialog is
     * dismissed.
     */
    public ArrayList<String> mListAuthDialogs;
    /**
     * Account type picker shown by openAccountPicker; dismissed and cleared on pause, on login and
     * when an account is selected.
     */
    public AccountTypePickerDialog mAccountTypePickerDialog;
    /**
     * Permission-dialog state reported by the PermissionsManager callbacks:
     * processPermissionsState picks its action from the two visibility flags, and
     * permissionsHandled keeps onResume from checking permissions again once the user has
     * answered.
     */
    public boolean permissionRequestVisible;
    public boolean permissionRequestRationaleVisible;
    public boolean permissionsHandled;

    /**
     * Set when the activity starts with an active account or after a login finishes; it is only
     * saved and restored here.
     */
    public boolean wasLoggedInOnCreate;

    public TExceptionHandler tExceptionHandler;

    /**
     * Deep-link error text waiting to be shown once a folder opens, and the last text already
     * shown; an empty string means no error.
     */
    public String untreatedDeepLinkError = "";
    public String lastTreatedDeepLinkError = "";
    /**
     * True while the unsent-message check before a logout runs; it is saved, so a recreated
     * activity restarts the check in onResume, and onPause hides the logout dialog while it is
     * set.
     */
    public boolean logoutEvaluationInProgress = false;
    /**
     * Names of the accounts to log out; onLogout refills it with exactly one name before the
     * unsent-message query and doLogout read it.
     */
    public final ArrayList<String> accounts = new ArrayList<>();

    /**
     * Keeps onFolderSelected from showing the same deep-link error twice; handleDeepLink clears it
     * before each new deep-link navigation.
     */
    public boolean wasDeepLinkPopupDisplayed = false;
    /**
     * Read by fragments through shouldTrackFolderList(); cleared while a drawer screen or account
     * switch replaces the folder list, so that change is not counted as a folder-list view, and
     * set again in onResume, onBackPressed and onUpPressed.
     */
    public boolean shouldTrackFolderList = true;

    /**
     * Ignores getMessages() events until a recall has succeeded; the next such event then opens the recalled mail
     * as draft.
     */
    public boolean ignoreMessageListEvents = true;

    /**
     * Reset whenever a re-authentication flow ends.
     */
    public boolean reAuthenticationRunning = false;
    /**
     * Default true; both buttons of the re-authentication dialog set it to false, so its dismiss
     * listener can tell a dismissal without a choice from one caused by a button, then restores
     * true.
     */
    public boolean isDismissedByUser = true;

    /**
     * Single callback instance passed to every TCF call (initTCF, showTcfConsent).
     */
    public TcfCallback tcfCallback = new TcfCallbackImpl();

    /**
     * Listener for account picker and login results. A newly created account plays the sign-in
     * sound only when at least one account is then known; a selected account first gets its
     * account record and default folder rows, and a cancelled pick closes the activity.
     */
    public final AccountPickerHelper.AccountSelectListener mSelectAccountListener = new AccountPickerHelper.AccountSelectListener() {
        @Override
        public void onAccountCreated(Account account, String accountType) {
            super.onAccountCreated(account, accountType);
            // getAccounts() is read after the account was created, so the sound needs at least one
            // registered account.
            if (MainActivity.this.emmaAccountManager.getAccounts().size() > 0) {
                SoundEffectManager.INSTANCE.playAssetSound(MainActivity.this.getApplicationContext(),
                        SoundEffectManager.SOUNDFILES.ACCOUNT_ANMELDEN_SOUND.getSoundFileName());
            }
        }

        @Override
        public void onAccountSelected(Account account) {
            try {
                Logger.i("sso_test", "onAccountSelected account " + account.toString());
                // The account record and the default folder rows are created before the login
                // continues, so the folders table already has entries when the first folder list
                // loads.
                TelekomAccount telekomAccount = MainActivity.this.telekomAccountManager.createTelekomAccount(account);
                MainActivity.this.createDefaultFolders(MainActivity.this.databaseOpener.getEncryptedDatabase(), telekomAccount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when creating the account or its folders threw, since the exception is
            // only printed.
            MainActivity.this.onAccountSelected(account);
        }

        @Override
        public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable internalError) {
            // Cancelling the picker quits the activity through onDialogCancelled, because there is
            // no account to show.
            MainActivity.this.onDialogCancelled();
        }
    };

    /**
     * Reacts to changes in the system account list by resynchronising third-party accounts first
     * and the other accounts second; registered in onCreate and removed in onDestroy.
     */
    public AccountChangedListener mAccountChangedListener = new AccountChangedListener() {
        @Override
        public void onAccountsUpdated(Account[] updatedAccounts) {
            super.onAccountsUpdated(updatedAccounts);
            MainActivity.this.osAccountsSynchronizer.updateThirdPartyAccounts();
            MainActivity.this.osAccountsSynchronizer.updateTelekomAccounts();
        }
    };

    /**
     * Counts one app use for the rating prompt; the handler is created fresh each time and keeps
     * its counters in emmaPreferences.
     */
    private void ratingAddUsage() {
        RatingUIHandler ratingUIHandler = new RatingUIHandler(emmaPreferences);
        ratingUIHandler.markAppUsage();
    }
    private void updateUpdateInformationIfNeeded() {
        // The store information is requested only when the update manager reports a refresh is
        // due; the answer arrives as an "event_action_get_update" event.
        if (updateManager.updateFromServerIfNeeded()) {
            emailMessagingService.getUpdatePlaystoreInformation(getSubscriberId());
        }
    }
    private void syncOnStartup(EmmaAccount account) {
        // Clears the stored contact sync date of the given account, then requests a sync of every
        // account of that kind, not just this one.
        ContactSyncManager.getInstance().clearSyncDate(this, account);
        // Sync all Telekom accounts on startup
        telekomAccountManager.requestSyncAllAccounts();
    }
    private void appUpdateNotificationIfNeeded() {
        // Shows the OAuth hint through the fragment manager only when the hint manager says the
        // user has not yet seen it.
        if (updateHintManager.isUpdateHintNecessary(this)) {
            updateHintManager.showGmailOauthHint(getSupportFragmentManager());
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The drawer toggle is synced after the restored state is applied, so the indicator
        // matches whether the drawer is open.
        super.onPostCreate(savedInstanceState);
        actionBarController.syncDrawer();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Sets up the activity: it keeps a copy of the launch intent, builds the drawer, chooses
        // the first screen for a fresh start with an active account, then flushes queued outbox
        // mail and starts tracking. Without an active account nothing is shown here; onResume
        // opens the account picker instead.
        super.onCreate(savedInstanceState);
        // The copy is made before anything can clear the live intent through setIntent(null).
        launchIntentBackup = new Intent(getIntent());

        trackingManager.getIntentTrackingManager().initMainTrackingIntent(getIntent());

        // Stores the installed version name in the "tpns.settings" preferences; failing to read
        // the app's own package info is only printed.
        final SharedPreferences settings = getSharedPreferences("tpns.settings", 0);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            final SharedPreferences.Editor edit = settings.edit();
            edit.putString("version", versionName);
            edit.apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Registers this activity's onBackStackChanged to keep the drawer highlight in sync; it is
        // removed in onDestroy.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Created here on the main thread, so runnables posted through it run on the UI thread.
        handler = new Handler();

        setContentView(R.layout.activity_main_fragments);
        actionBarController.setupDrawer();
        permissionsManager.setListener(this);

        debugRestoreAccount();

        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

        // Only a fresh start with an active account picks the first screen here; a recreated
        // activity keeps its restored fragments.
        if (savedInstanceState == null && activeAccount != null) {
            // Opened from the upselling widget: the extra holds "*" for the active account or the
            // md5 of a specific account, which is also made active before the drawer is refreshed.
            if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals("de.meldalio.mail.action.ACTION_MAIN_ACTIVITY_FROM_UPSELLING_WIDGET")) {
                //show upselling page for the right account
                if (getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5") != null && getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5").equals("*")) {
                    //open first account in Upselling
                    navigateToUpselling(activeAccount, false);
                    //set correct item in the drawer menu
                    actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
                } else {
                    //open account in Upselling that was passed as intent extra
                    navigateToUpselling(emmaAccountManager.getAccountByMd5(getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5")), false);
                    //set and highlight account from the drawer
                    emmaAccountManager.setActiveAccount(emmaAccountManager.getAccountByMd5(getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_UPSELLING_ACCOUNT_MD5")));

                    // The drawer is rebuilt after setActiveAccount so the newly selected account
                    // is highlighted.
                    actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
                }


            } else if (!activeAccount.hasEmailFeatureEnabled(this) && !activeAccount.getUserPreferences(this).isEmailFeatureUndefined()) {
                // Email feature explicitly disabled (not merely undefined) for the active account:
                // upselling is shown instead of the mailbox, with the drawer enabled.
                navigateToUpselling(activeAccount, true);
                //set correct item in the drawer menu
                actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
            } else if (getIntent() != null && getIntent().getAction() != null && "de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK".equals(getIntent().getAction())) {
                // Handled by onHandleLaunchIntent() in onResume()
            } else {
                // Reached for any other action; the restart-to-deep-link action above is left
                // alone here so that onHandleLaunchIntent in onResume can open the linked message.
                navigateToInitialView();
                //open the right account in the list view, when account is passed as intent extra (e.g. goto second account fom widget)
                if (getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_ACCOUNT_MD5") != null) {
                    // The account from the widget extra becomes active after the base view was
                    // built, then the drawer is rebuilt to highlight it.
                    emmaAccountManager.setActiveAccount(emmaAccountManager.getAccountByMd5(getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_ACCOUNT_MD5")));
                    actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
                } else if (getIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_UNIFIED_ACCOUNT_MD5") != null) {
                    // The unified extra changes no account; only the drawer items are rebuilt.
                    actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
                }
            }
            // Set only on the fresh-start path with an active account.
            wasLoggedInOnCreate = true;
        }

        // Try to send existing "offline" Messages
        sendAllOutboxMessages();
        // Both update steps run on every creation, logged in or not.
        updateUpdateInformationIfNeeded();
        appUpdateNotificationIfNeeded();

        // Second back-stack listener: whenever the stack changes, the action bar is shown again
        // unless the search screen is present, the bar is already shown or the TCF consent still
        // has to be shown (the consent flow hides the bar).
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME) == null && !actionBarController.isActionBarShown() && !trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())) {
                actionBarController.showActionBar();
            }
        });

        try {
            // The listener is added with updateImmediately true, so it also fires once right away
            // with the current accounts; a failure to register is only logged.
            AccountManager.get(this)
                    .addOnAccountsUpdatedListener(mAccountChangedListener, null, true);
        }
        catch (Exception ex) {
            Log.e(TAG,""+ex.getLocalizedMessage());
        }

        // Tracking starts last, once the drawer and accounts are set up.
        initTrackingLibraries();
    }

    private void initTrackingLibraries() {
        // Starts TCF right away and starts the other tracking libraries one second later on the
        // main looper; showTCFConsent calls this again, so it can run more than once per activity.
        trackingManager.initTCF(this, emmaAccountManager.existPremiumAccount(), tcfCallback);
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> trackingManager.initAll(this, emmaAccountManager.getAccounts(true)), 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any sticky events posted while the activity was stopped, so results
        // from services are not lost between onStop and onStart.
        bus.register(this);
    }

    @Override
    public void onResume() {
        Log.e("BUILD_TYPE:","prodApp");
        // After a rotation the start is not tracked again; only the remembered subtitle is
        // restored.
        if (!wasOrientationChanged()) {
            if (trackingManager.getIntentTrackingManager().isStartViewMain()) {
                trackingManager.trackStartWithWebtrekk(trackingManager.getIntentTrackingManager().determineStartPageTypeForWebtrekk(), null);
            }

            if (trackingManager.getIntentTrackingManager().getWebtrekkTrackingIntent() != null) {
                String action = trackingManager.getIntentTrackingManager().getWebtrekkTrackingIntent().getAction();
                String event = trackingManager.getIntentTrackingManager().getWebtrekkTrackingIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_EVENT");

                // Don't track launch action when the activity was opened from the upselling widget
                if (!"de.meldalio.mail.action.ACTION_MAIN_ACTIVITY_FROM_UPSELLING_WIDGET".equals(action) && event != null) {
                    String accountMd5 = trackingManager.getIntentTrackingManager().getWebtrekkTrackingIntent().getStringExtra("de.meldalio.mail.extra.EXTRA_WEBTREKK_ACCOUNT_MD5");
                    trackingManager.trackLaunchWithWebtrekk(emmaAccountManager.getAccountByMd5(accountMd5), event);

                    // The tracking intent is reset only when there is no active account; with an
                    // account it is left for later tracking.
                    if (emmaAccountManager.getActiveAccount() == null) {
                        trackingManager.getIntentTrackingManager().resetWebtrekkTrackingIntent();
                    }
                }
            }
        } else {
            // restore the subtitle only when no wrapper fragment is shown
            if (getWrapper() == null) {
                actionBarController.setRememberedSubtitle();
            }

        }

        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
        if (activeAccount != null) {
            // Only accounts for which the account utilities and the account itself report recall
            // support get the recall snackbar.
            if (AccountUtils.isTelekomAccount(this, activeAccount) && activeAccount.hasEmailRecallEnabled(this)) {
                showRecallSnackbar(activeAccount);
            }
        }

        // Push registration is renewed by switching notifications off and on whenever the
        // recurring registration alarm is no longer active.
        if (!PeriodicalRegistrationReceiver.isRecurringAlarmActive(this)) {
            emmaNotificationManager.disableAndEnablePushNotifications();
        }

        Logger.i(TAG_SSO_LOGIN, "MainActivity#onResume() " + this);

        // Rebuilt on each resume so added or removed accounts show up in the drawer.
        actionBarController.refreshNavigationDrawerItems(emmaAccountManager);

        // Check if the ConfirmForcedLogoutDialog was shown before onSaveInstanceState was called
        confirmForcedLogoutDialog = (ConfirmForcedLogoutDialog) getSupportFragmentManager().findFragmentByTag(ConfirmForcedLogoutDialog.TAG);
        // Save information if logout is happening
        final boolean isLogoutUponLaunch = emmaPreferences.isLogoutInProgress();
        // We do not want to launch login stuff when the enforced logout dialog is being displayed at the same time
        if (confirmForcedLogoutDialog == null || confirmForcedLogoutDialog.isDetached()) {
            // Accounts known from earlier sign-ins without a re-authentication dialog: the drawer
            // opens and is locked so the user has to pick or re-authenticate an account. Other
            // cases need an account, a pending relogin or an open re-authentication dialog;
            // failing all of them leads to the picker.
            if(!isReAuthenticationDialogShown && emmaAccountManager.hasPreviousSSOAccounts()){
                openLeftDrawerWithDelay();
                actionBarController.lockDrawer();
            } else if ((isReAuthenticationDialogShown) || emmaAccountManager.hasAccounts() || reloginIntent != null) {
                Logger.d("telekomMailLogoutLog.log", "logout in progress value when reaching MainActivity#launchIntent() is " + emmaPreferences.isLogoutInProgress());
                // Launch handling runs only when no login is pending (loginIfNecessary returned
                // false), no logout was in progress when resume began and at least one account
                // exists.
                if (!loginIfNecessary() && !isLogoutUponLaunch && emmaAccountManager.hasAccounts()) {
                    if(getIntent() != null) {
                        // Handles deep links, upselling and compose-shortcut actions, then clears
                        // the intent so they do not run again on the next resume.
                        onHandleLaunchIntent();
                    }

                    // Each resume with a logged-in account counts as one use for the rating
                    // prompt, and then either the update or the rating banner may be shown.
                    ratingAddUsage();
                    showNonIntrusiveInformation();

                    // Permissions are checked only until the user has answered, and only once the
                    // tutorial was seen, so the requests do not cover the tutorial.
                    if (!permissionsHandled) {
                        // Check Android permission settings
                        if (TutorialDataManager.Companion.isTutorialSeen(this))
                            processPermissionsState();
                    }
                }
            } else {
                // No account and no pending relogin: a stale login-in-progress flag is cleared
                // first, otherwise openAccountPicker would not show the picker.
                Logger.i(TAG_SSO_LOGIN, "starting picker from onResume " + this);
                emmaPreferences.setLoginInProgress(false);
                openAccountPicker();
            }
        }
        // The inherited flag is cleared here because the state is mutable again after resume;
        // every dialog step that checks it can commit transactions from now on.
        saveInstanceStateWasCalled = false;

        // Navigation requested in onActivityResult runs here, once, with the flag cleared
        // afterwards.
        if (navigateToInitialViewOnNextResume) {
            navigateToInitialView();
            navigateToInitialViewOnNextResume = false;
        }

        // A dismissal deferred by hideLogoutDialog while the state was saved is carried out now.
        if (hideLogoutDialogOnResume) {
            hideLogoutDialog();
            hideLogoutDialogOnResume = false;
        }
        // A logout check interrupted by recreation (flag restored from the bundle) starts over;
        // the flag is cleared first because onLogoutTriggeredFromAccountManagement sets it again.
        if(logoutEvaluationInProgress)
        {
            logoutEvaluationInProgress = false;
            onLogoutTriggeredFromAccountManagement();
        }

        if (mIsLogoutProgressBarVisible) {
            // Remaining minimum display time, never negative. Example: endTime 2000 ms ahead gives
            // a 2000 ms delay; an endTime already past gives 0.
            long millisToDisplay = Math.max(0, endTime - System.currentTimeMillis());
            new Handler().postDelayed(() -> {
                hideLogoutDialog();
            }, millisToDisplay);
        }

        // A login still in progress gets its dialog back if onPause dismissed it.
        if (emmaPreferences.isLoginInProgress() && (loginDialog != null) && !loginDialog.isAdded()) {
            loginDialog.show(getSupportFragmentManager(), "LoginDialog");
        }

        // Shows the logout dialog again when a logout was in progress as resume started and the
        // dialog is no longer attached.
        if (isLogoutUponLaunch && (logoutDialog != null) && !logoutDialog.isAdded()) {
            Logger.i(LOGOUT_TRACE, "MainActivity#onResume() -- SHOWING IT");
            showLogoutDialog(LogoutTrigger.TYPE_USER);
        }

        trackingManager.showAgofSurvey(this);
        emailMessagingService.updateLoadingIndicator();
        // Once the device is online again, a popup that may be showing is dismissed.
        if (NetworkUtils.isConnected(this)) {
            PopupFactory.dismissCurrentPopup(this);
        }

        // Folder-list tracking is allowed again after any screen change made while paused.
        shouldTrackFolderList = true;
        checkToShowTCFConsent();
        // super.onResume runs last, after all of the above has updated fragments and flags.
        super.onResume();
    }

    /* Check if the opt-in/tcf consent should be shown */
    private void checkToShowTCFConsent(){
        // Only with an active account: the stored consent is reset, the action bar is hidden and
        // the drawer closed so the consent cannot be bypassed, and a pending privacy intent is
        // dropped before the consent is requested.
        if(emmaAccountManager.getActiveAccount()!=null && trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())){
            trackingManager.resetTcfConsent(MainActivity.this);
            actionBarController.hideActionBar();
            actionBarController.closeDrawerLeft();
            trackingManager.getIntentTrackingManager().showPrivacyIntent = null;
            showTCFConsent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 42 is the request code onGmailAccountPicked uses; a successful result finishes setting
        // up the returned account, and the base view is rebuilt on the next resume.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            finishInit(data != null ? (ThirdPartyAccount) data.getParcelableExtra("thirdPartyAccount") : null);
            navigateToInitialViewOnNextResume = true;
        }

        // 1004 is the tutorial request code from showFTU; after it, the base view is rebuilt and
        // the permissions are checked, unless they were already handled.
        if (requestCode == 1004 && !permissionsHandled) {
            navigateToInitialViewOnNextResume = true;
            processPermissionsState();
        }

        // Shown for every result while offline, whichever request it answers.
        if(!NetworkUtils.isConnected(this)){
            PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.no_internet_login_dialog_message);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Debug helper: it overwrites the cached access token of the active account with an invalid
     * value three times and follows each overwrite with claim updates or folder requests, so the
     * login service repeatedly has to deal with a rejected token. It needs an active account.
     */
    public void doTokenStressTest() {

        AccountManager accountManager = AccountManager.get(getBaseContext());

        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

        accountManager.setAuthToken(activeAccount, "de.meldalio.mail.accessTokenCacheName", "testInvalidAccessToken");
        loginService.updateClaims(activeAccount.name, LoginTrigger.TYPE_COMPOSE_ACTIVITY);
        loginService.updateClaims(activeAccount.name, LoginTrigger.TYPE_COMPOSE_ACTIVITY);

        accountManager.setAuthToken(activeAccount, "de.meldalio.mail.accessTokenCacheName", "testInvalidAccessToken");
        emailMessagingService.getFolders(activeAccount);
        loginService.updateClaims(activeAccount.name, LoginTrigger.TYPE_COMPOSE_ACTIVITY);

        accountManager.setAuthToken(activeAccount, "de.meldalio.mail.accessTokenCacheName", "testInvalidAccessToken");
        emailMessagingService.getFolders(activeAccount);
        loginService.updateClaims(activeAccount.name, LoginTrigger.TYPE_COMPOSE_ACTIVITY);
    }

    /**
     * Debug entry points that open the tutorial, reset or show the TCF consent, open a test
     * activity, or replace stored tokens and the password of the active account with invalid
     * values.
     */
    public void debugShowFTU() {
        showFTU();
    }

    public void debugResetTCF() {
        Toast.makeText(this, "Opt-in dialog will be open", Toast.LENGTH_LONG).show();
        trackingManager.resetTcfConsent(this);
    }

    public void debugShowTcfConsent() {
        Toast.makeText(this, "Open TCF", Toast.LENGTH_LONG).show();
        showTCFConsent();
    }

    public void debugOpenTestActivity() {
        cleanUpFragments();
        Intent intent = new Intent(this, TestFragmentActivity.class);
        startActivity(intent);
    }

    public void debugInvalidateAT() {
        AccountManager accountManager = AccountManager.get(getBaseContext());
        accountManager.setAuthToken(emmaAccountManager.getActiveAccount(), "de.meldalio.mail.accessTokenCacheName", "testInvalidAccessToken");
    }

    public void debugInvalidateIDToken() {
        // Posts a failed "event_action_update_claims" event before replacing the cached ID token,
        // so the activity's own handler sees a failure for the active account.
        EventBus.getDefault().post(MessageEvent.failure("test", "event_action_update_claims", null, emmaAccountManager.getActiveAccount()));
        AccountManager accountManager = AccountManager.get(getBaseContext());
        accountManager.setAuthToken(emmaAccountManager.getActiveAccount(), "de.meldalio.mail.idokenCacheName", "testInvalidIdToken");
    }

    public void debugInvalidateRT() {
        AccountManager accountManager = AccountManager.get(getBaseContext());
        accountManager.setPassword(emmaAccountManager.getActiveAccount(), "testInvalidRefreshToken");
    }

    /**
     * Lets the device rotate freely again after a call to temporarelyDisableOrientationChange.
     */
    public void activateOrientationChange() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    //region events
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        // Relogin errors start the relogin activity; every other message event goes to
        // handleEvent. The sticky event is not removed here, so only handlers that remove it
        // themselves keep it from being delivered again on the next onStart.
        if (SpicaErrorInterpreter.isReloginError(event)) {
            handleReloginFailure(event);
        } else {
            handleEvent(event);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoadingIndicatorEvent loadingIndicatorEvent) {
        Logger.e("LoadingBarDebug", MainActivity.class.getSimpleName() + "#onEventMainThread. action: EVENT_ACTION_UPDATE_LOADING_INDICATOR");
        // Shows or hides the loading bar in the action bar; the sticky event is then removed so a
        // stale state is not applied again after onStart.
        updateLoadingBar(loadingIndicatorEvent);
        bus.removeStickyEvent(loadingIndicatorEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GmailReloginEvent reloginEvent) {
        // Starts the relogin screen carried by the event and removes the sticky event so it does
        // not restart after onStart.
        startActivity(reloginEvent.getReloginIntent());
        bus.removeStickyEvent(reloginEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DraftEvent draftEvent) {

        // Saves a draft in the background only when a compose fragment is present and its toString
        // differs from the event's draft id, and not during a rotation, where the fragment is
        // recreated with its content.
        FragmentManager fm = getSupportFragmentManager();

        android.support.v4.app.Fragment fragment = fm.findFragmentByTag(EmailComposeFragment.FRAGMENT_NAME);

        if (fragment != null && !fragment.toString().equals(draftEvent.getDraftId())) {
            if (!wasOrientationChanged()) {

                EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

                emailMessagingService.saveDraftMessage(activeAccount, draftEvent.getMessage(), draftEvent.getAction(), getSubscriberId(), false);
            }
        }

        bus.removeStickyEvent(draftEvent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerEvent drawerEvent) {
        // Tracks the current view again after the drawer closes (no default name, so an unknown
        // view is not tracked) or after a popup is dismissed (falls back to the mailbox name);
        // other drawer events are only removed.
        String event = null;

        switch (drawerEvent.getEventName()) {
            case "event_drawer_closed":
                event = getCurrentViewName(false);
                break;
            case "event_popup_dismissed":
                event = getCurrentViewName(true);
                break;
        }
        if (event != null) {
            trackingManager.trackViewWithWebtrekk(event, emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }
        bus.removeStickyEvent(drawerEvent);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AccountRemovedEvent event) {
        // Removing the sticky event after handling keeps a later register in onStart from
        // repeating the navigation.
        handleAccountRemoved(event);
        bus.removeStickyEvent(event);
    }

    //endregion

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with onStart, so no events are handled while the activity
        // is not visible; sticky events wait for the next start.
        bus.unregister(this);
    }

    @Override
    public void onBackStackChanged() {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // Both fragment types count as the base of the email views, whose drawer item is the
            // currently selected account.
            boolean isMainFragment = fragment instanceof ContentWrappingFragment |
                 fragment instanceof FolderListFragment;
            if (fragment.isVisible()) {
                // The ContentWrappingFragment or FolderListFragment is the base of the email views, so the
                // currently selected drawer item is highlighted again when it becomes visible.
                if (isMainFragment) {
                    actionBarController.setDrawerNavigationItemCheckedById(actionBarController.getCurrentSelectedDrawerNavItemIndex());
                } else if (fragment instanceof AccountManagementFragment) {
                    actionBarController.setDrawerNavigationItemCheckedById(R.id.drawer_item_nav_manage_accounts);
                } else if (fragment instanceof SettingsFragment) {
                    actionBarController.setDrawerNavigationItemCheckedById(R.id.drawer_item_nav_settings);
                } else if (fragment instanceof HelpWebViewFragment) {
                    actionBarController.setDrawerNavigationItemCheckedById(R.id.drawer_item_nav_help);
                } else if (fragment instanceof LicensesWebViewFragment) {
                    actionBarController.setDrawerNavigationItemCheckedById(R.id.drawer_item_nav_legal);
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void temporarelyDisableOrientationChange() {
        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AccountTypePickerDialog accountTypePickerDialog = mAccountTypePickerDialog;
        if (accountTypePickerDialog != null) {
            accountTypePickerDialog.dismiss();
            mAccountTypePickerDialog = null;
        }
        if (logoutEvaluationInProgress) {
            hideLogoutDialog();
        }

        if (loginDialog != null) {
            hideLoginDialog();
        }
        Logger.i(TAG_SSO_LOGIN, "MainActivity#onPause "+this);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        Logger.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }

        // If user clicks on 'Privacy Data Summary', open it in browser
        if(intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_VIEW)
                && "telekommail://dataprivacy-external".equals(intent.getDataString())) {
            // The privacy summary opens in an external viewer and the method returns, so no copy,
            // tracking intent or setIntent is done for it.
            Intent privacyIntent = new Intent();
            privacyIntent.setAction(Intent.ACTION_VIEW);
            privacyIntent.setData(Uri.parse("https://services.mailportal.example/redirects/emailapp_android_datenschutz-r4"));
            startActivity(privacyIntent);
            return;
        }

        // Copied before setIntent, as in onCreate, so later clearing leaves a replayable deep
        // link.
        launchIntentBackup = new Intent(intent);
        trackingManager.getIntentTrackingManager().initMainTrackingIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false while the left drawer is open keeps the options menu from being shown.
        return !actionBarController.isDrawerLeftOpen();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Every item is disabled and hidden while the drawer is open and shown again when it
        // closes; the method always returns true so the menu is displayed.
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            item.setEnabled(!actionBarController.isDrawerLeftOpen());
            item.setVisible(!actionBarController.isDrawerLeftOpen());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer only when the drawer indicator is active and the
            // drawer consumes the click; otherwise it acts as up navigation, which always returns
            // true.
            return (actionBarController.isDrawerIndicatorEnabled() && actionBarController.onDrawerOptionItemSelected(item)) || onUpPressed(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.i(TAG_SSO_LOGIN, "MainActivity#onSaveInstanceState "+this);
        actionBarController.rememberCurrentSubtitle();

        if (emmaPreferences.isLogoutInProgress()) {
            outState.putLong(STATE_LOGOUT_DIALOG_END_TIME, endTime);
            // A missing trigger is stored as ordinal 0.
            outState.putInt(STATE_LOGOUT_TRIGGER, logoutTriggerType != null ? logoutTriggerType.ordinal() : 0);
        }
        outState.putBoolean(STATE_FORCED_LOGOUT_DIALOG, confirmForcedLogoutDialog != null);
        outState.putParcelable(STATE_INITIAL_LAUNCH_INTENT, launchIntentBackup);
        outState.putParcelable(STATE_RELOGIN_INTENT, reloginIntent);
        outState.putBoolean(STATE_COMPOSE_FRAGMENT_REMOVED, composeFragmentRemoved);
        outState.putBoolean(STATE_LOGOUT_EVALUATION_IN_PROGRESS, logoutEvaluationInProgress);
        outState.putBoolean(STATE_PERMISSION_RATIONALE_VISIBLE, permissionRequestRationaleVisible);
        outState.putBoolean(STATE_ANDROID_PERMISSION_DIALOG_VISIBLE, permissionRequestVisible);
        outState.putBoolean(STATE_PERMISSIONS_HANDLED, permissionsHandled);
        outState.putBoolean(STATE_LOGGED_IN_ONCREATE, wasLoggedInOnCreate);
        outState.putBoolean(STATE_LOGOUT_DIALOG_VISIBLE, mIsLogoutProgressBarVisible);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.i(TAG_SSO_LOGIN, "MainActivity#onRestoreInstanceState " + this);

        if (savedInstanceState != null) {
            if (emmaPreferences.isLogoutInProgress()) {
                endTime = savedInstanceState.getLong(STATE_LOGOUT_DIALOG_END_TIME);
                logoutTriggerType = LogoutTrigger.fromId(savedInstanceState.getInt(STATE_LOGOUT_TRIGGER));
            }
            if (savedInstanceState.getBoolean(STATE_FORCED_LOGOUT_DIALOG)) {
                reloginIntent = savedInstanceState.getParcelable(STATE_RELOGIN_INTENT);
            }

            launchIntentBackup = savedInstanceState.getParcelable(STATE_INITIAL_LAUNCH_INTENT);
            logoutEvaluationInProgress = savedInstanceState.getBoolean(STATE_LOGOUT_EVALUATION_IN_PROGRESS);
            composeFragmentRemoved = savedInstanceState.getBoolean(STATE_COMPOSE_FRAGMENT_REMOVED);
            permissionRequestRationaleVisible = savedInstanceState.getBoolean(STATE_PERMISSION_RATIONALE_VISIBLE);
            permissionRequestVisible = savedInstanceState.getBoolean(STATE_ANDROID_PERMISSION_DIALOG_VISIBLE);
            permissionsHandled = savedInstanceState.getBoolean(STATE_PERMISSIONS_HANDLED);
            wasLoggedInOnCreate = savedInstanceState.getBoolean(STATE_LOGGED_IN_ONCREATE);
            mIsLogoutProgressBarVisible = savedInstanceState.getBoolean(STATE_LOGOUT_DIALOG_VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        ContentWrappingFragment wrapper = getWrapper();
        if (wrapper == null || !wrapper.onBackPressed()) {
            boolean onBackPressedFinished = false;

            FragmentManager fm = getSupportFragmentManager();
            List<android.support.v4.app.Fragment> savedFragments = fm.getFragments();
            if (savedFragments != null) {
                // The list is copied because the fragment callbacks may add or remove fragments
                // while it is iterated.
                List<android.support.v4.app.Fragment> current = new ArrayList<>(savedFragments);

                android.support.v4.app.Fragment tcfFrag = fm.findFragmentByTag(TCFDialogFragment.Companion.getFRAGMENT_NAME());
                if (tcfFrag != null && tcfFrag.isVisible() && !emmaPreferences.isTcfConsentWasDisplayed()) {
                    //The user must click on the accept button
                    return;
                }

                for (final android.support.v4.app.Fragment fragment : current) {
                    if (fragment instanceof EmmaFragment) {
                        // Every EmmaFragment is asked even after one returned true, since the OR
                        // puts the call before the previous result.
                        onBackPressedFinished = ((EmmaFragment) fragment).onBackPressed() || onBackPressedFinished;
                    }
                }
                //retake state of checked item from current account
                if (!actionBarController.isDrawerLeftOpen()) {
                    // With the drawer closed, the highlight returns to the active account's drawer
                    // item whatever screen was left.
                    EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
                    long emmaAccountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, activeAccount);
                    actionBarController.resetManageAccountsItemChecked();
                    actionBarController.setDrawerNavigationItemCheckedById(emmaAccountNavItemIndex);
                }

                if (!onBackPressedFinished && !saveInstanceStateWasCalled) {
                    // One entry means only the base state is left; popping it would leave an empty
                    // container, so the activity finishes instead.
                    if (fm.getBackStackEntryCount() <= 1) {
                        finish();
                    } else {
                        fm.popBackStack();
                    }
                }
            } else {
                // Without a fragment list the activity simply finishes.
                finish();
            }
        }

        // Folder-list tracking is enabled again after any back navigation.
        shouldTrackFolderList = true;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from onCreate (permission listener, back-stack listener,
        // account listener), dismisses any popup and releases tracking.
        super.onDestroy();
        permissionsManager.setListener(null);
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
        PopupFactory.dismissCurrentPopup(this);
        AccountManager.get(this).removeOnAccountsUpdatedListener(mAccountChangedListener);
        trackingManager.dispose();
    }

    public void finishAndRestart() {
        // Ends the logout: the in-progress flag is cleared, then after the rest of the minimum
        // display time the logout dialog is hidden. Without any account left, the activity also
        // finishes and a fresh MainActivity is launched through a one-shot pending intent, so the
        // app starts with the account picker.
        emmaPreferences.setLogoutInProgress(false);
        Logger.d("telekomMailLogoutLog.log", "logout in progress set to false from MainActivity#finishAndRestart()");
        // Example: endTime 3000 ms after the logout started and a call 1000 ms after the start
        // gives a 2000 ms delay; a call after the deadline gives 0.
        long millisToFinishAt = Math.max(0, endTime - System.currentTimeMillis());

        if (!emmaAccountManager.hasAccounts()) {
            Intent restartIntent = new Intent(this, MainActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final PendingIntent intent = PendingIntent.getActivity(this.getApplicationContext(), 0, restartIntent, PendingIntent.FLAG_ONE_SHOT);

            // The pending intent is sent after finish(), so the new activity starts from the
            // application context while this one closes; a cancelled intent is only logged.
            handler.postDelayed(() -> {
                finish();
                try {
                    hideLogoutDialog();
                    intent.send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.w(TAG, "nothing to do here", e);
                }
            }, millisToFinishAt);
        } else {
            handler.postDelayed(() -> hideLogoutDialog(), millisToFinishAt);
        }
    }

    private void onLogoutStarted(final LogoutTrigger logoutTriggerType) {
        // Marks the logout as in progress, sets the minimum display deadline 3000 ms ahead and
        // shows the dialog for the given trigger.
        Logger.i(LOGOUT_TRACE, "MainActivity#onLogoutStarted()");
        Logger.i("SSO", "onLogoutStarted "+this);
        emmaPreferences.setLogoutInProgress(true);
        Logger.d("telekomMailLogoutLog.log", "logout in progress set to true from MainActivity#onLogoutStarted()");
        endTime = System.currentTimeMillis() + LOGOUT_DIALOG_MIN_DISPLAY;
        Logger.i("MainActivity#showLogoutDialog()EXPLICITLY SHOWING", "MainActivity#onLogoutStarted()");
        showLogoutDialog(logoutTriggerType);
    }

    private void onLogoutFinished(LogoutTrigger logoutTriggerType) {
        // Runs when the service reports LOGOUT_END. It announces the finish on the bus, may reset
        // and request the TCF consent, then after the remaining display time hides the dialog and,
        // unless a forced-logout dialog is open or the activity is finishing, restarts after a
        // user logout or shows the error dialog after inactivity or an error.
        Logger.i(LOGOUT_TRACE, "MainActivity#onLogoutFinished()");
        long millisToFinishAt = Math.max(0, endTime - System.currentTimeMillis());

        bus.post(new LogoutFinishedEvent());

        // Marked visible so a recreation before the delayed hide schedules the hide again in
        // onResume.
        mIsLogoutProgressBarVisible = true;

        //If the opt-in is true reset the tcf and analytical  values
        if(trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())){
            trackingManager.resetTcfConsent(MainActivity.this);
            showTCFConsent();
        }

        new Handler().postDelayed(() -> {
            hideLogoutDialog();
            if (confirmForcedLogoutDialog == null && !isFinishing()) {
                // TYPE_INACTIVITY falls through to TYPE_ERROR, so both show the same forced-logout
                // dialog with their own trigger; other triggers only hide the dialog.
                switch (logoutTriggerType) {
                    case TYPE_USER:
                        finishAndRestart();
                        break;
                    case TYPE_INACTIVITY:
                        // fall-through
                    case TYPE_ERROR:
                        showLogoutDueToError(logoutTriggerType);
                        break;
                    default:
                        break;
                }
            }
        }, millisToFinishAt);
    }

    private void hideLogoutDialog() {
        // Marks the progress bar hidden even when no dialog is known; if the state is already
        // saved, dismissal is deferred to the next onResume through hideLogoutDialogOnResume.
        Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() this.logoutDialog != null"+(logoutDialog != null));
        mIsLogoutProgressBarVisible = false;
        if (logoutDialog == null) {
            return;
        }

        if (!saveInstanceStateWasCalled) {
            Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() ==> HIDING IT");
            logoutDialog.dismissAllowingStateLoss();
        } else {
            Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() ==> saveInstanceStateWasCalled --> scheduling for next resume");
            hideLogoutDialogOnResume = true;
        }
    }

    private void hideLoginDialog() {
        // Dismisses the login dialog unless the state is saved; unlike hideLogoutDialog it
        // schedules nothing, and onResume shows the dialog again while the login is in progress.
        Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() this.logoutDialog != null" + (logoutDialog != null));

        if (loginDialog == null) {
            return;
        }

        if (!saveInstanceStateWasCalled) {
            Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() ==> HIDING IT");
            loginDialog.dismissAllowingStateLoss();
        } else {
            Logger.i(LOGIN_TRACE, "MainActivity#hideLogoutDialog() ==> saveInstanceStateWasCalled --> scheduling for next resume");
        }
    }

    private void onHandleLaunchIntent() {
        // Handles the action of the current intent once: deep links, the upselling action and the
        // compose shortcut. Without an active account the intent is only cleared. The final
        // setIntent(null) empties the intent, so later resumes and rotations do not repeat the
        // action.
        final EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
        if(activeAccount == null) {
            setIntent(null);
            return;
        }
        if (DeepLinkUtil.isDeepLink(getIntent())) {
            handleDeepLink(activeAccount, getIntent());
            ((EmmaApplication)getApplication()).setAppJustStarted(false);
            // A deep link leads straight to content, so an open drawer is closed over it.
            if(actionBarController.isDrawerLeftOpen()) {
                actionBarController.closeDrawerLeft();
            }
        } else {
            if (isShowUpsellingIntent()) {
                navigateToUpselling(activeAccount, true);
            } else if (getIntent().getAction() != null && getIntent().getAction().equals("de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW_SHORTCUT")) {
                composeNewMail("", null);
            }
        }
        setIntent(null);
    }

    private boolean loginIfNecessary() {
        // Returns true when a login is in progress, a logout is running, or no account exists, so
        // callers skip the launch handling; it only opens the picker itself when the intent comes
        // from registration or password recovery.
        boolean loginActive = emmaPreferences.isLoginInProgress();
        boolean logoutInProgress = emmaPreferences.isLogoutInProgress();
        if (!loginActive && !logoutInProgress) {
            boolean loginRequired = false;
            if (!emmaPreferences.isLogoutInProgress()) {
                // The inner check repeats the outer condition, so it always runs; loginRequired is
                // true only for a registration or password-recovery intent.
                loginRequired |= isAfterRegistrationOrPasswordRecovery();
            }

            // Example: no login, no logout, one account and an ordinary intent gives false; zero
            // accounts gives true even without opening the picker here.
            if (loginRequired || !emmaAccountManager.hasAccounts()) {
                if (isAfterRegistrationOrPasswordRecovery()) {
                    //remove the old intent extras in order to avoid login trying every time when onResume() is called (this happens on orientation changes too)
                    setIntent(null);
                    Logger.i("SSO","starting picker from LoginNecessary");
                    openAccountPicker();
                }
                // True even when no picker was opened, so onResume does no launch handling without
                // accounts.
                return true;
            }
        } else {
            //remove the old intent extras in order to avoid login trying every time when onResume() is called (this happens on orientation changes too)
            if(isAfterRegistrationOrPasswordRecovery()) {
                setIntent(null);
            }
            // A login or logout in progress also counts as pending; the registration intent is
            // cleared so it does not start a second login later.
            return true;
        }
        return false;
    }

    private void openAccountPicker() {
        // Clears the screen down to nothing (base state popped inclusively), hides navigation and
        // the up button and shows the app name before the picker appears; the picker is skipped
        // while a login is already in progress.
        Logger.i(TAG_SSO_LOGIN, "MainActvitiy#openAccountPicker "+this);
        cleanUpFragments();
        getSupportFragmentManager().popBackStackImmediate(BACKSTACK_BASE_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        actionBarController.hideAllNavigationActions();
        actionBarController.disableUpButton();
        actionBarController.setTitle(R.string.app_name);
        if (!emmaPreferences.isLoginInProgress()) {
            mAccountTypePickerDialog = AccountTypePickerDialog.showDialogIfNecessary(getSupportFragmentManager());
        }

    }


    private void showLogoutDialog(final LogoutTrigger logoutTriggerType) {
        // Shows at most one logout dialog: nothing happens while finishing, once the state is
        // saved, or when a fragment with the dialog's tag is already present.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("LogoutDialogFragment") == null && !saveInstanceStateWasCalled) {
            this.logoutTriggerType = logoutTriggerType;
            logoutDialog = new LogoutDialog();
            logoutDialog.setLogoutTriggerType(logoutTriggerType);
            logoutDialog.show(getSupportFragmentManager(), "LogoutDialogFragment");
        }
    }

    private void showLogoutDueToError(final LogoutTrigger logoutTrigger) {
        // The logout is finished at this point, so the in-progress flag is cleared before the
        // confirmation that the user must accept.
        emmaPreferences.setLogoutInProgress(false);
        Logger.d("telekomMailLogoutLog.log", "logout in progress set to false from MainActivity#showLogoutDueToError()");
        if (confirmForcedLogoutDialog == null) {
            // The dialog cannot be cancelled, so the user has to confirm; onConfirmForcedLogout
            // then relogs or restarts.
            confirmForcedLogoutDialog = ConfirmForcedLogoutDialog.newInstance(getResources().getString(R.string.sso_logout_due_to_invalid_account_title), getResources().getString(R.string.sso_logout_due_to_invalid_account_text), logoutTrigger);
            confirmForcedLogoutDialog.setCancelable(false);
            confirmForcedLogoutDialog.setConfirmForcedLogoutDialogListener(this);
            if (!saveInstanceStateWasCalled) {
                confirmForcedLogoutDialog.show(getSupportFragmentManager(), ConfirmForcedLogoutDialog.TAG);
                // Another dialog is already being displayed, so dismiss the current popup
                PopupFactory.dismissCurrentPopup(this);
            } else {
                // With the state already saved the dialog cannot be shown, so the field is reset
                // instead of pointing at a dialog that was never added.
                confirmForcedLogoutDialog = null;
            }
        }
    }

    private void sendAllOutboxMessages() {
        // Each account's outbox is sent twice, once with the flag false and once with true, tagged
        // with this activity's subscriber id so the results come back to its handlers.
        for (EmmaAccount account : emmaAccountManager.getAccounts()) {
            emailMessagingService.sendOutboxMessages(account, false, getSubscriberId());
            emailMessagingService.sendOutboxMessages(account, true,  getSubscriberId());
        }
    }

    @Override
    public void updateReference(LoginDialog loginDialog) {
        // Called by the login dialog, also after it was recreated, so the activity always
        // dismisses the instance that is shown.
        this.loginDialog = loginDialog;
    }

    @Override
    public void updateReferenceLogoutDialog(LogoutDialog logoutDialog) {
        this.logoutDialog = logoutDialog;
    }

    private void onAccountSelected(Account account) {
        // Finishes a login from the picker on the UI thread after a 200 ms delay: the picker is
        // dismissed, the login manager records the account and finishLogin sets up the main view
        // for it.
        runOnUiThread(() -> {
            new Handler().postDelayed(() -> {
                AccountTypePickerDialog accountTypePickerDialog = mAccountTypePickerDialog;
                if (accountTypePickerDialog != null) {
                    accountTypePickerDialog.dismiss();
                    mAccountTypePickerDialog = null;
                }
                loginManager.handleAccountSelected(account, LoginTrigger.TYPE_MAIN_ACTIVITY);
                finishLogin(account.name, LoginTrigger.TYPE_MAIN_ACTIVITY);
                reAuthenticationRunning = false;
            }, 200);
        });
    }

    private void handleReloginFailure(final MessageEvent event) {
        // The relogin intent is kept in the field so it survives recreation and can be reused
        // after a forced logout.
        reloginIntent = SpicaErrorInterpreter.getReloginIntent(event);
        startActivityForResult(reloginIntent, RE_LOGIN_RESULT);
    }

    private void handleEvent(final MessageEvent event) {
        // Play the error sound for failed events that carry an exception
        if(!event.getSuccess() && event.getException() != null){
            SoundEffectManager.INSTANCE.playGenericErrorSound(this);
        }

        switch (event.getAction()) {
            case "event_action_contact_sync": {
                handleContactSyncEvent(event);
                break;
            }
            case "event_action_multi_path_deletion":
            case "event_action_delete_dual_messages": {
                // Only deletions this activity requested (source equals its subscriber id) show a
                // toast or error here.
                if (event.getSource().equals(getSubscriberId())) {
                    handleDeleteMessagesEvent(event);
                }
                break;
            }
            case "event_action_get_folders": {
                handleGetFoldersEvent(event);
                break;
            }
            case "event_action_login": {
                handleLoginEvent(event);
                break;
            }
            case "event_action_logout": {
                handleLogoutEvent(event);
                break;
            }
            case "event_action_get_update": {
                handleGetUpdatePlaystoreEvent(event);
                break;
            }
            case "event_action_multi_path_mark_as_spam": {
                if (event.getSource().equals(getSubscriberId())) {
                    handleMarkAsSpamEvent(event);
                }
                break;
            }
            case "event_action_multi_path_move": {
                handleMoveMessageEvent(event);
                break;
            }
            case "event_action_outbox_messages": {
                handleOutboxMessageEvent(event);
                break;
            }
            case "event_action_save_and_send_message": {
                handleSaveAndSendMessageEvent(event);
                break;
            }
            case "event_action_storage_full": {
                // Storage exhaustion is reported as a popup; handleSQLiteDatabaseException shows
                // nothing while another popup is visible.
                handleSQLiteDatabaseException();
                break;
            }
            case "event_action_recall_message": {
                // A successful recall closes the detail view, lets the next message-list event
                // through and requests the first 10 messages of the drafts folder; when that list
                // arrives, "event_action_get_messages" opens the recalled mail in compose.
                if(event.getSuccess()){
                    SoundEffectManager.INSTANCE.playAssetSound(this, SoundEffectManager.SOUNDFILES.MAIL_RETURN_SOUND.getSoundFileName());
                    Toast.makeText(MainActivity.this, getString(R.string.snackbar_email_recall_success), Toast.LENGTH_LONG).show();
                    Logger.i(TAG, getString(R.string.snackbar_email_recall_success));
                    removeMessageDetailView();
                    ignoreMessageListEvents = false;
                    //Send a call to get the draft mail contents
                    EmailRecallManager recallManager = EmailRecallManager.getInstance();
                    EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
                    String messageID = null;
                    RecallObject recallObject = recallManager.getLastRecallableObject(activeAccount);
                    if (recallObject != null) {
                        // The message id comes from the last recalled object, while the null check
                        // is made on the last recallable object of the active account.
                        messageID = recallManager.getLastRecalledObject().getMessageId();
                    }
                    if(messageID != null) {
                        // fetch draft folder id and fetch recalled mail afterwards
                        recallManager.fetchDraftFolderId(this, activeAccount, getSupportLoaderManager(), localDraftFolderId ->
                                emailMessagingService.getMessages(emmaAccountManager.getActiveAccount(), localDraftFolderId, "INBOX/Drafts", 0, 10, false, getSubscriberId())
                        );
                    } else{//recall process failed
                        // Without a message id the recall cannot be followed up, so the error
                        // toast is shown even though the event reported success.
                        Toast.makeText(MainActivity.this, getString(R.string.snackbar_email_recall_error), Toast.LENGTH_LONG).show();
                        Logger.i(TAG, getString(R.string.snackbar_email_recall_error));
                    }
                }else {
                    Toast.makeText(MainActivity.this, getString(R.string.snackbar_email_recall_error), Toast.LENGTH_LONG).show();
                    Logger.i(TAG, getString(R.string.snackbar_email_recall_error));
                }
                break;
            }
            case "event_action_get_messages": {
                // Ignored unless a recall has just succeeded; the flag is set again at once, so
                // only the first message list after a recall opens compose.
                if(ignoreMessageListEvents) return;
                ignoreMessageListEvents = true;
                EmailRecallManager recallManager = EmailRecallManager.getInstance();
                EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
                String messageId = recallManager.getLastRecalledObject().getMessageId();
                // fetch the recalled mail and open it as draft in compose
                recallManager.getSentMail(this, getSupportLoaderManager(), activeAccount, messageId, localMessageId -> {
                    // Open the selected message as draft
                    Bundle bundle = new Bundle();
                    // The recalled mail is opened as a server-side draft (not a local one) from
                    // the drafts folder.
                    bundle.putLong("EXTRA_LOCAL_MESSAGE_ID", localMessageId);
                    bundle.putString("EXTRA_MESSAGE_ID", messageId);
                    bundle.putBoolean("EXTRA_IS_LOCAL_DRAFT", false);
                    bundle.putString("EXTRA_MESSAGE_FOLDER_PATH", "INBOX/Drafts");
                    openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT", bundle, false);
                    recallManager.resetLastRecalledObject();
                    recallManager.reset();
                    // Half a second later the recall snackbar is removed and the orientation,
                    // locked when the recall started, follows the sensor again.
                    new Handler().postDelayed(() -> {
                        EmmaSnackbarFactory.dismissCurrentlyShownSnackbar();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }, 500);
                });
                break;
            }
            case "event_action_update_claims": {
                // Claim updates are finished only for this activity's own requests; removing the
                // sticky event keeps the login from running again after the next onStart, and
                // contact sync then starts for the active account.
                if (event.getSource() != null && event.getSource().equals(getSubscriberId())) {
                    finishLogin(event);
                    // don't try to login again
                    bus.removeStickyEvent(event);
                    if (emmaAccountManager.hasAccounts()) {
                        syncOnStartup(emmaAccountManager.getActiveAccount());
                    }
                }
                break;
            }
            case "event_action_base_service":
                // After three seconds a popup shows the parcel-size message when the exception's
                // cause is a TransactionTooLargeException, otherwise a generic error; the event
                // must carry an exception.
                new Handler().postDelayed(() -> {
                    int messageResId = event.getException().getCause() instanceof TransactionTooLargeException
                            ? R.string.error_parcel_size : R.string.notification_title_error;
                    PopupFactory.showFloatingError(this, getCurrentViewName(true), messageResId);
                }, 3000);
                break;
            default:
                break;
        }
    }

    private void handleOutboxMessageEvent(final MessageEvent event) {
        // Without result data there is nothing to report, so the tablet list refresh at the end is
        // skipped too.
        if (event.getResultData() == null) {
            return;
        }
        if (event.getResultData().getBoolean("key_sending_finished")) {
            String emailAddress = event.getResultData().getString("key_outbox_sender_account");
            // The sender account is looked up by md5 hash; an unknown account gets no toast or
            // tracking.
            EmmaAccount account = emmaAccountManager.getAccountByMd5(emailAddress);
            if (account != null) {
                // A sent message gives a toast and may offer recall; a saved draft reloads the
                // first 50 drafts instead so the list shows it.
                if (!event.getResultData().getBoolean("KEY_IS_DRAFT_MESSAGE", false)) {
                    Toast.makeText(this, getResources().getString(R.string.sending_email_complete), Toast.LENGTH_LONG).show();
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.forAction(getCurrentViewName(true), PageType.LIST, "email-sent"), null, null);
                    //Email sending is successful, we have to show the snackbar for recall
                    if (AccountUtils.isTelekomAccount(this, account)&& account.hasEmailRecallEnabled(this)) {
                        showRecallSnackbar(account);
                    }
                } else {
                    emailMessagingService.getMessages(account, -1L, "INBOX/Drafts", 0, 50, false, getSubscriberId());
                    Toast.makeText(this, getResources().getString(R.string.draft_email_saved_complete), Toast.LENGTH_LONG).show();
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.forAction(getCurrentViewName(true), PageType.LIST, "draft-saved"), null, null);
                }
            }
        } else if (event.getResultData().getBoolean("key_sending_error")
                && !event.getResultData().getBoolean("key_sending_notification_shown")
                && !event.getResultData().getBoolean("KEY_IS_DRAFT_MESSAGE", false)) {
            // A sending error is shown once: skipped when a notification already reported it or
            // when the message was a draft.
            String errorText = event.getResultData().getString("key_sending_error_text");
            PopupFactory.showFloatingError(this, getCurrentViewName(true), "message-not-sent", errorText);
        }
        // On tablets the wrapper shows list and detail side by side, so it is told to update after
        // any outbox result.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            ContentWrappingFragment wrapper = getWrapper();
            if (wrapper != null) {
                wrapper.handleSentMail();
            }
        }

    }

    private void handleSaveAndSendMessageEvent(final MessageEvent event) {
        // Only a non-draft message that could not be sent for lack of connection shows the "will
        // be sent later" dialog.
        if (event.getResultData().getBoolean("KEY_NO_CONNECTION_ERROR")
                && !event.getResultData().getBoolean("KEY_IS_DRAFT_MESSAGE", false)
        ) {
            showDialogSentMessageLater();
        }
    }

    private void handleSQLiteDatabaseException() {
        if (!PopupFactory.isPopupVisible()) {
            PopupFactory.showFloatingError(this, getCurrentViewName(true), R.string.insufficient_storage_space_available);
        }
    }

    private void handleMarkAsSpamEvent(final MessageEvent event) {
        // Shows the number of spam-reported messages as a plural toast and reloads the folder
        // counts; a failure without result data shows nothing.
        if (event.getSuccess()) {
            int numberOfMessages = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_spam_reported, numberOfMessages, numberOfMessages), Toast.LENGTH_LONG).show();
            emailMessagingService.getFolders(emmaAccountManager.getActiveAccount(), getSubscriberId());
        } else {
            if (event.getResultData() != null) {
                // A connection error that is not an SSL handshake error shows the authentication
                // or no-internet message; any other failure shows the generic move/delete/spam
                // message.
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                        PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_authentication_failed);
                    } else {
                        PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_generic_no_internet);
                    }
                } else {
                    PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
                }
            }
        }
    }

    private void handleDeleteMessagesEvent(final MessageEvent event) {
        // Same pattern as spam reporting: a plural toast and folder refresh on success, a
        // no-internet or generic error popup on failure.
        if (event.getSuccess()) {
            int numberOfMessages = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_deleted, numberOfMessages, numberOfMessages), Toast.LENGTH_LONG).show();
            emailMessagingService.getFolders(emmaAccountManager.getActiveAccount(), getSubscriberId());
        } else {
            if (event.getResultData() != null) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_generic_no_internet);
                } else {
                    PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
                }
            }
        }
    }

    private void handleGetUpdatePlaystoreEvent(MessageEvent event) {
        // A successful store information request may now show the update banner, or the rating
        // banner when no update is needed.
        if (event.getSuccess()) {
            showNonIntrusiveInformation();
        }
    }

    private void handleGetFoldersEvent(MessageEvent event) {
        // Marks folders as loaded, replays a deep link that waited for them, and stores the unread
        // and total counts of the reported folder in the account's preferences.
        emmaPreferences.edit().putBoolean("KEY_PREF_FOLDERS_LOADED", true).apply();
        // handle deep link when folders are loaded for the first time after a new installation
        if (DeepLinkUtil.isDeepLink(launchIntentBackup) && !DeepLinkUtil.isDeepLinkHandled(launchIntentBackup)) {
            handleDeepLink(emmaAccountManager.getActiveAccount(), launchIntentBackup);
        }
        Bundle bundle = event.getResultData();
        int unreadMessagesCount = bundle.getInt("extra_inbox_unread_count");
        int messagesCount = bundle.getInt("extra_inbox_total_count");
        String folderPath = bundle.getString("extra_folder_path");
        EmmaAccount account = event.getAccount();
        String accountHash = bundle.getString("global:key:KEY_ACCOUNT_MD5_HASH");
        // An account hash in the bundle overrides the event's account.
        if (accountHash != null) {
            account = emmaAccountManager.getAccountByMd5(accountHash);
        }
        UserPreferences prefs = account.getUserPreferences(getApplicationContext());
        if (prefs != null) {
            prefs.setUnreadMessagesCount(folderPath, unreadMessagesCount);
            prefs.setTotalMessagesCount(folderPath, messagesCount);
        }
    }

    private void handleLogoutEvent(MessageEvent event) {
        // Only LOGOUT_END starts the finishing steps; the trigger defaults to TYPE_USER when
        // missing, and the sticky event is removed in either case so a later onStart does not
        // repeat it.
        String logoutAction  = event.getResultData().getString("LOGOUT_ACTION");
        LogoutTrigger logoutTriggerType = LogoutTrigger.fromId(event.getResultData().getInt("logout-trigger-type", LogoutTrigger.TYPE_USER.ordinal()));

        if ("LOGOUT_END".equals(logoutAction)) {
            Logger.i(LOGOUT_TRACE, "MainActivity#messagingReceiver#onResult() ACTION IS action == IntentProcessorService.Action.LOGOUT is LOGOUT_END");
            onLogoutFinished(logoutTriggerType);
        }
        bus.removeStickyEvent(event);
    }

    private void handleLoginEvent(MessageEvent event) {
        // The picker is dismissed before login finishes; removing the sticky event keeps the login
        // from being finished twice.
        AccountTypePickerDialog accountTypePickerDialog = mAccountTypePickerDialog;
        if(accountTypePickerDialog != null) {
            accountTypePickerDialog.dismiss();
            mAccountTypePickerDialog = null;
        }
        finishLogin(event);
        // don't try to login again
        bus.removeStickyEvent(event);
    }

    private void handleMoveMessageEvent(MessageEvent event){
        // A successful move shows a toast only for this activity's own requests; moves into the
        // inbox also reload the widget messages, and folder counts are reloaded after success and
        // failure.
        if (event.getSuccess()) {
            if (event.getSource().equals(getSubscriberId())) {
                Toast.makeText(this, getResources().getQuantityString(R.plurals.messages_moved_reported, 1), Toast.LENGTH_LONG).show();
            }
            Bundle data = event.getResultData();
            String hash = data.getString("current_emma_account_hash_key");

            // If something was moved to the inbox, the widget messages are reloaded
            if(data.getBoolean("emails_moved_to_inbox_key")) {
                emailMessagingService.getWidgetMessages(emmaAccountManager.getAccountByMd5(hash), false, getSubscriberId());
            }
        } else {
            handleDefaultErrorEvents(event);
        }
        emailMessagingService.getFolders(emmaAccountManager.getActiveAccount());
    }

    private void showNonIntrusiveInformation() {
        /* If an update is available, the update fragment is shown; otherwise try to show a ratingFragment */
        if (showUpdateFragmentIfNeeded()) {
            return;
        }
        showRatingFragmentIfNeeded();
    }

    private boolean showRatingFragmentIfNeeded() {
        // The rating banner needs the rating handler's consent and an already displayed TCF
        // consent; it replaces whatever is in the update container, and the popup is tracked only
        // when a track area is known.
        RatingUIHandler ratingUIHandler = new RatingUIHandler(emmaPreferences);
        if (ratingUIHandler.shouldShowRatingDialog() && emmaPreferences.isTcfConsentWasDisplayed()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.update_container,RatingFragment.getInstance(emmaAccountManager.getActiveAccount(),getCurrentViewName(true)), RatingFragment.TAG)
                    .commitAllowingStateLoss();
            String trackArea = trackingManager.getTrackingManagerUtil().getTrackArea(getWrapper(), getSupportFragmentManager());
            if (trackArea != null) {
                trackingManager.trackPopupWithWebtrekk(TrackingEvents.TrackingActions.forPopup(getCurrentViewName(true), PageType.LIST, "popup-rate"), trackArea, "popup-rate", "bottom", "survey-app-rate-popup");
            }
            return true;
        }
        return false;
    }

    private boolean showUpdateFragmentIfNeeded() {
        // The update banner replaces the rating banner in the same container and is tracked the
        // same way.
        if (updateManager.isUpdateNeeded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.update_container,UpdateFragment.getInstance(updateManager.getUpdateInformation()), RatingFragment.TAG)
                    .commitAllowingStateLoss();
            String trackArea = trackingManager.getTrackingManagerUtil().getTrackArea(getWrapper(), getSupportFragmentManager());
            if (trackArea != null) {
                trackingManager.trackPopupWithWebtrekk(TrackingEvents.TrackingActions.forPopup(getCurrentViewName(true), PageType.LIST, "popup-update"), trackArea, "popup-update", "bottom", "update-app-update-popup");
            }
            return true;
        }
        return false;
    }

    /*
        Shows popups for network and authentication errors.
         */
    private void handleDefaultErrorEvents(MessageEvent event) {
        // The network check comes first, so an error that is both a network and an authentication
        // error shows the network message; other errors show nothing.
        if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
            // Network is unavailable: important hint for user
            PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_generic_no_internet);
        } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
            // Authentication failed
            PopupFactory.showFloatingError(this, getCurrentViewName(), R.string.error_authentication_failed);
        }
    }

    private void handleContactSyncEvent(final MessageEvent event) {
        event.getSuccess();
    }

    // Is called whenever the subscriber account was removed from the database.
    private void handleAccountRemoved(final AccountRemovedEvent event) {
        // Both fragment managers are checked because account-specific screens may be support
        // fragments or platform fragments.
        android.support.v4.app.Fragment visibleSupportFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment visibleFragment = getFragmentManager().findFragmentById(R.id.container);


        // With no account left the TCF consent is reset so the next account starts with a fresh
        // consent.
        if (!emmaAccountManager.hasAccounts()) {
            trackingManager.resetTcfConsent(MainActivity.this);
        }

        // No accounts and the event not marked removed: the activity restarts into the picker;
        // otherwise only a visible account-specific screen is replaced by the initial view of the
        // now active account.
        if (!emmaAccountManager.hasAccounts() && !event.getRemoved()) {
            finishAndRestart();
        } else if (FragmentUtils.isSupportFragmentAccountSpecific(visibleSupportFragment) || FragmentUtils.isFragmentAccountSpecific(visibleFragment)) {
            if(trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())){
                trackingManager.resetTcfConsent(MainActivity.this);
                showTCFConsent();
            }
            navigateToInitialView();
        }
    }

    private void finishLogin(MessageEvent result) {
        // Reads the account name and trigger from the event bundle; the trigger is null when the
        // bundle lacks it.
        finishLogin(result.getResultData().getString("arg:login.logout.TelekomAccount"),
                (LoginTrigger) result.getResultData().getSerializable("LOGIN_TRIGGER_TYPE-type"));
    }

    private void finishLogin(String accountName, LoginTrigger loginTrigger) {
        // Completes a login for the named account: registers it, sets up notifications and the
        // display name, and, for a login from this activity, rebuilds the screen. Accounts without
        // the email feature get upselling or a deep-link error; others get widget messages, push
        // settings and the launch action or the initial view.
        EmmaAccount loggedInAccount = telekomAccountManager.registerAccount(accountName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O, so the channel is registered only
            // there.
            emmaNotificationManager.registerEmailNotificationChannelForAccount(loggedInAccount);
        }
        telekomAccountManager.removeFromLoggedOffAccounts(loggedInAccount);
        emmaPreferences.setLoginInProgress(false);
        wasLoggedInOnCreate = true;
        // The login dialog is removed before navigating so it does not cover the new screen.
        removeLoginDialog();
        emailMessagingService.getDisplayName(loggedInAccount);
        if (LoginTrigger.TYPE_MAIN_ACTIVITY.equals(loginTrigger)) {
            cleanUpFragments();
            finishInit(loggedInAccount);
            //If the opt-in is true show opt-in dialog
            if (trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())) {
                showTCFConsent();
            }
        }
        openLeftDrawerWithDelay();

        // Everything below touches fragments or dialogs, which a finishing activity must not do.
        if (isFinishing())
            return;

        if (!loggedInAccount.hasEmailFeatureEnabled(this)) {
            // Logged in from account management: only the "show drawer" preference is cleared so
            // the drawer does not open for it later.
            if (LoginTrigger.TYPE_ACCOUNT_MANAGEMENT_FRAGMENT.equals(loginTrigger)) {
                if (loggedInAccount.getUserPreferences(getApplicationContext()) != null && loggedInAccount.getUserPreferences(getApplicationContext()).isShowDrawer()) {
                    loggedInAccount.getUserPreferences(getApplicationContext()).setShowDrawer(false);
                }
            } else {
                // Undefined feature state shows the mailbox, a disabled one shows upselling;
                // either way a deep link that brought the user here is answered with an error
                // dialog.
                if(loggedInAccount.getUserPreferences(this).isEmailFeatureUndefined()){
                    navigateToInitialView();
                } else {
                    navigateToUpselling(loggedInAccount, true);
                }
                handlePossibleDeepLinkError(loggedInAccount);
            }
        } else {
            emailMessagingService.getWidgetMessagesBackground(loggedInAccount, true, getSubscriberId());

            int userPushNotificationSettingState = loggedInAccount.getUserPreferences(getApplicationContext()).getUserPushNotificationSettingState();
            boolean enablePushNotifications = false;

            // Push setting state -1 takes the stored preference and persists it as the new
            // setting, 1 enables push, any other value disables it. Example: state 0 stores false
            // and leaves push notifications as they are.
            if (userPushNotificationSettingState == -1) {
                enablePushNotifications = loggedInAccount.getUserPreferences(getApplicationContext()).isUserPushNotification();
                loggedInAccount.getUserPreferences(getApplicationContext()).setUserPushNotificationSetting(enablePushNotifications);
            } else if (userPushNotificationSettingState == 1) {
                enablePushNotifications = true;
            }

            loggedInAccount.getUserPreferences(getApplicationContext()).setUserPushNotification(enablePushNotifications);
            if (enablePushNotifications) {
                emmaNotificationManager.enablePushNotifications(true);
            }

            if (LoginTrigger.TYPE_MAIN_ACTIVITY.equals(loginTrigger)) {
                //handle the case when the action should be handled
                if(Intents.isActionToBeHandled(getIntent())) {
                    onHandleLaunchIntent();
                }  else if(!saveInstanceStateWasCalled && !trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())) {
                    navigateToInitialView();
                }
            }
        }
    }

    /**
     * shows error dialog if deep link is wrong
     * @param loggedInAccount user account
     */
    private void handlePossibleDeepLinkError(EmmaAccount loggedInAccount) {
        // Shows a dialog after a login when the intent holds a valid deep link: a general error if
        // the link belongs to the account just logged in, otherwise a message chosen by the link's
        // command. Without an intent or with an invalid link nothing is shown.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (DeepLinkUtil.isDeepLinkValid(intent)) {
            DeepLink deepLink = new DeepLink(intent);
            EmmaAccount account = emmaAccountManager.getAccountBySha512(deepLink.getEmailHash());
            if (loggedInAccount.equals(account)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.deep_link_error_general)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else if (deepLink.isEmailWriteCommand()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.deep_link_error_email_view_wrong_account)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else if (deepLink.isEmailViewCommand()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.deep_link_error_email_write_wrong_account)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.deep_link_error_general)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    private void removeLoginDialog() {
        // Dismisses the dialog only when it is added and the state is not saved, but always drops
        // the reference.
        Logger.i(TAG + "SSO_FLOW", "removeLoginDialog()");
        if (loginDialog != null && loginDialog.isAdded()) {
            if (!saveInstanceStateWasCalled) {
                loginDialog.dismissAllowingStateLoss();
            }
        }
        loginDialog = null;
    }

    private void showLoginDialog() {
        Logger.i(TAG + "SSO_FLOW", "showLoginDialog()");
        loginDialog = new LoginDialog();
        if (!saveInstanceStateWasCalled) {
            loginDialog.show(getSupportFragmentManager(), "LoginDialog");
        }
    }

    private void createDefaultFolders(SQLiteDatabaseFacade database, EmmaAccount account) {
        // Inserts one row per default folder path for the account; the same ContentValues object
        // is reused, with both columns overwritten on every pass. An insert that fails is logged
        // and the loop continues with the next path.
        ContentValues folderValues = new ContentValues();
        for (String folderPath : FolderPath.getPaths()) {
            folderValues.put("path", folderPath);
            folderValues.put("account", account.getMd5Hash());
            try {
                database.insert("folders", null, folderValues);
            } catch (SQLiteException e) {
                Logger.e(SpicaLoginProcessor.class.getSimpleName(), "", e);
            }
        }
    }

    private void finishInit(EmmaAccount account) {
        // Only updates the drawer for the account; it starts no service call.
        Logger.i(TAG_SSO_LOGIN, "finishInit()");
        openDrawerAfterLogin(account);
    }

    private void openDrawerAfterLogin(EmmaAccount account) {
        // Enables the up button and the drawer and highlights the account's drawer item; the
        // drawer itself is not opened here. When the account's preferences ask to show the drawer,
        // that preference is cleared so it is not acted on again.
        actionBarController.enableUpButton();
        long emmaAccountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, account);
        actionBarController.setDrawerNavigationItemCheckedById(emmaAccountNavItemIndex);

        actionBarController.enableDrawerAndIndicator();
        if(account == null || account.getUserPreferences(this) == null || !account.getUserPreferences(this).isShowDrawer()){
            return;
        }
        account.getUserPreferences(this).setShowDrawer(false);
    }

    private void openLeftDrawerWithDelay() {
        // Opens the drawer with a delay and highlights "manage accounts", but only when the drawer
        // controller asks for it and the drawer is still closed.
        if (actionBarController.shouldOpenLeftDrawer() && !actionBarController.isDrawerLeftOpen()) {
            actionBarController.openDrawerLeftWithDelay();
            actionBarController.setManageAccountsItemChecked();
        }
    }

    private void openLinkInBrowser(Uri uri) {
        // Starts the browser only when some activity can handle the URI, so an unhandled intent
        // does not crash the app; otherwise a generic error popup is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            startActivity(intent);
        } else {
            PopupFactory.showFloatingError(this, getCurrentViewName(true), R.string.validation_error_generic);
        }
    }

    private void processPermissionsState() {
        // Rationale and request both hidden: every disabled permission is handled. Rationale
        // showing and request hidden: the rationale dialogs are shown. Request showing with or
        // without the rationale: nothing is shown, only a log line.
        if (!permissionRequestRationaleVisible && !permissionRequestVisible) {
            permissionsManager.handleAllDisabledPermissions(this);
        } else if (permissionRequestRationaleVisible && !permissionRequestVisible) {
            permissionsManager.showAllPermissionRequestRationaleDialogs(this);
        } else if (!permissionRequestRationaleVisible) {
            Logger.i(TAG, "#processPermissionsState Permission Request visible, rationale not");
        } else {
            Logger.i(TAG, "#processPermissionsState Both the permission request rationale is visible, and the permission request dialog. Something must be wrong");
        }
    }

    private void restart() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void updateClaims() {
        // Claims are refreshed only when an account is active, at least one account of that kind
        // exists and no login is running.
        if (emmaAccountManager.getActiveAccount() != null && !telekomAccountManager.getAccounts().isEmpty()
                && !emmaPreferences.isLoginInProgress()) {
            loginService.updateClaims(emmaAccountManager.getActiveAccount().name, LoginTrigger.TYPE_MAIN_ACTIVITY);
        }
    }

    @Override
    public void onInvalidAccount() {
        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

        if (activeAccount == null) {
            return;
        }

        if (activeAccount.hasEmailFeatureEnabled(this)) {
            navigateToInitialView();
        } else {
            navigateToUpselling(activeAccount, true);
        }

        activateOrientationChange();
    }

    private boolean isAfterRegistrationOrPasswordRecovery() {
        // True for an app intent whose data has no path segments; the intent must carry data,
        // since its path segments are read directly.
        return Intents.isTelekomMailIntent(getIntent()) && getIntent().getData().getPathSegments().isEmpty();
    }

    private boolean isShowUpsellingIntent() {
        return getIntent() != null && "de.meldalio.mail.intent.action.ACTION_SHOW_UPSELLING".equals(getIntent().getAction());
    }

    public void showFTU() {
        // The tutorial starts for result 1004, so onActivityResult can check permissions once it
        // closes.
        cleanUpFragments();
        Intent intent = new Intent(this, TutorialActivity.class);
        startActivityForResult(intent, 1004);
    }

    public void showDataPrivacy() {
        // Clears the drawer screens and the tablet detail/list before adding the privacy screen on
        // the drawer's back-stack entry.
        cleanUpFragments();
        cleanUpDetailAndEmailList();

        android.support.v4.app.Fragment dataPrivacyFragment = DataPrivacyFragment.newInstance();
        if (!dataPrivacyFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, dataPrivacyFragment)
                    .addToBackStack(BACKSTACK_NAVI)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Remove fragments that are part of the navigation (via navigation drawer): pops the back stack to the base state
     * and removes all settings fragments.
     */
    private void cleanUpFragments() {
        // Pops to the base entry without removing it; the fragment manager throws
        // IllegalStateException, for example after the state was saved, which is ignored so
        // cleanup can continue.
        try {
            getSupportFragmentManager().popBackStackImmediate(BACKSTACK_BASE_STATE, 0);
        } catch (IllegalStateException e) {
            // ignored
        }

        // Settings screens are platform fragments and not on the support back stack, so each known
        // settings tag is removed separately.
        android.app.FragmentManager fm = getFragmentManager();
        for (int i = 0; i < SettingsFragment.SETTINGS_FRAGMENTS_TAGS.length; i++) {
            Fragment settingsFragment = fm.findFragmentByTag(SettingsFragment.SETTINGS_FRAGMENTS_TAGS[i]);
            if (settingsFragment != null) {
                fm.beginTransaction().remove(settingsFragment).commit();
            }
        }
    }

    private void cleanUpDetailAndEmailList() {
        // Empties the tablet wrapper: detail view, child back stack and both list views; it does
        // nothing on phones, where there is no wrapper.
        if (getWrapper() != null && getWrapper().isAdded()) {
            getWrapper().removeMessageDetailView();
            FragmentManager childFragmentManager = getWrapper().getChildFragmentManager();
            // popBackStack only schedules the pops, so the entry count and indices stay stable
            // during the loop and every entry is scheduled for removal.
            for (int i = 0; i < childFragmentManager.getBackStackEntryCount(); i++) {
                Logger.i(TAG, "fm.popBackStack(" + i + ")");
                childFragmentManager.popBackStack(childFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            getWrapper().removeMessageListView(EmailListRecyclerViewFragment.FRAGMENT_NAME);
            getWrapper().removeMessageListView(SearchRecycleViewFragment.FRAGMENT_NAME);
        }
    }

    public void navigateToInitialView() {
        // Rebuilds the screen for the active account: clears the drawer screens, pops the old base
        // state, and adds a new one holding the wrapper on tablets or the folder list on phones,
        // then highlights the account in the drawer. It returns early without an active account or
        // while the activity is finishing or destroyed.
        Logger.i(TAG, "MainActivity#navigateToInitialView");
        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();

        if (activeAccount == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) return;
        cleanUpFragments();
        actionBarController.setupHomeButtonState(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The old base entry is removed inclusively so the new root becomes the only base entry
        // and back from it finishes the activity.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(BACKSTACK_BASE_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (getResources().getBoolean(R.bool.is_tablet)) {
            // For tablets the content fragment shows multiple inner fragments: emails, details, etc...
            transaction.replace(R.id.container, ContentWrappingFragment.newInstance(activeAccount.getMd5Hash()), ContentWrappingFragment.FRAGMENT_NAME).addToBackStack(BACKSTACK_BASE_STATE);
        } else {
            // For smartphone layouts only the folder list view can be shown
            transaction.replace(R.id.container, FolderListFragment.newInstance(activeAccount.getMd5Hash()), FolderListFragment.FRAGMENT_NAME).addToBackStack(BACKSTACK_BASE_STATE);
        }
        // Allows state loss so the base view can be rebuilt from event callbacks that arrive after
        // onSaveInstanceState.
        transaction.commitAllowingStateLoss();
        long emmaAccountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, activeAccount);
        actionBarController.setDrawerNavigationItemCheckedById(emmaAccountNavItemIndex);
    }

    private void navigateToUpselling(EmmaAccount account, boolean openDrawer) {
        // Replaces the base state with the upselling screen the same way navigateToInitialView
        // does; with openDrawer the drawer is enabled for the account, and for the
        // share-to-upselling intent an error popup follows one second later.
        cleanUpFragments();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(BACKSTACK_BASE_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.container, UpsellingFragment.newInstance(), UpsellingFragment.TAG);
        transaction.addToBackStack(BACKSTACK_BASE_STATE);
        transaction.commitAllowingStateLoss();
        if (openDrawer) {
            openDrawerAfterLogin(account);
        }
        if (isShowUpsellingIntent()) {
            String errorText = getResources().getString(R.string.upselling_share_action_error);
            new Handler().postDelayed(() -> PopupFactory.showFloatingError(this, getCurrentViewName(true),
                    "share-using-upselling", errorText), 1000);
        }
    }

    private void refreshFolderListFragment() {
        // Builds the same base view as navigateToInitialView; navigateToDeepLinkView uses it to
        // put the folder view back under the compose screen after removing the folder list.
        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
        if (activeAccount == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) return;

        cleanUpFragments();
        actionBarController.setupHomeButtonState(true);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(BACKSTACK_BASE_STATE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if (getResources().getBoolean(R.bool.is_tablet)) {
            // For tablets the content fragment shows multiple inner fragments: emails, details, etc...
            transaction.replace(R.id.container, ContentWrappingFragment.newInstance(activeAccount.getMd5Hash()), ContentWrappingFragment.FRAGMENT_NAME).addToBackStack(BACKSTACK_BASE_STATE);
        } else {
            // For smartphone layouts only the folder list view can be shown
            transaction.replace(R.id.container, FolderListFragment.newInstance(activeAccount.getMd5Hash()), FolderListFragment.FRAGMENT_NAME).addToBackStack(BACKSTACK_BASE_STATE);
        }
        transaction.commitAllowingStateLoss();
        long emmaAccountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, activeAccount);
        actionBarController.setDrawerNavigationItemCheckedById(emmaAccountNavItemIndex);
    }

    private void removeFolderListFragment() {
        // Removes the root list fragment (the wrapper on tablets, the folder list on phones) after
        // switching off its tracking, then runs the transaction at once so the next navigation
        // does not find the old instance by tag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.Fragment folderListFrag;

        if (getResources().getBoolean(R.bool.is_tablet)) {
            folderListFrag = fragmentManager.findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
            if(folderListFrag != null && folderListFrag.isAdded())
                ((ContentWrappingFragment) folderListFrag).disableTracking();
        } else {
            folderListFrag = fragmentManager.findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
            if(folderListFrag != null && folderListFrag.isAdded())
                ((FolderListFragment) folderListFrag).disableTracking();
        }
        if (folderListFrag != null && folderListFrag.isAdded()) {
            fragmentManager.beginTransaction().remove(folderListFrag).commitAllowingStateLoss();
            executePendingTransactions();
        }
    }

    private ContentWrappingFragment getWrapper() {
        // Null on phone layouts, where no wrapper fragment is added; many methods use this to pick
        // between the tablet and phone paths.
        return (ContentWrappingFragment) getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
    }

    private boolean messageDetailIsInPath(final String path) {
        // True when the detail view currently shown belongs to the given folder path.
        EmailDetailFragment currentDetailFragment = getCurrentEmailDetailFragment();
        return currentDetailFragment != null && currentDetailFragment.getFolderPath().equals(path);
    }

    private EmailDetailFragment getCurrentEmailDetailFragment() {
        // On tablets the detail comes from the wrapper; on phones it is the page currently shown
        // by the detail pager. Null when no detail is shown.
        EmailDetailFragment fragment = null;

        final ContentWrappingFragment wrapper = getWrapper();
        if (wrapper != null) {
            fragment = wrapper.getMessageDetailView();
        } else {
            final EmailDetailPagerFragment viewPager = (EmailDetailPagerFragment) getSupportFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
            if (viewPager != null) {
                fragment = viewPager.getCurrentlyShownDetailFragment();
            }

        }

        return fragment;
    }

    private SearchRecycleViewFragment getCurrentSearchFragment() {
        // Takes the search fragment from the wrapper on tablets, or from the activity's fragment
        // manager by tag on phones.
        SearchRecycleViewFragment fragment = null;

        final ContentWrappingFragment wrapper = getWrapper();
        if (wrapper != null) {
            fragment = wrapper.getSearchFragment();
        } else {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            fragment = (SearchRecycleViewFragment) supportFragmentManager.findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        }

        return fragment;
    }



    @Override
    public void onFolderSelected(EmmaAccount account, Folder folder, boolean reload, boolean animate) {
        if(folder != null) {
            // A null folder keeps the previous value in the field.
            this.folder = folder;
        }
        // Fragment work is skipped once the state is saved or the activity is going away, though
        // the folder is still remembered.
        if (isDestroyed() || saveInstanceStateWasCalled || isFinishing()) return;
        final ContentWrappingFragment wrapper = getWrapper();

        if (wrapper != null) {
            wrapper.selectFolder(account, folder, reload);
            wrapper.setFolderListFragmentSelection(folder);
            actionBarController.setTitle(getString(R.string.nav_drawer_email));
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(animate) {
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            }
            EmailListRecyclerViewFragment messageListFrag = EmailListRecyclerViewFragment.newInstance(account, folder, false, reload);
            transaction.addToBackStack(null);
            transaction.replace(R.id.container, messageListFrag, EmailListRecyclerViewFragment.FRAGMENT_NAME);
            transaction.commitAllowingStateLoss();

        }

        // Example: the error "E" is new (lastTreatedDeepLinkError empty), so it is stored and
        // shown. Opening another folder with the same "E" and the popup already shown shows
        // nothing; handleDeepLink clears wasDeepLinkPopupDisplayed, so a new deep link with the
        // same "E" shows it once more.
        if (!TextUtils.isEmpty(untreatedDeepLinkError)) {
            if (!TextUtils.isEmpty(lastTreatedDeepLinkError) && untreatedDeepLinkError.equals(lastTreatedDeepLinkError)) {
                if (!wasDeepLinkPopupDisplayed) {
                    PopupFactory.showFloatingError(this, getCurrentViewName(true), "deep-link", untreatedDeepLinkError);
                    wasDeepLinkPopupDisplayed = true;
                }
            } else {
                lastTreatedDeepLinkError = untreatedDeepLinkError;
                PopupFactory.showFloatingError(this, getCurrentViewName(true), "deep-link", untreatedDeepLinkError);
                wasDeepLinkPopupDisplayed = true;
            }
        }
    }

    @Override
    public void onMessageLoaderError(MessageLoaderTask.MessageLoaderTaskResultListener.ErrorType errorType) {
        // Only a missing folder or a missing message produces a popup; other error types are
        // ignored.
        switch (errorType) {
            case FOLDER_NOT_FOUND:
                PopupFactory.showFloatingError(this, getCurrentViewName(true), R.string.deep_link_error_email_folder_missing);
                break;
            case MESSAGE_NOT_FOUND:
                PopupFactory.showFloatingError(this, getCurrentViewName(true), R.string.deep_link_error_email_missing);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageLoaderResult(EmmaAccount activeAccount, Bundle result) {
        //get folder from result bundle
        folder = result.getParcelable("folder");
        String spicaId = result.getString("spica_message_id");
        ArrayList<String> headerIds = result.getStringArrayList("spica_message_header_ids");
        ArrayList<String> uniqueMessageIds = result.getStringArrayList("unique_message_id");
        long messageId = result.getLong("message_id");
        boolean[] isSeenFlagList = result.getBooleanArray("spica_message_header_is_seen");
        for (String s : result.keySet()) {
            Logger.i("notificationdata", s + " is a key in the bundle");
        }


        ArrayList<EmailDetailPagerMessageInformation> queryResults = new ArrayList<>();
        int index = 0;
        String header;
        String uniqueMessageId;
        if (headerIds != null) {
            // get index of the spica id in the header id list;
            index = headerIds.indexOf(spicaId);
            // index is -1 if its not found
            if (index < 0) {
                index = 0;
            }
            // A message without its own seen flag takes the flag of the previous one. Example:
            // three header ids and seen flags [false] give entries with false, false, false;
            // without header ids the pager list stays empty.
            boolean isRead = true;
            for (int i = 0; i < headerIds.size(); i++) {
                header = headerIds.get(i);
                uniqueMessageId = null;
                if (uniqueMessageIds != null && i < uniqueMessageIds.size()) {
                    uniqueMessageId = uniqueMessageIds.get(i);
                }
                if (i < isSeenFlagList.length) {
                    isRead = isSeenFlagList[i];
                }
                queryResults.add(new EmailDetailPagerMessageInformation(header, uniqueMessageId, this.folder, isRead));
            }
        }

        Folder currentFolder = this.folder;
        // The folder comes from the result bundle through the field; its total count is the
        // message count shown in the pager.
        handleShowEmailFragment(activeAccount, messageId, spicaId, queryResults, currentFolder, currentFolder.getTotalCount(), index, false, true);
    }

    private void handleShowEmailFragment(
            EmmaAccount activeAccount,
            final long messageId,
            final String messageIdentifier,
            final ArrayList<EmailDetailPagerMessageInformation> queryResults,
            final Folder folder,
            final int messageCount,
            int currentPosition,
            boolean isInSearch,
            boolean markAsRead) {
        // The notification for this message is removed before it is opened, so opening it from the
        // list also clears its notification.
        emmaNotificationManager.removeNotificationForMessage(activeAccount, messageIdentifier, folder.getFolderPath());
        showEmailFragment(activeAccount, messageId, messageIdentifier, queryResults, folder, messageCount, currentPosition, isInSearch, markAsRead);
    }

    private void showEmailFragment(
            EmmaAccount activeAccount,
            final long messageId,
            final String messageIdentifier,
            final ArrayList<EmailDetailPagerMessageInformation> queryResults,
            final Folder folder,
            final int messageCount,
            int currentPosition,
            boolean isInSearch,
            boolean markAsRead) {
        final ContentWrappingFragment wrapper = getWrapper();
        if (wrapper != null) {
            wrapper.openMessage(activeAccount, messageId, messageIdentifier, queryResults, folder, messageCount, currentPosition, isInSearch, markAsRead);
        } else {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(EmailDetailPagerFragment.class.getSimpleName());
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            EmailDetailPagerFragment messageDetailFrag = EmailDetailPagerFragment.newInstance(activeAccount, false, messageId, messageIdentifier, queryResults, folder, messageCount, currentPosition, isInSearch, markAsRead);
            transaction.replace(R.id.container, messageDetailFrag, EmailDetailPagerFragment.FRAGMENT_NAME);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onUpPressed(final boolean hierarchical) {
        KeyboardUtils.hideKeyboard(this);
        FragmentManager fm = getSupportFragmentManager();

        List<android.support.v4.app.Fragment> savedFragments = fm.getFragments();
        if (!savedFragments.isEmpty()) {
            List<android.support.v4.app.Fragment> current = new ArrayList<>(savedFragments);
            boolean onUpPressedFinished = false;
            for (final android.support.v4.app.Fragment fragment : current) {
                if (fragment instanceof EmmaFragment) {
                    onUpPressedFinished = ((EmmaFragment) fragment).onUpPressed(hierarchical) || onUpPressedFinished;
                }
            }
            // The page type is read before popping, so the tracked back event describes the screen
            // being left; it is tracked only on phones for hierarchical up.
            PageType pageType = getCurrentEmailDetailFragment() != null ? PageType.DETAIL : PageType.LIST;
            if (!onUpPressedFinished && !saveInstanceStateWasCalled) {
                if (!getResources().getBoolean(R.bool.is_tablet) && hierarchical) {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.forBack(getCurrentViewName(), pageType), null, null);
                }
                // no fragment can handle up, we go back
                fm.popBackStackImmediate();
            }
        }
        shouldTrackFolderList = true;
        return true;
    }

    @Override // MessageBodyContainerView.UriInterventionCallback#handleUriManually()
    public boolean handleUriManually(final Uri uri) {
        String messageTo = uri.toString().replace("mailto:", "");
        if(messageTo.contains("?")) {
            int mailToEndPosition = messageTo.indexOf('?');
            messageTo = messageTo.substring(0, mailToEndPosition);
        }

        MessageAddress recipient = new MessageAddress("", Uri.decode(messageTo));

        List<MessageAddress> queryResults = new ArrayList<>();
        queryResults.add(recipient);

        composeNewMail("", queryResults);
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        // Up presses are simulated as well for consistency
        return onUpPressed(false) || super.onNavigateUp();
    }

    private void updateSelection(int position) {
        // Needs a wrapper; the only caller checks one exists.
        getWrapper().updateListSelection(position);
    }

    @Override
    public void onPageChanged(int position, int size, boolean userInitiated) {
        updateActionBarTitle(position, size);

        if (getWrapper() != null && userInitiated && getWrapper().isDetailViewVisible()) {
            updateSelection(position);
        }
    }

    private void updateActionBarTitle(int position, int size) {
        // Positions start at 0, the title at 1. Example: position 4 of 12 selects the plural form
        // for 5 and formats it with 5 and 12.
        int actualPosition = position + 1;
        String emailCount = getResources().getQuantityString(R.plurals.email_detail_action_bar_title, actualPosition, actualPosition, size);
        ContentWrappingFragment wrapper = getWrapper();
        if (wrapper == null) {
            // Phones remember the title so it can be restored after a rotation; tablets set it
            // only in portrait, where list and detail are not shown side by side.
            actionBarController.setTitleAndRememberCurrent(emailCount);
        } else if (wrapper != null && !getResources().getBoolean(R.bool.is_landscape)) {
            actionBarController.setTitle(emailCount);
        }
    }

    public String getCurrentViewName(boolean useDefaultName) {
        // Falls back to "mail-app.mailbox" only when asked to and no view name is known.
        String currentViewName = getCurrentViewName();
        if (currentViewName == null && useDefaultName) {
            return "mail-app.mailbox";
        }
        return currentViewName;
    }

    private String getCurrentViewName() {
        // Derives the tracking view name from what is visible: the wrapper's screen state on
        // tablets, otherwise a visible fragment that reports its own name, otherwise the folder
        // list. Null when none applies.
        ContentWrappingFragment wrapper = (ContentWrappingFragment) getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
        if (wrapper != null && wrapper.isVisible()) {
            switch (wrapper.determineScreenState(true)) {
                case PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW:
                case LANDSCAPE_EMPTY_VIEW_VISIBLE:
                    return "mail-app.mailbox";
                case PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED:
                case PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED:
                case PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED:
                case PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED:
                case PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED:
                case PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC: {
                    // Folder states are named after the folder of the list fragment; without a
                    // list fragment there is no name.
                    if (getWrapper() != null && getWrapper().getEmailListRecyclerViewFragment() != null) {
                    return TrackingViewNames.build(getWrapper().getEmailListRecyclerViewFragment().getFolder().getFolderPath().getPath(), PageType.LIST);
                    }
                    return null;
                }
                case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
                case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST:
                    return "mail-app.mailbox.search";
                case PORTRAIT_MESSAGE_DETAIL:
                case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                case LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW:
                    EmailDetailFragment detailFragment = getWrapper().getMessageDetailView();
                    // A detail state without a detail fragment falls through to the default case
                    // and returns null.
                    if(detailFragment!=null) {
                        return TrackingViewNames.build(detailFragment.getFolder().getFolderPath().getPath(), PageType.DETAIL);
                    }
                default:
                    return null;
            }
        }
        String fragmentViewName = getFragmentViewName();
        if (fragmentViewName != null) {
            return fragmentViewName;
        }
        android.support.v4.app.Fragment folderListFragment = getSupportFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        if (folderListFragment != null && folderListFragment.isVisible())
            return "mail-app.mailbox";
        return null;
    }

    private String getFragmentViewName() {
        // Of several visible fragments that report a view name, the last one in the manager's list
        // wins.
        FragmentManager fm = getSupportFragmentManager();
        String viewname=null;
        List<android.support.v4.app.Fragment> savedFragments = fm.getFragments();
        if (savedFragments != null) {
            for (final android.support.v4.app.Fragment fragment : savedFragments) {
                if (fragment instanceof BackNavigationListener && fragment.isVisible()) {
                    viewname = ((BackNavigationListener)fragment).getViewName();
                }
            }
        }
        return viewname;
    }

    private android.support.v4.app.Fragment getVisibleFragmentForRecallSnackbar() {
        // Picks the fragment that hosts the recall snackbar on phones, checking list, detail,
        // compose, folder list and detail pager in that order; it returns null when none is
        // visible.
        android.support.v4.app.Fragment fragment_email_list = getSupportFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        if (fragment_email_list != null && fragment_email_list.isVisible()) {
            return fragment_email_list;
        }
        android.support.v4.app.Fragment fragment_email_detail = getSupportFragmentManager().findFragmentByTag(EmailDetailFragment.FRAGMENT_NAME);
        if (fragment_email_detail != null && fragment_email_detail.isVisible()) {
            return fragment_email_detail;
        }
        android.support.v4.app.Fragment fragment_email_compose = getSupportFragmentManager().findFragmentByTag(EmailComposeFragment.FRAGMENT_NAME);
        if (fragment_email_compose != null && fragment_email_compose.isVisible()) {
            return fragment_email_compose;
        }
        android.support.v4.app.Fragment fragment_folder_list = getSupportFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        if (fragment_folder_list != null && fragment_folder_list.isVisible()) {
            return fragment_folder_list;
        }
        android.support.v4.app.Fragment fragment_detail_pager = getSupportFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
        if (fragment_detail_pager != null && fragment_detail_pager.isVisible()) {
            return fragment_detail_pager;
        }
        Logger.w(TAG,"No suitable fragment found to display the snackback");
        return fragment_detail_pager;
    }


    private void onLogoutTriggeredFromAccountManagement() {
        // Shows the logout dialog, then checks in the background whether the accounts being logged
        // out still have unsent messages. If so, the dialog is hidden and a confirmation asks
        // whether to delete them; otherwise the logout starts, unless the state was saved
        // meanwhile.
        logoutEvaluationInProgress = true;
        showLogoutDialog(LogoutTrigger.TYPE_USER);
        Logger.i(LOGOUT_TRACE, "MainActivity#onLogout()");

        // warn user upon logout if there are any unsent messages
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                Logger.i(LOGOUT_TRACE, "MainActivity#AsyncTask#doInBackground()");
                boolean unsendMessagesFound = false;
                Cursor unsentMessages = null;
                try {
                    // Example: one account gives "is_draft=? AND account IN (?)" with arguments
                    // ["0", name]; two accounts give "IN (?,?)".
                    String queryWhere = "is_draft=? AND account IN (" + createQueryPlaceHolders(accounts.size()) + ")";
                    String[] queryArgs = new String[accounts.size() + 1];
                    queryArgs[0] = "0";
                    for (int i = 0; i < accounts.size(); i++) {
                        queryArgs[i + 1] = accounts.get(i);
                    }
                    unsentMessages = getContentResolver().query(Contract.Messages.Outbox.CONTENT_URI, null, queryWhere, queryArgs, null);
                    if (unsentMessages != null && unsentMessages.getCount() > 0) {
                        unsendMessagesFound = true;
                    }
                } finally {
                    if (unsentMessages != null) {
                        unsentMessages.close();
                    }
                }
                return unsendMessagesFound;
            }

            private String createQueryPlaceHolders(int amountOfQueryPlaceholders) {
                // Builds one "?" per account joined by commas: 3 gives "?,?,?". A negative count
                // throws.
                if (amountOfQueryPlaceholders < 0) {
                    throw new RuntimeException("No account selected to logout from!");
                }
                StringBuilder builder = new StringBuilder();
                builder.append("?");
                for (int i = 1; i < amountOfQueryPlaceholders; i++) {
                    builder.append(",?");
                }
                return builder.toString();
            }

            @Override
            public void onPostExecute(final Boolean result) {
                // The check is over, so a later onResume will not start it again.
                logoutEvaluationInProgress = false;

                Logger.i(LOGOUT_TRACE, "MainActivity#AsyncTask#onPostExecute()");
                if (result) {
                    hideLogoutDialog();
                    ConfirmDeleteDialog dialog = ConfirmDeleteDialog.newInstance(
                            getResources().getString(R.string.messages_delete_alert_title),
                            getResources().getString(R.string.message_unsent_messages));
                    dialog.show(getSupportFragmentManager(), ConfirmDeleteDialog.TAG);
                } else {
                    Logger.i(LOGOUT_TRACE, "MainActivity#AsyncTask#onPostExecute - calling logout()");
                    // After the state was saved no logout is started from here.
                    if (!saveInstanceStateWasCalled) {
                        logout(LogoutTrigger.TYPE_USER);
                    }
                }
            }
        };

        task.execute();
    }

    private void logout(LogoutTrigger logoutTriggerType) {
        // Starts the logout: shows the dialog with its minimum display time, marks the logout in
        // progress, may reset and request the TCF consent, and hands the accounts in the list to
        // the messaging service.
        Logger.i(LOGOUT_TRACE, "MainActivity#logout()");
        onLogoutStarted(logoutTriggerType);
        emmaPreferences.setLogoutInProgress(true);

        //If the opt-in is true reset the tcf and analytical  values
        if(trackingManager.mustShowTcfConsent(emmaAccountManager.existPremiumAccount())){
            trackingManager.resetTcfConsent(MainActivity.this);
            showTCFConsent();
        }

        Logger.d("telekomMailLogoutLog.log", "logout in progress set to true from MainActivity#logout()");

        //If the list of accounts-to-logout is empty then we don't have anything to log out from
        if (accounts.isEmpty()){
            // With no account names there is nothing to log out; the dialog was already shown and
            // the flag set.
            return;
        }

        emailMessagingService.doLogout(accounts, logoutTriggerType, getSubscriberId());

        // Runs pending fragment transactions now; IllegalStateException is logged inside the
        // helper.
        executePendingTransactions();
    }

    @Override
    public void onDrawerNavigationItemClick(DrawerMenuItem item) {
        actionBarController.closeDrawerLeft();
        actionBarController.stopLoadingIndicator();

        DrawerMenuItemType itemType = item.getType();
        int preciseId = item.getId();

        if (DrawerMenuItemType.ACCOUNT.equals(itemType)) {
            cleanUpFragments();
            cleanUpDetailAndEmailList();
            handleAccountDrawerItem(item.getName().getAccountName());
        } else if (DrawerMenuItemType.BROWSER.equals(itemType)) {
            Uri uri = getUriForBrowserNavigation(item);

            if(uri == null){
                Logger.v(TAG, String.format("drawer item with id %s is of type BROWSER but has no valid uri associated", preciseId));
                return;
            }

            openLinkInBrowser(uri);
        } else if (DrawerMenuItemType.ACCOUNT_USER_INTERACTION_REQUIRED.equals(itemType)) {
            showReAuthenticationDialog(item.getName().getAccountName());
        } else {
            FolderListFragment folderListFragment = saveGetFolderListFragment();

            if(folderListFragment != null) {
                // The folder list stops tracking before it is covered, so the switch is not
                // counted as a folder-list view.
                folderListFragment.temporarilyDisableTracking(true);
            }

            cleanUpFragments();
            cleanUpDetailAndEmailList();

            android.support.v4.app.Fragment overlayFragment = getFragmentToReplace(item);

            // An unknown item or a screen already added is ignored.
            if(overlayFragment == null || overlayFragment.isAdded()) {
                Logger.v(TAG, String.format("drawer item with id %s is of type NORMAL but has no valid fragment associated", preciseId));
                return;
            }

            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.container, overlayFragment).addToBackStack(BACKSTACK_NAVI).commitAllowingStateLoss();
        }
    }

    private FolderListFragment saveGetFolderListFragment() {
        // Finds the folder list on phones by tag, or inside the tablet wrapper's child manager;
        // null when it is not present.
        android.support.v4.app.Fragment masterDetailMainFragment = getSupportFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);

        if(masterDetailMainFragment == null) {
            android.support.v4.app.Fragment wrapperFragment = getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME);
            if (wrapperFragment != null && wrapperFragment.isAdded() && wrapperFragment.getChildFragmentManager() != null) {
                masterDetailMainFragment = wrapperFragment.getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
            }
        }

        if(masterDetailMainFragment != null) {
            try {
                return (FolderListFragment) masterDetailMainFragment;
            } catch (ClassCastException e) {
                Logger.v(TAG, String.format("Not a FodlerListFragment: %s",masterDetailMainFragment));
                return null;
            }
        }

        // No folder list fragment found
        return null;
    }

    private android.support.v4.app.Fragment getFragmentToReplace(DrawerMenuItem drawerMenuItem) {
        // Maps a drawer item id to a new screen and tracks the tap; unknown ids return null. Every
        // call clears shouldTrackFolderList, even for an unknown id.
        android.support.v4.app.Fragment overlayFragment = null;

        int preciseId = drawerMenuItem.getId();

        //Some fragments we dont need to track
        shouldTrackFolderList = false;

        switch (preciseId) {
            case R.id.drawer_item_nav_settings:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.settings", null, null);
                overlayFragment = SettingsFragment.newInstance();
                break;

            case R.id.drawer_item_nav_datasec:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.privacy", null, null);
                overlayFragment = DataPrivacyFragment.newInstance();
                break;

            case R.id.drawer_item_nav_help:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.help", null, null);
                overlayFragment = HelpWebViewFragment.newInstance();
                break;

            case R.id.drawer_item_nav_legal:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.legal", null, null);
                overlayFragment = LicensesWebViewFragment.newInstance();
                break;

            case R.id.drawer_item_nav_manage_accounts:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.manage-accounts", null, null);
                overlayFragment = AccountManagementFragment.newInstance();
                break;
        }

        return overlayFragment;
    }

    private Uri getUriForBrowserNavigation(DrawerMenuItem drawerMenuItem) {
        // Maps the imprint and feedback items to their URIs and tracks the tap; any other id
        // returns null.
        int preciseId = drawerMenuItem.getId();
        Uri uri;

        switch (preciseId) {
            case R.id.drawer_item_nav_imprint:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.imprint", null, null);
                uri = Uri.parse("https://www.mailportal.example/service/redir/emailmobilapp_android_impressum.htm");
                break;

            case R.id.drawer_item_nav_feedback_unique_plz:
                trackingManager.trackEventWithWebtrekk("mail-app.drawer.feedback", null, null);
                // The feedback URL is built from the preferences at tap time.
                uri = Uri.parse(FeedbackUtils.createFilledTelekomFeedbackUrl(this, emmaPreferences));
                break;

            default:
                return null;
        }

        return uri;
    }

    private void handleAccountDrawerItem(String accountKey) {
        // Switches to the tapped account. A different account first loses any recall snackbar and
        // may get its own; then the subtitle shows its address, and the mailbox is rebuilt when
        // the email feature is on, or when offline and the feature is not disabled. Otherwise
        // upselling is shown, or only the drawer highlight and home button are updated.
        EmmaAccount clickedAccount = emmaAccountManager.getAccountByName(accountKey);
        if (!clickedAccount.equals(emmaAccountManager.getActiveAccount())) {
            EmmaSnackbarFactory.dismissCurrentlyShownSnackbar();
            if (AccountUtils.isTelekomAccount(this, clickedAccount)&& clickedAccount.hasEmailRecallEnabled(this)) {
                showRecallSnackbar(clickedAccount);
            }
        }

        // Track if user selects different account from drawer
        trackingManager.trackEventWithWebtrekk("mail-app.drawer.mailbox", null, null);
        //We should not track mailbox when we are changing the account
        shouldTrackFolderList = false;
        // The account becomes active before any navigation, since navigateToInitialView builds the
        // screen for the active account.
        emmaAccountManager.setActiveAccount(clickedAccount);

        // The address is lower-cased for the subtitle.
        String emailAddress = clickedAccount.getEmailAddress(this).toLowerCase();
        updateSubtitle(emailAddress);

        if (clickedAccount != null && clickedAccount.getUserPreferences(this) != null) {
            if (clickedAccount.hasEmailFeatureEnabled(this)) {
                removeFolderListFragment();
                //We should track mailbox when the account has been changed successfully
                shouldTrackFolderList = true;
                navigateToInitialView();
                updateClaims();
            } else if(!NetworkUtils.isConnected(this)) {
                if (clickedAccount.getUserPreferences(this).isEmailFeatureDisabled()) {
                    navigateToUpselling(clickedAccount, true);
                } else {
                    removeFolderListFragment();
                    //We should track mailbox when the account has been changed successfully
                    shouldTrackFolderList = true;
                    navigateToInitialView();
                }

            } else {
                actionBarController.setupHomeButtonState(true);
                long lastUsedNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, clickedAccount);
                actionBarController.setDrawerNavigationItemCheckedById(lastUsedNavItemIndex);
            }
        }
        // Tracking is enabled again whichever branch ran.
        shouldTrackFolderList = true;
    }

    private void handleDeepLink(EmmaAccount activeAccount, Intent intent) {

        DeepLink deepLink = new DeepLink(intent);
        EmmaAccount deepLinkAccount = emmaAccountManager.getAccountBySha512(deepLink.getEmailHash());

        if (DeepLinkUtil.isValidContentType(intent)) {
            // Links that show or answer mail clear the account's push notifications and remove the
            // folder list, so the mail opens on a clean stack.
            if (Intents.isShowInbox(intent) || Intents.isShowMessage(intent) || Intents.isReply(intent)|| Intents.isRecall(intent)) {
                emmaNotificationManager.clearPushNotificationList(deepLinkAccount);
                removeFolderListFragment();
            }

            // No local account matches the link's hash: the active account's mailbox or upselling
            // is shown under an error dialog.
            if (deepLinkAccount == null) {
                if (activeAccount.hasEmailFeatureEnabled(this)) {
                    navigateToInitialView();
                } else if(activeAccount.getUserPreferences(this).isEmailFeatureDisabled()) {
                    navigateToUpselling(activeAccount, true);
                }

                if (deepLink.isEmailWriteCommand()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.deep_link_error_email_view_wrong_account)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else if (deepLink.isEmailViewCommand()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.deep_link_error_email_write_wrong_account)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else{
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.deep_link_error_general)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }

                DeepLinkUtil.setDeepLinkHandled(launchIntentBackup, true);
                return;
            }

            emmaAccountManager.setActiveAccount(deepLinkAccount);
            boolean foldersLoaded = emmaPreferences.getBoolean("KEY_PREF_FOLDERS_LOADED", false);

            if (!deepLinkAccount.hasEmailFeatureEnabled(this)) {
                navigateToUpselling(deepLinkAccount, true);
                DeepLinkUtil.setDeepLinkHandled(launchIntentBackup, true);
            } else if (!deepLink.needFoldersLoaded() || foldersLoaded) {
                wasDeepLinkPopupDisplayed = false;
                navigateToDeepLinkView(deepLink, deepLinkAccount);
                DeepLinkUtil.setDeepLinkHandled(launchIntentBackup, true);
            } else {
                // The initial view is built (which loads folders) only when no folder list exists
                // yet or no folder load is running, and the intent is copied so the replay finds
                // it.
                if (getSupportFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME) == null || !emailMessagingService.isGetFoldersInProgress()) {
                    navigateToInitialView();
                    // keep the intent so the deep link is handled once the folders are loaded
                    launchIntentBackup = new Intent(intent);
                }
            }
        } else {
            // invalid deep link
            new AlertDialog.Builder(this)
                    .setMessage(R.string.deep_link_error_general)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            DeepLinkUtil.setDeepLinkHandled(launchIntentBackup, true);
        }
    }

    private void navigateToDeepLinkView(DeepLink deepLink, EmmaAccount account) {
        // Builds the base view for the link's account and commits it at once, so the deep-link
        // screen lands on top of it. Writing opens compose, viewing, replying and deleting load
        // the message first, and a folder link loads the folder and then selects it.
        emmaAccountManager.setActiveAccount(account);
        navigateToInitialView();
        executePendingTransactions();

        if (deepLink.isEmailWriteCommand()) {
            // in case folder list is shown, we should show folder inbox instead and then show compose mail
            removeFolderListFragment();
            refreshFolderListFragment();

            composeNewMail("", null);
        } else if ( (deepLink.isEmailViewCommand()) || (deepLink.isEmailReplyCommand()) || (deepLink.isEmaileDeleteCommand())) {

            // 0 is used when the intent carries no notification id. A link replayed once the
            // folders have loaded finds the live intent cleared and reads the saved launch copy.
            int notificationID = (getIntent() != null ? getIntent() : launchIntentBackup).getIntExtra("key_notification_id", 0);
            // The loader resolves the link's folder hash and message ids into a folder and local
            // message id; reply opens compose once the message is fetched and cancels its
            // notification, delete removes the notification and the message, and view opens the
            // detail pager.
            new MessageLoaderTask(account, getBaseContext(), deepLink.getSpicaFolderHash(), deepLink.getMessageIdList(), deepLink.getMessageIsSeenList(), deepLink.getSpicaMessageId(), deepLink.getUniqueMessageIdList(), true, new MessageLoaderTask.MessageLoaderTaskResultListener() {
                @Override
                public void onMessageLoaderResult(EmmaAccount activeAccount, Bundle result) {
                    //get folder from result bundle
                    Folder folder = result.getParcelable("folder");
                    String spicaId = result.getString("spica_message_id");
                    ArrayList<String> uniqueMessageIds = result.getStringArrayList("unique_message_id");
                    ArrayList<String> headerIds = result.getStringArrayList("spica_message_header_ids");
                    long messageId = result.getLong("message_id");
                    boolean[] isSeenFlagList = result.getBooleanArray("spica_message_header_is_seen");
                    String emailAddressObjectJson = result.getString("sender", null);
                    MessageAddress emailAddressObject = new MessageAddress();

                    // A sender given as JSON replaces the empty default address; without it the
                    // reply starts with an empty address.
                    if (!TextUtils.isEmpty(emailAddressObjectJson)) {
                        emailAddressObject = new Gson().fromJson(emailAddressObjectJson, MessageAddress.class);
                    }

                    ArrayList<EmailDetailPagerMessageInformation> queryResults = new ArrayList<>();
                    int index = 0;
                    String header;
                    String uniqueMessageId;
                    if (headerIds != null) {
                        // get index of the spica id in the header id list;
                        index = headerIds.indexOf(spicaId);
                        // index is -1 if its not found
                        if (index < 0) {
                            index = 0;
                        }
                        boolean isRead = true;
                        for (int i = 0; i < headerIds.size(); i++) {
                            header = headerIds.get(i);
                            uniqueMessageId = null;
                            if (uniqueMessageIds != null && i < uniqueMessageIds.size()) {
                                uniqueMessageId = uniqueMessageIds.get(i);
                            }
                            if (i < isSeenFlagList.length) {
                                isRead = isSeenFlagList[i];
                            }
                            queryResults.add(new EmailDetailPagerMessageInformation(header, uniqueMessageId, folder, isRead));
                        }
                    }
                    if (deepLink.isEmailReplyCommand()) {
                        final MessageAddress replyTo = emailAddressObject;
                        NotificationActionManager.getInstance().fetchMessage(MainActivity.this, activeAccount, folder, spicaId, () -> {
                            MainActivity.this.openComposeActivityInReplyMode(messageId, folder.getFolderPath().getPath(), spicaId, replyTo, true, false);
                            Logger.i("notificationId",""+notificationID);
                            NotificationManagerCompat.from(MainActivity.this)
                                    .cancel(notificationID);
                        });
                    } else if (deepLink.isEmaileDeleteCommand()) {
                        //dismiss notification
                        MainActivity.this.emmaNotificationManager.removeNotificationForMessage(activeAccount,spicaId,folder.getFolderPath());
                        //delete message from Spica
                        List<String> messageIds = ListUtils.repeat(spicaId, 1);
                        EmailMessagingService emailMessagingService = MainActivity.this.emailMessagingService;
                        if (emailMessagingService != null) {
                            emailMessagingService.deleteMessages(activeAccount, folder.getFolderPath().toString(), messageIds, MainActivity.this.getSubscriberId());
                            List<String> sourceFolders = ListUtils.repeat(folder.getFolderPath().toString(), messageIds.size());
                            MainActivity.this.onMessageActionDeleted(sourceFolders, messageIds);
                        }
                    } else {
                        MainActivity.this.handleShowEmailFragment(activeAccount, messageId, spicaId, queryResults, folder, folder.getTotalCount(), index, false, true);
                    }
                }

                @Override
                public void onMessageLoaderError(MessageLoaderTask.MessageLoaderTaskResultListener.ErrorType errorType) {
                }
            }).execute();
        } else if (deepLink.isFolderViewCommand()){

            Intent intent = getIntent();
            // The live intent may already be cleared when the link is replayed after folders load;
            // the saved copy is used then, and with neither an error dialog is shown.
            if(intent == null && launchIntentBackup != null){
                intent = launchIntentBackup;
            } else if(intent == null) {
                if(!isFinishing() && !isDestroyed()){

                    new AlertDialog.Builder(this)
                            .setMessage(R.string.deep_link_error_general)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }

                return;
            }

            //save the previous error to display it when the folder will be loaded
            if(intent.getStringExtra(PREVIOUS_ERROR_DEEP_LINK) != null){
                untreatedDeepLinkError = intent.getStringExtra(PREVIOUS_ERROR_DEEP_LINK) ;
            }

            // The result comes back through onFolderLoaderResult, which selects the folder.
            new FolderLoaderTask(account, getBaseContext(), deepLink.getSpicaFolderHash(), this).execute();
        } else {
            // invalid deep link
            new AlertDialog.Builder(this)
                    .setMessage(R.string.deep_link_error_general)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // Any deep-link outcome closes the drawer.
        actionBarController.closeDrawerLeft();
    }

    private boolean isMessageDetailsShown(List<String> sourceFolders, List<String> messageIds) {
        // True when the open detail view shows one of the given messages in its matching source
        // folder. Both lists must have the same length, paired by index, otherwise
        // IllegalArgumentException is thrown.
        if (sourceFolders.size() != messageIds.size()) {
            throw new IllegalArgumentException("sourceFolders and messageIdList must have the same length");
        }

        EmailDetailFragment detailFragment = getCurrentEmailDetailFragment();

        if (detailFragment != null) {
            String detailSourceFolder = detailFragment.getFolderPath();
            String detailMessageId = detailFragment.getMessageId();

            // Only the first occurrence of the detail's message id is compared. Example: ids [a,
            // b] with folders [INBOX, Spam] and a detail showing b from Spam gives true; b from
            // INBOX gives false.
            int index = messageIds.indexOf(detailMessageId);
            if (index != -1) {
                String foldername = sourceFolders.get(index);
                if (foldername.equals(detailSourceFolder)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void showRecallSnackbar(EmmaAccount emmaAccount) {
        // Offers recall for the account's last sent message while a recall token exists and recall
        // is still available. On tablets the snackbar goes to the wrapper's message list, on
        // phones to the first visible host fragment; a missing host or one that does not implement
        // SnackbarListener throws, which is caught and logged.
        EmailRecallManager recallManager = EmailRecallManager.getInstance();
        RecallObject lastRecallObject = recallManager.getLastRecallableObject(emmaAccount);
        if (lastRecallObject != null && lastRecallObject.getRecallToken() != null
                && recallManager.isRecallAvailable(emmaAccount, lastRecallObject.getMessageId())) {
            EmmaSnackbarFactory.dismissCurrentlyShownSnackbar();
            try {
                SnackbarController.SnackbarListener fragment;
                if (getResources().getBoolean(R.bool.is_tablet)) {
                    fragment = (SnackbarController.SnackbarListener) getSupportFragmentManager().findFragmentByTag(ContentWrappingFragment.FRAGMENT_NAME).getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                } else {
                    fragment = (SnackbarController.SnackbarListener) getVisibleFragmentForRecallSnackbar();
                }
                fragment.showSnackBarWithCustomView(
                        getString(R.string.snackbar_email_recall_title),
                        getString(R.string.snackbar_email_recall_action),
                        new SnackbarController.SnackbarAction() {
                            @Override
                            public void onClick(View v) {

                                // Availability is checked again on tap, since it may have run out
                                // since the snackbar appeared.
                                if (recallManager.isRecallAvailable(emmaAccount, lastRecallObject.getMessageId())) {
                                    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
                                    // The orientation is locked while the recall runs; the recall
                                    // branch of handleEvent unlocks it after opening the draft.
                                    setRequestedOrientation(OrientationUtils.getOrientation(MainActivity.this, isTablet));
                                    DebugToast.makeText(MainActivity.this, "recall available").show();
                                    EmailMessagingService emailMessagingService = MainActivity.this.emailMessagingService;
                                    if (emailMessagingService != null) {
                                        emailMessagingService.recallMessage(emmaAccount, lastRecallObject.getRecallToken(), null);
                                        SoundEffectManager.INSTANCE.playAssetSound(v.getContext(), SoundEffectManager.SOUNDFILES.MAIL_LIST_REFRESHING_SOUND.getSoundFileName());
                                    }
                                } else {
                                    DebugToast.makeText(MainActivity.this, "recall not available").show();
                                }
                            }

                            @Override
                            public void onDismiss(Snackbar snackbar, int event) {
                                // Only a swipe resets the recall state; other dismissals keep the
                                // recall pending.
                                if (event == Snackbar.Callback.DISMISS_EVENT_SWIPE) {
                                    recallManager.reset();
                                }
                            }
                        }, R.drawable.snackbar_view_bg);
            } catch (Exception e) {
                Logger.w(TAG, "Failed to showSnackbar in Fragment. " + e.getLocalizedMessage());
            }
        } else {
            Logger.i(TAG, "UndoToken null");
        }

    }

    @Override
    public void onDrawerOpened() {
        // The drawer is rebuilt on each opening so accounts and states are current.
        actionBarController.refreshNavigationDrawerItems(emmaAccountManager);
        emailMessagingService.threadStatus();
        highlightAccountInDrawer();

        if (getWrapper() != null) {
            getWrapper().handleDrawerOpened();
        }
    }

    @Override
    public void onDrawerClosed() {
        handleDrawerClosed();
    }

    private void handleDrawerClosed() {
        // Settings screens (platform fragments) always get the up button back after the drawer
        // closes; otherwise tablets let the wrapper decide, and phones enable up when the fragment
        // utilities say the visible fragment needs it.
        if(FragmentUtils.isSettingFragmentFound(getFragmentManager())){
            actionBarController.enableUpButton();
        } else if (getResources().getBoolean(R.bool.is_tablet)) {
            ContentWrappingFragment wrapper = getWrapper();
            if (wrapper != null) {
                wrapper.handleDrawerClosed();
            }
        } else if(FragmentUtils.shouldEnableUpButtonForFragment(getSupportFragmentManager())) {
            actionBarController.enableUpButton();
        }
    }

    private void updateLoadingBar(LoadingIndicatorEvent event) {
        Logger.e("LoadingBarDebug", MainActivity.class.getSimpleName() + "#updateLoadingBar. event.resultCode: " + event.getState());
        // State 0 stops the loading bar; any other value starts it.
        if (event.getState() == 0) {
            Logger.e("LoadingBarDebug_loadingbar", " updateLoadingBar() ==> STOP");
            actionBarController.stopLoadingIndicator();
        } else {
            Logger.e("LoadingBarDebug_loadingbar", " updateLoadingBar() ==> START");
            actionBarController.startLoadingIndicator();
        }
    }

    private void highlightAccountInDrawer() {
        // The active account is highlighted only when the drawer's current selection is an account
        // item, so a highlighted settings or help entry stays selected.
        EmmaAccount activeAccount = emmaAccountManager.getActiveAccount();
        long emmaAccountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, activeAccount);
        if(actionBarController.getDrawerItemById(actionBarController.getCurrentSelectedDrawerNavItemIndex()).getType().equals(DrawerMenuItemType.ACCOUNT)){
            actionBarController.setDrawerNavigationItemCheckedById(emmaAccountNavItemIndex);
        }
    }

    private void updateSubtitle(String subTitle) {
        // A null subtitle is ignored and the old subtitle kept.
        if (subTitle != null) {
            actionBarController.setSubtitle(subTitle);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Fragments are told about an orientation change once they are resumed.
        notifyFragmentsOrientationChanged();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Cleared after resume, so wasOrientationChanged() is true only during the resume that
        // follows a rotation.
        wasOrientationChanged = false;
    }

    @Override
    public void onSelectFolderAfterClosingSearch() {
        // Needs the wrapper; it is only called from the tablet search screen.
        getWrapper().setFolderListFragmentPreviousSelection();
    }

    @Override
    public void onResponseAndroidPermissionRequest(PermissionsManager.PermissionType permissionType) {
        // The system permission dialog was answered, so onResume stops checking permissions.
        permissionRequestVisible = false;
        permissionsHandled = true;
    }

    @Override
    public void onShowAndroidPermissionRequest() {
        permissionRequestVisible = true;
        permissionsHandled = false;
    }

    @Override
    public void onClosePermissionRequestRationale(final boolean storeDismissedPermission, final PermissionsManager.PermissionType permission) {
        // Storing a dismissed permission counts as handled; closing without storing leaves
        // permissionsHandled false, so the check can run again.
        permissionRequestRationaleVisible = false;
        if (storeDismissedPermission) {
            permissionsManager.storeDismissedPermission(permission);
            permissionsHandled = true;
        }
    }

    @Override
    public void onShowPermissionRequestRationale() {
        permissionRequestRationaleVisible = true;
        permissionsHandled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the permission manager handles the response, a WRITE_CONTACTS result turns contact
        // auto-sync on or off for the active account.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permissionsManager.handlePermissionsRequestResponse(requestCode, permissions, grantResults, this);

        int contactsPermissionIndex =   -1;
        for (int i=0; i<permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.WRITE_CONTACTS)) {
                contactsPermissionIndex = i;
            }
        }

        // The index is checked against grantResults too; a result of 0 or more is
        // PERMISSION_GRANTED, while PERMISSION_DENIED is -1.
        if (contactsPermissionIndex >= 0 && contactsPermissionIndex < grantResults.length) {
            telekomAccountManager.setAutoSync(emmaAccountManager.getActiveAccount(), ContactsContract.AUTHORITY, (grantResults[contactsPermissionIndex] >= 0));
        }
    }

    private void showDialogSentMessageLater(){
        // Shows the dialog telling the user the message will be sent when a connection is
        // available.
        DialogFragment dialog = NoInternetWhileSendingHintDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), NoInternetWhileSendingHintDialogFragment.class.getSimpleName());
    }

    private void composeNewMail(String subject, List<MessageAddress> recipientList) {
        Logger.i(TAG, "MainActivity#composeNewMail");

        Bundle bundle = new Bundle();

        bundle.putString("EXTRA_SUBJECT", subject);
        // The recipient list must be an ArrayList or null, because it is cast before it is put in
        // the bundle.
        bundle.putParcelableArrayList("EXTRA_RECIPIENTS", (ArrayList<MessageAddress>) recipientList);
        bundle.putBoolean("EXTRA_REPLY_TO_ALL", false);
        openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_NEW", bundle, false);
    }

    private void openComposeActivityInReplyMode(long localMessageId, String messagePath, String spicaId, MessageAddress replyTo, boolean replyToAll, boolean isInSearch) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_LOCAL_MESSAGE_ID", localMessageId);
        bundle.putString("EXTRA_MESSAGE_FOLDER_PATH", messagePath);
        bundle.putString("EXTRA_MESSAGE_ID", spicaId);
        // Example: a notification reply without a parsable sender passes an empty address, whose
        // recipient list is put in the bundle.
        if (replyTo == null) {
            replyTo = new MessageAddress();
        }
        // A null replyTo becomes an empty MessageAddress so its recipient list can still be read.
        bundle.putParcelableArrayList("EXTRA_RECIPIENTS", (ArrayList<MessageAddress>) replyTo.getRecipients());
        bundle.putBoolean("EXTRA_REPLY_TO_ALL", replyToAll);

        openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_REPLY", bundle, isInSearch);
    }

    @Override
    public void onPreviewAttachmentImage(List<Attachment> attachments, String messageId, int selectedAttachmentPosition, Folder folder) {
        Intent intent = new Intent(this, AttachmentDetailPagerActivity.class);

        ArrayList<String> folderPaths = new ArrayList<>();
        ArrayList<String> fileName = new ArrayList<>();
        ArrayList<Integer> attachmentIndex = new ArrayList<>();
        ArrayList<AttachmentMetaData> attachmentMetaDataList = new ArrayList<>();


        for (Attachment attach : attachments) {
            folderPaths.add(attach.getFolderPath());
            fileName.add(attach.getFileName());
            attachmentIndex.add(attach.getIndex());
            attachmentMetaDataList.add(attach.getMetaData());
        }

        intent.putExtra("FOLDER_PATH", folderPaths);
        intent.putExtra("FILE_NAME", fileName);
        intent.putExtra("MESSAGE_ID", messageId);
        intent.putExtra("ATTACHMENT_INDEX", attachmentIndex);
        intent.putExtra("ATTACHMENTS_META_DATA", attachmentMetaDataList);
        intent.putExtra("FOLDER", folder);

        intent.putExtra("SELECTED_ATTACHMENT_POSITION", selectedAttachmentPosition);
        intent.putExtra("ATTACHMENTS_COUNT", attachments.size());

        startActivity(intent);
    }

    @Override
    public void onAccountCancel() {
        // quit without login
        finish();
    }

    @Override
    public void onGmailAccountPicked() {
        Intent intent = new Intent(this, GmailLoginActivity.class);
        // Request code 42 is matched in onActivityResult, which finishes setting up the returned
        // account.
        startActivityForResult(intent, 42);
    }

    @Override
    public void onTelekomAccountPicked() {
        TelekomOAuthManager telekomLoginManager = new TelekomOAuthManager(this);
        List<Account> loggedOffAccounts = emmaAccountManager.getLoggedOffAccounts(this);

        if(loggedOffAccounts != null && !loggedOffAccounts.isEmpty()) {
            Account[] loggedOffAccountsArray = new Account[loggedOffAccounts.size()];
            loggedOffAccountsArray = loggedOffAccounts.toArray(loggedOffAccountsArray);

            AccountPickerDialog dialog = new AccountPickerDialog(this, loggedOffAccountsArray, loggedOffAccounts.get(0), 0, new AccountPickerHelper.AccountSelectListener(){
                @Override
                public void onAccountSelected(Account selectedAccount) {
                    super.onAccountSelected(selectedAccount);

                    if(selectedAccount != null) {
                        telekomLoginManager.relogin(MainActivity.this, telekomAccountManager.createTelekomAccount(selectedAccount), mSelectAccountListener);
                    } else {
                        telekomLoginManager.login(MainActivity.this, mSelectAccountListener);
                    }

                }

                @Override
                public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable internalError) {

                }
            });

            dialog.show();
        } else {
            telekomLoginManager.login(this, mSelectAccountListener);
        }
    }

    @Override
    public void onThirdPartyAccountPicked() {
        // The third-party flow starts its own activity for result.
        CreateThirdPartyAccountActivity.startCreateAccountForResult(this);
    }


    private void showReAuthenticationDialog(final String accountName) {
        // If there is no list to keep track of the dialogs already shown, create one
        if(mListAuthDialogs == null){
            mListAuthDialogs = new ArrayList<>();
        }

        synchronized (mListAuthDialogs) {
            // Check if the account name is already in the list
            // If it is, don't show the re-auth dialog again
            boolean exists = false;
            for (String s : mListAuthDialogs) {
                if(s.compareTo(accountName) == 0){
                    exists = true;
                    break;
                }
            }
            if(!exists) {
                Logger.i("(refreshtoken)","Adding "+accountName+" to re auth queue");
                mListAuthDialogs.add(accountName);
            }

            if(exists){
                return;
            }
        }

        Runnable runnable = () -> showReAuthenticationDialogForAccount(accountName);
        new Thread(runnable).start();
    }

    private void showReAuthenticationDialogForAccount(final String accountName) {
        // Show alert on main thread
        new Handler(Looper.getMainLooper()).post( () -> {

            // The dialog's remove button forgets the account and reopens the locked drawer, or
            // restarts when no account is left; OK starts re-authentication and closes the drawer;
            // dismissing removes the name from the list again.
            mIsShowingAuthDialog = true;
            final String title = getString(R.string.login_required_error_title, accountName);
            final String msg = getString(R.string.login_required_error_message, accountName);

            try {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setNegativeButton(R.string.login_required_error_remove_account, (dialog, which) -> {
                            isDismissedByUser = false;
                            TelekomAccount telekomAccount = emmaAccountManager.getNonExistingAccountByName(accountName);
                            telekomAccountManager.removeFromKnownEmailAccounts(telekomAccount);
                            dialog.dismiss();
                            // Accounts that still exist or still need re-authentication keep the
                            // user in the drawer to choose; with none left the app restarts into
                            // the picker.
                            if (emmaAccountManager.hasAccounts() || emmaAccountManager.hasNonExistingAccounts()) {
                                openLeftDrawerWithDelay();
                                actionBarController.lockDrawer();
                            } else {
                                finishAndRestart();
                            }
                            synchronized (MainActivity.this) {
                                mIsShowingAuthDialog = false;
                            }
                        })
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            isDismissedByUser = false;
                            reAuthenticate(emmaAccountManager.getNonExistingAccountByName(accountName));
                            actionBarController.closeDrawerLeft();
                            })
                        .setOnDismissListener((dialog) -> {
                            if (mListAuthDialogs != null) {
                                // Remove the account from the re-auth queue
                                for (String s : mListAuthDialogs) {
                                    if (s.compareTo(accountName) == 0) {
                                        // The loop breaks right after removing, so the list is not
                                        // iterated again after it changed.
                                        mListAuthDialogs.remove(s);
                                        break;
                                    }
                                }
                            }
                            reAuthenticationRunning = false;
                            // if dialog is dismissed without a choice, open the drawer and lock it.
                            if (isDismissedByUser) {
                                if (actionBarController.shouldOpenLeftDrawer() && !actionBarController.isDrawerLeftOpen()) {
                                    actionBarController.openDrawerLeftWithDelay();
                                    actionBarController.lockDrawer();
                                }
                            } else {
                                isDismissedByUser = true;
                            }

                            synchronized (MainActivity.this) {
                                mIsShowingAuthDialog = false;
                            }

                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mIsShowingAuthDialog = true;
        });
    }

    private void reAuthenticate(TelekomAccount account){
        // Logs the account in again; on success the account record and default folders are
        // recreated, the account is added to the known accounts and the invalid entry removed
        // before the normal login steps; cancelling does nothing.
        TelekomOAuthManager telekomLoginManager = new TelekomOAuthManager(this);
        telekomLoginManager.relogin(this, account, new AccountPickerHelper.AccountSelectListener() {
            @Override
            public void onAccountSelected(Account selectedAccount) {
                super.onAccountSelected(selectedAccount);

                //Recreate default folders and add them in the DB
                TelekomAccount telekomAccount = telekomAccountManager.createTelekomAccount(selectedAccount);
                createDefaultFolders(databaseOpener.getEncryptedDatabase(), telekomAccount);

                telekomAccountManager.addKnownEmailAccount(telekomAccount);

                // remove the account after reauth is done
                emmaAccountManager.removeInvalidAccount(account, false);
                MainActivity.this.onAccountSelected(selectedAccount);
            }

            @Override
            public void onSelectAccountCancelled(AccountAuthError error, String message, Throwable internalError) {

            }
        });
    }

    //region interface callbacks

    @Override
    public void onDialogCancelled() {
        // The account flow was abandoned without any account, so the activity closes.
        finish();
    }

    //endregion

    private void executePendingTransactions() {
        // Commits queued fragment transactions now; IllegalStateException, such as during another
        // transaction or after the state was saved, is logged and ignored.
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.info(TAG, "", e);
        }
    }

    private void openComposeActivity(String action, Bundle bundle, boolean isInSearchMode) {
        // Every compose request goes through here: the action selects the compose mode, the search
        // flag is added to the given bundle, and the result comes back under
        // OPEN_COMPOSE_REQUEST_CODE.
        Intent intent = new Intent(MainActivity.this, ComposeActivity.class);
        intent.setAction(action);

        bundle.putBoolean("EXTRA_IS_IN_SEARCH", isInSearchMode);

        intent.putExtras(bundle);

        startActivityForResult(intent, OPEN_COMPOSE_REQUEST_CODE);
    }


    /**
     * Resets the current intent's action, data and extras when null is passed, so workflows are not executed again
     * on the next onResume().
     *
     * @param intent the new intent object (or null to reset the activity intent)
     */
    @Override
    public void setIntent(Intent intent) {
        // Emptying action, data and extras of the current intent object also affects anyone else
        // holding that same object; the separate copy in launchIntentBackup stays intact. After
        // super.setIntent(null), getIntent() returns null, which callers check for.
        if (intent == null) {
            if (getIntent() != null) {
                final Intent currentIntent = getIntent();
                currentIntent.setAction("");
                currentIntent.setData(null);
                if (currentIntent.getExtras() != null) {
                    currentIntent.replaceExtras((Bundle) null);
                }
            }
        }
        super.setIntent(intent);
    }

    @Override
    public void onConfirmDeleteUnsentMessages() {
        // The user confirmed that unsent messages may be dropped, so the logout starts.
        logout(LogoutTrigger.TYPE_USER);
    }

    @Override
    public void onConfirmForcedLogout(LogoutTrigger logoutTriggerType){

        // The dialog reference is cleared first so onLogoutFinished can route later logouts again.
        confirmForcedLogoutDialog = null;

        // Inactivity leads to the relogin activity when an intent for it is kept; an error
        // restarts the activity; other triggers do nothing.
        if (logoutTriggerType == LogoutTrigger.TYPE_INACTIVITY) {
            if (reloginIntent != null) {
                DebugToast.makeText(this, "Starting Re-Login-Activity for result "+this)
                        .show();
                startActivityForResult(reloginIntent, MainActivity.RE_LOGIN_RESULT);
                Logger.i("SSO", "MainActivity#onLogoutFinished => logout finished, was logout due to inactivity, starting relogin activity ;) " + this);
            } else {
                Logger.wtf("SSO", "MainActivity#onLogoutFinished => logout finished, was logout due to inactivity, why is the re-login intent null?? " + this);
            }
        } else if (logoutTriggerType == LogoutTrigger.TYPE_ERROR) {
            finishAndRestart();
            Logger.i("SSO", "Error occurred, restarting activity "+this);
        }
    }

    @Override
    public void onDeeplinkToViewMessageExit(EmmaAccount account, boolean wasDeepLink, String messageId, String previousError) {
        finish();
        // if the intent was not a deep link, restart the main activity with a deep link to the message
        if (!wasDeepLink) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction("de.meldalio.mail.intent.action.ACTION_RESTART_TO_VIEW_USING_DEEP_LINK");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(DeepLinkUtil.generateDeepLinkUri(this, account, messageId, new MessageHeader(), null));
            intent.putExtra(EXTRA_WAS_NOT_DEEP_LINK, false);
            if(previousError != null) {
                intent.putExtra(PREVIOUS_ERROR_DEEP_LINK, previousError);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDetailFragmentReplyTo(long messageId, String messageFolderPath, String spicaId, MessageAddress recipient, boolean replyToAll, boolean isInSearch) {
        openComposeActivityInReplyMode(messageId, messageFolderPath, spicaId, recipient, replyToAll, isInSearch);
    }

    @Override
    public void onDetailFragmentForward(long messageId, String messagePath, String spicaId, boolean isInSearch) {
        Bundle bundle = new Bundle();
        bundle.putLong("EXTRA_LOCAL_MESSAGE_ID", messageId);
        bundle.putString("EXTRA_MESSAGE_FOLDER_PATH", messagePath);
        bundle.putString("EXTRA_MESSAGE_ID", spicaId);
        bundle.putBoolean("EXTRA_REPLY_TO_ALL", false);
        openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_FORWARD", bundle, isInSearch);
    }

    @Override
    public void onDetailFragmentNew(MessageAddress recipient) {
        // A single recipient is wrapped in an ArrayList, as composeNewMail needs.
        composeNewMail("", new ArrayList<>(Collections.singletonList(recipient)));
    }

    @Override
    public void onDetailFragmentError(String messageIdentifier) {
        // The failed message is closed before the popup names it.
        removeMessageDetailView();
        PopupFactory.showFloatingError(this, getCurrentViewName(true), "message-not-available", messageIdentifier);
    }

    @Override
    public void onMessageSelected(EmmaAccount activeAccount, long messageId, String messageIdentifier, ArrayList<EmailDetailPagerMessageInformation> queryResults, Folder folder, int messageCount, int currentPosition, boolean isInSearch, boolean isDraft, boolean markAsRead) {
        if (isDestroyed()) return;
        if (folder == null && queryResults != null
                && currentPosition >= 0 && currentPosition < queryResults.size()) {
            folder = queryResults.get(currentPosition).getFolder();
        }
        if(folder != null){
            if (folder.getFolderPath().isOutbox()) {
                Bundle bundle = new Bundle();
                bundle.putLong("EXTRA_LOCAL_MESSAGE_ID", messageId);
                openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_OUTBOX", bundle, false);
            } else if (folder.getFolderPath().isDrafts()) {
                // Open the selected message as draft
                Bundle bundle = new Bundle();
                bundle.putLong("EXTRA_LOCAL_MESSAGE_ID", messageId);
                bundle.putString("EXTRA_MESSAGE_ID", messageIdentifier);
                bundle.putBoolean("EXTRA_IS_LOCAL_DRAFT", isDraft);
                openComposeActivity("de.meldalio.mail.intent.action.ACTION_COMPOSE_DRAFT", bundle, isInSearch);
            } else {
                handleShowEmailFragment(activeAccount, messageId, messageIdentifier, queryResults, folder, messageCount, currentPosition, isInSearch, markAsRead);
            }
        }
    }

    @Override
    public void onMessagesManipulatedByPath(String path) {
        // Closes the detail view when its message was in a folder that was just changed as a
        // whole.
        if (messageDetailIsInPath(path)) {
            removeMessageDetailView();
        }
    }

    @Override
    public void onMessageActionMoved(final List<String> sourceFolders, final List<String> messageIds) {
        // Closes the detail when its message was moved and refreshes a visible search list, which
        // may still show the moved messages; spam reports and deletions below do the same.
        if (isMessageDetailsShown(sourceFolders, messageIds)) {
            removeMessageDetailView();
        }
        refreshSearchList();
    }

    @Override
    public void onMessageActionSpamReported(List<String> sourceFolders, List<String> messageIds) {
        if (isMessageDetailsShown(sourceFolders, messageIds)) {
            removeMessageDetailView();
        }
        refreshSearchList();
    }

    @Override
    public void onMessageActionDeleted(List<String> sourceFolders, List<String> messageIds) {
        if (isMessageDetailsShown(sourceFolders, messageIds)) {
            removeMessageDetailView();
        }
        refreshSearchList();
    }

    private void refreshSearchList() {
        // Only a visible search screen is refreshed.
        SearchRecycleViewFragment fragment = getCurrentSearchFragment();
        if (fragment != null && fragment.isVisible()) {
            fragment.refreshContent(false, false, false);
        }
    }

    @Override
    public void onContentWrappingFragmentRefresh(ContentWrappingFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        recursiveRefresh(fragmentManager, fragment);

    }

    private void recursiveRefresh(FragmentManager fragmentManager, ContentWrappingFragment fragmentCaller) {
        // The folder list under a wrapper gets the wrapper's folder-list visibility as its first
        // argument; every other refreshable fragment gets true. The child manager is skipped when
        // it is the manager being walked, so the recursion cannot loop on itself.
        List<android.support.v4.app.Fragment> visibleFragments = fragmentManager.getFragments();
        if (visibleFragments != null && !visibleFragments.isEmpty()) {
            for (android.support.v4.app.Fragment visibleFragment : visibleFragments) {
                if (visibleFragment instanceof RefreshableContent && visibleFragment.isResumed()) {
                    if (visibleFragment instanceof FolderListFragment && fragmentCaller != null) {
                        boolean isTablet = fragmentCaller.isFolderListVisible();
                        ((RefreshableContent) visibleFragment).refreshContent(isTablet, false, false);
                    } else {
                        ((RefreshableContent) visibleFragment).refreshContent(true, false, false);
                    }
                }

                if (visibleFragment != null) {
                    FragmentManager fm = visibleFragment.getChildFragmentManager();
                    if (fm != null && fm != fragmentManager) {
                        if (visibleFragment instanceof ContentWrappingFragment) {
                            recursiveRefresh(fm, (ContentWrappingFragment) visibleFragment);
                        } else {
                            recursiveRefresh(fm, null);
                        }
                    }
                }
            }
        }
    }

    public boolean shouldTrackFolderList() {
        return shouldTrackFolderList;
    }

    @Override
    public void writeNewMail() {
        composeNewMail("", null);
    }

    private void trackComposeNewMail(){
        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail", null, null);
    }

    @Override
    public void onAddAccount(EmmaAccount account, LoginTrigger loginTrigger) {
        Logger.i("sso_test", "onAddAccount account "+emmaAccountManager.getActiveAccount().getAccount().toString());
        Logger.i(TAG_SSO_LOGIN, "openAccountPicker->onAccountSelected");
        DebugToast.makeText(this, "account selected:" + account.name).show();
        activateOrientationChange();

        emmaPreferences.setLoginInProgress(true);
        actionBarController.setShouldOpenLeftDrawer(true);
        EmmaSnackbarFactory.dismissCurrentlyShownSnackbar();

        finishLogin(account.name, loginTrigger);
    }

    @Override
    public void onLoginStarted() {
        // The flag makes onResume show the login dialog again and keeps the picker from opening.
        emmaPreferences.setLoginInProgress(true);
    }

    @Override
    public void onLogout(String accountName) {
        accounts.clear();
        accounts.add(accountName);
        onLogoutTriggeredFromAccountManagement();
    }

    /**
     * Read in onResume to choose between the locked re-authentication drawer and normal launch
     * handling.
     */
    public boolean isReAuthenticationDialogShown = false;

    @Override
    public void showSearchFragment(EmmaAccount account) {
        ContentWrappingFragment wrapper = getWrapper();
        if (wrapper != null) {
            wrapper.performSearch();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            String currentFolderPath = "INBOX";
            //check if the current visible fragment is email_list
            android.support.v4.app.Fragment found = findFragment(EmailListRecyclerViewFragment.FRAGMENT_NAME);
            if (found instanceof EmailListRecyclerViewFragment) {
                //get the current folder path to send it to the search
                currentFolderPath = ((EmailListRecyclerViewFragment) found).getFolder().getFolderPath().getPath();
            }

            SearchRecycleViewFragment searchFragment = SearchRecycleViewFragment.newInstance(account, false, currentFolderPath);
            transaction.replace(R.id.container, searchFragment, SearchRecycleViewFragment.FRAGMENT_NAME);
            transaction.commitAllowingStateLoss();
        }
    }

    private void debugRestoreAccount() {
    }

    @Override
    public void dismissUpdateFragment(UpdateFragment updateFragment) {
        // Dismissing the update banner postpones the reminder before the banner is removed.
        updateManager.remindMeLater();
        getSupportFragmentManager().beginTransaction().remove(updateFragment).commitAllowingStateLoss();
    }

    @Override
    public void dismissRatingFragment(RatingFragment ratingFragment, RatingUIHandler.RatingUserAction ratingUserAction) {
        // The user's answer is stored first, so the rating prompt can take it into account later.
        RatingUIHandler ratingUIHandler = new RatingUIHandler(emmaPreferences);
        ratingUIHandler.saveUserRatingChoice(ratingUserAction);
        getSupportFragmentManager().beginTransaction().remove(ratingFragment).commitAllowingStateLoss();
    }

    public android.support.v4.app.Fragment findFragment(String fragmentName) {
        /*
         * If the wrapper is available we search inside the fragment and find the wanted Fragment, if the wrapper is null
         * we search for the fragment in the activitys supportFragnentManager and return it
         * return type is null when the fragment can not be found
         */
        if (getWrapper() != null) {
            return getWrapper().getChildFragmentManager().findFragmentByTag(fragmentName);
        } else {
            return getSupportFragmentManager().findFragmentByTag(fragmentName);
        }
    }

    /**
     * remove message detail fragment
     */
    public void removeMessageDetailView() {
        // Phones have no wrapper, so the detail pager is closed by an up press, which pops its
        // back-stack entry.
        ContentWrappingFragment wrapper = getWrapper();
        if (wrapper != null) {
            wrapper.removeMessageDetailView();
        } else if (getSupportFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME) != null) {
            onUpPressed(false);
        }
    }

    @Override
    public boolean isHiddenOnTablets() {
        // True only on tablets while the detail view is hidden; phones always report false, as do
        // the two checks below.
        return getWrapper() != null && !getWrapper().isDetailViewVisible();
    }

    @Override
    public boolean isFolderHiddenOnTablets() {
        return getWrapper() != null && !getWrapper().isFolderListVisible();
    }

    @Override
    public boolean isEmailListHiddenOnTablets() {
        return getWrapper() != null && !getWrapper().isMessageListVisible();
    }

    @Override
    public boolean wasOrientationChanged() {
        // Set during a resume that follows a rotation and cleared in onPostResume.
        return wasOrientationChanged;
    }

    public void showTCFConsent(){
        // Starts tracking (again) before the consent. With a consent already displayed once, the
        // message is loaded and the consent shown; otherwise only the message is loaded.
        initTrackingLibraries();
        if(emmaPreferences.isTcfConsentWasDisplayed()){
            trackingManager.loadTCFMessage();
            trackingManager.showTcfConsent(emmaAccountManager.existPremiumAccount(), tcfCallback);
        } else {
            trackingManager.loadTCFMessage();
        }
    }

    /**
     * Receives the TCF consent results for this activity; instances are created only inside
     * MainActivity.
     */
    public class TcfCallbackImpl implements TcfCallback {

        private TcfCallbackImpl() {
        }

        @Override
        public void onPMDismiss() {
            //do nothing when the PM is dismissed
        }

        @Override
        public void onActionAccept() {
            // Accepting records the consent, stores the premium flag, then opens the tutorial when
            // it was never seen, or the initial view unless settings are open; all tracking
            // libraries start one second later.
            emmaPreferences.setTcfRejected(false);
            trackingManager.setTcfConsentSeen();
            emmaPreferences.setUseAppAsPremium(emmaAccountManager.existPremiumAccount().booleanValue());
            //If the tutorial wasn't seen it should be shown
            if(!TutorialDataManager.Companion.isTutorialSeen(MainActivity.this)) {
                showFTU();
            }
            else if (!(getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment)) {
                navigateToInitialView();
            }
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> trackingManager.initAll(MainActivity.this, emmaAccountManager.getAccounts(true)), 1000);
        }


        @Override
        public void openDataPrivacy() {
            startPrivacyIntent(true);
        }

        @Override
        public void noIntentActivitiesFound(String link) {
            // Only the external privacy link is handled when no app can open the link; it then
            // opens in the browser in the current task.
            if(link.equals("telekommail://dataprivacy-external")) {
                startPrivacyIntent(false);
            }
        }

        private void startPrivacyIntent(boolean newTask){
            Intent privacyIntent = new Intent();
            privacyIntent.setAction(Intent.ACTION_VIEW);
            privacyIntent.setData(Uri.parse("https://services.mailportal.example/redirects/emailapp_android_datenschutz-r4"));
            if(newTask) {
                privacyIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            MainActivity.this.startActivity(privacyIntent);
        }
    }

    /**
     * Non-cancelable notice that a message will be sent once a connection is available; only its
     * button closes it.
     */
    public static class NoInternetWhileSendingHintDialogFragment extends DialogFragment {

        public static NoInternetWhileSendingHintDialogFragment newInstance() {
            return new NoInternetWhileSendingHintDialogFragment();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getResources().getString(R.string.sending_email_later);
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.sending_email_later_header))
                    .setMessage(message)
                    .setNeutralButton(getResources().getString(R.string.fragment_sending_ok), (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create();

            alertDialog.setCancelable(false);
            return alertDialog;
        }
    }

    @Override
    public void onFolderLoaderFailure() {
        // Tells the user the deep-linked folder could not be found; the current screen is left as
        // it is.
        new AlertDialog.Builder(this)
                .setMessage(R.string.deep_link_error_email_folder_missing)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onFolderLoaderResult(EmmaAccount activeAccount, Bundle result) {
        long accountNavItemIndex = actionBarController.getAccountNavigationDrawerItemId(emmaAccountManager, activeAccount);
        actionBarController.setDrawerNavigationItemCheckedById(accountNavItemIndex);
        Folder folder = result.getParcelable("folder");
        onFolderSelected(activeAccount, folder, false , true);
    }

    // The older message list's host callbacks (EmailListFragment), handed on to what this
    // activity does for EmailListRecyclerViewFragment.

    @Override
    public boolean shouldIntercept() {
        // Interception follows the rotation flag, so list events during the resume after a
        // rotation are held back.
        return wasOrientationChanged();
    }

    @Override
    public void openMessage(EmmaAccount account, long messageId, String upstreamMessageId, Folder folder, int totalCount, int position,
                            boolean isInSearch, boolean isDraft, boolean markAsRead) {
        // No pager list is passed, so onMessageSelected opens the message from the folder that was
        // given.
        onMessageSelected(account, messageId, upstreamMessageId, null, folder, totalCount, position, isInSearch, isDraft, markAsRead);
    }

    @Override
    public void onFolderCleared(String folderPath) {
        // Clearing a folder closes the detail view when it shows a message from that folder.
        onMessagesManipulatedByPath(folderPath);
    }

    @Override
    public void onMessagesRemoved(List<String> sourcePaths, List<String> messageIds) {
        // The following host callbacks hand their results to the handlers of the newer message
        // list.
        onMessageActionDeleted(sourcePaths, messageIds);
    }

    /**
     * Outbox messages open in compose, never in the detail view, so there is nothing to close.
     */
    @Override
    public void onOutboxMessagesRemoved(long[] outboxMessageIds) {
    }

    @Override
    public void onMessagesMarkedSpam(List<String> sourcePaths, List<String> messageIds) {
        onMessageActionSpamReported(sourcePaths, messageIds);
    }

    @Override
    public void onMessagesMoved(List<String> sourcePaths, List<String> messageIds) {
        onMessageActionMoved(sourcePaths, messageIds);
    }

    @Override
    public void openReply(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, MessageAddress replyTo, boolean replyAll,
                          boolean isInSearch) {
        onDetailFragmentReplyTo(messageId, folderPath, upstreamMessageId, replyTo, replyAll, isInSearch);
    }

    @Override
    public void openForward(EmmaAccount account, long messageId, String folderPath, String upstreamMessageId, boolean isInSearch) {
        onDetailFragmentForward(messageId, folderPath, upstreamMessageId, isInSearch);
    }

    /**
     * Opens the search screen for the account; it starts with an empty query, as from the search
     * action.
     */
    @Override
    public void onSearch(EmmaAccount account, String searchText) {
        // The search text is ignored.
        showSearchFragment(account);
    }

    @Override
    public boolean shouldTrackViewAppeared() {
        // Both tracking answers come from the intent tracking manager.
        return trackingManager.getIntentTrackingManager().isMessageListPI(this);
    }

    @Override
    public String getPageType() {
        return trackingManager.getIntentTrackingManager().determineEmailListPageType();
    }

    @Override
    public boolean isLinkTrackDisabled() {
        // Link tracking is off whenever the tablet wrapper hides the message list; phones never
        // turn it off here.
        return isEmailListHiddenOnTablets();
    }
}
