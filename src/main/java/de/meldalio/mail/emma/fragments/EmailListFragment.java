/*
 * Lists the message headers of one mail folder for one account and lets the user open, check and
 * act on them. newInstance stores the folder and account hash as arguments, onViewCreated picks a
 * row adapter from the folder path, and onResume starts the cursor loaders and a server fetch
 * whose rows reach the list through applyLoadedCursor. Delete, move, spam, mark, clear and fetch
 * requests go to EmailMessagingService, and their results come back as MessageEvents on the bus,
 * which become toasts, error notices and folder refreshes. A contextual action mode switches the
 * list to multiple choice, and the checked row ids survive recreation through the saved state and
 * restoredCheckedItemIds.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import de.infonline.lib.IOLEventType;
import de.meldalio.mail.R;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.database.Contract;
import de.meldalio.mail.emma.account.loader.AccountLoadListener;
import de.meldalio.mail.emma.account.loader.AccountLoader;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.MainActivityHost;
import mail.telekom.de.model.preferences.UserPreferences;
import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDeleteDialogListener;
import de.meldalio.mail.emma.dialogs.MoveMailDialog;
import de.meldalio.mail.emma.dialogs.SelectAllConfirmDialog;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.view.InfiniteListView;
import de.meldalio.mail.emma.view.InfiniteListViewLoadCallback;
import de.meldalio.mail.emma.view.ListViewCompat;
import de.meldalio.mail.emma.view.SearchListener;
import de.meldalio.mail.emma.view.message.BaseMessageHeaderAdapter;
import de.meldalio.mail.emma.view.message.DraftMessageHeaderAdapter;
import de.meldalio.mail.emma.view.message.InboxMessageHeaderAdapter;
import de.meldalio.mail.emma.view.message.OutboxLocalMessageHeaderAdapter;
import de.meldalio.mail.emma.view.message.OutboxMessageHeaderAdapter;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;
import de.meldalio.mail.tracking.ivw.IVWTrackingManager;
import de.meldalio.mail.tracking.ivw.IvwCallbacks;
import de.meldalio.mail.tracking.ivw.IVWTrackedComponent;
import de.meldalio.mail.tracking.tealium.TealiumCallbacks;
import de.meldalio.mail.tracking.tealium.TealiumPageCallbacks;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.ErrorNotifier;
import de.meldalio.mail.util.HandlerLongIntegerItem;
import de.meldalio.mail.util.MessageHandler;
import de.meldalio.mail.util.MessageListUtils;
import de.meldalio.mail.util.NetworkUtil;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the messages of one folder of one account. The adapter and the loaders are chosen from the
 * folder path (outbox, drafts, sent or other). Several rows can be checked at once in action mode,
 * and the fragment reacts to MessageEvents from the bus only between onResume and onPause.
 */
