/*
 * Shows mail search results in a recycler list and runs bulk actions on the results the user
 * checks. A call to search() sends a server search through the messaging service and starts a
 * cursor loader over the search-results table, filtered by the searched text and the account. Bus
 * events then report the server's total count, action results and errors. A contextual action mode
 * tracks the checked rows and keeps counters of seen rows and of draft or outbox rows, which
 * decide the menu items shown; the checked ids are carried across cursor swaps. The inner
 * SearchManager wires the search bar, filters and folder scope on each resume, and state is saved
 * both in a nested bundle and in a parcelable view state.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.chips.RecipientEditTextView;
import com.google.gson.Gson;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.deeplink.FolderLoaderTask;
import de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDeleteDialogListener;
import de.meldalio.mail.emma.dialogs.MoveMailDialog;
import de.meldalio.mail.emma.dialogs.SelectAllHintDialog;
import de.meldalio.mail.emma.services.DefaultEmailMessagingService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.emma.view.InfiniteRecycleView;
import de.meldalio.mail.emma.view.InfiniteRecyclerViewLoadCallback;
import de.meldalio.mail.emma.view.RecyclerViewCompat;
import de.meldalio.mail.emma.view.SearchFilterEditTextView;
import de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.TrackingViewNames;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.ui.navigation.BackNavigationListener;
import lib.mail.core.util.KeyboardUtils;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own action-mode callback, loader callback, click and check listener,
 * infinite-scroll callback and dialog callback, so all those entry points share the fields below.
 * The activity it attaches to must provide the four listener interfaces cast in onAttach.
 */
