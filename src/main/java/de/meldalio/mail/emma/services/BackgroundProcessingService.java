/*
 * Turns each intent into one Runnable processor and runs it on the IntentService worker thread, so
 * no two actions ever overlap. onStartCommand counts an intent into the static pendingActions
 * before it is queued, and onHandleIntent counts it out once handled. The count is what
 * UPDATE_LOADING_INDICATOR reports. createProcessor first settles the actions that need no
 * account, then picks a Telekom or third-party processor by the account's class. A static flag
 * marks a running GET_FOLDERS for readers on other threads, and a static pool of four threads is
 * handed to the processors that take it.
 */
package de.meldalio.mail.emma.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.services.account.login.SpicaLoginProcessor;
import de.meldalio.mail.emma.services.messaging.clearfolder.ThirdPartyClearFolderProcessor;
import de.meldalio.mail.emma.services.messaging.createfolder.ThirdPartyCreateFolderProcessor;
import de.meldalio.mail.emma.services.messaging.deletefolder.ThirdPartyDeleteFolderProcessor;
import de.meldalio.mail.emma.services.messaging.deletemessagesdual.SpicaDeleteDualMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.deletemessagesdual.ThirdPartyDeleteDualMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.displayname.GetDisplayNameProcessor;
import de.meldalio.mail.emma.services.messaging.displayname.SetDisplayNameProcessor;
import de.meldalio.mail.emma.services.messaging.markmessages.ThirdPartyMarkMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.recallmessage.RecallMessageProcessor;
import de.meldalio.mail.emma.services.messaging.renamefolder.ThirdPartyRenameFolderProcessor;
import de.meldalio.mail.emma.services.messaging.singleFolder.SpicaFolderItemProcessor;
import de.meldalio.mail.emma.services.other.GetUpdatePlaystoreIndicatorProcessor;
import de.meldalio.mail.emma.services.account.logout.LogoutProcessor;
import de.meldalio.mail.emma.services.deletecontacts.DeleteContactsProcessor;
import de.meldalio.mail.emma.services.messaging.clearfolder.SpicaClearFolderProcessor;
import de.meldalio.mail.emma.services.messaging.createfolder.SpicaCreateFolderProcessor;
import de.meldalio.mail.emma.services.messaging.deletefolder.SpicaDeleteFolderProcessor;
import de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.SpicaDeleteMessagesMultiPathProcessor;
import de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.ThirdPartyDeleteMessagesMultipathProcessor;
import de.meldalio.mail.emma.services.messaging.deleteoutboxmessages.DeleteOutboxMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.folderlist.GetFolderListProcessor;
import de.meldalio.mail.emma.services.messaging.markmessages.SpicaMarkMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.messagedetail.SpicaGetMessageDetailProcessor;
import de.meldalio.mail.emma.services.messaging.messagedetail.ThirdPartyGetMessageDetailProcessor;
import de.meldalio.mail.emma.services.messaging.messagelist.SpicaGetMessageListProcessor;
import de.meldalio.mail.emma.services.messaging.messagelist.ThirdPartyGetMessageListProcessor;
import de.meldalio.mail.emma.services.messaging.movemessages.SpicaMoveMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.movemessages.ThirdPartyMoveMessagesProcessor;
import de.meldalio.mail.emma.services.messaging.renamefolder.SpicaRenameFolderProcessor;
import de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor;
import de.meldalio.mail.emma.services.messaging.search.SearchProcessor;
import de.meldalio.mail.emma.services.messaging.sendoutboxmessages.OutboxMessagesProcessor;
import de.meldalio.mail.emma.services.other.GetDataPrivacyProcessor;
import de.meldalio.mail.emma.services.other.GetInteractiveMediaAdsProcessor;
import de.meldalio.mail.emma.services.push.registration.RegisterPushProcessor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.LoadingIndicatorEvent;
import mail.telekom.de.util.Logger;