public class EmailListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks, ActionMode.Callback, AdapterView.OnItemLongClickListener,
        Injectable, MoveMailDialog.MoveMailDialogCallback, ConfirmDeleteDialogListener, OnMessageClickListener, RefreshableContent, InfiniteListViewLoadCallback,
        ListViewCompat.MultiChoiceModeCompatListener, TealiumPageCallbacks {

    /**
     * Also passed as the name of the MessageHandler created in onCreate.
     */
    public static final String CLASS_SIMPLE_NAME = EmailListFragment.class.getSimpleName();
    private static final String TAG = EmailListFragment.class.getSimpleName();
    /**
     * Key of the nested bundle that holds this fragment's own saved values inside the outer saved
     * state; onSaveInstanceState writes it and both onViewCreated and restoreViewState read it.
     */
    private static final String STATE = EmailListFragment.class.getCanonicalName();
    /**
     * Set only in onCreateOptionsMenu, so it stays null while no menu has been inflated;
     * onBackPressed and onPrepareOptionsMenu check for that before using it.
     */
    private SearchView searchView;
    /**
     * Row ids waiting to be checked again. restoreViewState fills it from saved state,
     * updateActionModeTitle refreshes it on every check change, applyLoadedCursor applies it
     * through restoreCheckedItems whenever a new cursor arrives, and worker message 1 clears it
     * after use.
     */
    private long[] restoredCheckedItemIds;
    /**
     * Created in onCreate and quit in onDestroy; handlerCallback below receives its worker-side
     * and UI-side messages.
     */
    private MessageHandler messageHandler;
    /**
     * The attached activity while attached; onDetach swaps in a no-op listener so calls made after
     * detach do not reach an old activity.
     */
    private MessageActionListener callbacks;
    private SearchListener searchCallbacks;
    private ReplyListener messageActionListener;
    /**
     * Chosen by folder path in onViewCreated and fed by loaders 8903, 8904 and 8905 through
     * swapCursor; positions in the list are positions in its current cursor.
     */
    private BaseMessageHeaderAdapter messageAdapter;
    /**
     * Re-read from the superclass after each load in applyLoadedCursor, so it always points at the
     * list currently shown.
     */
    private InfiniteListView listView;
    /**
     * Stores a row id rather than a position so the highlighted message can be found again after
     * the cursor changes order or size; restoreSelectedPosition maps it back to a position.
     */
    private long selectedItemId;
    /**
     * Starts as the folder passed in the arguments and is replaced by a fresh Folder built from
     * loader 8906, so total counts used for paging and dialogs follow the database.
     */
    private Folder folder;
    private String searchedText;
    /**
     * Search text typed but not yet submitted; it is put back into the SearchView when the menu is
     * rebuilt and cleared on submit or when back collapses the search.
     */
    private String editedText;
    /**
     * refreshContent passes the inverse of this as the cache-only flag, so a deep-linked list asks
     * the service for fresh data while a normal one reads from the cache.
     */
    private boolean isDeepLink;

    /**
     * These injected fields are package-private so the generated inject adapter in the same
     * package can assign them directly.
     */
    @Inject
    EmmaPreferences emmaPreferences;
    @Inject
    IVWTrackingManager ivwTrackingManager;
    @Inject
    EmailMessagingService emailMessagingService;
    @Inject
    EventBus eventBus;

    @Inject
    TealiumTrackingManager tealiumTrackingManager;

    /**
     * Installed by onDetach so a late search submit does nothing instead of calling a detached
     * activity.
     */
    private final SearchListener noOpSearchListener = new SearchListener() {
        @Override
        public void onSearch(EmmaAccount account, String searchText) {
        }
    };

    /**
     * Default used only until onAttach replaces it with the activity; false means nothing
     * intercepts refreshes and tracking in onResume.
     */
    private MainActivityHost activityInterceptor = new MainActivityHost() {
        @Override
        public boolean shouldIntercept() {
            return false;
        }
    };

    /**
     * Defaults used only before onAttach; after that the activity answers these questions.
     */
    private IvwCallbacks ivwCallbacks = new IvwCallbacks() {
        public boolean isPageTrackingDisabled() {
            return false;
        }

        @Override
        public boolean shouldTrackViewAppeared() {
            return true;
        }

        public boolean isDeepLinkTracking() {
            return false;
        }
    };

    /**
     * With these defaults getPageType returns null, and onResume then leaves page_type out of the
     * tracking variables.
     */
    private TealiumCallbacks tealiumCallbacks = new TealiumCallbacks() {

        public String getContentType() {
            return null;
        }

        @Override
        public String getPageType() {
            return null;
        }

        public String getPageName() {
            return null;
        }

        public String getThemeName() {
            return null;
        }
    };

    /**
     * False here means link tracking stays on until onAttach installs the activity's answer.
     */
    private LinkTrackCallbacks linkTrackCallbacks = new LinkTrackCallbacks() {
        @Override
        public boolean isLinkTrackDisabled() {
            return false;
        }
    };

    /**
     * Handles the two halves of restoring checks: message 1 is handled on the handler's worker
     * side and message 2 on the UI side, because list checks must be set on the main thread.
     */
    private final MessageHandler.Callback handlerCallback = new MessageHandler.Callback() {

        @Override
        public void onWorkerMessage(final Message msg) {
            // For each restored id, the current adapter position is looked up here off the main
            // thread.
            switch (msg.what) {
                case 1: {
                    if (restoredCheckedItemIds != null) {
                        for (long itemId : restoredCheckedItemIds) {

                            // Move to check item in UI thread
                            int position = messageAdapter.getPositionById(itemId);
                            // An id whose row is no longer in the cursor maps to -1 and is dropped
                            // rather than checking a wrong row.
                            if (position != -1) {
                                messageHandler.sendMessage(2, new HandlerLongIntegerItem(itemId, position));
                            }
                        }
                        // Cleared so the same ids are not applied again by a later message or
                        // load.
                        restoredCheckedItemIds = null;
                    }
                }
            }
        }

        @Override
        public void onUiMessage(final Message msg) {
            switch (msg.what) {
                case 2: {
                    HandlerLongIntegerItem item = (HandlerLongIntegerItem)msg.obj;

                    // A check posted after the fragment stopped being visible is ignored rather
                    // than applied to a hidden list.
                    if (EmailListFragment.this.isVisible()) {
                        listView.setItemChecked(item.value2, true);
                    }
                    break;
                }
                // Message 3 shows the list only while the fragment still has a view; without one
                // there is nothing to show.
                case 3:
                    if (getView() != null) {
                        setListShown(true);
                    }
                    break;
            }
        }
    };
    /**
     * Row count of the last message cursor; it controls the delete-all menu groups and
     * hasNoMessages.
     */
    private int messageCount = 0;
    /**
     * Saved and restored with the instance state so an open search box stays open after rotation.
     */
    private boolean isSearchIconified = true;
    /**
     * Only updated in the drafts folder; when true, onPrepareActionMode hides every action item
     * except trash.
     */
    private boolean hasOutboxSelection = false;
    /**
     * Counts checked rows whose seen column is 1, kept only outside drafts and outbox;
     * updateReadUnreadItems compares it with the checked count to choose which mark item to hide.
     */
    private int selectedUnseenCount = 0;

    @Override
    public void onLoadFinished(Loader loader, Object newCursor) {
        // The callbacks are declared with the raw LoaderCallbacks type, so the cursor arrives as
        // an Object and is cast here.
        applyLoadedCursor(loader, (Cursor) newCursor);
    }

    /**
     * The account is stored only as its hash, not as the object, and getAccountHash reads it back
     * under the same key.
     */
    public static EmailListFragment newInstance(EmmaAccount account, Folder folder,
            boolean isInWrapper,
            boolean isDeepLink) {
        EmailListFragment fragment = new EmailListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isInWrapper", isInWrapper);
        args.putParcelable("folder", folder);
        args.putBoolean("isDeepLink", isDeepLink);
        // This key must match the one getAccountHash reads, or the hash comes back null.
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", account.getMd5Hash());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delivered on the main thread, and only while registered between onResume and onPause. Events
     * that isSubscribedToEvent rejects are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // isSubscribedToEvent comes from the superclass; anything it rejects never reaches the
        // handlers below.
        if (isSubscribedToEvent(event)) {
            dispatchEvent(event);
        }
    }

    public String getAccountHash() {
        return getArguments().getString("global:key:KEY_ACCOUNT_MD5_HASH");
    }

    /**
     * Maps the event's action string to one handler; an action not listed here is ignored, and a
     * null action throws NullPointerException as any Java switch on a String does.
     */
    private void dispatchEvent(MessageEvent event) {
        String action = event.getAction();
        switch (action) {
            // Both delete actions share one handler because their results carry the same item
            // count and error data.
            case "event_action_delete_dual_messages":
            case "event_action_multi_path_deletion":
                handleDeleteResult(event);
                break;
            case "event_action_delete_outbox_messages":
                handleDeleteOutboxResult(event);
                break;
            case "event_action_multi_path_move":
                handleMoveResult(event);
                break;
            case "event_action_multi_path_mark_as_spam":
                handleMarkAsSpamResult(event);
                break;
            case "event_action_get_messages":
                handleGetMessagesResult(event);
                break;

            case "event_action_mark_messages":
                handleMarkMessagesResult(event);
                break;

            case "event_action_clear_folder":
                handleClearFolderResult(event);
                break;
        }
    }

    /**
     * Reports the result of emptying the whole folder, and only while the fragment is active;
     * unlike the delete handlers it requests no folder refresh.
     */
    private void handleClearFolderResult(MessageEvent event) {
        if (isActive()) {
            // On success the toast and tracking event are chosen by folder: spam gets the spam
            // text, and any other folder gets the trash text.
            if (event.getSuccess()) {
                if (folder.getFolderPath().isSpam()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_spam_emptied), Toast.LENGTH_LONG).show();
                    trackEvent(TealiumTrackingManager.TealiumEvents.spamEmptied(getScreenName()), null);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.message_trash_emptied), Toast.LENGTH_LONG).show();
                    trackEvent(TealiumTrackingManager.TealiumEvents.trashEmptied(getScreenName()), null);
                }
            } else {
                // Failures are told apart only as no-network and authentication; any other error
                // also shows the no-internet text.
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                }
            }
        }
    }

    /**
     * Success toasts and tracks only while active, but the folder refresh below runs either way so
     * counts update even when the fragment is not in front.
     */
    private void handleDeleteResult(MessageEvent event) {
        if (event.getSuccess()) {
            if (isActive()) {
                // The count picks the plural form and is also its format argument; a result of 3
                // gives the plural text filled with 3.
                final int deletedMessagesCount = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String msg = getResources().getQuantityString(R.plurals.messages_deleted, deletedMessagesCount, deletedMessagesCount);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                trackEvent(TealiumTrackingManager.TealiumEvents.messagesDeleted(getScreenName()), null);
            }
            // Asks the service for the account's folders again so counts and lists reflect the
            // deletion.
            emailMessagingService.getFolders(emmaAccount, getSubscriberId());
        } else if (isActive() && event.getResultData() != null) {
            // The no-internet text is shown only for a plain no-network error (not an SSL
            // handshake). Every other failure gets the shared move/delete/spam error text.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_generic_no_internet);
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Same shape as handleDeleteResult but without tracking or a folder refresh, and with an extra
     * step for the outbox error notification.
     */
    private void handleDeleteOutboxResult(MessageEvent event) {
        if (event.getSuccess()) {
            if (isActive()) {
                final int deletedMessagesCount = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String msg = getResources().getQuantityString(R.plurals.messages_deleted, deletedMessagesCount, deletedMessagesCount);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
            // Clear notification if it's from outbox folder and all is delivered.
            if (folder.getFolderPath().isOutbox() && event.getResultData().getInt("KEY_NO_FAILED_MESSAGES") == 0) {
                // Bundle.getInt returns 0 for a missing key, so a result without
                // KEY_NO_FAILED_MESSAGES also removes the notification.
                EmmaNotificationManager.removeErrorNotification(getActivity(), emmaAccount);
            }
        } else if (isActive() && event.getResultData() != null) {
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Every fetch result ends the loading state first, whether it succeeded or not.
     */
    private void handleGetMessagesResult(MessageEvent event) {
        if (isVisible()) {
            listView.hideLoadingView();
            // Undoes the setLoadMoreDisabled(true) that loadMessages sets before each request.
            setLoadMoreDisabled(false);
        }
        if (!event.getSuccess()) {
            // After a failed fetch, scrolling by touch can start loading again.
            setLoadingByTouchScrollEnabled(true);
            if (isActive()) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_item_list_cannot_be_refreshed_no_internet);
                } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.folder_list_refresh_error);
                }
            }
        }
        // In the inbox every result is followed by an ads fetch. Accounts of the default ads type
        // are reloaded first. Otherwise the fetch runs only outside a new ads session and with ads
        // on.
        if (folder.getFolderPath().isInbox()) {
            if (emmaAccount.getUserPreferences(getActivity()).isAdsDefaultType()) {
                fetchMessagesForAccount(emmaAccount);
            } else if (shouldRefreshFromServer()) {
                emailMessagingService.getAdvertisements(emmaAccount, folder.getId());
            }
        }
    }

    // Telekom accounts are reloaded first so that their settings are up to date before fetching
    private void fetchMessagesForAccount(EmmaAccount account) {
        // Accounts of this class are reloaded through AccountLoader, and the ads request runs only
        // in its callback after the reload; other accounts go straight to the ads check below.
        if (TelekomAccount.class.isInstance(account)) {
            AccountLoader.load((TelekomAccount) account, new AccountLoadListener() {
                @Override
                public void onAccountLoaded(TelekomAccount account) {
                    // The preferences are read from the freshly loaded account, not from
                    // emmaAccount.
                    UserPreferences accountSettings = account.getUserPreferences(getActivity());
                    // Any ads type other than the small amount turns ads on in the loaded
                    // preferences.
                    if (accountSettings.getAdsAccountType() != EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT) {
                        accountSettings.setAdsEnabled(true);
                    }

                    // Checked after the preference change above, so an account whose ads type was
                    // just switched on can get its ads request.
                    if (account.areAdsActivated(getActivity())) {
                        long folderId = folder.getId();
                        emailMessagingService.getAdvertisements(account, folderId);
                    }
                }
            });
        } else {
            // Accounts of other classes are not reloaded; their ads are requested only if already
            // activated.
            if (account.areAdsActivated(getActivity())) {
                long folderId = folder.getId();
                emailMessagingService.getAdvertisements(account, folderId);
            }
        }
    }

    /**
     * Success is silent, and failures other than no-network or authentication are silent too.
     */
    private void handleMarkMessagesResult(MessageEvent event) {
        if (!event.getSuccess()) {
            if (isActive() && event.getResultData() != null) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                }
            }
        }
    }

    /**
     * Same flow as handleDeleteResult: toast and tracking on success while active, a folder
     * refresh on any success, and error text only when result data is present.
     */
    private void handleMarkAsSpamResult(MessageEvent event) {
        if (event.getSuccess()) {
            if (isActive()) {
                // Example: 2 items reported picks the plural text for 2 and inserts 2.
                int numberMarkedAsSpam = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String msg = getResources().getQuantityString(R.plurals.messages_spam_reported, numberMarkedAsSpam, numberMarkedAsSpam);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                trackEvent(TealiumTrackingManager.TealiumEvents.spamReported(getScreenName()), null);
            }
            emailMessagingService.getFolders(emmaAccount, getSubscriberId());
        } else if (isActive() && event.getResultData() != null) {
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Same flow as handleMarkAsSpamResult, with the moved plural text and a move tracking event.
     */
    private void handleMoveResult(MessageEvent event) {
        if (event.getSuccess()) {
            if (isActive()) {
                int numberMarkedAsSpam = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String msg = getResources().getQuantityString(R.plurals.messages_moved_reported, numberMarkedAsSpam, numberMarkedAsSpam);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                trackEvent(TealiumTrackingManager.TealiumEvents.messagesMoved(getScreenName()), null);
            }
            emailMessagingService.getFolders(emmaAccount, getSubscriberId());
        } else if (isActive() && event.getResultData() != null) {
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                            R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * The activity must implement every listener cast below; only the first gets a readable error,
     * and the other casts throw ClassCastException if the activity lacks an interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof MessageActionListener) {
            callbacks = (MessageActionListener) activity;
        } else {
            // Fails fast at attach time instead of at the first message action.
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + MessageActionListener.class.getSimpleName());
        }

        // These casts replace the default callbacks set at field declaration, so from here on the
        // activity answers them.
        messageActionListener = (ReplyListener) activity;
        searchCallbacks = (SearchListener) activity;
        activityInterceptor = (MainActivityHost) activity;
        ivwCallbacks = (IvwCallbacks) activity;
        tealiumCallbacks = (TealiumCallbacks) activity;
        linkTrackCallbacks = (LinkTrackCallbacks) activity;
    }

    /**
     * The handler is created before any view or loader exists, so the first restore messages
     * always have somewhere to go.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageHandler = new MessageHandler(CLASS_SIMPLE_NAME, handlerCallback);

        // The folder from the arguments is only a starting value; loader 8906 may replace it
        // later.
        folder = getArguments().getParcelable("folder");
        isDeepLink = getArguments().getBoolean("isDeepLink");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_content_messagelist, container, false);
        return fragmentView;
    }

    /**
     * Sets up the list, restores search state and chooses the adapter; loaders are started later
     * in onResume.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (InfiniteListView) getListViewCompat();
        // The list starts without checking; onCreateActionMode switches it to multiple choice and
        // onDestroyActionMode switches it back.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setOnItemLongClickListener(this);
        listView.setMultiChoiceModeListener(this);
        listView.initLoadingView();
        listView.setInfiniteListViewLoadCallback(this);

        // Search state is read here, before onCreateOptionsMenu runs, so the menu can restore the
        // box and its text.
        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle(STATE);
            if (state != null) {
                this.searchedText = state.getString("searchedText");
                this.editedText = state.getString("editedText");
                this.isSearchIconified = state.getBoolean("isSearchViewIconified");
            }
        }

        // Outbox, sent and drafts use the outbox row layout. Outbox gets the local adapter with
        // false from isNotOutboxFolder, drafts get the draft adapter, sent gets the outbox adapter
        // with true, and every other folder uses the inbox adapter.
        if (isOutboxFolder(folder)) {

            if (folder.getFolderPath().isOutbox()) {
                messageAdapter = new OutboxLocalMessageHeaderAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item,
                        isNotOutboxFolder(folder));
            } else if (folder.getFolderPath().isDraft()) {
                messageAdapter = new DraftMessageHeaderAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item);
            } else {
                messageAdapter = new OutboxMessageHeaderAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item,
                        isNotOutboxFolder(folder));
            }
        } else {
            messageAdapter = new InboxMessageHeaderAdapter(getActivity(), false);
        }

        // Row-level taps on the checkbox come back through onMessageClick.
        messageAdapter.setListener(this);

        setListAdapter(messageAdapter);

        // The list stays hidden until a cursor arrives in applyLoadedCursor.
        setListShownNoAnimation(false);

        ((TextView)listView.getEmptyView()).setText(
                getResources().getString(R.string.messagelist_empty_list, folder.getDisplayName(getActivity())));
    }

    /**
     * Runs after onViewCreated, so getView() is non-null when restoreViewState starts the action
     * mode, which onCreateActionMode requires.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(!getArguments().getBoolean("isInWrapper"));
        // May start the action mode and set restoredCheckedItemIds; the ids are applied only once
        // a cursor arrives.
        restoreViewState(savedInstanceState);
    }

    /**
     * A fragment shown on its own configures the action bar itself; inside a wrapper this is left
     * to the host.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!getArguments().getBoolean("isInWrapper")) {
            actionBarController.enableUpButton();
            actionBarController.closeDrawerLeft();
            String title = folder.getDisplayName(getActivity());
            actionBarController.setTitle(title);
        }

    }

    /**
     * Without an account the fragment only reports it and skips bus registration, loaders, refresh
     * and tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
        } else {
            // Registered only while resumed, so results that arrive while paused are not handled
            // here.
            eventBus.register(this);

            // Outbox uses loader 8904, drafts 8905, and every other folder uses 8903 for messages
            // plus 8906 for the folder row. initLoader reuses a loader with the same id and hands
            // back its last result.
            if (folder.getFolderPath().isOutbox()) {
                getLoaderManager().initLoader(8904, getArguments(), this);
            } else if (folder.getFolderPath().isDraft()) {
                getLoaderManager().initLoader(8905, getArguments(), this);
            } else {
                getLoaderManager().initLoader(8903, getArguments(), this);
                getLoaderManager().initLoader(8906, getArguments(), this);
            }
            // refresh messages from Web only if the action mode is not active
            if (actionMode == null && !activityInterceptor.shouldIntercept()) {
                // Not manual, so no tracking; it reloads from offset 0 at least 50 rows.
                refreshContent(false, true, false);
            } else if (shouldRefreshFromServer()) {
                emailMessagingService.getAdvertisements(emmaAccount, folder.getId());
            }

            // Inside a wrapper the title is set only when the tablet folder list is hidden, since
            // the list itself does not own the title otherwise.
            if (getArguments().getBoolean("isInWrapper")) {
                if (getActivity().findViewById(R.id.tablet_folder_listview).getVisibility() == View.GONE) {
                    setTitleInActionBar();
                }
            }

            // Puts the highlight back on the row saved in selectedItemId, if it is still in the
            // adapter.
            restoreSelectedPosition();

            if (!activityInterceptor.shouldIntercept()) {
                if (folder.getFolderPath().isInbox() && ivwCallbacks.shouldTrackViewAppeared()) {
                    trackIvwViewEvent(IOLEventType.ViewAppeared);
                }

                // Collects the page type and ads type as variables for the page view sent below.
                Map<String, String> customVariables = new HashMap<>();
                String pageType = tealiumCallbacks.getPageType();
                if (pageType != null) {
                    customVariables.put("page_type", pageType);
                }

                if (!linkTrackCallbacks.isLinkTrackDisabled()) {
                    // The account's ads type enum name is sent as the theme variable.
                    customVariables.put("link_track_theme", emmaAccount.getUserPreferences(getActivity()).getAdsAccountType().name());
                    trackPage(customVariables);
                }
            }

            // Set at the end of every resume that has an account.
            emmaPreferences.setStopInteractiveMediaAdsSession(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the bus holds no reference to a paused
        // fragment.
        eventBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the handler created in onCreate so its worker does not outlive the fragment.
        messageHandler.quit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // No-op listeners replace the activity so later callbacks from dialogs or async work have
        // no effect.
        callbacks = new NoOpMessageActionListener();
        messageActionListener = new NoOpReplyListener();
        searchCallbacks = noOpSearchListener;
    }

    /**
     * Runs from onActivityCreated; only recreated fragments have state to read.
     */
    private void restoreViewState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved flag overrides the value read from the arguments in onCreate.
            isDeepLink = savedInstanceState.getBoolean("STATE_IS_DEEP_LINK");
            Bundle state = savedInstanceState.getBundle(STATE);
            if (state != null) {
                // The action mode is restarted at once, but the checked ids are kept aside because
                // the list has no rows yet.
                if (state.getBoolean("VIEWSTATE_ACTION_MODE")) {
                    actionBarController.startActionMode(this);
                    restoredCheckedItemIds = state.getLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS");
                }
                // Bundle.getLong returns 0 for a missing key; onSaveInstanceState writes
                // Long.MIN_VALUE when nothing was highlighted.
                selectedItemId = state.getLong("VIEWSTATE_SELECTED_ITEM");
            }
        }
    }

    /**
     * No null check here, unlike isOutboxFolder, so it needs a folder with a path.
     */
    private boolean isNotOutboxFolder(Folder folder) {
        return !folder.getFolderPath().isOutbox();
    }

    /**
     * True for outbox, sent and drafts, and false for a null folder or a folder without a path;
     * these folders share the outbox row layout.
     */
    private boolean isOutboxFolder(Folder folder) {
        return folder != null && folder.getFolderPath() != null && (folder.getFolderPath().isOutbox() || folder.getFolderPath().isSent() || folder
                .getFolderPath().isDraft());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the list that is being destroyed; the adapter field itself is
        // kept.
        setListAdapter(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All fragment values go into one nested bundle under STATE, while the deep-link flag and
        // orientation sit directly in the outer bundle.
        super.onSaveInstanceState(outState);

        Bundle state = new Bundle();
        state.putString("searchedText", searchedText);
        state.putString("editedText", editedText);
        state.putBoolean("isSearchViewIconified", isSearchIconified);

        // Stores the highlighted row's id rather than its position; Long.MIN_VALUE marks that no
        // row was highlighted.
        int pos = messageAdapter != null ? messageAdapter.getSelectedItemPosition() : -1;
        if (pos != -1) {
            state.putLong("VIEWSTATE_SELECTED_ITEM", (messageAdapter == null) ? -1L : messageAdapter.getItemId(pos));
        } else {
            state.putLong("VIEWSTATE_SELECTED_ITEM", Long.MIN_VALUE);
        }

        // Checked ids are saved only while the action mode is open; otherwise an empty array is
        // stored so restoreViewState reads consistent values.
        if (actionMode != null) {
            state.putBoolean("VIEWSTATE_ACTION_MODE", true);
            state.putLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS", listView.getCheckedItemIds());
        } else {
            state.putBoolean("VIEWSTATE_ACTION_MODE", false);
            state.putLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS", new long[0]);
        }

        outState.putBundle(STATE, state);
        outState.putBoolean("STATE_IS_DEEP_LINK", isDeepLink);
        outState.putInt("statePreviousOrientation", getActivity().getResources().getConfiguration().orientation);

        // Inside a wrapper the remembered action bar title is put back when the state is saved.
        if (getArguments().getBoolean("isInWrapper")) {
            restoreTitle();
        }
    }

    /**
     * Returns true when back was used here. An open action mode is closed first; then an expanded
     * search box is cleared and collapsed; otherwise the activity handles back.
     */
    @Override
    public boolean onBackPressed() {
        boolean ret = true;
        // The action mode takes precedence, even over an expanded search box.
        if (actionMode != null) {
            this.actionMode.finish();
        } else if (isResumed()) {
            // do nothing when in wrapper mode
            if (getArguments().getBoolean("isInWrapper")) {
                ret = false;
            } else {
                // No search box, or a collapsed one, leaves back to the activity.
                if (searchView == null || searchView.isIconified()) {
                    ret = false;
                } else {
                    editedText = null;
                    searchView.setQuery(null, false);
                    searchView.setIconified(true);
                    isSearchIconified = true;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Reloads from the top with a limit of at least 50 and sends tracking only for manual
     * refreshes: a manual reset tracks a page view, and a manual refresh without reset tracks a
     * refreshed view and a refresh event.
     */
    @Override
    public void refreshContent(boolean isManual, boolean resetPosition, boolean appendOldMessages) {
        // The current row count becomes the limit so a refresh does not shrink a list that has
        // already been paged further.
        int loadLimit = getListAdapter() != null ? getListAdapter().getCount() : 0;
        if (isManual) {
            if (resetPosition) {
                trackPage(null);
                if (folder.getFolderPath().isInbox()) {
                    trackIvwViewEvent(IOLEventType.ViewAppeared);
                }
            } else {
                trackIvwViewEvent(IOLEventType.ViewRefreshed);
            }
        }
        if (isManual && !resetPosition) {
            trackEvent(TealiumTrackingManager.TealiumEvents.refreshed(folder.getFolderPath().getPath()), null);
        }

        // Example: 120 rows shown reloads 120; 10 rows shown still reloads 50.
        loadLimit = Math.max(loadLimit, 50);
        // Not deep-linked means cache only; true marks the call as a refresh so the loading view
        // may appear.
        loadMessages(0, loadLimit, !isDeepLink, true);
    }

    /**
     * A checkbox tap starts the action mode with that row checked, or toggles the row if the mode
     * is already open.
     */
    @Override
    public void onMessageClick(int position) {
        Logger.info(TAG, "Checkbox clicked: %d", position);
        if (actionMode == null) {
            actionBarController.startActionMode(this);
            listView.setItemChecked(position, true);
        } else {
            // Toggles by reading the current check state from the list.
            listView.setItemChecked(position, !getListViewCompat().isItemChecked(position));
        }
        refreshOutboxSelectionFlag();
    }

    /**
     * Only the drafts folder tracks whether an outbox row is among the checked rows; in other
     * folders the flag keeps its last value.
     */
    private void refreshOutboxSelectionFlag() {
        if (folder.getFolderPath().isDraft()) {
            if (hasOutboxItemsChecked()) {
                hasOutboxSelection = true;
            } else {
                hasOutboxSelection = false;
            }
        }
    }

    /**
     * Ignored outside the action mode; inside it, each change is tracked and the seen counter is
     * adjusted for the affected row.
     */
    @Override
    public void onItemCheckedStateChanged(int position, boolean checked) {
        Logger.debug(TAG, "-----onItemChecked... pos: " + position + "; check: " + checked);
        if (actionMode != null) {
            if (checked) {
                trackEvent(TealiumTrackingManager.TealiumEvents.checked(folder.getFolderPath().getPath()), null);
            } else {
                trackEvent(TealiumTrackingManager.TealiumEvents.unchecked(folder.getFolderPath().getPath()), null);
            }
            if (!getFolder().getFolderPath().isDraft() && !getFolder().getFolderPath().isOutbox() && isSeenAt(position)) {
                // Example: checking a seen row raises the count from 2 to 3, and unchecking it
                // brings it back to 2.
                selectedUnseenCount += checked ? 1 : -1;
            }
            updateActionModeTitle();
        }
    }

    /**
     * Recounts from scratch after bulk changes such as select all, since per-row updates are not
     * delivered for them.
     */
    @Override
    public void onBulkCheckedStateChanged() {
        // Reset even when no action mode is open, so a stale count never survives a bulk change.
        selectedUnseenCount = 0;
        if (actionMode != null) {
            if (!getFolder().getFolderPath().isDraft() && !getFolder().getFolderPath().isOutbox()) {
                SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
                for (int i = 0; i < messageAdapter.getCount(); i++) {
                    if (checkedItemPositions.get(i) && isSeenAt(i)) {
                        selectedUnseenCount++;
                    }
                }
            }
            updateActionModeTitle();
        }
    }

    /**
     * A row counts as seen only when its cursor is positioned on a real row and the seen column
     * holds 1; a missing or unpositioned cursor gives false.
     */
    private boolean isSeenAt(int position) {
        Cursor c = messageAdapter.getItem(position);
        if (c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
            int colIndex = c.getColumnIndex("seen");
            return c.getInt(colIndex) == 1;
        } else {
            return false;
        }
    }

    /**
     * With at least one checked row it refreshes the title, remembers the checked ids and redraws
     * the action menu; when the last row is unchecked it resets the counter and ends the action
     * mode.
     */
    private void updateActionModeTitle() {
        int checkedItemCount = listView.getCheckedItemCountCompat();
        if (checkedItemCount > 0) {
            if (isAdded()) {
                setActionModeTitle(checkedItemCount);
            }
            // Remembering the ids here lets a reload re-check the same rows even when their
            // positions change.
            restoredCheckedItemIds = listView != null ? listView.getCheckedItemIds() : new long[0];
            invalidateActionModePostDelayed(actionMode);
        } else {
            selectedUnseenCount = 0;
            // Callers reach this only while the action mode is open, so actionMode is non-null
            // here.
            actionMode.finish();
        }
    }

    /**
     * Relies on the custom title view that onCreateActionMode installs.
     */
    public void setActionModeTitle(int checkedItemCount) {
        TextView tv = (TextView) this.actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
        tv.setText(getString(R.string.actionmode_n_items_selected, checkedItemCount));

    }

    /**
     * A busy row, one whose status view is shown, is unchecked and not opened. In drafts too the
     * tapped position itself is unchecked.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Idle rows open or toggle depending on the action mode; a busy row is only unchecked.
        if (isItemIdle(v)) {
            if (actionMode == null) {
                // The tapped row becomes the highlight and its id is saved so
                // restoreSelectedPosition can find it again.
                messageAdapter.setSelectedPosition(position);

                if (position != -1) {
                    selectedItemId = messageAdapter.getItemId(position);
                }

                trackEvent(TealiumTrackingManager.TealiumEvents.itemClicked(folder.getFolderPath().getPath()), null);

                // Opening is routed by folder: outbox and drafts need their own lookups, and every
                // other folder uses the inbox path.
                FolderPath folderPath = folder.getFolderPath();
                if (folderPath.isOutbox()) {
                    openOutboxMessage(v, position, id);
                } else if (folderPath.isDraft()) {
                    openDraftMessage(position, id);
                } else {
                    openInboxMessage(position, id);
                }
            } else {
                // In action mode the check state is set from the list's own state and the outbox
                // flag is refreshed.
                l.setItemChecked(position, l.isItemChecked(position));
                refreshOutboxSelectionFlag();
            }
            invalidateActionModePostDelayed(actionMode);
        } else {
            // A busy row never stays checked.
            l.setItemChecked(position, false);
        }
    }

    /**
     * Opens a draft only when the position lies inside the cursor; missing columns fall back to an
     * empty message id and a null type.
     */
    private void openDraftMessage(int position, long id) {
        Cursor cursor = messageAdapter.getItem(position);

        if (cursor != null && cursor.getCount() > position) {
            int columnIndex = cursor.getColumnIndex("msg_id");
            // Columns are checked before reading so a cursor without msg_id still opens with an
            // empty id.
            String msgId = columnIndex > -1 && columnIndex < cursor.getColumnCount() ? cursor.getString(columnIndex) : "";
            columnIndex = cursor.getColumnIndex("source_table");
            // The source_table column tells whether the row comes from the outbox table or the
            // inbox table; only "messages_outbox" counts as an outbox message.
            String type = columnIndex > -1 && columnIndex < cursor.getColumnCount() ? cursor.getString(columnIndex) : null;
            boolean isOutboxMessage = "messages_outbox".equals(type);

            callbacks.openMessage(emmaAccount, id, msgId, folder, folder.getTotalCount(), position, false, isOutboxMessage, false);
        }
    }

    /**
     * Opens only when the row cursor is positioned on a real row; the server message id comes from
     * the msg_id column.
     */
    private void openInboxMessage(int position, long id) {
        Cursor cursor = messageAdapter.getItem(position);

        if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            String upstreamMessageId = cursor.getString(cursor.getColumnIndex("msg_id"));
            callbacks.openMessage(emmaAccount, id, upstreamMessageId, folder, folder.getTotalCount(), position, false, false, false);
        }
    }

    /**
     * Outbox rows have no server id, so null is passed; a row that is still sending shows an error
     * instead.
     */
    private void openOutboxMessage(View v, int position, long id) {
        // Checked again here because a row can become busy between the tap and this call.
        if (isItemIdle(v)) {
            callbacks.openMessage(emmaAccount, id, null, folder, folder.getTotalCount(), position, false, false, false);
        } else {
            ErrorNotifier.showError(getActivity(), getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                    R.string.sending_email_outbox_cant_open_while_sending);
        }
    }

    /**
     * Only idle rows start or toggle the action mode; a long press on a busy row is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        boolean isEventConsumed = false;

        if (isItemIdle(v)) {
            onMessageClick(position);
            isEventConsumed = true;
        }

        return isEventConsumed;
    }

    /**
     * A row is idle when it has no status view or the view is gone or invisible; a null row view
     * also counts as idle.
     */
    private boolean isItemIdle(View v) {
        boolean isIdle = true;

        if (v != null) {
            View status = v.findViewById(R.id.content_messagelist_listview_status);
            if (status != null && status.getVisibility() != View.GONE && status.getVisibility() != View.INVISIBLE) {
                isIdle = false;
            }
        }

        return isIdle;
    }

    /**
     * The menu is inflated only while the left drawer is closed, so the drawer keeps the action
     * bar to itself.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!actionBarController.isDrawerLeftOpen()) {
            inflater.inflate(R.menu.message_list, menu);

            final MenuItem searchItem = menu.findItem(R.id.menu_search);
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            // Restores the open or closed state saved in isSearchIconified.
            searchView.setIconified(isSearchIconified);
            searchView.setIconifiedByDefault(true);

            // Puts back unsubmitted text without submitting it, and drops focus so the keyboard
            // does not open.
            if (editedText != null) {
                searchView.setQuery(editedText, false);
                searchView.clearFocus();
            }

            // Opening the search box records the open state and rebuilds the menu.
            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSearchIconified = false;
                    trackEvent(TealiumTrackingManager.TealiumEvents.searchOpened(folder.getFolderPath().getPath()), null);
                    invalidateOptionsMenu();
                }
            });

            // Submitting hands the query to the activity's search listener and resets the box to
            // closed and empty.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    //fire search action
                    searchCallbacks.onSearch(emmaAccount, s);
                    trackEvent(TealiumTrackingManager.TealiumEvents.searchSubmitted(folder.getFolderPath().getPath()), null);
                    // Drops focus after submit so the keyboard closes.
                    searchView.clearFocus();
                    editedText = null;
                    isSearchIconified = true;
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    editedText = s;
                    return true;
                }
            });

            // Returning false lets the SearchView run its default close handling after the state
            // is recorded.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    isSearchIconified = true;
                    return false;
                }
            });

            ((ImageView) searchView.findViewById(R.id.search_close_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) searchView.findViewById(R.id.search_src_text)).setText("");
                    //Clear query
                    searchView.setQuery("", false);
                    //Collapse the action view
                    searchView.onActionViewCollapsed();
                    //Collapse the search widget
                    searchItem.collapseActionView();
                    // The close button clears and collapses the box and records the closed state
                    // for saving.
                    isSearchIconified = true;
                    trackEvent(TealiumTrackingManager.TealiumEvents.searchClosed(folder.getFolderPath().getPath()), null);
                }
            });

            // Uses the base context to apply the app's own search icon to the widget.
            ViewUtils.setCustomSearchViewIcon(getActivity().getBaseContext(), searchView, R.drawable.ic_search);

            updateEmptyViewMenuItems(menu);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Delete-all groups show only in trash or spam and only when the last cursor had rows.
        menu.setGroupVisible(R.id.menu_group_message_delete_all_trash, folder.getFolderPath().isTrash() && this.messageCount > 0);
        menu.setGroupVisible(R.id.menu_group_message_delete_all_spam, folder.getFolderPath().isSpam() && this.messageCount > 0);

        {
            MenuItem search = menu.findItem(R.id.menu_search);
            if (search != null) {
            }
        }

        // Keeps focus in an expanded search box whenever the menu is rebuilt.
        if (!isSearchIconified && searchView != null) {
            searchView.requestFocus();
        }

        updateEmptyViewMenuItems(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here return false so the activity can handle them.
        boolean isHandled = true;
        switch (item.getItemId()) {
            // A manual refresh without position reset, so it tracks a refreshed view and a refresh
            // event.
            case R.id.menu_refresh:
                refreshContent(true, false, false);
                break;
            case R.id.menu_delete_all_trash: {
                // Tracked before the connectivity check inside deleteAllTrash, so it is sent even
                // when offline.
                trackEvent("mail-app.mailbox.trash.empty-trash", null);
                deleteAllTrash();
            }
            break;
            case R.id.menu_delete_all_spam:
                deleteAllSpam();
                break;
            case R.id.actionmode_select_all:
                trackEvent(TealiumTrackingManager.TealiumEvents.selectAll(folder.getFolderPath().getPath()), null);
                selectAll();
                break;
            case R.id.actionmode_unselect_all:
                unselectAll();
                break;
            case R.id.menu_search:
                // Search is left to the superclass.
                isHandled = super.onOptionsItemSelected(item);
                break;
            case 1337:
                // Item 1337 deletes this folder's rows for the account directly through the
                // content resolver, with the same folder id binding as loader 8903.
                getActivity().getContentResolver().delete(Contract.Messages.Inbox.CONTENT_URI, "folder_path=? AND account =?", new String[] {
                        Long.toString(folder.getId()), emmaAccount.getMd5Hash()
                });
                break;
            case 13378:
                // Item 13378 only asks for the folder list again.
                emailMessagingService.getFolders(emmaAccount, getSubscriberId());
                break;
            case R.id.menu_new_mail: {
                // New mail is left unhandled so the activity acts on it.
                isHandled = false;
                break;
            }
            default:
                isHandled = false;
                break;
        }
        return isHandled;
    }

    /**
     * Only hides: select all when the empty view shows, and unselect all when nothing is checked;
     * it never makes items visible again.
     */
    private void updateEmptyViewMenuItems(Menu menu) {
        if (listView.getEmptyView().getVisibility() == View.VISIBLE && menu.findItem(R.id.actionmode_select_all) != null) {
            menu.findItem(R.id.actionmode_select_all).setVisible(false);
        }
        if (listView.getCheckedItemCountCompat() == 0 && menu.findItem(R.id.actionmode_unselect_all) != null) {
            menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
        }
    }

    /**
     * Empties spam at once without a confirmation dialog, after checking connectivity.
     */
    private void deleteAllSpam() {
        if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
            ErrorNotifier.showError(getActivity(), getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                    R.string.error_generic_no_internet);
        } else {
            // The activity is told right away, before any result event arrives.
            emailMessagingService.clearFolder(emmaAccount, folder, getSubscriberId());
            callbacks.onFolderCleared(folder.getFolderPath().getPath());
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Trash is emptied only after confirmation; the dialog is created with deleteAll true, so a
     * confirm comes back as onConfirmDelete(true).
     */
    private void deleteAllTrash() {
        if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
            ErrorNotifier.showError(getActivity(), getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                    R.string.error_generic_no_internet);
        } else {
            String title = getResources().getString(R.string.messages_delete_alert_title);
            String body =
                    getResources().getQuantityString(R.plurals.messages_delete_trash_alert_body, folder.getTotalCount(), folder.getTotalCount());
            // This fragment is passed as the dialog's listener, which is how the choice returns to
            // onConfirmDelete or onCancelDelete.
            AskDeleteMessagesDialog dialog = AskDeleteMessagesDialog.newInstance(emmaAccount, this, title, body, true);
            dialog.show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());
            // The screen name is cut after its last dot: "a.b" gives "b", and a name without a dot
            // is passed whole because lastIndexOf returns -1; the substring(1) drops the leading
            // dot of the literal.
            tealiumTrackingManager.trackDialog(TealiumTrackingManager.TealiumEvents.DELETE_POPUP, getScreenName().substring(getScreenName().lastIndexOf(".") + 1),
                                               ".popup-delete-messages-forever".substring(1), "center",
                                               "confirmation-delete-messages-popup");
        }
    }

    /**
     * Opens the move dialog for the checked messages and ends the action mode; the actual move
     * happens later in onFolderSelectedMoveMailDialogCallback.
     */
    private void moveSelectedMessages() {
        // Connectivity is checked only while attached; without an activity the dialog branch below
        // is skipped too.
        if ((getActivity() != null && !NetworkUtil.isConnected(getActivity().getBaseContext()))) {
            ErrorNotifier.showError(getActivity(), getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                    R.string.error_generic_no_internet);
        } else {
            final String currentFolderPath = folder.getFolderPath().getPath();

            // Ids are read before the action mode ends, since ending it clears the checks.
            final List<String> messageIds = getSelectedMessageIds();

            final List<String> sourcePaths = MessageListUtils.createPathList(currentFolderPath, messageIds.size());

            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                MainActivity mainActivity = (MainActivity) getActivity();
                MoveMailDialog dialog = MoveMailDialog.newInstance(emmaAccount, TAG, sourcePaths, messageIds, getScreenName(), true, false);

                // Tablets show the dialog as a dialog; phones add it as a full-screen fragment on
                // the back stack so back closes it.
                if (getResources().getBoolean(R.bool.is_tablet)) {
                    dialog.show(fragmentManager, "dialog");
                } else {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.add(android.R.id.content, dialog, MoveMailDialog.TAG).addToBackStack(null).commit();
                }

                // Ending the mode here clears the checks, but the dialog already holds the ids.
                actionMode.finish();
            }
        }
    }

    //////////////////
    // ActionModeCallback \////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returns false when a mode already exists or the view is gone, so only one action mode
        // runs at a time.
        boolean isHandled = false;
        if (actionMode == null && getView() != null) {
            actionMode = mode;

            // The single-row highlight is saved to selectedItemId and cleared so it does not show
            // next to the checks; onDestroyActionMode restores it.
            int checkedItemPosition = messageAdapter.getSelectedItemPosition();
            if (checkedItemPosition != -1) {
                selectedItemId = messageAdapter.getItemId(checkedItemPosition);
                messageAdapter.setSelectedPosition(-1);
            }

            // Multiple choice lets rows be checked; long click is turned off while checks drive
            // selection.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setLongClickable(false);

            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.message_list_actionmode, menu);

            if (getArguments().getBoolean("isInWrapper")) {
                actionBarController.blockModalFolderListAndDetailView();
            }

            final View customView = getActivity().getLayoutInflater().inflate(R.layout.action_mode_title_custom, null, false);
            TextView tv = (TextView) customView.findViewById(R.id.action_mode_title_text);
            // The title starts at one item because the mode is always started with one row about
            // to be checked.
            tv.setText(getString(R.string.actionmode_n_items_selected, 1));
            View customViewActionMode = FontHelper.applyFonts(customView);
            actionMode.setCustomView(customViewActionMode);
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false for a pass that only clears the controller's invalidated flag.
        boolean isHandled = true;

        // Groups marked for one account class are shown and enabled only for accounts of that
        // class.
        final boolean isTelekom = emmaAccount instanceof TelekomAccount;

        // Hide features in the menu which are available as of now only for Telekom accounts.
        menu.setGroupEnabled(R.id.actionmode_selection_telekom_only, isTelekom);
        // Hidden groups are also disabled so their items cannot fire.
        menu.setGroupVisible(R.id.actionmode_selection_telekom_only, isTelekom);

        // Show features in the menu which are available for both telekom and basic accounts.
        menu.setGroupEnabled(R.id.actionmode_selection_independent, true);
        menu.setGroupVisible(R.id.actionmode_selection_independent, true);

        // Per folder: spam drops the spam item, outbox drops reply, forward, move and spam and
        // hides the shared group, drafts keep move but drop the others, sent drops spam, and only
        // spam, sent and other folders get the read and unread choice.
        boolean isSpamFolderActionMode = getFolder().getFolderPath().isSpam();
        if (isSpamFolderActionMode) {
            menu.removeItem(R.id.actionmode_spam);
            updateReadUnreadItems(menu);
        } else if (getFolder().getFolderPath().isOutbox()) {
            menu.removeItem(R.id.actionmode_spam);
            menu.removeItem(R.id.actionmode_forward);
            menu.removeItem(R.id.actionmode_move);
            menu.removeItem(R.id.actionmode_reply);
            menu.removeItem(R.id.actionmode_reply_all);
            menu.setGroupEnabled(R.id.actionmode_selection_independent, false);
            menu.setGroupVisible(R.id.actionmode_selection_independent, false);

        } else if (getFolder().getFolderPath().isDraft()) {
            menu.removeItem(R.id.actionmode_spam);
            menu.removeItem(R.id.actionmode_forward);
            menu.removeItem(R.id.actionmode_reply);
            menu.removeItem(R.id.actionmode_reply_all);
            menu.setGroupEnabled(R.id.actionmode_selection_independent, false);
            menu.setGroupVisible(R.id.actionmode_selection_independent, false);
        } else if (getFolder().getFolderPath().isSent()) {
            menu.removeItem(R.id.actionmode_spam);
            updateReadUnreadItems(menu);
        } else {
            updateReadUnreadItems(menu);
        }

        // A drafts selection that includes outbox rows allows only trash, since other actions do
        // not apply to outbox rows.
        if (hasOutboxSelection) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() != R.id.actionmode_trash) {
                    menu.getItem(i).setVisible(false);
                }
            }
        }

        // One pass after an invalidation request only clears the flag and skips the title and
        // group updates.
        if (actionBarController.isActionModeInvalidated()) {
            actionBarController.setActionModeInvalidated(false);
            isHandled = false;
        } else {

            int count = listView.getCheckedItemCountCompat();

            if (count < 1) {
                if (actionMode != null) {
                    actionMode.finish();
                }
            } else {
                if (isAdded()) {
                    TextView tv = (TextView) actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
                    tv.setText(getString(R.string.actionmode_n_items_selected, count));
                }

                // Exactly one checked row shows the single-selection group; two or more show the
                // multiple-selection group.
                final boolean isSingleSelection = count <= 1;

                menu.setGroupEnabled(R.id.actionmode_selection_single, isSingleSelection);
                menu.setGroupVisible(R.id.actionmode_selection_single, isSingleSelection);

                menu.setGroupEnabled(R.id.actionmode_selection_multiple, !isSingleSelection);
                menu.setGroupVisible(R.id.actionmode_selection_multiple, !isSingleSelection);

                //Hide Select All when all messages are selected. Answered messages take up rows but are not counted as selectable.
                boolean isSelectAll = (count == listView.getCount() - listView.getFooterViewsCount() - getAnsweredMessageCount());
                // Example: 20 list rows, 1 footer and 2 answered rows means select all is hidden
                // once 17 rows are checked.
                menu.findItem(R.id.actionmode_select_all).setVisible(!isSelectAll);

                if (count == 0) {
                    menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
                }
            }
        }
        return isHandled;
    }

    /**
     * With 3 rows checked and all 3 seen, read is hidden; with none seen, unread is hidden; with 1
     * of 3 seen, both show.
     */
    public void updateReadUnreadItems(Menu menu) {
        if (listView.getCheckedItemCount() == selectedUnseenCount) {
            menu.findItem(R.id.actionmode_read).setVisible(false);
        } else if (selectedUnseenCount == 0) {
            menu.findItem(R.id.actionmode_unread).setVisible(false);
        } else {
            menu.findItem(R.id.actionmode_read).setVisible(true);
            menu.findItem(R.id.actionmode_unread).setVisible(true);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so check callbacks that follow are ignored by onItemCheckedStateChanged.
        this.actionMode = null;
        if (getView() != null && listView != null) {
            // Each checked row is unchecked explicitly before clearChoices, and the seen counter
            // is reset with them.
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            if (checkedItemPositions != null) {
                for (int i = 0; i < checkedItemPositions.size(); i++) {
                    listView.setItemChecked(checkedItemPositions.keyAt(i), false);
                }
                selectedUnseenCount = 0;
            }

            // Back to no choice mode with long click enabled, matching onViewCreated.
            listView.clearChoices();
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setLongClickable(true);
            // Restores the highlight that onCreateActionMode moved into selectedItemId.
            restoreSelectedPosition();
        }

        // Releases the block set in onCreateActionMode for the wrapped layout.
        if (getArguments().getBoolean("isInWrapper")) {
            actionBarController.unblockModalFolderListAndDetailView();
        }
    }

    /**
     * Nothing changes when the saved id is no longer in the adapter.
     */
    private void restoreSelectedPosition() {
        int position = messageAdapter.getPositionById(selectedItemId);
        if (position != -1) {
            messageAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Unknown items return false so the mode can pass them on.
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.actionmode_select_all:
                trackEvent(TealiumTrackingManager.TealiumEvents.selectAll(folder.getFolderPath().getPath()), null);
                selectAll();
                break;
            case R.id.actionmode_unselect_all:
                unselectAll();
                break;
            case R.id.actionmode_reply: {
                trackEvent(TealiumTrackingManager.TealiumEvents.reply(folder.getFolderPath().getPath()), null);
                String folderPath = folder.getFolderPath().getPath();
                // Reply works on the first checked row only; the single-selection group is the one
                // shown for exactly one checked row.
                long[] keys = listView.getCheckedItemIds();
                Cursor c = keys.length > 0 ? messageAdapter.getItem(messageAdapter.getPositionById(keys[0])) : null;
                if (c != null) {
                    String upstreamMessageId = c.getString(c.getColumnIndex("msg_id"));
                    long messageId = c.getLong(c.getColumnIndex("_id"));
                    // The reply goes to the reply_to address, or to the sender when reply_to is
                    // empty.
                    String replyJson = c.getString(c.getColumnIndex("reply_to"));
                    if (TextUtils.isEmpty(replyJson)) {
                        replyJson = c.getString(c.getColumnIndex("sender"));
                    }
                    // Gson returns null for a null string, so a row with neither address opens
                    // nothing but still ends the mode.
                    MessageAddress replyTo = new Gson().fromJson(replyJson, MessageAddress.class);
                    if (replyTo != null) {
                        messageActionListener.openReply(emmaAccount, messageId, folderPath, upstreamMessageId, replyTo, false, false);
                    }
                    // The mode ends whenever a row was found, whether or not a reply opened.
                    actionMode.finish();
                }
            }
            break;
            case R.id.actionmode_reply_all: {
                trackEvent(TealiumTrackingManager.TealiumEvents.replyAll(folder.getFolderPath().getPath()), null);
                String folderPath = folder.getFolderPath().getPath();
                long[] keys = listView.getCheckedItemIds();
                Cursor c = messageAdapter.getItem(messageAdapter.getPositionById(keys[0]));
                if (c != null) {
                    String upstreamMessageId = c.getString(c.getColumnIndex("msg_id"));
                    long messageId = c.getLong(c.getColumnIndex("_id"));
                    String replyJson = c.getString(c.getColumnIndex("reply_to"));
                    if (TextUtils.isEmpty(replyJson)) {
                        replyJson = c.getString(c.getColumnIndex("sender"));
                    }
                    MessageAddress replyTo = new Gson().fromJson(replyJson, MessageAddress.class);
                    if (replyTo != null) {
                        // Same as reply, except the flag after the address is true.
                        messageActionListener.openReply(emmaAccount, messageId, folderPath, upstreamMessageId, replyTo, true, false);
                    }
                    actionMode.finish();
                }
            }
            break;
            case R.id.actionmode_forward: {
                trackEvent(TealiumTrackingManager.TealiumEvents.forward(folder.getFolderPath().getPath()), null);
                String folderPath = folder.getFolderPath().getPath();
                long[] keys = listView.getCheckedItemIds();
                Cursor c = messageAdapter.getItem(messageAdapter.getPositionById(keys[0]));
                if (c != null) {
                    String upstreamMessageId = c.getString(c.getColumnIndex("msg_id"));
                    long messageId = c.getLong(c.getColumnIndex("_id"));
                    String senderJson = c.getString(c.getColumnIndex("sender"));
                    // The sender is parsed only to decide whether to forward; it is not passed to
                    // openForward.
                    MessageAddress sender = new Gson().fromJson(senderJson, MessageAddress.class);
                    if (sender != null) {
                        messageActionListener.openForward(emmaAccount, messageId, folderPath, upstreamMessageId, false);
                    }
                    actionMode.finish();
                }
            }
            break;
            case R.id.actionmode_move: {
                trackEvent(TealiumTrackingManager.TealiumEvents.move(folder.getFolderPath().getPath()), null);
                // moveSelectedMessages ends the action mode itself once the dialog is shown.
                moveSelectedMessages();
            }
            break;
            case R.id.actionmode_trash: {
                trackEvent(TealiumTrackingManager.TealiumEvents.trash(folder.getFolderPath().getPath()), null);
                deleteOnTrash();
            }
            break;
            case R.id.actionmode_spam: {
                trackEvent(TealiumTrackingManager.TealiumEvents.spam(folder.getFolderPath().getPath()), null);
                markSelectedAsSpam();
            }
            break;
            case R.id.actionmode_read: {
                trackEvent(TealiumTrackingManager.TealiumEvents.markRead(folder.getFolderPath().getPath()), null);
                markSelectedRead(true);
                // Marking runs first, reading the checks, and only then does ending the mode clear
                // them.
                actionMode.finish();
            }
            break;
            case R.id.actionmode_unread: {
                trackEvent(TealiumTrackingManager.TealiumEvents.markUnread(folder.getFolderPath().getPath()), null);
                markSelectedRead(false);
                actionMode.finish();
            }
            break;
            default:
                isHandled = false;
        }
        return isHandled;
    }

    private void selectAll() {

        // Select all from the options menu can run without an open mode, so one is started first.
        if (this.actionMode == null) {
            actionBarController.startActionMode(this);
        }

        // Invalidated before checking so the menu reflects the new selection.
        invalidateActionModePostDelayed(actionMode);

        // Without a list there is nothing to check, but the mode stays open.
        if (listView == null) {
            return;
        }

        // In an inbox with ads on, ad and news rows and the footers are left unchecked.
        if (getFolder().getFolderPath().isInbox() && emmaAccount.areAdsActivated(getActivity())) {
            // Collects positions to check, leaving out ad and news rows and footers.
            List<Integer> ids = new ArrayList<>();
            ListAdapter adapter = getListViewCompat().getAdapter();

            // Ads and news rows are not selectable
            for (int i = 0; i < adapter.getCount() - getListViewCompat().getFooterViewsCount(); i++) {
                // Rows are told apart by their view type, compared with the adapter's message type
                // ordinals.
                if (adapter.getItemViewType(i) == InboxMessageHeaderAdapter.MessageType.AD.ordinal() || adapter.getItemViewType(i) ==
                        InboxMessageHeaderAdapter.MessageType.NEWS.ordinal()) {
                    continue;
                }
                ids.add(i);
            }
            // Only the collected positions are checked.
            listView.setItemsChecked(ids, true);
        } else {
            // Without ads every row can be checked.
            listView.setAllItemsChecked(true);
        }

        // The hint shows after each select all until the user confirms it away.
        if (shouldShowSelectAllDialog()) {
            showSelectAllDialog();
        }
    }

    private void unselectAll() {
        getListViewCompat().setAllItemsChecked(false);
    }

    /**
     * Reads the per-account preference that the hint dialog turns off.
     */
    public boolean shouldShowSelectAllDialog() {
        return emmaAccount.getUserPreferences(getActivity()).isShowSelectAllHint();
    }

    private void showSelectAllDialog() {
        SelectAllConfirmDialog dialog = new SelectAllConfirmDialog(getActivity(), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Only a confirm turns the hint off; cancelling leaves it on for next time.
                EmailListFragment.this.emmaAccount.getUserPreferences(getActivity()).setShowSelectAllHint(false);
            }
        });
        dialog.show();
    }

    ///////////////////////
    // ActionModeCallback end \///////////////////////////////////////////////////////////////////////

    @Override
    public boolean onInfiniteListHasMore() {
        // Example: 50 rows loaded of 230 in the folder means more exist; without an adapter or
        // folder the answer is false.
        return getListAdapter() != null && folder != null && getListAdapter().getCount() < folder.getTotalCount();
    }

    /**
     * Passes the flag straight to the list's loading state; loadMessages sets it to true and
     * handleGetMessagesResult back to false.
     */
    public void setLoadMoreDisabled(boolean enabled) {
        listView.setLoadingStateEnabled(enabled);
    }

    public void setLoadingByTouchScrollEnabled(boolean enabled) {
        listView.setLoadingByTouchScrollEnabled(enabled);
    }

    @Override
    public void onInfiniteListLoadMore(int currentPage, int totalItemsCount, int previousTotalItemCount) {
        Logger.debug("onInfiniteListLoadMore", "EmailListFragment#onInfiniteListLoadMore);");
        // Each page load is tracked with the folder.
        trackEvent(TealiumTrackingManager.TealiumEvents.loadMore(folder), null);
        // Number of older messages requested per page.
        int defaultLimit = 50;
        // Determine the current items count of the adapter.
        int adapterCount = getListAdapter() != null ? getListAdapter().getCount() : 0;
        // Subtract the number of answered messages from the current items
        // count.
        int offset = adapterCount - getAnsweredMessageCount();
        // Never request a negative starting index.
        offset = offset < 0 ? 0 : offset;
        // Example: 50 adapter rows with 3 answered rows gives offset 47 and a request for the next
        // 50, always from the server.
        loadMessages(offset, defaultLimit, false, true);
    }

    public Folder getFolder() {
        return folder;
    }

    void restoreTitle() {
        // A missing controller is logged and ignored so saving state does not fail on it.
        try {
            this.actionBarController.setRememberedTitle();
        } catch (NullPointerException ex) {
            Logger.debug(TAG, "NPE occured again !!!! restoreTitleInActionBar() failed ", ex);
        }
    }

    public void setTitleInActionBar() {
        actionBarController.setTitle(folder.getDisplayName(getActivity()));
    }

    public boolean hasNoMessages() {
        // Based on the last message cursor, so it is true before any cursor has arrived.
        return messageCount == 0;
    }

    private void loadMessages(int offset, int limit, boolean cacheOnly, boolean isFromRefresh) {
        // The outbox is never fetched from the service; its rows come from loader 8904 alone.
        if (!folder.getFolderPath().isOutbox()) {
            setLoadMoreDisabled(true);
            // The loading view appears only for visible refreshes; the loader-driven cache fetch
            // in applyLoadedCursor passes false.
            if (isVisible() && isFromRefresh) {
                listView.showLoadingView();
            }
            // Results arrive as event_action_get_messages and are handled by
            // handleGetMessagesResult.
            emailMessagingService
                    .getMessages(emmaAccount, folder.getId(), folder.getFolderPath().getPath(), offset, limit, cacheOnly, getSubscriberId());
        }
    }

    private int getAnsweredMessageCount() {
        int answeredMessagesCount = 0;
        // Only the inbox has answered rows; every other folder counts 0.
        if (folder.getFolderPath().isInbox()) {
            // Counts this account's rows of the ads table with a synchronous query on the calling
            // thread; the cursor is closed right after counting.
            Cursor answeredMessagesCursor = getActivity().getContentResolver()
                    .query(Contract.Ads.CONTENT_URI, null, "account = ?", new String[] { emmaAccount.getMd5Hash() }, "answered");
            // A null cursor from the resolver counts as 0.
            if (answeredMessagesCursor != null) {
                answeredMessagesCount = answeredMessagesCursor.getCount();
                answeredMessagesCursor.close();
            }
        }
        return answeredMessagesCount;
    }

    ////////// BEGIN: CALLED FROM THE ACTIONMODE \//////////////////////////

    private void deleteOnTrash() {
        // Returns quietly when the fragment has lost its activity, folder, path or list.
        Activity activity = getActivity();
        if (activity == null || this.folder == null || folder.getFolderPath() == null || listView == null) {
            return;
        }
        FolderPath folderPath = folder.getFolderPath();

        // The outbox is local, so only other folders need a connection for deleting.
        if (!folderPath.isOutbox() && !NetworkUtil.isConnected(activity.getBaseContext())) {
            ErrorNotifier
                    .showError(activity, getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder), R.string.error_generic_no_internet);
        } else if (folderPath.isTrash() || folderPath.isOutbox()) {
            // Trash and outbox delete for good and so ask first; the dialog count is the number of
            // checked rows, and its confirm comes back as onConfirmDelete(false).
            int messageCount = listView.getCheckedItemIds().length;
            String title = getResources().getString(R.string.messages_delete_alert_title);
            String body = getResources().getQuantityString(R.plurals.messages_delete_alert_body, messageCount, messageCount);
            // Created with deleteAll false, so a confirm deletes only the checked rows.
            AskDeleteMessagesDialog dialog = AskDeleteMessagesDialog.newInstance(emmaAccount, this, title, body, false);
            dialog.show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());
            tealiumTrackingManager.trackDialog(TealiumTrackingManager.TealiumEvents.DELETE_POPUP, getScreenName().substring(getScreenName().lastIndexOf(".") + 1),
                                               ".popup-delete-messages-forever".substring(1), "center",
                                               "confirmation-delete-messages-popup");

        } else if (folderPath.isDraft()) {
            // Drafts mix rows from two tables and need the split delete below.
            deleteSelectedDrafts();
        } else {
            // Other folders delete right away without a dialog.
            deleteSelectedMessages(false);
        }
    }

    private void deleteSelectedDrafts() {

        // Drafts rows come from the outbox table or the inbox table; outbox rows are deleted by
        // local id, inbox rows by server id.
        List<Long> outboxMessageIds = getSelectedOutboxMessageIds();

        long[] outboxIds = new long[outboxMessageIds.size()];
        for (int i = 0; i < outboxMessageIds.size(); i++) {
            outboxIds[i] = outboxMessageIds.get(i);
        }

        // Both id lists are built from the same checks before the action mode ends.
        List<String> draftMessageIds = getSelectedInboxMessageIds();
        // One service call deletes both kinds together.
        emailMessagingService.deleteMixedMessages(emmaAccount, folder.getFolderPath().getPath(), draftMessageIds, outboxIds, getSubscriberId());

        List<String> currentPathList = MessageListUtils.createPathList(folder.getFolderPath().getPath(), draftMessageIds.size());
        // The activity is told about both kinds separately.
        callbacks.onMessagesRemoved(currentPathList, draftMessageIds);
        callbacks.onOutboxMessagesRemoved(outboxIds);
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void deleteSelectedMessages(boolean deleteAll) {
        // Clears the whole folder only for a confirmed empty-folder request.
        if (deleteAll && this.emailMessagingService != null) {
            emailMessagingService.clearFolder(emmaAccount, this.folder, getSubscriberId());
            callbacks.onFolderCleared(folder.getFolderPath().getPath());
        } else if (folder.getFolderPath().isOutbox()) {
            deleteSelectedOutboxMessages();
        } else {
            deleteSelectedInboxMessages();
        }
        // Every branch ends the mode, which clears the checks.
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void markSelectedRead(boolean seen) {
        // One entry keyed by the current folder path holds all checked headers.
        HashMap<String, List<MessageHeader>> idsToSeenMap = new HashMap<>();
        idsToSeenMap.put(folder.getFolderPath().getPath(), getSelectedMessageHeaders());
        // The result arrives as event_action_mark_messages; only failures are reported.
        emailMessagingService.markMessage(emmaAccount, idsToSeenMap, seen, false, getSubscriberId());
    }

    private void deleteSelectedInboxMessages() {
        String accountPath = folder.getFolderPath().getPath();
        List<String> msgIds = getSelectedMessageIds();
        if (this.emailMessagingService != null) {
            emailMessagingService.deleteMessages(emmaAccount, accountPath, msgIds, getSubscriberId());
            List<String> currentPathList = MessageListUtils.createPathList(accountPath, msgIds.size());
            callbacks.onMessagesRemoved(currentPathList, msgIds);
        }
    }

    private void deleteSelectedOutboxMessages() {
        // Both calls read the current checks, so they see the same ids as long as the mode is
        // still open.
        emailMessagingService.deleteOutboxMessages(emmaAccount, this.getCheckedItemIds(), getSubscriberId());

        callbacks.onOutboxMessagesRemoved(this.getCheckedItemIds());
    }

    private void markSelectedAsSpam() {
        // Skipped once detached, since the network check and dialogs need the activity.
        if (!isDetached() && getActivity() != null) {
            if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
                ErrorNotifier.showError(getActivity(), getView(), TealiumTrackingManager.ScreenNames.getScreenName(folder),
                                        R.string.error_generic_no_internet);
            } else {
                // Ids are read before the mode ends and clears the checks.
                List<String> msgIds = getSelectedMessageIds();
                emailMessagingService.reportSpam(emmaAccount, folder.getFolderPath().getPath(), msgIds, getSubscriberId());
                List<String> currentPathList = MessageListUtils.createPathList(folder.getFolderPath().getPath(), msgIds.size());
                callbacks.onMessagesMarkedSpam(currentPathList, msgIds);
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    }

    ////////////////////////////
    /////// END  CALLED FROM THE ACTIONMODE \\
    private void restoreCheckedItems(long[] checkedItemIds) {
        // Starts from a clean selection and a zero seen counter before applying the ids.
        getListViewCompat().clearChoices();
        this.selectedUnseenCount = 0;
        // A null array only clears the selection.
        if (checkedItemIds != null) {
            List<Integer> positions = new ArrayList<>();
            for (long checkedItemId : checkedItemIds) {
                int position = messageAdapter.getPositionById(checkedItemId);
                // Ids no longer in the cursor give a negative position and are skipped.
                if (position >= 0) {
                    positions.add(position);
                }
            }
            // All found positions are checked in one call.
            getListViewCompat().setItemsChecked(positions, true);
        }
        invalidateActionModePostDelayed(actionMode);
    }

    private List<String> getSelectedMessageIds() {
        // Walks adapter positions and reads msg_id for checked rows whose cursor sits on a real
        // row; SparseBooleanArray.get returns false for positions never set.
        List<String> ids = new ArrayList<>();
        if (listView != null) {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < messageAdapter.getCount(); i++) {
                // Positions are checked against the list, ids read from the adapter, so both must
                // come from the same cursor.
                if (checkedItems.get(i)) {
                    Cursor c = messageAdapter.getItem(i);
                    if (c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
                        ids.add(c.getString(c.getColumnIndex("msg_id")));
                    }
                }
            }
        }
        return ids;
    }

    private List<MessageHeader> getSelectedMessageHeaders() {
        List<MessageHeader> headers = new ArrayList<>();
        if (listView != null) {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < messageAdapter.getCount(); i++) {
                if (checkedItems.get(i)) {
                    Cursor c = messageAdapter.getItem(i);
                    if (c != null && !c.isBeforeFirst() && !c.isAfterLast()) {
                        // Each header carries the message id and its seen flag as read from the
                        // row.
                        MessageHeader header = new MessageHeader();
                        header.setMessageId(c.getString(c.getColumnIndex("msg_id")));
                        header.setSeen(c.getInt(c.getColumnIndex("seen")) == 1);
                        headers.add(header);
                    }
                }
            }
        }
        return headers;
    }

    /**
     * Like getSelectedMessageIds, but keeps only rows from the inbox table.
     */
    private List<String> getSelectedInboxMessageIds() {
        List<String> ids = new ArrayList<>();
        if (listView != null) {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < messageAdapter.getCount(); i++) {
                if (checkedItems.get(i)) {
                    Cursor c = messageAdapter.getItem(i);
                    // Rows whose source_table is not "messages_inbox" are skipped.
                    if (c != null && !c.isBeforeFirst() && !c.isAfterLast() &&
                            c.getString(c.getColumnIndex("source_table")).equals("messages_inbox")) {
                        ids.add(c.getString(c.getColumnIndex("msg_id")));
                    }
                }
            }
        }

        return ids;
    }

    /**
     * Keeps only outbox-table rows and returns their local _id, not a server id.
     */
    private List<Long> getSelectedOutboxMessageIds() {
        List<Long> ids = new ArrayList<>();
        if (listView != null) {
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            for (int i = 0; i < messageAdapter.getCount(); i++) {
                if (checkedItems.get(i)) {
                    Cursor c = messageAdapter.getItem(i);
                    // Matches "messages_outbox" exactly, as hasOutboxItemsChecked does.
                    if (c != null && !c.isBeforeFirst() && !c.isAfterLast() &&
                            c.getString(c.getColumnIndex("source_table")).equals("messages_outbox")) {
                        ids.add(c.getLong(c.getColumnIndex("_id")));
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Requires the list view to exist.
     */
    private long[] getCheckedItemIds() {
        return listView.getCheckedItemIds();
    }

    //////////////////////////////
    // MoveMailDialog callbacks \///////////////////////// - this is called by the dialog
    @Override
    public void onFolderSelectedMoveMailDialogCallback(List<String> sourcePaths, List<String> messageIds, String targetPath) {
        // All messages are moved from the first source path, since the dialog was given only paths
        // of the current folder.
        emailMessagingService.moveMessages(emmaAccount, sourcePaths.get(0), messageIds, targetPath, false, getSubscriberId());
        // The activity is told right away, before the move result arrives on the bus.
        callbacks.onMessagesMoved(sourcePaths, messageIds);
    }

    /////////////////////////////////
    // LoaderCallbacks \/////////////////
    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {

        // An id not listed below returns null.
        CursorLoader loader = null;

        // The ids match those started in onResume and split again in applyLoadedCursor.
        switch (loaderID) {
            case 8903:
                // An inbox with ads on uses the join URI with no selection of its own, bound to the
                // folder id and the account hash twice. Other folders show this folder's rows that
                // are not in progress, newest first.
                long folderId = folder.getId();
                if (folder.getFolderPath().isInbox() && emmaAccount.areAdsActivated(getActivity())) {
                    loader = new CursorLoader(getActivity().getBaseContext(), Contract.ADS_AND_INBOX_CONTENT_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST,
                            null, new String[] { String.valueOf(folderId), emmaAccount.getMd5Hash(), emmaAccount.getMd5Hash() }, null);
                } else {
                    loader = new CursorLoader(getActivity().getBaseContext(), Contract.Messages.Inbox.CONTENT_URI,
                            Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST,
                            "folder_path = ? AND is_msg_in_progress_atm = 0", new String[] { Long.toString(folderId) }, "date_sent DESC");
                }
                break;
            // Outbox rows that are not drafts, for this account only.
            case 8904:
                loader =
                        new CursorLoader(getActivity(), Contract.Messages.Outbox.CONTENT_URI, null, "is_draft=? AND account = ?",
                                new String[] { "0", emmaAccount.getMd5Hash() }, null);
                break;
            // Drafts use no selection; which rows the URI returns is left to the provider.
            case 8905:
                loader = new CursorLoader(getActivity(), Contract.Messages.Drafts.CONTENT_URI, null, null, null, null);
                break;
            // The folder row for this path and account, used to refresh counts.
            case 8906:
                loader = new CursorLoader(getActivity(), Contract.Folders.CONTENT_URI, null, "path=? AND account=?",
                        new String[] { folder.getFolderPath().getPath(), emmaAccount.getMd5Hash() }, null);
                break;
        }

        return loader;
    }

    public void applyLoadedCursor(Loader<Cursor> loader, Cursor cursor) {
        // Message loaders feed the adapter; the folder loader refreshes the folder.
        switch (loader.getId()) {
            case 8903:
            case 8904:
            case 8905:

                // Swapped first so every step below sees the new rows.
                messageAdapter.swapCursor(cursor);

                // A cursor holding only answered rows counts as empty: with 2 answered rows and a
                // cursor of 2, the else branch runs.
                if (cursor != null && cursor.getCount() != getAnsweredMessageCount()) {
                    setListShown(true);
                } else {
                    // When the server reports messages but none are local, the first 50 are
                    // fetched from the cache.
                    if (folder.getTotalCount() > 0) {
                        // Not marked as a refresh, so no loading view appears.
                        loadMessages(0, 50, true, false);
                    }
                    // An empty cursor keeps the list hidden; otherwise it is shown.
                    if (cursor != null && cursor.getCount() == 0) {
                        setListShownNoAnimation(false);
                    } else {
                        setListShown(true);
                    }
                }
                if (cursor != null) {
                    // Checks are re-applied after every new cursor because positions may have
                    // moved.
                    restoreCheckedItems(restoredCheckedItemIds);
                }

                // A null cursor counts as no messages.
                this.messageCount = cursor != null ? cursor.getCount() : 0;

                // Trash and spam depend on this count for their delete-all groups.
                if (folder.getFolderPath().isTrash() || folder.getFolderPath().isSpam()) {
                    invalidateOptionsMenu();
                }
                invalidateActionModePostDelayed(actionMode);

                // Re-read so later calls use the list currently shown.
                listView = (InfiniteListView) this.getListViewCompat();
                invalidateOptionsMenu();
                break;

            case 8906:

                // Only a cursor with a row replaces the folder; an empty result keeps the old one.
                if (cursor != null && cursor.moveToFirst()) {
                    // The local variable shadows the field on purpose of reading; the next line
                    // stores it.
                    final Folder folder = new Folder(cursor);

                    this.folder = folder;
                    // An empty folder shows the list at once, which shows its empty view.
                    if (this.folder.getTotalCount() == 0) {
                        setListShown(true);
                    }

                    if (folder.getFolderPath().isTrash()) {
                        invalidateOptionsMenu();
                    }
                }
                // Re-read here too, after the folder load.
                listView = (InfiniteListView) this.getListViewCompat();
                invalidateOptionsMenu();

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the old cursor so the adapter never reads a closed one.
        messageAdapter.swapCursor(null);
        invalidateActionModePostDelayed(actionMode);
    }

    /////////////////////////////////////
    // AskDeleteMessagesDialog callbacks \////////////////// - this is called by the dialog
    @Override
    public void onConfirmDelete(boolean deleteAll) {
        // True comes from the empty-trash dialog, false from deleteOnTrash.
        deleteSelectedMessages(deleteAll);
    }

    /**
     * Nothing was changed before the dialog, so there is nothing to undo.
     */
    @Override
    public void onCancelDelete() {
    }

    /**
     * Routes both superclass show calls through one custom method, animated here.
     */
    @Override
    public void setListShown(boolean shown) {
        setListShownCustom(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        // The same method without animation.
        setListShownCustom(shown, false);
    }

    /**
     * Stops at the first checked row from the outbox table; a row without a source_table column
     * does not count.
     */
    private boolean hasOutboxItemsChecked() {
        boolean hasOutboxItemChecked = false;

        if (listView != null) {
            for (long id : listView.getCheckedItemIds()) {
                Cursor cursor = messageAdapter.getItem(messageAdapter.getPositionById(id));
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("source_table");
                    // columnIndex is checked first so a missing column does not throw.
                    if (columnIndex != -1 && cursor.getString(columnIndex).equals("messages_outbox")) {
                        hasOutboxItemChecked = true;
                        break;
                    }
                }
            }
        }

        return hasOutboxItemChecked;
    }

    private void trackIvwViewEvent(final IOLEventType eventType) {
        // Every view event uses the inbox folder component, whatever the folder.
        ivwTrackingManager.logEvent(eventType, IVWTrackedComponent.INBOX_FOLDER.toString());
    }

    /**
     * True only outside a new ads session and with ads on.
     */
    private boolean shouldRefreshFromServer() {
        return !this.emmaAccount.getUserPreferences(getActivity()).isNewAdsSession() && this.emmaAccount.areAdsActivated(getActivity());
    }

    //============  Tealium Page Tracking \=============

    @Override
    public String getScreenName() {
        // Derived from the folder, so it changes when loader 8906 replaces the folder.
        return TealiumTrackingManager.ScreenNames.getScreenName(folder);
    }

    public void trackPage(Map<String, String> customVariables) {
        // Also sends the number of accounts that the account manager returns for true.
        tealiumTrackingManager.trackPage(getScreenName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), customVariables);
    }

    public void trackEvent(String screenName, Map<String, String> data) {
        // The tracker's current page is compared with this screen.
        String trackedScreenName = tealiumTrackingManager.getCurrentPage();
        // When another page is current, a page view for this screen is sent first so the event
        // follows it.
        if (trackedScreenName != null && !trackedScreenName.equals(getScreenName())) {
            trackPage(new HashMap<String, String>());
        }
        // The first parameter is passed as the event name.
        tealiumTrackingManager.trackEvent(screenName, data);
    }
}