public class SearchRecycleViewFragment extends BaseRecycleViewFragment implements Injectable, RefreshableContent, ActionMode.Callback, OnItemCheckBoxClickListener,
        InfiniteRecyclerViewLoadCallback, MoveMailDialog.MoveMailDialogCallback, LoaderManager.LoaderCallbacks<Cursor>, ConfirmDeleteDialogListener, SelectAllHintDialog.DialogCheckedListener,
        BackNavigationListener, BaseRecyclerViewClickListener, BaseRecyclerViewLongClickListener, RecyclerViewCompat.MultiChoiceModeRecyclerViewCompatListener {
    /**
     * FRAGMENT_NAME and TAG hold the same simple class name. TAG labels log lines and the move
     * dialog, and FRAGMENT_NAME prefixes the two counter keys below.
     */
    public static final String FRAGMENT_NAME = SearchRecycleViewFragment.class.getSimpleName();
    public static final String TAG = SearchRecycleViewFragment.class.getSimpleName();

    /**
     * When the isInWrapper argument is true, the fragment sits inside a parent fragment. It then
     * skips its own options menu, blocks the modal folder list during action mode and leaves back
     * handling to the parent's child back stack.
     */
    public static final String ARG_IS_IN_WRAPPER = "isInWrapper";
    public static final String ARG_QUERY_STRING = "queryString";

    /**
     * Server folder to search. search() sets it to INBOX for all-folder searches or to the folder
     * argument otherwise, and loadMessages reads it for later pages.
     */
    public String SEARCH_FOLDER_PATH = "INBOX";

    /**
     * Page size for server search requests; refreshContent always requests at least this many
     * rows.
     */
    public static final int LOAD_MESSAGES_AMOUNT = 100;
    /**
     * Keys inside the nested bundle saved under STATE. STATE_SEARCH_QUERY_STRING has the same text
     * as ARG_QUERY_STRING but lives in a different bundle, so the two do not collide.
     */
    public static final String STATE_SEARCH_QUERY_STRING = "queryString";
    public static final String STATE_IS_LOAD_FIRST_TIME_FINISHED = "isLoadFirstTimeFinished";
    public static final String STATE_SEARCHED_TEXT = "searchedText";
    public static final String STATE_SEARCH_VIEW_ICONIFIED = "isSearchViewIconified";
    /**
     * Keys for action mode, checked ids, selected id, result count and scope;
     * restoreInstanceStates reads these from the nested bundle.
     */
    public static final String VIEWSTATE_ACTION_MODE = "VIEWSTATE_ACTION_MODE";
    public static final String VIEWSTATE_ACTION_MODE_CHECKED_ITEMS = "VIEWSTATE_ACTION_MODE_CHECKED_ITEMS";
    public static final String VIEWSTATE_SELECTED_ITEM = "VIEWSTATE_SELECTED_ITEM";
    public static final String VIEWSTATE_SEARCH_RESULTS_NO = "VIEWSTATE_SEARCH_RESULTS_NO";
    public static final String VIEWSTATE_SEARCH_IN_ALL_FOLDER = "VIEWSTATE_SEARCH_IN_ALL_FOLDER";

    /**
     * Key of the nested bundle in the saved instance state; every STATE_ and VIEWSTATE_ key above
     * is read from inside that bundle.
     */
    public static final String STATE = SearchRecycleViewFragment.class.getCanonicalName();
    public static final String STATE_SEEN_CHECKED_COUNT = FRAGMENT_NAME + ".STATE_SEEN_CHECKED_COUNT";
    public static final String STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT = FRAGMENT_NAME + ".STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT";

    /**
     * Id of the only cursor loader; onCreateLoader, onLoadFinished and onLoaderReset act only for
     * this id.
     */
    public static final int LOADER_ID_CURSOR_SEARCH_MESSAGES = 8906;

    /**
     * searchedText is the term whose results are on screen and the loader's selection argument.
     * queryString mirrors it for refilling the search field and is cleared by back and reset
     * handling.
     */
    public String searchedText;
    public String titleBefore = "";

    // data
    public BaseMessageHeaderRecycleViewAdapter listAdapter;
    /**
     * Database ids of the checked rows. restoreActionModeCheckedItems uses them to re-check rows
     * after the loader swaps in a new cursor, and they are refreshed on every check change and
     * before each load-more.
     */
    public long[] restoredActionModeCheckedItems;
    /**
     * Id of the row highlighted before action mode started, or Long.MIN_VALUE when none was saved.
     * onDestroyActionMode highlights it again if its position is still found.
     */
    public long restoredSelectedItemId;
    /**
     * Total result count from the server search event. Zero disables infinite loading, because
     * onInfiniteRecyclerViewHasMore requires a non-zero total.
     */
    public int searchResultsNo;

    /**
     * Counters over the checked rows. The first counts rows marked seen outside drafts and outbox;
     * the second counts rows in OUTBOX or INBOX/Drafts. They pick the read and unread items and
     * disable folder-independent actions. onBulkCheckedStateChanged recounts them, and single
     * check changes move them by one.
     */
    public int seenCheckedCount;
    public int draftOrOutboxCheckedCount;

    /**
     * Search screen views, looked up by SearchManager.initNewSearchFragment on each resume.
     */
    public View searchFolderWrapper;
    public View searchFilterWrapper;
    public View searchWrapper;
    public View searchBarWrapper;
    /**
     * Assigned only in SearchManager.initNewSearchFragment, which onResume calls, so code that
     * runs earlier must allow it to be null.
     */
    public SearchFilterEditTextView searchEdittext;
    public String queryString;
    public RecipientEditTextView.OnChipListener chipListener;
    public SearchView searchView;
    public ProgressBar searchProgressBar;
    public boolean isSearchViewIconified = false;
    public SearchManager searchManager;
    public InfiniteRecycleView infiniteListView;
    /**
     * Set once the first server search event arrives, on success or failure alike. onLoadFinished
     * uses it to decide how an empty cursor is shown.
     */
    public boolean isLoadContentFirstTimeFinished;
    /**
     * True while a swiped row waits for its delayed deletion. While it is set, onLoadFinished
     * keeps swipe gestures disabled; onCancelDelete clears it.
     */
    public boolean isDeletionInProgress = false;
    public TextView emptyView;
    /**
     * True from search() until the recursive-search event arrives. While it is set, loadMessages
     * sends no further page requests.
     */
    public boolean isSearching = false;
    /**
     * Activity callbacks set in onAttach. fragmentListener and fragmentDetailListener are replaced
     * with default implementations in onDetach.
     */
    public OnMessageListFragmentListener fragmentListener;
    public OnSearchFragmentListener searchFragmentListener;
    public DetailFragmentListener fragmentDetailListener;
    /**
     * Guard against opening a message twice while the folder lookups for a click are still
     * running. It is reset when the lookups finish, when a lookup fails, and in onPause.
     */
    public boolean isSelected = false;
    public OrientationChangedListener orientationChangedListener;
    /**
     * Search scope chosen by the radio group. All folders searches from INBOX; otherwise only the
     * folder passed to newInstance is searched.
     */
    public boolean isSearchInAllFolders = true;

    public FloatingActionButton fabView;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public EventBus bus;

    /**
     * Pager entries for the current results, built asynchronously by
     * initMessageDetailInformationList. A wrapped fragment uses them to open a message without new
     * folder lookups; the field is null after a reset.
     */
    public ArrayList<EmailDetailPagerMessageInformation> mMessageInformationList;

    public SearchRecycleViewFragment() {
        super();
    }

    /**
     * The query argument starts as null. The account is passed by its MD5 hash under the shared
     * account key, and folderPath is the folder searched when the scope is limited to the current
     * folder.
     */
    public static SearchRecycleViewFragment newInstance(EmmaAccount emmaAccount, boolean isInWrapperFragment, String folderPath) {
        SearchRecycleViewFragment fragment = new SearchRecycleViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY_STRING, null);
        args.putBoolean(ARG_IS_IN_WRAPPER, isInWrapperFragment);
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", emmaAccount.getMd5Hash());
        args.putString("folder", folderPath);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(!this.getArguments().getBoolean(ARG_IS_IN_WRAPPER)); // only if not within wrapper
        // Restores action mode, checked ids, result count, selected id and scope. The search texts
        // and counters were already read in onViewCreated.
        restoreInstanceStates(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Check if activity implements the needed critical MessageList callbacks
        if (!(activity instanceof OnMessageListFragmentListener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + OnMessageListFragmentListener.class.getSimpleName());
        }

        // Each of the four casts requires the activity to implement that interface; only the first
        // one is checked beforehand with a descriptive message.
        fragmentListener = (OnMessageListFragmentListener) activity;
        searchFragmentListener = (OnSearchFragmentListener) activity;
        fragmentDetailListener = (DetailFragmentListener) activity;
        orientationChangedListener = (OrientationChangedListener) activity;
    }

    /**
     * Returns true when the press was handled here, and the order of the checks matters. An open
     * action mode is closed first. Outside a wrapper, an expanded search view is collapsed next. A
     * visible unwrapped fragment then resets and returns false so the activity continues. Last, a
     * wrapped fragment pops its parent's child back stack.
     */
    @Override
    public boolean onBackPressed() {

        if (actionMode != null) {
            actionMode.finish();
            return true;
        }

        if (isResumed() && !(getArguments().getBoolean(ARG_IS_IN_WRAPPER))) {

            if (searchView != null && !searchView.isIconified()) {
                queryString = null;
                isSearchViewIconified = true;
                return true;
            }
        }
        if (isResumed() && (isVisible()) && !(getArguments().getBoolean(ARG_IS_IN_WRAPPER))) {

            resetDefaultMessageList();

            return false;

        }

        if (!(getArguments().getBoolean(ARG_IS_IN_WRAPPER))) {
            return false;
        } else {
            // The grandparent view is the wrapper's container. Only when it is visible is the
            // activity told to reselect the folder and the parent's child back stack popped;
            // otherwise the press passes on.
            if ((getView() != null) && (getView().getParent() != null) && (getView().getParent().getParent() != null)) {
                if (((View) getView().getParent().getParent()).getVisibility() == View.VISIBLE) {
                    searchFragmentListener.onSelectFolderAfterClosingSearch();

                    getParentFragment().getChildFragmentManager().popBackStackImmediate();
                    return true;

                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Recounts both counters from scratch over every adapter position, for bulk changes such as
     * select all. Example: checked rows in INBOX (seen), INBOX (unseen) and INBOX/Drafts give
     * seenCheckedCount 1 and draftOrOutboxCheckedCount 1. Draft and outbox rows never add to the
     * seen count.
     */
    @Override
    public void onBulkCheckedStateChanged() {

        Logger.debug(TAG, "-----onBulkCheckedState...()");

        seenCheckedCount = 0;
        draftOrOutboxCheckedCount = 0;

        if (actionMode != null) {
            SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();
            for (int i = 0; i < listAdapter.getCount(); i++) {
                if (selection.get(i)) {
                    Cursor selectedMessageHeader = listAdapter.getItem(i);
                    // Skips positions whose cursor is before the first row or after the last, so
                    // no columns are read from an invalid row.
                    if ((selectedMessageHeader != null) && (!selectedMessageHeader.isBeforeFirst() && !selectedMessageHeader.isAfterLast())) {

                        String path = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("path"));

                        boolean isOutboxFolder = path.equals("OUTBOX");

                        if (isOutboxFolder || path.equals("INBOX/Drafts")) {
                            draftOrOutboxCheckedCount++;
                        } else {
                            int seenIndex = selectedMessageHeader.getInt(selectedMessageHeader.getColumnIndex("seen"));
                            boolean isSeen = seenIndex == 1;
                            seenCheckedCount += isSeen ? 1 : 0;
                        }
                    }
                }
            }
            updateCountAndActionMode();
        }
    }

    @Override
    public String getViewName() {
        return TrackingViewNames.create("mail-app.mailbox.search", PageType.LIST);
    }

    /**
     * Undo of a swipe deletion. It unchecks the swiped row, refreshes the adapter's item list so
     * the removed row comes back, clears the pending flag and re-enables the swipe gestures that
     * deleteRow disabled.
     */
    @Override
    public void onCancelDelete() {
        getRecyclerViewCompat().deselectMessage(mSwipedPosition);
        listAdapter.updateItemList();

        isDeletionInProgress = false;
        toggleItemTouchHelper(true);
    }

    /**
     * Answer from the trash confirmation dialog. The don't-show-again flag is not used here, and
     * the deletion runs at once.
     */
    @Override
    public void onConfirmDelete(boolean shouldDontShowAgain) {
        deleteSearchedMessagesFinally();
    }

    @SuppressWarnings("PointlessBooleanExpression")
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        List<String> messageActionPathList = getSelectedMessagesFoldersIds();

        // Track current view before executing into it
        trackCurrentView();

        String defaultFolderId = "";

        switch (item.getItemId()) {
            case R.id.actionmode_reply: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.replyEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                // Reply acts on the first checked position, keyAt(0) of the sparse array. The
                // reply group is shown only when one row is checked, so that position is the only
                // one.
                String selectedFolderId = (messageActionPathList != null && !messageActionPathList.isEmpty()) ? messageActionPathList.get(0) : defaultFolderId;
                SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();

                if (selection.get(selection.keyAt(0)) == true) {
                    Cursor selectedMessageHeader = listAdapter.getItem(selection.keyAt(0));
                    if (selectedMessageHeader != null) {
                        String uniqueMsgId = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("msg_id"));
                        long messageId = selectedMessageHeader.getLong(selectedMessageHeader.getColumnIndex("_id"));
                        String raplyToAddress = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("reply_to"));

                        // The reply goes to the reply_to address, falling back to the sender
                        // column when reply_to is empty or null.
                        raplyToAddress = !TextUtils.isEmpty(raplyToAddress) ? raplyToAddress : selectedMessageHeader.getString(
                                selectedMessageHeader.getColumnIndex("sender"));

                        // The column holds an MessageAddress as JSON. Gson returns null for null
                        // input, and then no reply starts.
                        MessageAddress sender = new Gson().fromJson(raplyToAddress, MessageAddress.class);
                        if (sender != null) {
                            // The fifth argument is false for reply and true for reply all;
                            // everything else matches the reply-all case.
                            fragmentDetailListener.onDetailFragmentReplyTo(messageId, selectedFolderId, uniqueMsgId, sender, false, true);
                        }
                        // The action mode closes even when no address could be parsed, so the
                        // selection is cleared either way.
                        actionMode.finish();
                    }
                }
                return true;
            }
            case R.id.actionmode_reply_all: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.replyAllEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                String selectedFolderId = (messageActionPathList != null && !messageActionPathList.isEmpty()) ? messageActionPathList.get(0) : defaultFolderId;
                SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();

                if (selection.get(selection.keyAt(0)) == true) {
                    Cursor selectedMessageHeader = listAdapter.getItem(selection.keyAt(0));
                    if (selectedMessageHeader != null) {
                        String uniqueMsgId = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("msg_id"));
                        long messageId = selectedMessageHeader.getLong(selectedMessageHeader.getColumnIndex("_id"));
                        String raplyToAddress = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("reply_to"));

                        raplyToAddress = !TextUtils.isEmpty(raplyToAddress) ? raplyToAddress : selectedMessageHeader.getString(
                                selectedMessageHeader.getColumnIndex("sender"));

                        MessageAddress sender = new Gson().fromJson(raplyToAddress, MessageAddress.class);
                        if (sender != null) {
                            fragmentDetailListener.onDetailFragmentReplyTo(messageId, selectedFolderId, uniqueMsgId, sender, true, true);
                        }
                        actionMode.finish();
                    }
                }

                return true;
            }
            case R.id.actionmode_forward: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.forwardEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                String selectedFolderId = (messageActionPathList != null && !messageActionPathList.isEmpty()) ? messageActionPathList.get(0) : defaultFolderId;
                SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();

                if (selection.get(selection.keyAt(0)) == true) {
                    Cursor selectedMessageHeader = listAdapter.getItem(selection.keyAt(0));
                    if (selectedMessageHeader != null) {
                        String uniqueMsgId = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("msg_id"));
                        long messageId = selectedMessageHeader.getLong(selectedMessageHeader.getColumnIndex("_id"));

                        String sender = selectedMessageHeader.getString(
                                selectedMessageHeader.getColumnIndex("sender"));

                        // The sender is parsed only as a gate: forward starts only when the sender
                        // column holds an address Gson can read.
                        MessageAddress emailAddress = new Gson().fromJson(sender, MessageAddress.class);
                        if (emailAddress != null) {
                            fragmentDetailListener.onDetailFragmentForward(messageId, selectedFolderId, uniqueMsgId, true);
                        }
                        actionMode.finish();
                    }
                }
                return true;
            }
            // Read and unread mark every checked message through markMessages and then close the
            // action mode.
            case R.id.actionmode_read: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.markAsReadEvent("mail-app.mailbox.search"), null, null);
                markMessages(true);
                actionMode.finish();
                return true;
            }
            case R.id.actionmode_unread: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.markAsUnreadEvent("mail-app.mailbox.search"), null, null);
                markMessages(false);
                actionMode.finish();
                return true;
            }
            // Select all keeps the action mode open so the user can go on with a bulk action.
            case R.id.actionmode_select_all: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.selectAllEvent("mail-app.mailbox.search"), null, null);
                selectAllMessages();
                return true;
            }
            case R.id.actionmode_unselect_all:
                unselectAllMessages();
                return true;
            // Move, spam and delete each check for network inside their helpers and show the
            // no-internet error when it is missing.
            case R.id.actionmode_move: {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.moveEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                moveCurrentMessage();
                return true;
            }
            case R.id.actionmode_spam:
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.spamEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                reportSpamMessages();
                return true;
            case R.id.actionmode_trash:
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.deleteEvent("mail-app.mailbox.search", PageType.LIST), null, null);
                deleteSelectedMessages();
                return true;
            default:
                return false;
        }
    }

    /**
     * Sends a view hit only when some view was tracked before and it differs from this one. When
     * no earlier view was tracked (null), nothing is sent.
     */
    private void trackCurrentView() {
        // Do not track the same screen as before.
        String lastTrackedView = trackingManager.getLastTrackedView();
        if (lastTrackedView != null && !lastTrackedView.equals(getViewName())) {
            trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the activity's action bar because the layout brings its own search bar; onResume
        // hides it again.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    /**
     * Accepts a new action mode only when none is active and the view exists; otherwise it returns
     * false and the mode does not start. The single-row highlight is remembered by id and cleared,
     * so that onDestroyActionMode can restore it.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        if (actionMode == null && getView() != null) {
            actionMode = mode;

            int selPos = listAdapter.getSelectedItemPosition();
            if (selPos != -1) {
                restoredSelectedItemId = listAdapter.getItemId(selPos);
                listAdapter.setSelectedItem(-1);
            }
            infiniteListView.setLongClickable(false);

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.message_list_actionmode, menu);

            if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
                actionBarController.blockModalFolderListAndDetailView();
            }

            LayoutInflater actionModeLayoutInflater = getActivity().getLayoutInflater();
            View customView = actionModeLayoutInflater.inflate(R.layout.action_mode_title_custom, null, false);
            TextView titleTextView = (TextView) customView.findViewById(R.id.action_mode_title_text);
            // The title starts at one because action mode begins with a single checked row.
            // onPrepareActionMode and updateItemsCheckedText later write the real count.
            titleTextView.setText(getString(R.string.actionmode_n_items_selected, 1));
            FontHelper.applyFont(customView);

            actionMode.setCustomView(customView);

            return true;
        }
        return false;
    }


    /**
     * Reads the per-account preference that onDialogChecked turns off when the hint dialog reports
     * it was checked.
     */
    private boolean shouldShowSelectAllHint() {
        return emmaAccount.getUserPreferences(getActivity()).isShowSelectAllHint();
    }

    /**
     * Builds the cursor loader over the search-matching messages table. Rows are filtered to the
     * current searched text and account hash, skipping rows marked as in progress. It returns null
     * for any other id, and also when no account is set, because that case falls through to
     * default.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_CURSOR_SEARCH_MESSAGES:

                if (emmaAccount != null) {
                    String[] selectionArgs = {searchedText, emmaAccount.getMd5Hash()};

                    return new CursorLoader(getActivity(), Contract.Messages.SearchMatchingMessages.CONTENT_URI, null,
                            "searched_text= ? AND is_msg_in_progress_atm = 0 AND account =?", selectionArgs, null);
                }

            default:
                break;
        }

        return null;
    }

    /**
     * Adjusts select-all and unselect-all visibility only when the fragment is added and the left
     * drawer is closed.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(Menu optionsMenu, MenuInflater inflater) {
        if (!isAdded()) return;
        if (!actionBarController.isDrawerLeftOpen()) {

            handleActionmodeMultipleSelectionVisibility(optionsMenu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_recyclerview_content_messagelist, container, false);
    }

    /**
     * Runs however the action mode ends. It clears the checks, re-enables long click and swipes,
     * restores the remembered single-row highlight by id, and unblocks the folder list when
     * wrapped. Because actionMode is already null, any check callbacks raised while clearing
     * return early without touching the counters or the title.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;

        if (getView() != null) {
            getRecyclerViewCompat().setAllItemsChecked(false);
            infiniteListView.clearChoices();

            infiniteListView.setLongClickable(true);

            toggleItemTouchHelper(true);

            int selectedItemPos = listAdapter.getPositionById(restoredSelectedItemId);
            if (selectedItemPos != -1) {
                listAdapter.setSelectedItem(selectedItemPos);
            }
        }

        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
            actionBarController.unblockModalFolderListAndDetailView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the adapter so the recycler view no longer refers to it once the view is
        // destroyed.
        infiniteListView.setAdapter(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Replaces the activity listeners with default implementations, so calls made after
        // detachment do not reach the old activity.
        fragmentListener = new OnMessageListFragmentListenerDefaultImpl();
        fragmentDetailListener = new DetailFragmentListenerDefaultImpl();
    }

    /**
     * Turns the select-all hint off for this account.
     */
    @Override
    public void onDialogChecked() {
        emmaAccount.getUserPreferences(getActivity()).setShowSelectAllHint(false);
    }

    /**
     * Bus callback delivered on the main thread. Events arrive only between the register call in
     * onResume and the unregister call in onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        handleEvent(event);
    }

    /**
     * Receives the move dialog's result. It moves the messages across their folders on the server
     * and tells the activity which ones moved; the server's answer arrives later as a move event.
     */
    @Override
    public void onFolderSelectedMoveMailDialogCallback(List<String> messageIds, List<String> messageUniqueIds, String path) {
        EmmaAccount emmaAccount1 = this.emmaAccount;

        emailMessagingService.multiPathMove(emmaAccount1, messageIds, messageUniqueIds, path, false, getSubscriberId());

        fragmentListener.onMessageActionMoved(messageIds, messageUniqueIds);
    }

    /**
     * More pages exist only when an adapter is set, the total is known and non-zero, and fewer
     * rows are shown than that total. Example: 100 rows shown of 250 gives true; 250 of 250, or
     * any count while the total is 0, gives false.
     */
    @Override
    public boolean onInfiniteRecyclerViewHasMore() {
        boolean hasMore = infiniteListView.getAdapter() != null && searchResultsNo != 0 &&
                (infiniteListView.getAdapter().getItemCount() < searchResultsNo);
        return hasMore;
    }

    /**
     * Requests the next page starting after the rows already shown; with 100 rows shown, it asks
     * for 100 rows from offset 100. The checked ids are saved first, so onLoadFinished can
     * re-check them once the new cursor arrives.
     */
    @Override
    public void onInfiniteRecyclerViewLoadMore(int i, int i1, RecyclerView recyclerView) {
        Logger.debug("onInfiniteListLoadMore", "SearchRecycleViewFragment#onInfiniteListLoadMore);");

        int offset = 0;

        if (infiniteListView.getAdapter() != null) {
            offset = infiniteListView.getAdapter().getItemCount();
        }
        restoredActionModeCheckedItems = infiniteListView.getCheckedItemIds();
        loadMessages(offset, LOAD_MESSAGES_AMOUNT, false);
    }

    /**
     * Without an action mode, a checkbox click starts one and checks the row; inside action mode,
     * it toggles the row. Swipe gestures come back when the last checked row is cleared.
     */
    @Override
    public void onItemCheckBoxClicked(int position) {

        Logger.debug(TAG, "----onItemCheckBoxClicked() ... pos: " + position);

        if (actionMode == null) {
            actionBarController.startActionMode(this);
            infiniteListView.setItemChecked(position, true);
        } else {
            boolean isChecked = getRecyclerViewCompat().isItemChecked(position);
            infiniteListView.setItemChecked(position, !isChecked);
        }

        if (infiniteListView.getCheckedItemCountCompat() == 0) {
            toggleItemTouchHelper(true);
        }
    }

    /**
     * Moves the counters by one for a single row change instead of recounting. Example: unchecking
     * a seen INBOX row lowers seenCheckedCount by one, unchecking an unseen row leaves it
     * unchanged, and checking a draft raises draftOrOutboxCheckedCount. The id argument is used as
     * an adapter position.
     */
    @Override
    public void onItemCheckedStateChanged(int id, boolean arg1) {
        Logger.debug(TAG, "onItemChecked... pos: " + id + "; checked: " + arg1);

        if (actionMode != null) {
            trackCurrentView();
            if (arg1) {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.checkEvent("mail-app.mailbox.search"), null, null);
            } else {
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.uncheckEvent("mail-app.mailbox.search"), null, null);
            }

            Cursor selectedMessageHeader = listAdapter.getItem(id);
            if ((selectedMessageHeader != null) && (!selectedMessageHeader.isBeforeFirst() && !selectedMessageHeader.isAfterLast())) {
                String path = selectedMessageHeader.getString(selectedMessageHeader.getColumnIndex("path"));

                boolean isOutboxFolder = path.equals("OUTBOX");

                if (isOutboxFolder || path.equals("INBOX/Drafts")) {
                    draftOrOutboxCheckedCount += arg1 ? 1 : -1;
                } else {
                    int seenIndex = selectedMessageHeader.getInt(selectedMessageHeader.getColumnIndex("seen"));
                    boolean isSeen = seenIndex == 1;
                    // A seen row adds +1 when checked and -1 when unchecked; an unseen row adds 0.
                    seenCheckedCount += isSeen ? arg1 ? 1 : -1 : 0;
                }
            }
            updateCountAndActionMode();
        }
    }

    /**
     * Receives each new search cursor. It stops the refresh spinner, re-enables swipes unless a
     * deletion is pending, swaps in the cursor and builds pager info for non-empty results. It
     * then re-checks the saved ids and refreshes the action mode.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if (!isDeletionInProgress) {
            toggleItemTouchHelper(true);
        }

        switch (loader.getId()) {
            case LOADER_ID_CURSOR_SEARCH_MESSAGES: {

                listAdapter.swapCursor(data);

                if (data.getCount() == 0) {

                    // Before the first server result, an empty cursor keeps the list hidden
                    // without animation. After it, an empty result is shown, so the empty view
                    // appears.
                    if (!isLoadContentFirstTimeFinished) {
                        setListShownNoAnimation(false);
                    } else {
                        setListShown(true);
                    }

                } else {
                    initMessageDetailInformationList(data);
                    setListShown(true);
                }

                // Runs after the swap so the saved ids are mapped to positions in the new cursor.
                restoreActionModeCheckedItems(restoredActionModeCheckedItems);
                invalidateActionModePostDelayed(actionMode);

                ((InboxMessageHeaderRecycleViewAdapter) infiniteListView.getAdapter()).updateItemList();

                // Re-reads the list view from the base class, so the field points at the current
                // recycler view.
                infiniteListView = (InfiniteRecycleView) getRecyclerViewCompat();
                infiniteListView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Drops the cursor so the adapter no longer refers to the one being reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_ID_CURSOR_SEARCH_MESSAGES:
                listAdapter.swapCursor(null);
                invalidateActionModePostDelayed(actionMode);
                break;

            default:
                break;
        }
    }

    /**
     * Refresh reruns the whole search for the current text; select all and unselect all mirror the
     * action-mode items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh: {
                search(searchedText);
                return true;
            }
            case R.id.actionmode_select_all: {
                selectAllMessages();
                return true;
            }
            case R.id.actionmode_unselect_all:
                unselectAllMessages();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume. The open-message guard is released here so a
        // later click is accepted.
        bus.unregister(this);
        isSelected = false;
    }

    /**
     * Sets the menu state from the counters and the checked count. If the controller marked the
     * mode as invalidated, it clears the flag and returns false, meaning the menu was not changed.
     * With no checked rows the mode closes. One checked row shows the single-selection group,
     * including reply all; two or more show the multiple-selection group.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Set to inactive state, when at least one of the selected mails is a
        // mail with the folder path OUTBOX or INBOX/Drafts
        menu.setGroupEnabled(R.id.actionmode_selection_independent, draftOrOutboxCheckedCount == 0);
        menu.setGroupVisible(R.id.actionmode_selection_independent, draftOrOutboxCheckedCount == 0);

        // Disable telekom only menu item under needed circumstances
        boolean isTelekomAccount = emmaAccount instanceof TelekomAccount;
        menu.setGroupEnabled(R.id.actionmode_selection_telekom_only, isTelekomAccount);
        menu.setGroupVisible(R.id.actionmode_selection_telekom_only, isTelekomAccount);

        refreshMarkMessagesMenuItems(menu);

        if (actionBarController.isActionModeInvalidated()) {
            actionBarController.setActionModeInvalidated(false);
            return false;
        }

        int selectedMessageHeadersCount = infiniteListView.getCheckedItemCountCompat();
        if (selectedMessageHeadersCount < 1) {
            if (actionMode != null) actionMode.finish();
            return true;
        }

        TextView customView = (TextView) actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
        customView.setText(getString(R.string.actionmode_n_items_selected, selectedMessageHeadersCount));

        // Single or multiple selection decides which options are shown
        boolean isSingle = selectedMessageHeadersCount <= 1;
        menu.setGroupEnabled(R.id.actionmode_selection_single, isSingle);
        menu.setGroupVisible(R.id.actionmode_selection_single, isSingle);
        menu.setGroupVisible(R.id.actionmode_group_reply_all, isSingle);

        menu.setGroupEnabled(R.id.actionmode_selection_multiple, !isSingle);
        menu.setGroupVisible(R.id.actionmode_selection_multiple, !isSingle);

        // Select all is hidden once every row is checked. Example: 5 of 5 checked hides it, while
        // 4 of 5 keeps it visible.
        boolean selected = selectedMessageHeadersCount == infiniteListView.getItemCount();
        menu.findItem(R.id.actionmode_select_all).setVisible(!selected);
        if (selectedMessageHeadersCount == 0) {
            menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
        }
        return true;
    }

    /**
     * Applies the same visibility rules as onCreateOptionsMenu each time the menu is prepared,
     * without the drawer check.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        handleActionmodeMultipleSelectionVisibility(menu);
    }

    /**
     * A row whose status view is showing cannot be opened or checked, and it is left unchecked.
     * Outside action mode, a click highlights the row and opens the message; inside action mode,
     * the row's current checked state is set again.
     */
    @Override
    public void onRecyclerViewItemClick(View view, int position, long id) {
        if (!canSelectItem(view)) {
            infiniteListView.setItemChecked(position, false);
            return;
        }

        if (actionMode == null) {
            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.openEvent("mail-app.mailbox.search"), null, null);
            listAdapter.setSelectedItem(position);
            onInboxListItemClick(position, id);
        } else {
            boolean isChecked = infiniteListView.isItemChecked(position);
            infiniteListView.setItemChecked(position, isChecked);
        }
    }

    /**
     * A long click acts like a checkbox click on a selectable row, starting action mode if needed.
     * Returning true consumes the click.
     */
    @Override
    public boolean onRecyclerViewItemLongClick(View view, int id) {
        if (!canSelectItem(view)) {
            return false;
        } else {
            onItemCheckBoxClicked(id);
            return true;
        }
    }

    /**
     * Order matters here. An invalid account stops the method before the bus registration.
     * SearchManager.initNewSearchFragment must run before searchEdittext is used, because it
     * assigns that field. The pager info is discarded, and a stored search term runs again so the
     * results are fresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();

        if (emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
            return;
        }

        toggleItemTouchHelper(true);
        resetMessageDetailInformationList();
        bus.register(this);

        // The screen view is tracked only when the resume was not caused by an orientation change.
        if (!orientationChangedListener.wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.mailbox.search", emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }

        searchManager.initNewSearchFragment(getView());

        searchEdittext.requestFocus();
        searchProgressBar.setVisibility(View.INVISIBLE);

        // Restart search
        if ((searchedText != null) && !searchedText.isEmpty()) {
            search(searchedText);
        }
    }

    /**
     * Writes all values into one nested bundle under STATE. The selected row is stored by id, with
     * Long.MIN_VALUE meaning none. Checked ids are stored only while action mode is active;
     * otherwise an empty array is stored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle state = new Bundle();
        state.putBoolean(STATE_IS_LOAD_FIRST_TIME_FINISHED, isLoadContentFirstTimeFinished);
        state.putString(STATE_SEARCHED_TEXT, searchedText);
        state.putString(STATE_SEARCH_QUERY_STRING, queryString);
        state.putBoolean(STATE_SEARCH_VIEW_ICONIFIED, isSearchViewIconified);
        state.putInt(STATE_SEEN_CHECKED_COUNT, seenCheckedCount);
        state.putInt(STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT, draftOrOutboxCheckedCount);

        final int selectedPosition = (listAdapter != null) ? listAdapter.getSelectedItemPosition() : -1;
        if (selectedPosition != -1) {
            state.putLong(VIEWSTATE_SELECTED_ITEM, (listAdapter == null) ? -1 : listAdapter.getItemId(selectedPosition));
        } else {
            state.putLong(VIEWSTATE_SELECTED_ITEM, Long.MIN_VALUE);
        }

        if (actionMode != null) {
            state.putBoolean(VIEWSTATE_ACTION_MODE, true);

            state.putLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS, infiniteListView.getCheckedItemIds());
        } else {
            state.putBoolean(VIEWSTATE_ACTION_MODE, false);
            state.putLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS, new long[]{});
        }

        state.putInt(VIEWSTATE_SEARCH_RESULTS_NO, searchResultsNo);
        state.putBoolean(VIEWSTATE_SEARCH_IN_ALL_FOLDER, isSearchInAllFolders);

        outState.putBundle(STATE, state);

        // If in wrapper, restore the earlier set action bar title
        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) restoreTitleInActionBar();

    }

    /**
     * Builds the parcelable view state read by onViewStateRestored. Only the selected id
     * (Long.MIN_VALUE for none) and whether action mode is active are set here.
     */
    @Override
    public FragmentViewState onSaveViewState() {
        FragmentState state = new FragmentState(super.onSaveViewState());
        // Remember the id of the currently selected item.
        int selectedItem = listAdapter.getSelectedItemPosition();
        if (selectedItem != -1) {
            state.selectedItem = listAdapter.getItemId(selectedItem);
        } else {
            state.selectedItem = Long.MIN_VALUE;
        }


        // Remember whether the action mode is active.
        state.actionMode = actionMode != null;


        return state;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * While resumed, up resets the search state and returns false so the caller goes on. Otherwise
     * the base class handles it, with the arrow flag forced to false.
     */
    @Override
    public boolean onUpPressed(boolean isArrowIndicator) {
        if (isResumed()) {
            resetDefaultMessageList();
            return false;
        }
        return super.onUpPressed(false);
    }

    /**
     * Creates the SearchManager, sets the list's callbacks and adapter, and restores the search
     * texts and counters from the STATE bundle. The no-results text becomes the initial empty
     * view. The search bar itself is wired later, in onResume.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchManager = new SearchManager();

        infiniteListView = (InfiniteRecycleView) getRecyclerViewCompat();
        infiniteListView.setMultiChoiceModeListener(this);
        infiniteListView.initLoadingView();
        infiniteListView.setInfiniteListViewLoadCallback(this);

        if (savedInstanceState != null) {
            Bundle state = savedInstanceState.getBundle(STATE);
            if (state != null) {
                searchedText = state.getString(STATE_SEARCHED_TEXT);
                queryString = state.getString(STATE_SEARCH_QUERY_STRING);
                isSearchViewIconified = state.getBoolean(STATE_SEARCH_VIEW_ICONIFIED);
                seenCheckedCount = state.getInt(STATE_SEEN_CHECKED_COUNT);
                draftOrOutboxCheckedCount = state.getInt(STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT);
            }
        }

        EmmaApplication emmaApplication;
        emmaApplication = (EmmaApplication) getContext().getApplicationContext();
        // The image-preview preference is passed to the adapter as its compact flag.
        boolean compact = emmaApplication.getEmmaPreferencesFromApplication().isShowImagePreview();

        listAdapter = new InboxMessageHeaderRecycleViewAdapter(getActivity(), true, compact);
        listAdapter.setItemCheckboxClickListener(this);
        listAdapter.setRecyclerViewClickListener(this);
        listAdapter.setRecyclerViewLongClickListener(this);

        infiniteListView.setAdapter(listAdapter);

        // The list starts hidden until the first cursor or server event arrives.
        setListShownNoAnimation(false);

        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        emptyView.setText(getResources().getString(R.string.messagelist_search_no_results));

        emptyView.setVisibility(View.VISIBLE);

        infiniteListView.setEmptyView(emptyView);

        infiniteListView.setRecyclerView(view.findViewById(R.id.recyclerview));

        if (mSwipeRefreshLayout != null) {
            // Pull to refresh reruns the current search when there is a term. With an outbox
            // adapter, it only stops the spinner.
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                if (listAdapter instanceof OutboxMessageHeaderRecycleViewAdapter) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    if ((searchedText != null) && !searchedText.isEmpty()) {
                        search(searchedText);
                    }
                }
            });
        }

        searchProgressBar = (ProgressBar) view.findViewById(R.id.search_progress);
        searchProgressBar.setVisibility(View.INVISIBLE);


        // After 200 ms, opens the keyboard on a fresh start only. The null check covers the case
        // where onResume has not yet assigned searchEdittext, and a restored state keeps the
        // keyboard closed.
        new Handler().postDelayed(() -> {
            if (searchEdittext != null && searchEdittext.getVisibility() == View.VISIBLE &&
                    savedInstanceState == null && isActivityCreated()) {
                searchEdittext.showKeyboard();
            }
        }, 200L);

    }

    /**
     * Expects the FragmentState written by onSaveViewState. With saved state, it restores the
     * first-load flag, restarts action mode if it was active, and keeps the selected id. Without
     * saved state, the first load counts as not finished.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState viewState) {
        FragmentState state = (FragmentState) viewState;
        super.onViewStateRestored(savedInstanceState, FragmentViewState.getSuperState(state));

        if (savedInstanceState != null) {
            Bundle stateBundle = savedInstanceState.getBundle(STATE);
            if (stateBundle != null) {
                isLoadContentFirstTimeFinished = stateBundle.getBoolean(STATE_IS_LOAD_FIRST_TIME_FINISHED);
            }
            if (state.actionMode) {
                actionBarController.startActionMode(this);
            }

            restoredSelectedItemId = state.selectedItem;
        } else {
            isLoadContentFirstTimeFinished = false;
        }
    }

    /**
     * Reloads from offset 0, asking for enough rows to cover what is shown and never less than one
     * page. Example: with 230 rows shown it asks for 230 rows; with 40 it asks for 100. A tracking
     * event is sent only for manual refreshes that were not started by a swipe.
     */
    @Override
    public void refreshContent(boolean manual, boolean manualSwipe, boolean postBackground) {

        int offset = 0;

        if (infiniteListView.getAdapter() != null) {
            offset = infiniteListView.getAdapter().getItemCount();
        }

        if (manual && !manualSwipe) {
            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.refreshEvent("mail-app.mailbox.search"), null, null);
        }
        loadMessages(0, Math.max(offset, LOAD_MESSAGES_AMOUNT), true);
        SoundEffectManager.INSTANCE.playAssetSound(getActivity(), SoundEffectManager.SOUNDFILES.MAIL_LIST_REFRESHING_SOUND.getSoundFileName());
    }

    /**
     * Swipe deletion blocks further swipes and removes the row from the adapter at once. After 500
     * ms it runs the normal delete path, which asks for confirmation when trash is involved. The
     * selection helpers include the swiped position.
     */
    @Override
    public void deleteRow(BaseCursorRecyclerAdapter.BaseViewHolder holder, int position) {
        isDeletionInProgress = true;
        toggleItemTouchHelper(false);
        removeRow(position);

        new Handler().postDelayed(() -> deleteSelectedMessages(), 500);
    }

    /**
     * Swipe mark actions do nothing in the search results.
     */
    @Override
    public void markEmail(boolean read, int position, String folderId) {
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    /**
     * Removes the row from the adapter's data and redraws the whole list; only the adapter's data
     * changes here.
     */
    public void removeRow(int position) {
        BaseMessageHeaderRecycleViewAdapter adapter = (BaseMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter();
        adapter.removeRow(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears and drops the pager info, so the next open or load rebuilds it.
     */
    public void resetMessageDetailInformationList() {
        if (mMessageInformationList != null) {
            mMessageInformationList.clear();
            mMessageInformationList = null;
        }
    }

    /**
     * Both variants call setListShownCustom and differ only in whether the change is animated.
     */
    @Override
    public void setListShown(boolean shown) {
        setListShownCustom(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setListShownCustom(shown, false);
    }

    @Override
    public void setLoadMoreDisabled(boolean moreDisabled) {
        infiniteListView.setLoadingStateEnabled(moreDisabled);
    }

    @Override
    public void setLoadingByTouchScrollEnabled(boolean enabled) {
        infiniteListView.setLoadingByTouchScrollEnabled(enabled);
    }

    /**
     * A row is selectable when it has no status view, or when its status view is gone or
     * invisible; a visible status makes it unselectable. A null view counts as selectable.
     */
    private boolean canSelectItem(View view) {

        boolean itemCanBeSelected = true;

        if (view == null) {
            return true;
        }
        View status = view.findViewById(R.id.content_messagelist_listview_status);

        if (status != null) {

            if ((status.getVisibility() == View.GONE) || (status.getVisibility() == View.INVISIBLE)) {
                itemCanBeSelected = true;
            } else {
                itemCanBeSelected = false;
            }
        }

        return itemCanBeSelected;
    }

    /**
     * Sends one multi-folder delete for every checked message plus any swiped one, closes the
     * action mode, drops the pager info and tells the activity. The folder list and id list come
     * from the same positions in the same order, so index i in each refers to the same message.
     * The deletion event that follows reruns the search.
     */
    private void deleteSearchedMessagesFinally() {
        List<String> folderIdList = getSelectedMessagesFoldersIds();
        List<String> messageIdList = getSelectedMessagesIds();

        emailMessagingService.multiPathDelete(emmaAccount, folderIdList, messageIdList, getSubscriberId());

        if (actionMode != null) {
            actionMode.finish();
        }

        resetMessageDetailInformationList();
        fragmentListener.onMessageActionDeleted(folderIdList, messageIdList);
    }

    /**
     * Needs network; without it, the no-internet error shows and nothing is deleted. If any
     * selected message is in INBOX/Trash, a confirmation popup (tracked as delete-forever) answers
     * through onConfirmDelete or onCancelDelete. Otherwise the deletion runs immediately.
     */
    private void deleteSelectedMessages() {
        if (NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {

            List<String> folderIdList = getSelectedMessagesFoldersIds();

            if (folderIdList.contains("INBOX/Trash")) {
                String title = getResources().getString(R.string.messages_delete_alert_title);
                String text = getResources().getString(R.string.messages_search_delete_message_text);

                AskDeleteMessagesDialog.newInstance(emmaAccount, this, title, text, false).show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());

                // The second argument is the part of the view name after its last dot. With no dot
                // the whole name is used, because lastIndexOf returns -1 and the substring starts
                // at 0.
                trackingManager.trackPopupWithWebtrekk("mail-app.mailbox.trash.popup-delete-messages-forever",
                        getViewName().substring(getViewName().lastIndexOf('.') + 1), "popup-delete-messages-forever",
                        "center", "confirmation-delete-messages-popup");
            } else {
                deleteSearchedMessagesFinally();
            }
        } else {

            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        }
    }

    /**
     * Builds minimal headers, holding only the message id and the seen flag, for the checked
     * positions. Unlike the two id helpers below, it does not add the swiped row.
     */
    private List<MessageHeader> getSelectedMessageHeaders() {
        SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();
        List<MessageHeader> selectedMessageHeaders = new ArrayList<MessageHeader>();

        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (selection.get(i)) {
                MessageHeader item = new MessageHeader();

                Cursor cursor = listAdapter.getItem(i);
                item.setMessageId(cursor.getString(cursor.getColumnIndex("msg_id")));
                int seen = cursor.getInt(cursor.getColumnIndex("seen"));
                item.setSeen(seen == 1);
                selectedMessageHeaders.add(item);
            }
        }

        return selectedMessageHeaders;
    }

    /**
     * Returns the folder paths of the checked messages, including the swiped one.
     *
     * @return a list of folder paths of the checked messages
     */
    private List<String> getSelectedMessagesFoldersIds() {
        List<String> selectedFolderIds = new ArrayList<>();

        SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();
        // Adds the swiped row to the checked set, so swipe actions use the same selection path.
        // Positions are walked in ascending order.
        if (infiniteListView.getSwipedItemPosition() >= 0) {
            selection.append(infiniteListView.getSwipedItemPosition(), true);
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (selection.get(i)) {
                Cursor cursor = listAdapter.getItem(i);
                selectedFolderIds.add(cursor.getString(cursor.getColumnIndex("path")));
            }
        }

        return selectedFolderIds;
    }

    /**
     * Same walk as getSelectedMessagesFoldersIds but collecting msg_id values, so the two lists
     * line up index by index.
     */
    private List<String> getSelectedMessagesIds() {

        SparseBooleanArray selection = infiniteListView.getCheckedItemPositions();
        if (infiniteListView.getSwipedItemPosition() >= 0) {
            selection.append(infiniteListView.getSwipedItemPosition(), true);
        }
        List<String> selectedMessageIds = new ArrayList<String>();

        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (selection.get(i)) {
                Cursor cursor = listAdapter.getItem(i);
                selectedMessageIds.add(cursor.getString(cursor.getColumnIndex("msg_id")));
            }
        }

        return selectedMessageIds;
    }

    /**
     * Hides select all while the empty view is showing, and unselect all while nothing is checked.
     * Items missing from the menu are skipped.
     */
    private void handleActionmodeMultipleSelectionVisibility(Menu optionsMenu) {
        if (infiniteListView.getEmptyView().getVisibility() == View.VISIBLE) {
            if (optionsMenu.findItem(R.id.actionmode_select_all) != null) {
                optionsMenu.findItem(R.id.actionmode_select_all).setVisible(false);
            }
        }

        if (infiniteListView.getCheckedItemCountCompat() == 0) {
            if (optionsMenu.findItem(R.id.actionmode_unselect_all) != null) {
                optionsMenu.findItem(R.id.actionmode_unselect_all).setVisible(false);
            }
        }
    }

    /**
     * Stops the search spinner for every bus event. It then maps the action name to a small index
     * and dispatches on it; names not listed leave the index at -1 and the event is ignored.
     */
    private void handleEvent(MessageEvent messageEvent) {
        stopLoadingIndicator();

        String action = messageEvent.getAction();
        int actionResId = -1;
        switch (action) {
            case "event_action_multi_path_deletion": {
                actionResId = 0;
                break;
            }
            case "event_action_multi_path_mark_as_spam": {
                actionResId = 1;
                break;
            }
            case "event_action_multi_path_move": {
                actionResId = 2;
                break;
            }
            case "event_action_recursive_search": {
                actionResId = 3;
                break;
            }
            case "event_action_mark_messages": {
                actionResId = 4;
                break;
            }
        }

        switch (actionResId) {
            case 0: {
                handleMultiPathDeletionEvent(messageEvent);
                break;
            }
            case 1: {
                handleMultiPathMarkAsSpamEvent(messageEvent);
                break;
            }
            case 2: {
                handleMultiPathMoveEvent(messageEvent);
                break;
            }
            case 3: {
                handleRecursiveSearchEvent(messageEvent);
                break;
            }
            case 4: {
                handleMarkMessagesEvent(messageEvent);
                break;
            }
        }
    }

    /**
     * Only failures with result data matter here. A no-network or authentication error shows a
     * message when the fragment can display it; other errors and all successes stay silent.
     */
    private void handleMarkMessagesEvent(MessageEvent messageEvent) {

        if (!messageEvent.getSuccess()) {
            if (isDisplayable()) {
                if (messageEvent.getResultData() != null) {
                    if (SpicaErrorInterpreter.isNoNetworkConnectionError(messageEvent)) {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                    } else if (SpicaErrorInterpreter.isAuthenticationError(messageEvent)) {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_authentication_failed);
                    }
                }
            }
        }
    }

    /**
     * Any deletion result, success or failure, reruns the current search so the list shows the
     * server's state.
     */
    private void handleMultiPathDeletionEvent(MessageEvent messageEvent) {
        search(searchedText);
    }

    /**
     * On success, it shows the reported count in a toast, refreshes the folder data and reruns the
     * search. On a failure that has result data, a no-network error that is not an SSL handshake
     * error shows the authentication message if it is also an authentication error, else the
     * no-internet message. Every other failure shows the generic move, delete or spam error.
     */
    private void handleMultiPathMarkAsSpamEvent(MessageEvent messageEvent) {
        if (messageEvent.getSuccess()) {
            int size = messageEvent.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            String text = getResources().getQuantityString(R.plurals.messages_spam_reported, size, size);
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();

            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.customEvent("mail-app.mailbox.search", PageType.LIST, "emails-maeked-as-spam"), null, null);
            emailMessagingService.getFolders(emmaAccount);
            search(searchedText);
        } else {
            if (isDisplayable()) {
                if (messageEvent.getResultData() != null) {
                    if (SpicaErrorInterpreter.isNoNetworkConnectionError(messageEvent) && !SpicaErrorInterpreter.isSslHandshakeError(messageEvent)) {
                        if (SpicaErrorInterpreter.isAuthenticationError(messageEvent)) {
                            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_authentication_failed);
                        } else {
                            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                        }
                    } else {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
                    }
                }
            }
        }
    }

    /**
     * Same success and failure handling as the spam result, using the moved-count toast.
     */
    private void handleMultiPathMoveEvent(MessageEvent messageEvent) {
        if (messageEvent.getSuccess()) {
            int size = messageEvent.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            String text = getResources().getQuantityString(R.plurals.messages_moved_reported, size, size);
            Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            emailMessagingService.getFolders(emmaAccount);

            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.customEvent("mail-app.mailbox.search", PageType.LIST, "emails-moved"), null, null);

            search(searchedText);
        } else {
            if (isDisplayable()) {
                if (messageEvent.getResultData() != null) {
                    if (SpicaErrorInterpreter.isNoNetworkConnectionError(messageEvent) && !SpicaErrorInterpreter.isSslHandshakeError(messageEvent)) {
                        if (SpicaErrorInterpreter.isAuthenticationError(messageEvent)) {
                            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_authentication_failed);
                        } else {
                            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                        }
                    } else {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
                    }
                }
            }
        }
    }

    /**
     * Ends the running search. It clears isSearching so loadMessages can request pages again,
     * hides the loading row, shows the list and re-enables loading. The first-load flag is set on
     * success and failure alike.
     */
    private void handleRecursiveSearchEvent(MessageEvent messageEvent) {
        isSearching = false;

        infiniteListView.hideLoadingView();

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        setLoadMoreDisabled(false);

        if (messageEvent.getSuccess()) {
            setListShownNoAnimation(true);
            // The server's total drives onInfiniteRecyclerViewHasMore; a total of zero swaps the
            // list for the no-results view.
            searchResultsNo = messageEvent.getResultData().getInt("SEARCH_RESULT_DEBUG_SIZE");

            if (searchResultsNo == 0) {

                emptyView.setText(getResources().getString(R.string.messagelist_search_no_results));

                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                if (mRecyclerView != null) {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            if (!isLoadContentFirstTimeFinished) {
                isLoadContentFirstTimeFinished = true;
            }
        } else {
            // A failure shows only the no-network or authentication message; other errors leave
            // the list as it is.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(messageEvent)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
            } else if (SpicaErrorInterpreter.isAuthenticationError(messageEvent)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_authentication_failed);
            }
            if (!isLoadContentFirstTimeFinished) {
                isLoadContentFirstTimeFinished = true;
            }
        }
    }

    /**
     * Hides the soft keyboard.
     *
     * @param activity
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocus = activity.getCurrentFocus();
        // When nothing has focus, a new unattached view supplies the window token instead.
        if (currentFocus == null) currentFocus = new View(activity);
        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Reads msg_id, unique_msg_id, seen and path from every cursor row, then starts one folder
     * lookup task per row. Each result adds an entry only when the message id and the folder are
     * non-null, so the list grows in completion order and can be shorter than the cursor. A
     * missing seen column counts every row as seen.
     */
    private void initMessageDetailInformationList(Cursor data) {

        // Starts only when the cursor sits on a valid row, then rewinds to the first row; an empty
        // cursor builds nothing.
        if (data != null && (!data.isBeforeFirst() && !data.isAfterLast())) {
            data.moveToFirst();

            List<String> messageUniqueIdList;
            List<String> messageIdList = new ArrayList<>();
            messageUniqueIdList = new ArrayList<>();
            final ArrayList<Boolean> isSeenArray = new ArrayList<>();
            final ArrayList<String> folderPathList;
            folderPathList = new ArrayList<>();

            for (int i = 0; i < data.getCount(); i++) {
                messageIdList.add(data.getString(data.getColumnIndex("msg_id")));
                messageUniqueIdList.add(data.getString(data.getColumnIndex("unique_msg_id")));
                boolean isSeen = true;
                if (data.getColumnIndex("seen") >= 0) {
                    isSeen = data.getInt(data.getColumnIndex("seen")) == 1;
                }
                isSeenArray.add(isSeen);
                folderPathList.add(data.getString(data.getColumnIndex("path")));
                data.moveToNext();
            }

            // The lookups fill the list made here, so lookups of an earlier call don't add to it.
            final ArrayList<EmailDetailPagerMessageInformation> messageInformationList = new ArrayList<>();
            mMessageInformationList = messageInformationList;

            for (int i = 0; i < messageIdList.size(); i++) {
                final String folderPath = folderPathList.get(i);
                final List<String> messageIdListFinal = messageIdList;
                final List<String> messageUniqueIdListFinal = messageUniqueIdList;
                final int count = i;


                new FolderLoaderTask(emmaAccount, getActivity(), folderPath, new FolderLoaderTask.FolderLoaderTaskResultListener() {
                    @Override
                    public void onFolderLoaderResult(EmmaAccount emmaAccount, Bundle data) {

                        String messageId = messageIdListFinal.get(count);
                        String uniqueMsgId = null;
                        if (messageUniqueIdListFinal != null) {
                            if (count < messageUniqueIdListFinal.size()) {
                                uniqueMsgId = messageUniqueIdListFinal.get(count);
                            }
                        }

                        boolean isSeen = isSeenArray.get(count);
                        Folder mailFolder = (Folder) data.getParcelable("folder");

                        if (messageId != null && mailFolder != null) {
                            messageInformationList.add(new EmailDetailPagerMessageInformation(messageId, uniqueMsgId, mailFolder, isSeen));
                        }
                    }

                    @Override
                    public void onFolderLoaderFailure() {
                    }
                }).execute();
            }
        }
    }

    /**
     * Load messages from server with given parameters
     */
    private void loadMessages(int offset, int size, boolean force) {
        // Load-more stays disabled until the search event arrives. The loading row shows only
        // while the fragment is visible, and no request is sent while a search is already running.
        setLoadMoreDisabled(true);

        if (isVisible()) {
            infiniteListView.showLoadingView();
        }
        if (!isSearching) {
            emailMessagingService.searchRecursive(emmaAccount, SEARCH_FOLDER_PATH, searchedText, true, offset, size, force, getSubscriberId());
        }
    }

    /**
     * Groups the checked headers by folder, so one call can mark messages in several folders;
     * header i is paired with folder path i. Example: checked rows at positions 0 (INBOX), 3
     * (INBOX/Sent) and 5 (INBOX) give {INBOX: [0, 5], INBOX/Sent: [3]}.
     */
    private void markMessages(boolean seen) {
        List<String> folderIdList = getSelectedMessagesFoldersIds();
        List<MessageHeader> headerList = getSelectedMessageHeaders();

        HashMap<String, List<MessageHeader>> changedMessages = new HashMap<>();

        for (int i = 0; i < headerList.size(); i++) {
            if (!changedMessages.containsKey(folderIdList.get(i))) {
                List<MessageHeader> addressListTypes = new ArrayList<>();
                addressListTypes.add(headerList.get(i));
                changedMessages.put(folderIdList.get(i), addressListTypes);
            } else {
                changedMessages.get(folderIdList.get(i)).add(headerList.get(i));
            }
        }
        emailMessagingService.markMessage(emmaAccount, changedMessages, seen, true, getSubscriberId());
    }

    /**
     * Needs network. Opens the move dialog with the checked folders and ids; this fragment, as the
     * dialog's callback, carries out the move in onFolderSelectedMoveMailDialogCallback. The
     * action mode closes right after the dialog opens.
     */
    @SuppressLint("CommitTransaction")
    private void moveCurrentMessage() {
        if (NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {

            // Launch the move dialog fragment so the user can select which
            // mailbox to move to.
            MainActivity mainActivity = (MainActivity) getActivity();
            MoveMailDialog.showDialog(getActivity(), emmaAccount, TAG, getSelectedMessagesFoldersIds(), getSelectedMessagesIds(), mainActivity.getCurrentViewName(true), false, false);

            actionMode.finish();

        } else {

            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        }
    }

    /**
     * Opens the clicked message in the detail pager. A wrapped fragment with pager info ready
     * passes a copy of it at once. Otherwise the method walks the whole result cursor, starts one
     * folder lookup per row, and opens the message from the callback of the final row's lookup
     * with the entries collected by then.
     */
    @SuppressLint("CommitTransaction")
    private void onInboxListItemClick(final int position, final long id) {

        if (isSelected) {
            return;
        }
        isSelected = true;

        Cursor item = listAdapter.getItem(position);

        final int listViewCount = listAdapter.getCount();

        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER) && (mMessageInformationList != null && !mMessageInformationList.isEmpty())) {
            String msgId = item.getString(item.getColumnIndex("msg_id"));
            ArrayList<EmailDetailPagerMessageInformation> messageInformationList = new ArrayList<>(mMessageInformationList);

            isSelected = false;
            fragmentListener.onMessageSelected(emmaAccount, id, msgId, messageInformationList, null, listViewCount, position, true, false, false);
            return;
        }

        if ((item != null) && (!item.isBeforeFirst() && !item.isAfterLast())) {
            // The adapter item is the result cursor positioned at the row; rewinding to the first
            // row lets the loop collect every result.
            item.moveToFirst();

            List<String> messageIdList = new ArrayList<>();
            final List<String> messageUniqueIdList = new ArrayList<>();
            final ArrayList<Boolean> isSeenArray = new ArrayList<>();
            final ArrayList<String> folderPathList = new ArrayList<>();

            for (int i = 0; i < item.getCount(); i++) {
                messageIdList.add(item.getString(item.getColumnIndex("msg_id")));
                messageUniqueIdList.add(item.getString(item.getColumnIndex("unique_msg_id")));
                boolean isSeen = true;
                if (item.getColumnIndex("seen") >= 0) {
                    isSeen = item.getInt(item.getColumnIndex("seen")) == 1;
                }
                isSeenArray.add(isSeen);
                folderPathList.add(item.getString(item.getColumnIndex("path")));
                item.moveToNext();
            }

            final List<EmailDetailPagerMessageInformation> messageInformationList = new ArrayList<>();

            for (int i = 0; i < messageIdList.size(); i++) {
                final String folderPath = folderPathList.get(i);
                final List<String> messageIdListFinal = messageIdList;
                final List<String> messageUniqueIdListFinal = messageUniqueIdList;
                final int itemCount = i;

                AsyncTask<Void, Void, Folder> folderLoaderTask = new FolderLoaderTask(emmaAccount, getActivity(), folderPath, new FolderLoaderTask.FolderLoaderTaskResultListener() {
                    @Override
                    public void onFolderLoaderResult(EmmaAccount emmaAccount, Bundle data) {

                        String messageId = messageIdListFinal.get(itemCount);
                        String uniqueMsgId = null;
                        if (messageUniqueIdListFinal != null) {
                            if (itemCount < messageUniqueIdListFinal.size()) {
                                uniqueMsgId = messageUniqueIdListFinal.get(itemCount);
                            }
                        }

                        boolean isSeen = isSeenArray.get(itemCount);
                        Folder mailFolder = (Folder) data.getParcelable("folder");

                        if (messageId != null && mailFolder != null) {
                            messageInformationList.add(new EmailDetailPagerMessageInformation(messageId, uniqueMsgId, mailFolder, isSeen));
                        }

                        // Example: with 4 results, the lookup for index 3 opens the pager. The
                        // message id comes from the collected list at the clicked position when
                        // the list has that many entries, and from the final row otherwise.
                        if (itemCount == (item.getCount() - 1)) {

                            ArrayList<EmailDetailPagerMessageInformation> messageInformationListFinal = new ArrayList<>(messageInformationList);

                            String msgId;

                            if (position < messageInformationListFinal.size()) {
                                msgId = messageInformationListFinal.get(position).getMessageId();
                            } else {
                                msgId = messageId;
                            }
                            fragmentListener.onMessageSelected(emmaAccount, id, msgId, messageInformationListFinal,
                                    null, listViewCount, position, true, false, false);

                            isSelected = false;
                        }
                    }

                    @Override
                    public void onFolderLoaderFailure() {
                        // A failed lookup releases the guard, so the user can click again.
                        isSelected = false;
                    }
                });

                folderLoaderTask.execute();
            }
        }
    }

    /**
     * Chooses the read and unread items from the counters. Example: 3 checked and 3 seen shows
     * only unread; 3 checked and 0 seen shows only read; 3 checked and 1 seen shows both. Any
     * draft or outbox row hides both.
     */
    private void refreshMarkMessagesMenuItems(Menu menu) {
        if(draftOrOutboxCheckedCount == 0) {
            if (infiniteListView.getCheckedItemCountCompat() == seenCheckedCount) {
                menu.findItem(R.id.actionmode_read).setVisible(false);
                menu.findItem(R.id.actionmode_unread).setVisible(true);
            } else if (seenCheckedCount == 0) {
                menu.findItem(R.id.actionmode_read).setVisible(true);
                menu.findItem(R.id.actionmode_unread).setVisible(false);
            } else { //mix
                menu.findItem(R.id.actionmode_read).setVisible(true);
                menu.findItem(R.id.actionmode_unread).setVisible(true);
            }
        } else {
            menu.findItem(R.id.actionmode_read).setVisible(false);
            menu.findItem(R.id.actionmode_unread).setVisible(false);
        }
    }

    /**
     * Needs network. Reports the checked and swiped messages as spam, closes the action mode and
     * tells the activity; the result comes back as a spam event.
     */
    private void reportSpamMessages() {

        if (NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {
            List<String> folderIdList = getSelectedMessagesFoldersIds();
            List<String> messageIdList = getSelectedMessagesIds();

            emailMessagingService.reportSpam(emmaAccount, folderIdList, messageIdList, getSubscriberId());

            if (actionMode != null) {
                actionMode.finish();
            }

            fragmentListener.onMessageActionSpamReported(folderIdList, messageIdList);
        } else {
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        }

    }

    /**
     * Start again with the default message list behaviour.
     */
    private void resetDefaultMessageList() {

        if (!(getArguments().getBoolean(ARG_IS_IN_WRAPPER))) {
            isSearchViewIconified = true;
        }

        // Clearing queryString stops SearchManager from refilling the field on the next resume.
        // The empty view then switches to the empty-folder text for the search folder name.
        queryString = null;

        emptyView.setText(getResources().getString(R.string.messagelist_empty_list, getResources().getString(R.string.folder_view_name_SEARCH)));

    }

    /**
     * Clears all checks and the seen counter. Only in action mode does it then map each saved id
     * to its position in the current cursor and check those rows; ids no longer in the results are
     * dropped. The draft and outbox counter keeps its value.
     */
    private void restoreActionModeCheckedItems(long[] checkedItems) {
        getRecyclerViewCompat().clearChoices();
        seenCheckedCount = 0;
        if (checkedItems != null && actionMode != null) {
            List<Integer> idList = new ArrayList<>();

            for (long l : checkedItems) {
                int position = listAdapter.getPositionById(l);
                if (position >= 0) idList.add(position);
            }

            getRecyclerViewCompat().setItemsChecked(idList, true);
        }

        invalidateActionModePostDelayed(actionMode);
    }

    /**
     * Called from onActivityCreated. If action mode was active, it restarts it and keeps the
     * checked ids for the first cursor. It also restores the result count, the selected id and the
     * scope, which defaults to all folders.
     */
    private void restoreInstanceStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            Bundle stateBundle = savedInstanceState.getBundle(STATE);
            if (stateBundle != null) {

                if (stateBundle.getBoolean(VIEWSTATE_ACTION_MODE)) {
                    actionBarController.startActionMode(this);
                    restoredActionModeCheckedItems = stateBundle.getLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS);
                }

                searchResultsNo = stateBundle.getInt(VIEWSTATE_SEARCH_RESULTS_NO);
                restoredSelectedItemId = stateBundle.getLong(VIEWSTATE_SELECTED_ITEM);
                isSearchInAllFolders = stateBundle.getBoolean(VIEWSTATE_SEARCH_IN_ALL_FOLDER, true);
            }
        }
    }

    /**
     * Puts back an earlier action bar title when one was stored.
     */
    private void restoreTitleInActionBar() {
        if (!titleBefore.equals("")) actionBarController.setTitle(titleBefore);
    }

    /**
     * Empty or null text only starts the spinner. With text, it picks the folder from the scope;
     * with network, it hides the keyboard, marks a search as running, clears the empty text,
     * stores the term and runs the cursor loader for it. The server request is sent only outside
     * action mode, and only when the service is the default implementation.
     */
    private void search(String searchedText) {
        startLoadingIndicator();

        if ((searchedText != null) && !searchedText.isEmpty()) {

            String folderPath = getArguments().getString("folder");

            if (isSearchInAllFolders){
                SEARCH_FOLDER_PATH = "INBOX";
            } else {
                SEARCH_FOLDER_PATH = folderPath;
            }

            if (NetworkUtils.isNetworkAvailable(getActivity().getApplicationContext())) {

                KeyboardUtils.hideKeyboard(getActivity());
                isSearching = true;
                emptyView.setText("");

                this.searchedText = searchedText;
                queryString = searchedText;
                // initLoader creates the loader if it does not exist yet. restartLoader below then
                // forces a fresh query with the new term, which onCreateLoader reads from
                // searchedText.
                getLoaderManager().initLoader(LOADER_ID_CURSOR_SEARCH_MESSAGES, null, this);

                if (actionMode == null) {

                    if (emailMessagingService instanceof DefaultEmailMessagingService) {
                        ((DefaultEmailMessagingService) emailMessagingService).searchFiltered(emmaAccount, SEARCH_FOLDER_PATH, searchedText, true, 0, LOAD_MESSAGES_AMOUNT, true, getSubscriberId(), isSearchInAllFolders);
                    }
                }

                getLoaderManager().restartLoader(LOADER_ID_CURSOR_SEARCH_MESSAGES, null, this);

            } else {

                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
            }
        }
    }

    /**
     * Action mode must exist before the checks change, because onItemCheckedStateChanged ignores
     * changes without one. After every row is checked, the hint dialog opens unless the account
     * has turned it off.
     */
    private void selectAllMessages() {
        // Start action mode first before state change
        if (actionMode == null) {
            // Start the CAB using the ActionMode.Callback defined above
            actionBarController.startActionMode(this);
        }

        invalidateActionModePostDelayed(actionMode);

        // Select all messages for the current folder
        RecyclerViewCompat messageList = infiniteListView;
        if (messageList != null) {
            messageList.setAllItemsChecked(true);

            if (shouldShowSelectAllHint()) {
                showSelectAllHint();
            }
        }
    }

    private void showSelectAllHint() {
        SelectAllHintDialog.newInstance(this).show(getFragmentManager(), SelectAllHintDialog.class.getSimpleName());
    }

    private void unselectAllMessages() {
        getRecyclerViewCompat().setAllItemsChecked(false);
    }

    /**
     * With rows checked, it updates the title (only while attached), saves the checked ids for
     * later reloads and refreshes the menu. With none checked, it resets the seen counter and
     * closes the action mode. Callers in this class reach it only while an action mode exists.
     */
    private void updateCountAndActionMode() {
        int checkedItemCount = infiniteListView.getCheckedItemCountCompat();
        if (checkedItemCount > 0) {
            if (isAdded()) updateItemsCheckedText(checkedItemCount);
            restoredActionModeCheckedItems = (infiniteListView != null) ? infiniteListView.getCheckedItemIds() : new long[]{};
            invalidateActionModePostDelayed(actionMode);
        } else {
            seenCheckedCount = 0;
            actionMode.finish();
        }
    }

    private void updateItemsCheckedText(int checkedItemCount) {
        // Update the count of selected messages shown in the action mode title
        TextView view = (TextView) actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
        view.setText(getString(R.string.actionmode_n_items_selected, checkedItemCount));
    }

    /**
     * Fades the progress bar in only when it is not already visible, so repeated calls do not
     * restart the animation.
     */
    public void startLoadingIndicator() {
        Logger.debug("LoadingBarDebug", "#startLoadingIndicator.");
        if (searchProgressBar != null && searchProgressBar.getVisibility() != View.VISIBLE) {
            searchProgressBar.startAnimation(AnimationUtils.loadAnimation(getActivity().getBaseContext(), android.R.anim.fade_in));
            searchProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bar without animation; it does nothing when the bar is already hidden.
     */
    public void stopLoadingIndicator() {
        Logger.debug("LoadingBarDebug", "#stopLoadingIndicator.");
        if (searchProgressBar.getVisibility() != View.VISIBLE) {
            return;
        }

        searchProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Parcelable view state for the list. The private constructor reads the fields in the order
     * writeToParcel writes them: the action mode byte, the checked id array, the selected id, the
     * loading token and the search token. A change to one side needs the same change on the other.
     */
    public static final class FragmentState extends FragmentViewState {

        /**
         * CREATOR rebuilds the state through the private parcel constructor; the class loader
         * argument is not used.
         */
        public static final Parcelable.Creator<FragmentState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<FragmentState>() {
            @Override
            public FragmentState createFromParcel(Parcel source, ClassLoader loader) {
                return new FragmentState(source);
            }

            @Override
            public FragmentState[] newArray(int size) {
                return new FragmentState[size];
            }
        });

        public boolean actionMode;

        public long[] actionModeCheckedItems;

        public long selectedItem;

        public long loadingToken;
        public long searchToken;

        // IMPORTANT
        // Note: If you add items, don't forget to update the CREATOR.

        public FragmentState(FragmentViewState superState) {
            super(superState);
        }

        private FragmentState(Parcel in) {
            super(in);
            // The boolean travels as a byte: 1 for true, 0 for false.
            actionMode = (in.readByte() == 1);
            actionModeCheckedItems = in.createLongArray();
            selectedItem = in.readLong();
            loadingToken = in.readLong();
            searchToken = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (actionMode ? 1 : 0));
            dest.writeLongArray(actionModeCheckedItems);
            dest.writeLong(selectedItem);
            dest.writeLong(loadingToken);
            dest.writeLong(searchToken);
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Holds the search-bar wiring. As an inner class, its listeners can read and write the
     * fragment's fields and call search() directly.
     */
    public class SearchManager {

        public ImageView backButton;

        private TextWatcher searchTextWatcher;

        /**
         * Adds the filter label to the search field as a chip, then hides the filter list.
         */
        public void addFilterToSearch(String eventName) {
            ArrayList<String> chipList = new ArrayList<>();
            chipList.add(eventName);

            searchEdittext.addTextAsChips(chipList);

            hideFilters();
        }

        public void hideFilters() {
            searchFilterWrapper.setVisibility(View.GONE);
        }

        @Deprecated
        public void setupCompatibilitytoRecipientEditTextView() {
            chipListener = new RecipientEditTextView.OnChipListener() {
                @Override
                public void onAutoCompletionAppeared() {

                }

                @Override
                public void onAutoCompletionSelected() {

                }

                @Override
                public void onChipAdded(RecipientEditTextView recipientEditTextView) {

                }
            };

            // Sets an address tokenizer and a chip listener with empty handlers on the search
            // field.
            searchEdittext.setTokenizer(new Rfc822Tokenizer());
            searchEdittext.setOnChipListener(chipListener);
        }

        /**
         * Shows the filter list in place of the results list.
         */
        public void showFilters() {
            searchFilterWrapper.setVisibility(View.VISIBLE);
            infiniteListView.setVisibility(View.GONE);
        }

        /**
         * Wires the search bar for the given view on every resume. It finds the views, labels the
         * three filter rows and sets listeners for back, scope, filters, clear and the keyboard
         * action. It then shows the folder chooser and search bar, and refills the field from
         * queryString.
         */
        private void initNewSearchFragment(View view) {
            searchWrapper = view.findViewById(R.id.fragment_recyclerview_content_search_wrapper);
            searchFolderWrapper = view.findViewById(R.id.fragment_search_folder_chooser_wrapper);
            searchFilterWrapper = view.findViewById(R.id.fragment_search_filters_wrapper);
            searchBarWrapper = view.findViewById(R.id.fragment_search_bar_wrapper);

            backButton = (ImageView) view.findViewById(R.id.fragment_search_bar_back_button);

            fabView = (FloatingActionButton) view.findViewById(R.id.floating_button_messagelist);
            fabView.hide();

            searchEdittext = (SearchFilterEditTextView) view.findViewById(R.id.fragment_search_edittext);
            // The field does not save its own text; the end of this method restores it from
            // queryString instead.
            searchEdittext.setSaveEnabled(false);

            ViewGroup filterUnread = (ViewGroup) view.findViewById(R.id.fragment_search_filter_unread_emails);
            ViewGroup filterEmailWithAttachments = (ViewGroup) view.findViewById(R.id.fragment_search_filter_emails_with_attachments);
            ViewGroup filterTasks = (ViewGroup) view.findViewById(R.id.fragment_search_filter_tasks);
            ImageView clearSearchButton = (ImageView) view.findViewById(R.id.fragment_search_clear_search_text_button);

            // Initialize and customize filter
            ((TextView) filterUnread.findViewById(R.id.fragment_search_filter_item_label)).setText(getResources().getText(R.string.fragment_search_filter_item_unread_emails_label_text));
            ((TextView) filterEmailWithAttachments.findViewById(R.id.fragment_search_filter_item_label)).setText(getResources().getText(R.string.fragment_search_filter_item_emails_with_attachments_label_text));
            ((TextView) filterTasks.findViewById(R.id.fragment_search_filter_item_label)).setText(getResources().getText(R.string.fragment_search_filter_item_task_label_text));

            RadioGroup rg = (RadioGroup) view.findViewById(R.id.fragment_search_folder_selection);

            ImageView filterUnreadIcon = (ImageView) filterUnread.findViewById(R.id.fragment_search_filter_item_icon);
            ImageView filterEmailWithAttachmentsIcon = (ImageView) filterEmailWithAttachments.findViewById(R.id.fragment_search_filter_item_icon);
            ImageView filterTasksIcon = (ImageView) filterTasks.findViewById(R.id.fragment_search_filter_item_icon);

            filterUnreadIcon.setImageResource(R.drawable.ic_mailcheck);
            filterEmailWithAttachmentsIcon.setImageResource(R.drawable.ic_attachment);
            filterTasksIcon.setImageResource(R.drawable.ic_pin_black);

            // The back button closes the keyboard first, then triggers the activity's back
            // handling.
            backButton.setOnClickListener((v) -> {
                hideKeyboard(getActivity());
                getActivity().onBackPressed();
            });

            // The saved scope is applied to the radio group before its listener is attached, so
            // this initial check starts no search.
            if (isSearchInAllFolders) {
                rg.check(R.id.fragment_search_radiobutton_all_folders);
            }

            // Changing the scope reruns the search for the field's text; with empty text, search()
            // only starts the spinner.
            rg.setOnCheckedChangeListener((group, checkedId) -> {
                switch (checkedId) {
                    case R.id.fragment_search_radiobutton_all_folders: {
                        isSearchInAllFolders = true;
                        search(searchEdittext.getText().toString());
                        break;
                    }

                    case R.id.fragment_search_radiobutton_current_folder: {
                        isSearchInAllFolders = false;
                        search(searchEdittext.getText().toString());
                        break;
                    }
                }
            });

            filterUnread.setOnClickListener((v) -> {
                addFilterToSearch(getResources().getText(R.string.fragment_search_filter_item_unread_emails_label_text) + "");
            });

            filterEmailWithAttachments.setOnClickListener((v) -> {
                addFilterToSearch(getResources().getText(R.string.fragment_search_filter_item_emails_with_attachments_label_text) + "");
            });

            filterTasks.setOnClickListener((v) -> {
                addFilterToSearch(getResources().getText(R.string.fragment_search_filter_item_task_label_text) + "");
            });

            // Clearing empties the field, which brings the filters back through the text watcher.
            // On tablets it also removes any open detail pager from the parent's child fragments.
            clearSearchButton.setOnClickListener((v) -> {

                searchEdittext.setText("");
                searchEdittext.requestFocus();


                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.actionEvent("mail-app.mailbox.search", "search-cancel"), null, null);

                if (getResources().getBoolean(R.bool.is_tablet)) {
                    List<Fragment> fragmentList = getParentFragment().getChildFragmentManager().getFragments();
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof EmailDetailPagerFragment) {
                            getParentFragment().getChildFragmentManager()
                                    .beginTransaction()
                                    .remove(fragment).commit();
                        }
                    }
                }
            });

            // onResume calls this method each time, so the previous watcher is removed before the
            // new one is added; otherwise the watchers would pile up.
            if (searchTextWatcher != null) {
                searchEdittext.removeTextChangedListener(searchTextWatcher);
            }
            searchTextWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if ((s == null) || (s.length() == 0)) {
                        showFilters();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count is the number of characters just inserted, so typing hides the filters
                    // while deleting leaves them. The filters return once the text is empty.
                    if (count > 0) {
                        hideFilters();
                    }
                }
            };
            searchEdittext.addTextChangedListener(searchTextWatcher);

            searchEdittext.setOnEditorActionListener((v, actionId, event) -> {
                // Handles the keyboard's done action or the Enter key, searching with the field's
                // full text; returning true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_DONE) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter comes here on its key-down and again on its key-up; only the key-down
                    // searches, and the key-up is consumed too.
                    if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                    searchEdittext.hideKeyboard();
                    search(v.getText().toString());

                    trackCurrentView();
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.actionEvent("mail-app.mailbox.search", "search-conducted"), null, null);

                    return true;
                }
                return false;
            });

            setupCompatibilitytoRecipientEditTextView();

            searchFolderWrapper.setVisibility(View.VISIBLE);
            searchFilterWrapper.setVisibility(View.GONE);
            searchBarWrapper.setVisibility(View.VISIBLE);

            searchEdittext.requestFocus();

            // Appends the stored query only when the field is empty, so a term still in the field
            // is not doubled.
            if (!TextUtils.isEmpty(queryString) && searchEdittext.length() == 0) {
                searchEdittext.getEditableText().append(queryString);
            }
        }
    }

}