/**
 * Runs the app's mail work in the background, one intent after the other. The intent names the
 * action under KEY_ACTION_ID and the account by its MD5 hash; the service builds the processor of
 * the action for the kind of account (Telekom or third party) and runs it. Processors post their
 * outcome as events.
 */
public class BackgroundProcessingService extends IntentService implements Injectable {

    /**
     * Also names the IntentService worker thread, through super(TAG) in the constructor, and tags
     * every log line of the service.
     */
    public static final String TAG = BackgroundProcessingService.class.getSimpleName();
    /**
     * Its value must equal an Action constant's name() exactly, as DefaultContactService and
     * DefaultLoginService write it; handleIntent parses it with Action.valueOf, so renaming a
     * constant drops any intent that still carries the old name.
     */
    public static final String KEY_ACTION_ID = "KEY_ACTION_ID";

    /** The work the service does. */
    public enum Action {
        LOGIN,
        /**
         * Built like LOGIN as a SpicaLoginProcessor before any account lookup, so it works when
         * the intent has no account hash.
         */
        REFRESH_LOGIN,
        LOGOUT,
        GET_DISPLAY_NAME,
        SET_DISPLAY_NAME,
        GET_FOLDERS,
        GET_SINGLE_FOLDER,
        CREATE_FOLDER,
        RENAME_FOLDER,
        DELETE_FOLDER,
        CLEAR_FOLDER,
        GET_MESSAGE_LIST,
        GET_MESSAGE_LIST_WIDGET,
        GET_MESSAGE_DETAIL,
        /**
         * Gets the same processor as GET_MESSAGE_DETAIL for the account's kind.
         */
        FETCH_MESSAGE,
        MARK_MESSAGE,
        MOVE_MESSAGES,
        DELETE_MESSAGES_DUAL,
        /**
         * Mapped to the multi-path delete processors, which get the shared EXECUTOR for both
         * account kinds.
         */
        DELETE_MESSAGES_MULTI_PART,
        DELETE_OUTBOX_MESSAGES,
        SEARCH_RECURSIVE,
        SAVE_AND_SEND_MESSAGE,
        SAVE_AND_SEND_MESSAGE_NOTIFICATION,
        SEND_OUTBOX_MESSAGE,
        SEND_OUTBOX_MESSAGE_BACKGROUND,
        RECALL_MESSAGE,
        GET_ADVERTISEMENTS,
        GET_DATA_PRIVACY,
        GET_UPDATE_APP,
        /**
         * Needs no account and no processor class; the service posts the pending count itself.
         */
        UPDATE_LOADING_INDICATOR,
        PUSH_REGISTER_ALL,
        PUSH_UNREGISTER_ALL,
        PUSH_HARD_REFRESH_ALL,
        PUSH_HARD_REFRESH_ALL_BACKGROUND,
        /**
         * Needs a known account; without one no work is done.
         */
        DELETE_CONTACTS
    }

    /** Runs the requests of the processors that work on several folders at once. */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    /**
     * Written only on the worker thread in handleIntent and read from other threads through
     * isLoadingFolderInProgress; volatile makes each write visible to those readers at once.
     */
    private static volatile boolean loadingFolders;

    /** The intents handed to the service that it hasn't finished yet. */
    private static final AtomicInteger pendingActions = new AtomicInteger();

    /**
     * Filled in onCreate when the application provides the object graph; if it stays null, no
     * account is ever resolved and only the account-free actions do work.
     */
    @Inject
    public EmmaAccountManager emmaAccountManager;

    public BackgroundProcessingService() {
        super(TAG);
    }

    /**
     * Whether the folder list of an account is being loaded right now.
     */
    public static boolean isLoadingFolderInProgress() {
        // True only while a GET_FOLDERS processor is running; a GET_FOLDERS intent still waiting
        // in the queue doesn't count.
        return loadingFolders;
    }

    @Override
    public void onCreate() {
        // Injection follows super.onCreate() and finishes before any intent is delivered, so the
        // manager is set by the time handleIntent first reads it.
        super.onCreate();
        Context applicationContext = getApplicationContext();
        if (applicationContext instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) applicationContext).injectFromObjectGraph(this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Counted before super queues the intent, so the count already includes it when the worker
        // picks it up; the matching decrement sits in onHandleIntent.
        pendingActions.incrementAndGet();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            handleIntent(intent);
        } finally {
            // In finally so that an intent whose processor throws is still counted out and can't
            // keep the loading count high for good.
            pendingActions.decrementAndGet();
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent or one without an action does no work, though onHandleIntent still counts
        // it out.
        if (intent == null || intent.getStringExtra(KEY_ACTION_ID) == null) {
            return;
        }
        Action action;
        try {
            // valueOf throws IllegalArgumentException for a name with no matching constant, e.g. a
            // lowercase "login"; such an intent is logged and dropped.
            action = Action.valueOf(intent.getStringExtra(KEY_ACTION_ID));
        } catch (IllegalArgumentException e) {
            Logger.warn(TAG, "Unknown action " + intent.getStringExtra(KEY_ACTION_ID), e);
            return;
        }
        String accountHash = intent.getStringExtra(BaseProcessor.KEY_ACCOUNT_MD5_HASH);
        // The account stays null when the intent carries no hash, the manager wasn't injected or
        // no account has that hash; createProcessor then builds only the account-free processors.
        EmmaAccount account = accountHash != null && emmaAccountManager != null
                ? emmaAccountManager.getAccountByMd5(accountHash) : null;

        Runnable processor = createProcessor(action, account, intent);
        // Null comes for account-bound actions without a known account, and for the Telekom-only
        // actions asked for a third-party account.
        if (processor == null) {
            Logger.debug(TAG, "No work done for " + action);
            return;
        }
        // Set only once a processor exists, so a GET_FOLDERS that builds none never shows as
        // loading.
        if (action == Action.GET_FOLDERS) {
            loadingFolders = true;
        }
        try {
            processor.run();
        } finally {
            // Cleared in finally so that an exception in the folder load can't leave the flag
            // stuck at true.
            if (action == Action.GET_FOLDERS) {
                loadingFolders = false;
            }
        }
    }

    /**
     * The processor of the action for the account, or null when the action has none or needs an
     * account that is not known.
     */
    private Runnable createProcessor(Action action, EmmaAccount account, Intent intent) {
        Context context = getApplicationContext();
        // False for a null account too, but the null case returns before telekom is read.
        boolean telekom = account instanceof TelekomAccount;
        // Each case of this switch returns, so these actions run even when the account lookup
        // failed.
        switch (action) {
            case LOGOUT:
                return new LogoutProcessor(context, intent);
            case GET_DATA_PRIVACY:
                return new GetDataPrivacyProcessor(context, intent);
            case GET_ADVERTISEMENTS:
                return GetInteractiveMediaAdsProcessor.newInstance(context, intent);
            case PUSH_REGISTER_ALL:
            case PUSH_UNREGISTER_ALL:
            case PUSH_HARD_REFRESH_ALL:
            case PUSH_HARD_REFRESH_ALL_BACKGROUND:
                return RegisterPushProcessor.newInstance(context, intent);
            case GET_UPDATE_APP:
                return new GetUpdatePlaystoreIndicatorProcessor(context, intent);
            // Posted sticky, so a subscriber that registers later still gets the last count.
            // pendingActions still includes this intent, hence the minus one: with this intent and
            // two others pending the counter is 3 and the event carries 2.
            case UPDATE_LOADING_INDICATOR:
                // The actions still queued behind this one: the loading bar runs while any are.
                return () -> EventBus.getDefault().postSticky(new LoadingIndicatorEvent(pendingActions.get() - 1));
            case LOGIN:
            case REFRESH_LOGIN:
                // A refresh names the account by its name only.
                return new SpicaLoginProcessor(context, intent);
            default:
                break;
        }
        // Reached only by the account-bound actions; an unknown account means no work rather than
        // a processor with a null account.
        if (account == null) {
            return null;
        }
        switch (action) {
            case GET_FOLDERS:
                return GetFolderListProcessor.newInstance(context, account, intent);
            case GET_MESSAGE_LIST:
            case GET_MESSAGE_LIST_WIDGET:
                // From here on the account's class picks the processor: a TelekomAccount gets the
                // Spica one, any other account the third-party one.
                return telekom ? new SpicaGetMessageListProcessor(context, intent)
                        : new ThirdPartyGetMessageListProcessor(context, intent);
            case GET_MESSAGE_DETAIL:
            case FETCH_MESSAGE:
                return telekom ? new SpicaGetMessageDetailProcessor(context, intent)
                        : new ThirdPartyGetMessageDetailProcessor(context, intent);
            case MOVE_MESSAGES:
                // Only the Spica move processor gets the shared pool; the third-party move is
                // built without it.
                return telekom ? new SpicaMoveMessagesProcessor(context, intent, EXECUTOR)
                        : new ThirdPartyMoveMessagesProcessor(context, intent);
            case DELETE_MESSAGES_MULTI_PART:
                return telekom ? new SpicaDeleteMessagesMultiPathProcessor(context, intent, EXECUTOR)
                        : new ThirdPartyDeleteMessagesMultipathProcessor(context, intent, EXECUTOR);
            case SEARCH_RECURSIVE:
                return SearchProcessor.newInstance(context, account, intent);
            case MARK_MESSAGE:
                return telekom ? new SpicaMarkMessagesProcessor(context, intent) : new ThirdPartyMarkMessagesProcessor(context, intent);
            case CLEAR_FOLDER:
                return telekom ? new SpicaClearFolderProcessor(context, intent) : new ThirdPartyClearFolderProcessor(context, intent);
            case CREATE_FOLDER:
                return telekom ? new SpicaCreateFolderProcessor(context, intent) : new ThirdPartyCreateFolderProcessor(context, intent);
            case RENAME_FOLDER:
                return telekom ? new SpicaRenameFolderProcessor(context, intent) : new ThirdPartyRenameFolderProcessor(context, intent);
            case DELETE_FOLDER:
                return telekom ? new SpicaDeleteFolderProcessor(context, intent) : new ThirdPartyDeleteFolderProcessor(context, intent);
            case DELETE_MESSAGES_DUAL:
                return telekom ? new SpicaDeleteDualMessagesProcessor(context, intent) : new ThirdPartyDeleteDualMessagesProcessor(context, intent);
            case RECALL_MESSAGE:
                // RECALL_MESSAGE, GET_DISPLAY_NAME, SET_DISPLAY_NAME and GET_SINGLE_FOLDER have
                // processors only for a TelekomAccount; for any other account null makes
                // handleIntent log that no work was done.
                return telekom ? new RecallMessageProcessor(context, intent) : null;
            case GET_DISPLAY_NAME:
                return telekom ? new GetDisplayNameProcessor(context, intent) : null;
            case SET_DISPLAY_NAME:
                return telekom ? new SetDisplayNameProcessor(context, intent) : null;
            case GET_SINGLE_FOLDER:
                return telekom ? new SpicaFolderItemProcessor(context, intent) : null;
            // The outbox, send and contact actions use one processor for both account kinds.
            case DELETE_OUTBOX_MESSAGES:
                return new DeleteOutboxMessagesProcessor(context, intent);
            case SAVE_AND_SEND_MESSAGE:
            case SAVE_AND_SEND_MESSAGE_NOTIFICATION:
                return new SaveAndSendMessageProcessor(context, intent);
            case SEND_OUTBOX_MESSAGE:
            case SEND_OUTBOX_MESSAGE_BACKGROUND:
                return OutboxMessagesProcessor.newInstance(context, account, intent);
            case DELETE_CONTACTS:
                return DeleteContactsProcessor.newInstance(context, account, intent);
            // Every constant of Action has a case in one of the two switches, so this returns null
            // only for a constant given no case in either.
            default:
                return null;
        }
    }
}
