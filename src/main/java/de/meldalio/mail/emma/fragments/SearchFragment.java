/*
 * Shows message search results in a paging list and lets the user act on a multi-selection of
 * them. performSearch sends a recursive search request and restarts the cursor loader, while
 * refreshContent and onInfiniteListLoadMore go through loadSearchResults; handleRecursiveSearch
 * then stores the reported total that bounds further paging. Selection lives in the list view's
 * checked positions, and seenCount and draftOrOutboxCount are kept beside it so the action mode
 * menu can pick its items without rereading every row. Checked row ids are kept in checkedItemIds
 * so each reload can check rows again by id. View state goes both into the instance-state bundle
 * and into a FragmentState parcel, and the restore methods split the keys between them.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import de.meldalio.mail.R;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.MainActivityHost;
import de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDeleteDialogListener;
import de.meldalio.mail.emma.dialogs.ConfirmDialog;
import de.meldalio.mail.emma.dialogs.MoveMailDialog;
import de.meldalio.mail.emma.dialogs.SelectAllConfirmDialog;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.deeplink.FolderLoaderTask;
import de.meldalio.mail.emma.view.InfiniteListViewLoadCallback;
import de.meldalio.mail.emma.view.InfiniteListView;
import de.meldalio.mail.emma.view.ListViewCompat;
import de.meldalio.mail.emma.view.message.BaseMessageHeaderAdapter;
import de.meldalio.mail.emma.view.message.InboxMessageHeaderAdapter;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import de.meldalio.mail.tracking.tealium.TealiumView;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.ErrorNotifier;
import de.meldalio.mail.util.NetworkUtil;
import de.meldalio.mail.util.ViewUtils;
import de.meldalio.mail.util.ViewFontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search results list for one account. The query comes from the arguments, and rows are read from
 * the search table through loader 8906. Search, delete, spam, move and mark requests go through
 * messagingService, and their outcomes arrive as MessageEvents on the EventBus. With "isInWrapper"
 * false the fragment owns the action bar search view, menu and title; inside a wrapper it only
 * swaps the host title and pops the parent's child back stack on back.
 */
public class SearchFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks, ActionMode.Callback, AdapterView.OnItemLongClickListener,
        Injectable, MoveMailDialog.MoveMailDialogCallback, ConfirmDeleteDialogListener, OnMessageClickListener, RefreshableContent, InfiniteListViewLoadCallback, ListViewCompat.MultiChoiceModeCompatListener, TealiumView{

    /**
     * Prefix for the two selection counter keys stored in the nested view-state bundle.
     */
    public static final String CLASS_SIMPLE_NAME = SearchFragment.class.getSimpleName();
    private static final String STATE_SEEN_CHECKED_COUNT_KEY = CLASS_SIMPLE_NAME + ".STATE_SEEN_CHECKED_COUNT";
    private static final String STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT_KEY = CLASS_SIMPLE_NAME + ".STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT";

    private static final String TAG = SearchFragment.class.getSimpleName();

    @Inject
    EmailMessagingService messagingService;

    @Inject
    EventBus eventBus;

    /**
     * Host title captured by showSearchTitle and put back by restoreTitle. The empty string means
     * nothing was captured, and restoreTitle then leaves the title untouched.
     */
    private String savedTitle = "";

    /**
     * Recreated in every onViewCreated and detached in onDestroyView. Loader 8906 feeds it by
     * swapping cursors.
     */
    private BaseMessageHeaderAdapter headerAdapter;
    private NavigationListener navigationListener;
    private MessageActionListener messageActionListener;

    private ReplyListener replyListener;

    private MainActivityHost hostActivity;


    /**
     * Text currently in the search view, updated on every keystroke. It can differ from
     * searchedText until a query is submitted, and it is written back into the view by
     * onPrepareOptionsMenu.
     */
    private String queryString;
    /**
     * Remembers whether the search view is collapsed, across menu rebuilds and saved state,
     * because the SearchView itself is recreated with the options menu.
     */
    private boolean searchViewIconified = false;
    private SearchView searchView;
    /**
     * Query of the last search actually run. onCreateLoader reads it as the loader's selection
     * argument, so changing it without restarting loader 8906 leaves the list showing rows for the
     * old text.
     */
    private String searchedText;
    private TextView emptyTextView;
    private InfiniteListView listView;
    /**
     * Counters over the checked rows: seenCount counts seen rows outside OUTBOX and INBOX/Drafts,
     * draftOrOutboxCount counts rows in those two folders. onItemCheckedStateChanged changes them
     * by one, onBulkCheckedStateChanged rebuilds them, and ending action mode zeroes them.
     * onPrepareActionMode and updateReadUnreadItems read them.
     */
    private int seenCount;
    private int draftOrOutboxCount;
    /**
     * Set once the first recursive search answer arrives, whether it succeeded or failed. Until
     * then an empty cursor keeps the list hidden instead of showing the empty view.
     */
    private boolean loadFirstTimeFinished;

    // this member keeps the number of search results returned
    private int searchResultsNo;

    /**
     * Key of the nested bundle that holds all of this fragment's view state inside outState.
     */
    private static final String STATE = SearchFragment.class.getCanonicalName();

    /**
     * Row id of the highlighted message. It is kept while action mode removes the highlight and is
     * used to restore it in onDestroyActionMode. Long.MIN_VALUE is saved when no row is
     * highlighted.
     */
    private long selectedItemId;
    /**
     * Ids, not positions, of the checked rows. They are captured before a reload so
     * restoreCheckedItems can map them to the new positions after the cursor swap.
     */
    private long[] checkedItemIds;

    @Inject TealiumTrackingManager tealiumTrackingManager;

    /**
     * The argument keys are read back by name: queryString in onCreate and isInWrapper in many
     * lifecycle and menu methods. account must be non-null, because its hash is taken here.
     */
    public static SearchFragment newInstance(EmmaAccount account, String queryString, boolean isInWrapper){
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("queryString", queryString);
        bundle.putBoolean("isInWrapper", isInWrapper);
        bundle.putString("global:key:KEY_ACCOUNT_MD5_HASH", account.getMd5Hash());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread, so the handlers may touch views directly. Events arrive only
     * between onResume and onPause, while the fragment is registered, and events that fail
     * isSubscribedToEvent are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        if (isSubscribedToEvent(event)) {
            dispatchEvent(event);
        }
    }

    /**
     * Dispatches incoming event to particular handler methods.
     * @param event The {@link MessageEvent} containing response of an action invoked from any of subscribed classes.
     */
    private void dispatchEvent(final MessageEvent event) {
        // Switches on the action string. Any action not listed here is ignored.
        switch (event.getAction()) {
            case "event_action_multi_path_deletion": handleMultiPathDeletion(event); break;
            case "event_action_multi_path_mark_as_spam": handleMultiPathSpam(event); break;
            case "event_action_multi_path_move": handleMultiPathMove(event); break;
            case "event_action_recursive_search": handleRecursiveSearch(event); break;
            case "event_action_mark_messages": handleMarkMessagesEvent(event); break;
            default: break;
        }
    }

    /**
     * Success needs no UI work. On failure only no-network and authentication errors are shown;
     * other failures pass silently, as do failures that arrive while the fragment is inactive or
     * carry no result data.
     */
    private void handleMarkMessagesEvent(MessageEvent event) {
        if (!event.getSuccess()) {
            if(!isActive() || event.getResultData() == null){
                return;
            }
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
            } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_authentication_failed);
            }
        }

    }

    /**
     * Handles 'delete messages' request responses.
     * @param event The received {@link MessageEvent}.
     */
    private void handleMultiPathDeletion(final MessageEvent event) {
        // On success the reported count selects the plural form and fills the message: 3 deleted
        // messages pick the form for 3 and insert 3. Folder data is then requested again and the
        // last submitted query is rerun, so the removed rows leave the list.
        if (event.getSuccess()) {
            int numberOfMessages = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            String successMessage = getResources().getQuantityString(R.plurals.messages_deleted, numberOfMessages, numberOfMessages);
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_LONG).show();
            trackEvent(TealiumTrackingManager.TealiumEvents.messagesDeleted("mail-app.mailbox.search"), null);
            messagingService.getFolders(emmaAccount, getSubscriberId());
            performSearch(searchedText);
        } else {
            // Failures are shown only while the fragment is active and the event carries result
            // data.
            if (!isActive() || event.getResultData() == null) return;
            // Auth errors are only recognised inside the network-but-not-SSL-handshake branch.
            // SSL handshake errors and all other failures get the generic action-failed message.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Handles 'mark as spam' request responses.
     * @param event The received {@link MessageEvent}.
     */
    private void handleMultiPathSpam(final MessageEvent event) {
        // Same success path as deletion, but with the spam-reported message and tracking event.
        if (event.getSuccess()) {
            int numberOfMessages = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            String successMessage = getResources().getQuantityString(R.plurals.messages_spam_reported, numberOfMessages, numberOfMessages);
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_LONG).show();
            trackEvent(TealiumTrackingManager.TealiumEvents.spamReported("mail-app.mailbox.search"), null);
            messagingService.getFolders(emmaAccount, getSubscriberId());
            performSearch(searchedText);
        } else {
            if (!isActive() || event.getResultData() == null) return;
            // Uses the same error mapping as handleMultiPathDeletion: the authentication check
            // happens only inside the no-network branch that excludes SSL handshake errors.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Handles 'move messages' request responses.
     * @param event The received {@link MessageEvent}.
     */
    private void handleMultiPathMove(final MessageEvent event) {
        // On success folder data is requested before the event is tracked, and then the search is
        // rerun so moved rows leave the results.
        if (event.getSuccess()) {
            int numberOfMessages = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
            String successMessage = getResources().getQuantityString(R.plurals.messages_moved_reported, numberOfMessages, numberOfMessages);
            Toast.makeText(getActivity(), successMessage, Toast.LENGTH_LONG).show();
            messagingService.getFolders(emmaAccount, getSubscriberId());
            trackEvent(TealiumTrackingManager.TealiumEvents.messagesMoved("mail-app.mailbox.search"), null);
            performSearch(searchedText);
        } else {
            if (!isActive() || event.getResultData() == null) return;
            // Same three-way error mapping as the delete and spam handlers.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_authentication_failed);
                } else {
                    ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                }
            } else {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_moving_deleting_report_as_spam_response_failed);
            }
        }
    }

    /**
     * Handles the 'recursive search' action responses.
     *
     * @param event The received {@link MessageEvent}.
     */
    private void handleRecursiveSearch(final MessageEvent event) {

        // Hides the footer spinner and clears the loading state that loadSearchResults set. This
        // happens for success and failure alike, so either answer lets the list ask for another
        // page.
        getInfiniteListView().hideLoadingView();
        setLoadMoreDisabled(false);

        if (event.getSuccess()) {
            // Results arrived, so the list replaces the progress view without animation.
            setListShownNoAnimation(true);
            // This total becomes the bound used by onInfiniteListHasMore. A failure leaves the previous
            // total in place.
            searchResultsNo = event.getResultData().getInt("SEARCH_RESULT_DEBUG_SIZE");

            // A total of zero also makes onInfiniteListHasMore return false, so no further pages
            // are requested.
            if(searchResultsNo == 0) {
                emptyTextView.setText(getResources().getString(R.string.messagelist_search_no_results));
            }
            if(!loadFirstTimeFinished){
                loadFirstTimeFinished = true;
            }

        } else {
            // On failure no-network is checked before authentication. Any other failure shows
            // nothing, but the first load is still marked as done, so an empty cursor will show
            // the empty view.
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
            } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_authentication_failed);
            }

            if(!loadFirstTimeFinished){
                loadFirstTimeFinished = true;
            }
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments set by newInstance. Without them args is null.
        Bundle args = getArguments();
        queryString = args.getString("queryString");
        // Both start out equal. They diverge once the user types in the search view.
        searchedText = queryString;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // Outside a wrapper this fragment owns the action bar. Inside one, onResume swaps only the
        // title.
        if (!args.getBoolean("isInWrapper")) {
            // Hide folder picker arrow (no need for it in search view)
            actionBarController.disableUpButton();
            actionBarController.showActionBar();
            // Set fixed folder name "search" in header bar
            actionBarController.setTitle(getResources().getString(R.string.folder_view_name_SEARCH));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without an account nothing is registered, searched or loaded. The invalid-account
        // listener takes over.
        if(emmaAccount == null){
            invalidAccountListener.onInvalidAccount();
        } else {
            // Registering before the request lets the search answer reach handleRecursiveSearch.
            // onPause unregisters, so results that arrive while paused are not delivered to this
            // fragment.
            eventBus.register(this);
            // The search request is sent on every resume. initLoader then reuses an existing
            // loader 8906 and its last cursor instead of recreating it.
            performSearch(searchedText);
            getLoaderManager().initLoader(8906, null, this);
            // Inside a wrapper the host title is saved and replaced on each resume.
            // onSaveInstanceState puts it back.
            if (getArguments().getBoolean("isInWrapper")) {
                showSearchTitle();
            }
            // The screen view is tracked only when the host does not intercept.
            if (!hostActivity.shouldIntercept()) {
                tealiumTrackingManager.trackScreenView("mail-app.mailbox.search", emmaAccount, emmaAccountManager.getAccounts(true).size(), null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Only MessageActionListener is checked explicitly. The casts below throw
        // ClassCastException if the activity does not also implement NavigationListener,
        // ReplyListener and MainActivityHost.
        if (!(activity instanceof MessageActionListener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() +
                    " must implement " + MessageActionListener.class.getSimpleName());
        }
        messageActionListener = (MessageActionListener) activity;
        navigationListener = ((NavigationListener) activity);
        replyListener = (ReplyListener) activity;
        hostActivity = (MainActivityHost) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // No-op listeners let late callbacks, such as the folder load started by openMessage, call
        // these two listeners after detach without reaching the old activity.
        messageActionListener = new NoOpMessageActionListener();
        replyListener = new NoOpReplyListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // Only a fragment outside a wrapper adds the options menu with its search view. Inside a
        // wrapper onCreateOptionsMenu is never called, and searchView stays null.
        setHasOptionsMenu(!getArguments().getBoolean("isInWrapper"));

        // Restores action mode, the checked ids, the result total and the highlighted id. The
        // search texts and the counters were already restored in onViewCreated, which runs
        // earlier.
        restoreViewState(savedInstanceState);
    }

    private void restoreViewState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Bundle viewState = savedInstanceState.getBundle(STATE);
            if(viewState != null) {
                // Action mode restarts before the list has data. checkedItemIds is applied later
                // by restoreCheckedItems, once the loader delivers rows.
                if (viewState.getBoolean("VIEWSTATE_ACTION_MODE")) {
                    actionBarController.startActionMode(this);

                    checkedItemIds = viewState.getLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS");
                }
                // Restores the paging bound, so onInfiniteListHasMore can answer before the next
                // search result arrives.
                searchResultsNo = viewState.getInt("VIEWSTATE_SEARCH_RESULTS_NO");

                selectedItemId = viewState.getLong("VIEWSTATE_SELECTED_ITEM");
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_messagelist, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached cast of the list view. handleLoadFinished refreshes it after every load.
        listView = (InfiniteListView) getListView();

        // Starts with no choice mode. onCreateActionMode switches to multiple choice and
        // onDestroyActionMode switches back.
        getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        getListView().setOnItemLongClickListener(this);

        // set multichoice listener for the action mode popup
        getListViewCompat().setMultiChoiceModeListener(this);

        // After this, paging calls onInfiniteListHasMore and onInfiniteListLoadMore on this fragment.
        listView.initLoadingView();
        // After this call, paging asks this fragment through onInfiniteListHasMore and
        // onInfiniteListLoadMore.
        listView.setInfiniteListViewLoadCallback(this);

        if (savedInstanceState != null) {

            Bundle viewState = savedInstanceState.getBundle(STATE);
            if(viewState != null) {
                // The saved texts override the ones onCreate read from the arguments, so a
                // recreated fragment keeps the last submitted and the typed query.
                searchedText = viewState.getString("searchedText");
                queryString = viewState.getString("queryString");
                searchViewIconified = viewState.getBoolean("isSearchViewIconified");

                seenCount = viewState.getInt(STATE_SEEN_CHECKED_COUNT_KEY);
                draftOrOutboxCount = viewState.getInt(STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT_KEY);
            }
        }
        // The adapter starts without a cursor until loader 8906 delivers one. The second
        // constructor argument is passed as true.
        headerAdapter = new InboxMessageHeaderAdapter(getActivity(), true);
        headerAdapter.setListener(this);

        setListAdapter(headerAdapter);
        // The list stays hidden behind the progress view until the first result or cursor arrives.
        setListShownNoAnimation(false);
        // The empty view starts with the no-results text. performSearch blanks it while a search
        // runs, handleRecursiveSearch sets it again on zero results, and resetSearchState replaces
        // it with the empty-list text.
        emptyTextView = (TextView) getListView().getEmptyView();
        emptyTextView.setText(getResources().getString(
                R.string.messagelist_search_no_results));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter so the destroyed list view no longer refers to it.
        setListAdapter(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle viewState = new Bundle();

        // This flag is read back only by onViewStateRestored(Bundle, FragmentViewState), not by
        // restoreViewState(Bundle).
        viewState.putBoolean("isLoadFirstTimeFinished", loadFirstTimeFinished);

        viewState.putString("searchedText", searchedText);
        viewState.putString("queryString", queryString);
        viewState.putBoolean("isSearchViewIconified", searchViewIconified);
        viewState.putInt(STATE_SEEN_CHECKED_COUNT_KEY, seenCount);
        viewState.putInt(STATE_DRAFT_OR_OUTBOX_CHECKED_COUNT_KEY, draftOrOutboxCount);

        // headerAdapter is null before the first onViewCreated, so -1 then stands for no
        // highlight.
        int selectedPosition = headerAdapter != null ? headerAdapter.getSelectedItemPosition() : -1;

        if(selectedPosition != -1){
            viewState.putLong("VIEWSTATE_SELECTED_ITEM", headerAdapter == null ? -1
                    : headerAdapter.getItemId(selectedPosition));
        } else{
            // Long.MIN_VALUE marks that no row is highlighted. restoreViewState copies it into
            // selectedItemId as it is.
            viewState.putLong("VIEWSTATE_SELECTED_ITEM", Long.MIN_VALUE);
        }

        // Checked ids, not positions, are saved because positions can shift when the result set
        // reloads. Outside action mode an empty array is stored.
        if (actionMode != null) {
            viewState.putBoolean("VIEWSTATE_ACTION_MODE", true);
            viewState.putLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS", listView.getCheckedItemIds());
        } else {
            viewState.putBoolean("VIEWSTATE_ACTION_MODE", false);
            viewState.putLongArray("VIEWSTATE_ACTION_MODE_CHECKED_ITEMS", new long[0]);
        }

        // The total is saved so paging keeps its bound after recreation.
        viewState.putInt("VIEWSTATE_SEARCH_RESULTS_NO", searchResultsNo);

        outState.putBundle(STATE, viewState);

        // Inside a wrapper the host title is put back when state is saved, undoing showSearchTitle
        // from onResume.
        if (getArguments().getBoolean("isInWrapper")) {
            restoreTitle();
        }
    }

    @Override
    public FragmentViewState onSaveViewState() {
        // Parcel-based state for the base class's view-state mechanism. Only selectedItem and
        // actionMode are filled; the other FragmentState fields keep their default values.
        final FragmentState state = new FragmentState(super.onSaveViewState());
        final int selectedPosition = headerAdapter.getSelectedItemPosition();
        if (selectedPosition != -1) {
            state.selectedItem = headerAdapter.getItemId(selectedPosition);
        } else {
            state.selectedItem = Long.MIN_VALUE;
        }

        state.actionMode = (actionMode != null);

        return state;
    }

    @Override
    public void onViewStateRestored(final Bundle args, final FragmentViewState savedViewState) {

        // Casts without a check, so the saved state must come from onSaveViewState. The base part
        // is passed on to the parent class.
        final FragmentState state = (FragmentState) savedViewState;
        super.onViewStateRestored(args, FragmentViewState.getSuperState(state));

        // With no bundle the first-load flag is reset, so an empty first cursor keeps the list
        // hidden. The parcel is read only when a bundle exists.
        if(args != null) {
            Bundle viewState = args.getBundle(STATE);
            if(viewState != null) {
                loadFirstTimeFinished = viewState.getBoolean("isLoadFirstTimeFinished");
            }

            if (state.actionMode) {
                actionBarController.startActionMode(this);
            }

            selectedItemId = state.selectedItem;
        } else{
            loadFirstTimeFinished = false;
        }
    }

    @Override
    public boolean onUpPressed(boolean accountSwitcherPresent) {
        // While resumed, up clears the search and returns false, leaving the event unconsumed.
        // Otherwise the base class decides, with no account switcher.
        if(isResumed()) {
            resetSearchState();
        } else{
            return super.onUpPressed(false);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Checks in priority order: end action mode, collapse an open search view, clear the
        // search without consuming, and inside a wrapper leave to the parent. For example, with
        // the search view open outside a wrapper, the first press collapses it and is consumed;
        // the next press resets the search and returns false.
        boolean bConsumed = false;

        // deselect items if Action Mode is active
        if (actionMode != null) {
            actionMode.finish();
            bConsumed = true;
        } // collapse search view if it is not iconified
        else if (isResumed() && !getArguments().getBoolean("isInWrapper") && !searchView.isIconified()) {
            queryString = null;
            searchView.setQuery(null, false);
            searchView.setIconified(true);
            searchViewIconified = true;
            bConsumed = true;
        } // reset search view state, so that it comes back with a new query
        else if(isResumed() && isVisible() && !getArguments().getBoolean("isInWrapper")) {
            resetSearchState();
        }
        else if(!getArguments().getBoolean("isInWrapper")){
            return bConsumed;
        } else if(getView() == null || getView().getParent() == null || getView().getParent().getParent() == null){
            return bConsumed;
        } else if (((View) getView().getParent().getParent()).getVisibility() != View.VISIBLE) {
            return bConsumed;
        }
        else {
            // Notifies navigation first, then pops the parent fragment's child back stack at once,
            // which removes this fragment.
            navigationListener.onNavigateUp();
            getParentFragment().getChildFragmentManager().popBackStackImmediate();
            bConsumed = true;
        }
        return bConsumed;
    }

    @Override
    public void refreshContent(boolean initial, boolean isBackground, boolean isTouchAction) {
        // Reloads from offset 0, asking for at least one page of 100 or for as many rows as are
        // shown if that is more. With 250 rows loaded it asks for 250; with 30 it asks for 100, so
        // the current depth is kept.
        int itemCount = 0;
        if (getListAdapter() != null) {
            itemCount = getListAdapter().getCount();
        }

        // Only initial refreshes that are not in the background are tracked.
        if (initial && !isBackground) {
            trackEvent(TealiumTrackingManager.TealiumEvents.listRefresh("mail-app.mailbox.search"), null);
        }

        int bulkSize = 100;
        loadSearchResults(0, Math.max(itemCount, bulkSize), true);
    }

    @Override
    public void onMessageClick(final int position) {
        Logger.debug(TAG, "----onItemCheckBoxClicked() ... pos: " + position);

        // The first click starts action mode and checks the row. Later clicks toggle the row's
        // checked state.
        if (actionMode == null) {
            actionBarController.startActionMode(this);
            getListView().setItemChecked(position, true);
        } else {
            boolean checked = getListView().isItemChecked(position);
            getListView().setItemChecked(position, !checked);
        }
    }

    /**
     * Incremental counter update, ignored while actionMode is null. Each real check change must
     * arrive exactly once, since +1 and -1 accumulate; onBulkCheckedStateChanged recounts from scratch.
     */
    @Override
    public void onItemCheckedStateChanged(int position, boolean checked) {
        Logger.debug(TAG, "onItemChecked... pos: " + position + "; checked: " + checked);

        if (actionMode != null) {
            if (checked) {
                trackEvent(TealiumTrackingManager.TealiumEvents.itemChecked("mail-app.mailbox.search"), null);
            } else {
                trackEvent(TealiumTrackingManager.TealiumEvents.itemUnchecked("mail-app.mailbox.search"), null);
            }

            // Rows whose cursor cannot be positioned change no counter, but the selection state is
            // still updated.
            Cursor checkedCursor = headerAdapter.getItem(position);
            if( checkedCursor != null && !checkedCursor.isBeforeFirst() && !checkedCursor.isAfterLast()) {
                String path = checkedCursor.getString(checkedCursor.getColumnIndex("path"));
                // Rows in OUTBOX or INBOX/Drafts count only in draftOrOutboxCount and never in
                // seenCount. Checking a seen INBOX row adds 1 to seenCount, checking an unseen one
                // adds nothing, and checking an OUTBOX row adds 1 to draftOrOutboxCount.
                if(path.equals("OUTBOX") || path.equals("INBOX/Drafts")) {
                    draftOrOutboxCount += checked ? 1 : -1;
                } else {
                    boolean seen = checkedCursor.getInt(checkedCursor.getColumnIndex("seen")) == 1;
                    seenCount += seen ? (checked ? 1 : -1) : 0;
                }
            }
            updateSelectionState();
        }
    }

    @Override
    public void onBulkCheckedStateChanged() {
        Logger.debug(TAG, "-----onBulkCheckedState...()");
        // The counters are zeroed even outside action mode, then rebuilt from every checked
        // position.
        seenCount = 0;
        draftOrOutboxCount = 0;
        if (actionMode != null) {

            SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();

            // Walks every adapter position and asks the sparse array about each one; positions
            // without an entry read as unchecked.
            for (int i = 0; i < headerAdapter.getCount(); i ++) {
                if (checkedPositions.get(i)) {
                    Cursor checkedCursor = headerAdapter.getItem(i);
                    if( checkedCursor != null && !checkedCursor.isBeforeFirst() && !checkedCursor.isAfterLast()) {
                        String path = checkedCursor.getString(checkedCursor.getColumnIndex("path"));
                        if(path.equals("OUTBOX") || path.equals("INBOX/Drafts")) {
                            draftOrOutboxCount++;
                        } else {
                            boolean seen = checkedCursor.getInt(checkedCursor.getColumnIndex("seen")) == 1;
                            seenCount += (seen ? 1 : 0);
                        }
                    }
                }
            }
            updateSelectionState();
        }
    }

    /**
     * When nothing is checked, resets seenCount and ends action mode. Otherwise it sets the title,
     * records the checked ids for the next reload and asks for the action menu to be prepared
     * again, so the actions follow the counters.
     */
    private void updateSelectionState() {
        int checkedItemCount = listView.getCheckedItemCountCompat();
        if (checkedItemCount > 0) {
            if (isAdded()) {
                setActionModeTitle(checkedItemCount);
            }
            // This is the id list restoreCheckedItems reapplies after the next cursor swap.
            checkedItemIds = listView != null ? listView.getCheckedItemIds() : new long[]{};
            invalidateActionModePostDelayed(actionMode);
        } else {
            seenCount = 0;
            actionMode.finish();
        }
    }

    /**
     * Set the title of the action mode popup.
     *
     * @param checkedCount The number of checked items.
     */
    private void setActionModeTitle(final int checkedCount) {
        // Relies on the custom view that onCreateActionMode installed.
        final View customTitleView = actionMode.getCustomView();
        final TextView titleTextView = (TextView) customTitleView.findViewById(R.id.action_mode_title_text);
        titleTextView.setText(getString(R.string.actionmode_n_items_selected, checkedCount));
    }


    /**
     * A row with a visible status view is unchecked again and its click is ignored. In action mode
     * the row keeps the checked state the list view gave it on the click.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // ignore click if item is in transfer mode
        if(!isStatusViewGone(v)) {
            l.setItemChecked(position, false);
        } else {
            if (actionMode == null) {
                // Outside action mode the row is highlighted and the message opened.
                trackEvent(TealiumTrackingManager.TealiumEvents.itemOpened("mail-app.mailbox.search"), null);
                headerAdapter.setSelectedPosition(position);
                openMessage(position, id);
            } else {
                boolean checked = l.isItemChecked(position);
                l.setItemChecked(position, checked);
            }
        }
    }
    /**
     * Triggers the reading of the current selected message when we click on it in the list.
     *
     * @param listPosition An integer with the position in the list of the selected email.
     */
    @SuppressLint("CommitTransaction")
    private void openMessage(int listPosition, final long itemId) {
        // Reads the id and path from the row now, before the asynchronous folder load.
        // FolderLoaderTask turns the path into a Folder, and only then is the message opened with
        // the list size and position. If the folder load fails, the click has no effect.
        Cursor cursor = headerAdapter.getItem(listPosition);

        final int position = listPosition;
        final String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
        final String path = cursor.getString(cursor.getColumnIndex("path"));
        final int totalCount = headerAdapter.getCount();

        FolderLoaderTask loadMessageTask = new FolderLoaderTask(
                emmaAccount, getActivity(), path, new FolderLoaderTask.FolderLoaderTaskResultListener() {
            @Override
            public void onFolderLoaderResult(EmmaAccount account, Bundle resultData) {
                Folder folder = resultData.getParcelable("folder");
                messageActionListener.openMessage(account, itemId, messageId, folder, totalCount, position, true, false, false);
            }

            @Override
            public void onFolderLoaderFailure() {
                // don't care
            }
        });
        loadMessageTask.execute();
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A long press acts like a checkbox click, but only on rows without a visible status view.
        // Returning false for the others leaves the long press to the list.
        if (isStatusViewGone(view)) {
            onMessageClick(position);
            return true;
        }
        return false;
    }

    /**
     * True for a null view, for a row without a status view, or when that view is GONE or
     * INVISIBLE. False only while the status indicator is visible.
     */
    private boolean isStatusViewGone(final View view){
        if (view != null) {
            View status = view.findViewById(R.id.content_messagelist_listview_status);
            if (status != null && status.getVisibility() != View.GONE && status.getVisibility() != View.INVISIBLE){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Writing the query back restores the typed text after the menu is rebuilt. Only an
        // expanded view takes focus.
        if (!searchViewIconified && searchView != null) {
            searchView.setQuery(queryString, false);
            searchView.clearFocus();
        }
        if (!searchViewIconified && searchView != null) {
            searchView.requestFocus();
        }

        // remove "select all" option from the menu if the folder is empty
        updateMenuItems(menu);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // With the left drawer open no search menu is inflated, and searchView is not reassigned.
        if (!actionBarController.isDrawerLeftOpen()) {
            // inflate the search menu
            inflater.inflate(R.menu.message_search, menu);

            final MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
            // init the searchView in the actionbar
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            // Applies the remembered collapsed state to the newly inflated view.
            searchView.setIconified(searchViewIconified);

            searchView.setIconifiedByDefault(true);

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Expanding records the state and rebuilds the menu, so onPrepareOptionsMenu
                    // fills the query back in.
                    searchViewIconified = false;
                    trackEvent(TealiumTrackingManager.TealiumEvents.searchOpened("mail-app.mailbox.search"), null);
                    invalidateOptionsMenu();
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {

                    trackEvent(TealiumTrackingManager.TealiumEvents.searchSubmitted("mail-app.mailbox.search"), null);

                    // Submitting runs the search. Typing only updates queryString, so no request
                    // goes out per keystroke.
                    performSearch(query);
                    searchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    queryString = newText;
                    return true;
                }

            });

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchViewIconified = true;
                    invalidateOptionsMenu();
                    // Returning false keeps SearchView's own collapse behaviour after the state is
                    // recorded.
                    return false;
                }
            });

            ImageView closeButton = (ImageView)searchView.findViewById(R.id.search_close_btn);

            // Replaces the default clear button: it empties both the edit field and the query,
            // collapses the view and its menu item and marks the view collapsed. No search is run,
            // and searchedText is kept.
            closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // reset search view state, so that it comes back with a new query
                        EditText et = (EditText)searchView.findViewById(R.id.search_src_text);
                        et.setText("");
                        searchView.setQuery("", false);
                        searchView.onActionViewCollapsed();
                        searchMenuItem.collapseActionView();
                        searchViewIconified = true;
                        trackEvent(TealiumTrackingManager.TealiumEvents.searchCleared("mail-app.mailbox.search"), null);
                    }
            });
            // Swaps in the custom search icon from the app's drawables.
            ViewUtils.setCustomSearchViewIcon(getActivity().getBaseContext(), searchView, R.drawable.ic_search);

            // remove "select all" option from the menu if the folder is empty
            updateMenuItems(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_refresh:
                // Reruns the last submitted query, not the text that is currently typed.
                performSearch(searchedText);
                break;

            case R.id.actionmode_select_all:
                selectAll();
                break;

            case R.id.actionmode_unselect_all:
                unselectAll();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Shows a dialog to choose the folder in which the selected messages should be moved.
     */
    @SuppressLint("CommitTransaction")
    private void showMoveDialog() {
        // Needs a connection, and the host must be a MainActivity. Tablets get a floating dialog;
        // other devices add it over android.R.id.content with a back stack entry. The checked
        // paths and ids are handed to the dialog before action mode ends, because ending it
        // unchecks every row.
        if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
            ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            MainActivity hostActivity = (MainActivity) getActivity();

            MoveMailDialog movemailDialog = MoveMailDialog.newInstance(emmaAccount, TAG, getCheckedFolderPaths(), getCheckedMessageIds(), hostActivity.getCurrentViewName(true), false, false);
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            if(isTablet) {
                movemailDialog.show(fm, "dialog");
            }

            else {
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.add(android.R.id.content, movemailDialog, MoveMailDialog.TAG).addToBackStack(null).commit();
            }
            actionMode.finish();
        }
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {

        // only the instance associated with getView() creates the ActionMode
        if (actionMode != null || getView() == null) {
            return false;
        }
        // Stores the mode here, since every later selection method reads actionMode.
        actionMode = mode;
        //remove select if an item is selected
        int selectedPosition = headerAdapter.getSelectedItemPosition();
        if(selectedPosition != -1){
            selectedItemId = headerAdapter.getItemId(selectedPosition);
            headerAdapter.setSelectedPosition(-1);
        }

        // Multiple choice allows checking by tap. Long click is turned off for as long as the mode
        // lasts.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setLongClickable(false);


        // Inflate a menu with all our actions
        actionMode.getMenuInflater().inflate(R.menu.message_list_actionmode, menu);
        // Inside a wrapper the folder list and detail views are blocked until onDestroyActionMode
        // unblocks them.
        if (getArguments().getBoolean("isInWrapper")) {
            actionBarController.blockModalFolderListAndDetailView();
        }

        // Custom view showing the number of selected items.
        final View customTitleView = getActivity().getLayoutInflater().inflate(R.layout.action_mode_title_custom, null, false);
        final TextView titleTextView = (TextView) customTitleView.findViewById(R.id.action_mode_title_text);
        // The title starts at 1 because the mode begins with a single row being checked.
        // onPrepareActionMode and updateSelectionState set the real count.
        titleTextView.setText(getString(R.string.actionmode_n_items_selected, 1));
        final View view = ViewFontUtils.wrapActionModeView(customTitleView);

        actionMode.setCustomView(view);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {

        // disable certain action groups
        menu.setGroupEnabled(R.id.actionmode_selection_independent, draftOrOutboxCount == 0);
        menu.setGroupVisible(R.id.actionmode_selection_independent, draftOrOutboxCount == 0);
        menu.setGroupEnabled(R.id.actionmode_selection_telekom_only, emmaAccount instanceof TelekomAccount);
        menu.setGroupVisible(R.id.actionmode_selection_telekom_only, emmaAccount instanceof TelekomAccount);

        // Read and unread visibility follows the counters before the invalidation check, so it is
        // updated even when the rest of this call is skipped.
        updateReadUnreadItems(menu);

        // check if mode had to be finished and skipped
        if (actionBarController.isActionModeInvalidated()) {
            // An invalidated mode is skipped once: the flag is cleared and false is returned, so
            // the menu is not reported as changed.
            actionBarController.setActionModeInvalidated(false);
            return false;
        }

        // otherwise handle mode
        final int checkedItemCount = listView.getCheckedItemCountCompat();
        // Reaching zero checked rows ends the mode from here as well.
        if (checkedItemCount < 1) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            // Update title bar contents.
            final View customTitleView = actionMode.getCustomView();
            final TextView titleTextView = (TextView) customTitleView.findViewById(R.id.action_mode_title_text);
            titleTextView.setText(getString(R.string.actionmode_n_items_selected, checkedItemCount));

            // One checked row shows the single group, and more than one shows the multiple group.
            boolean isSingle = checkedItemCount <= 1;
            menu.setGroupEnabled(R.id.actionmode_selection_single, isSingle);
            menu.setGroupVisible(R.id.actionmode_selection_single, isSingle);
            menu.setGroupEnabled(R.id.actionmode_selection_multiple, !isSingle);
            menu.setGroupVisible(R.id.actionmode_selection_multiple, !isSingle);

            // Counts only data rows, without header and footer views. For example, 53 list items
            // with one footer give 52, and select all is hidden once 52 rows are checked.
            int realCount = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
            boolean selectAllVisible = checkedItemCount != realCount;
            menu.findItem(R.id.actionmode_select_all).setVisible(selectAllVisible);

            if (checkedItemCount == 0) {
                menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
            }
        }
        return true;
    }

    /**
     * Hides select all while the empty view shows, and unselect all while nothing is checked.
     * Items the menu does not contain are skipped.
     */
    private void updateMenuItems(final Menu menu) {
        if (listView.getEmptyView().getVisibility() == View.VISIBLE && menu.findItem(R.id.actionmode_select_all) != null) {
            menu.findItem(R.id.actionmode_select_all).setVisible(false);
        }

        if (listView.getCheckedItemCountCompat() == 0 && menu.findItem(R.id.actionmode_unselect_all) != null) {
            menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
        }
    }

    /**
     * Compares seenCount with the checked total: 4 checked and 4 seen shows only unread, 0 seen
     * shows only read, and 2 seen shows both. Any draft or outbox row hides both. With nothing
     * checked, 0 equals 0 and the first branch applies.
     */
    public void updateReadUnreadItems(Menu menu) {
        if(draftOrOutboxCount == 0) {
            if (this.listView.getCheckedItemCount() == seenCount) { // all items read
                menu.findItem(R.id.actionmode_read).setVisible(false);
                menu.findItem(R.id.actionmode_unread).setVisible(true);
            } else if (seenCount == 0) { // all items unread
                menu.findItem(R.id.actionmode_read).setVisible(true);
                menu.findItem(R.id.actionmode_unread).setVisible(false);
            } else {
                menu.findItem(R.id.actionmode_read).setVisible(true);
                menu.findItem(R.id.actionmode_unread).setVisible(true);
            }
        } else {
            menu.findItem(R.id.actionmode_read).setVisible(false);
            menu.findItem(R.id.actionmode_unread).setVisible(false);
        }
    }

    /**
     * actionMode is cleared first, so onItemCheckedStateChanged ignores any calls caused by the unchecking
     * below.
     */
    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        actionMode = null;

        // The view can already be gone when the mode ends after onDestroyView. Then only the
        // wrapper unblocking below runs.
        if (getView() != null) {

            SparseBooleanArray checked = getListView().getCheckedItemPositions();
            if (checked != null) {
                // Unchecks each stored position one by one, then clears all choices below.
                for (int i = 0; i < checked.size(); i++) {
                    listView.setItemChecked(checked.keyAt(i), false);
                }
                seenCount = 0;
                draftOrOutboxCount = 0;
            }

            getListView().clearChoices();
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
            getListView().setLongClickable(true);

            //put select again if we had one when the action mode was started
            int position = headerAdapter.getPositionById(selectedItemId);
            if(position != -1){
                headerAdapter.setSelectedPosition(position);
            }
        }
        if (getArguments().getBoolean("isInWrapper")) {
            actionBarController.unblockModalFolderListAndDetailView();
        }
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem item) {
        boolean handled = true;

        // Dispatch processing of each item to the correct handler.
        List<String> selectedPaths = getCheckedFolderPaths();

        switch (item.getItemId()) {

            case R.id.actionmode_spam:
                trackEvent(TealiumTrackingManager.TealiumEvents.spamTapped("mail-app.mailbox.search"), null);
                // The spam, trash and move handlers end action mode themselves once they have read
                // the checked rows.
                reportSpam();
                break;
            case R.id.actionmode_trash:
                trackEvent(TealiumTrackingManager.TealiumEvents.trashTapped("mail-app.mailbox.search"), null);
                deleteSelectedMessages();
                break;
            case R.id.actionmode_move:
                trackEvent(TealiumTrackingManager.TealiumEvents.moveTapped("mail-app.mailbox.search"), null);
                showMoveDialog();
                break;

            case R.id.actionmode_read:
                trackEvent(TealiumTrackingManager.TealiumEvents.markReadTapped("mail-app.mailbox.search"), null);
                // Marking ends action mode right after markMessages has read the checked rows.
                markMessages(true);
                this.actionMode.finish();
                break;

            case R.id.actionmode_unread:
                trackEvent(TealiumTrackingManager.TealiumEvents.markUnreadTapped("mail-app.mailbox.search"), null);
                markMessages(false);
                this.actionMode.finish();
                break;

            case R.id.actionmode_select_all:
                trackEvent(TealiumTrackingManager.TealiumEvents.selectAllTapped("mail-app.mailbox.search"), null);
                selectAll();
                break;

            case R.id.actionmode_unselect_all:
                unselectAll();
                break;

            case R.id.actionmode_reply: {

                trackEvent(TealiumTrackingManager.TealiumEvents.replyTapped("mail-app.mailbox.search"), null);
                // The path of the first checked row. It belongs to the same row
                // getFirstCheckedItem returns, since both go by the lowest checked position. No
                // checked rows gives an empty path.
                String folderPath = selectedPaths != null && !selectedPaths.isEmpty() ? selectedPaths.get(0) : "";

                // get only first checked item
                Cursor cursor = getFirstCheckedItem();

                if (cursor != null) {
                    String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                    long messageRowId = cursor.getLong(cursor.getColumnIndex("_id"));
                    // The reply goes to the reply_to column, or to the sender when that is empty,
                    // parsed as JSON into a MessageAddress. If parsing yields null no reply opens,
                    // but action mode still ends.
                    String replyTo = cursor.getString(cursor.getColumnIndex("reply_to"));

                    if (TextUtils.isEmpty(replyTo)) {
                        replyTo = cursor.getString(cursor.getColumnIndex("sender"));
                    }

                    final Gson gson = new Gson();
                    final MessageAddress replyToAddress = gson.fromJson(replyTo, MessageAddress.class);

                    if (replyToAddress != null) {
                        replyListener.openReply(emmaAccount, messageRowId, folderPath, messageId, replyToAddress, false, true);
                    }
                    this.actionMode.finish();
                }
                break;
            }
            case R.id.actionmode_reply_all: {

                trackEvent(TealiumTrackingManager.TealiumEvents.replyAllTapped("mail-app.mailbox.search"), null);
                String folderPath = selectedPaths != null && !selectedPaths.isEmpty() ? selectedPaths.get(0) : "";

                // get only first checked value
                Cursor cursor = getFirstCheckedItem();
                if (cursor != null) {

                    String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                    long messageRowId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String replyTo = cursor.getString(cursor.getColumnIndex("reply_to"));

                    if (TextUtils.isEmpty(replyTo)) {
                        replyTo = cursor.getString(cursor.getColumnIndex("sender"));
                    }

                    final Gson gson = new Gson();
                    final MessageAddress replyToAddress = gson.fromJson(replyTo, MessageAddress.class);

                    if (replyToAddress != null) {
                        // Differs from plain reply only in the sixth argument, true here.
                        replyListener.openReply(emmaAccount, messageRowId, folderPath, messageId, replyToAddress, true, true);
                    }
                    this.actionMode.finish();
                }
                break;
            }
            case R.id.actionmode_forward:
                trackEvent(TealiumTrackingManager.TealiumEvents.forwardTapped("mail-app.mailbox.search"), null);
                String folderPath = selectedPaths != null && !selectedPaths.isEmpty() ? selectedPaths.get(0) : "";

                // get only first checked value
                Cursor cursor = getFirstCheckedItem();
                if (cursor != null) {

                    String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                    long messageRowId = cursor.getLong(cursor.getColumnIndex("_id"));
                    String sender = cursor.getString(cursor.getColumnIndex("sender"));
                    final Gson gson = new Gson();
                    // The parsed sender only decides whether the forward opens; the address is not
                    // passed on.
                    final MessageAddress senderAddress = gson.fromJson(sender, MessageAddress.class);

                    if (senderAddress != null) {
                        replyListener.openForward(emmaAccount, messageRowId, folderPath, messageId, true);
                    }
                    this.actionMode.finish();
                }
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Selects all the messages if ActionMode is active. If ActionMode is inactive it activates it.
     */
    /**
     * The item of the first checked row: stored entries are walked from the lowest position, and
     * the first one still checked is used. Null when none is.
     */
    private Cursor getFirstCheckedItem() {
        Cursor cursor = null;
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        // Stops at the first entry that is still true, so unchecked entries left in the array are
        // skipped.
        for (int i = 0; i < checked.size() && cursor == null; i++) {
            if (checked.valueAt(i)) {
                cursor = headerAdapter.getItem(checked.keyAt(i));
            }
        }
        return cursor;
    }

    /**
     * Starts action mode if needed and checks every row. The hint dialog is shown only while the
     * account's preference asks for it.
     */
    private void selectAll() {
        if (actionMode == null) {
            actionBarController.startActionMode(this);
        }
        invalidateActionModePostDelayed(actionMode);
        if (listView != null) {
            listView.setAllItemsChecked(true);
            if(isSelectAllConfirmRequired()){
                showSelectAllDialog();
            }
        }
    }

    /**
     * Unselects all the messages if ActionMode is active.
     */
    private void unselectAll() {
        // Clears every check through the compat list view.
        getListViewCompat().setAllItemsChecked(false);
    }

    /**
     * @return Whether selecting all messages has to be confirmed by the user.
     */
    private boolean isSelectAllConfirmRequired() {
        // Read from the account's user preferences on each select all.
        return emmaAccount.getUserPreferences(getActivity()).isShowSelectAllHint();
    }

    /**
     * Displays the confirmation dialog for selecting all messages; confirming disables further confirmations.
     */
    private void showSelectAllDialog() {
        new SelectAllConfirmDialog(getActivity(), new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Dismissing without confirming leaves the hint on for the next time.
                emmaAccount.getUserPreferences(getActivity()).setShowSelectAllHint(false);
            }
        }).show();
    }

    /**
     * More rows exist while the adapter holds fewer than the last total: 100 of 250 gives true,
     * 250 of 250 gives false, and a total of 0 always gives false.
     */
    @Override
    public boolean onInfiniteListHasMore() {
        // We compare it with value received by last server query
        return getListAdapter() != null && searchResultsNo != 0 && getListAdapter().getCount() < searchResultsNo;
    }

    public void setLoadMoreDisabled(boolean loadingState){
        // The argument goes straight to setLoadingStateEnabled: true when loadSearchResults starts
        // a load, false when handleRecursiveSearch gets the answer.
        InfiniteListView infiniteListView = getInfiniteListView() ;
        infiniteListView.setLoadingStateEnabled(loadingState);
    }

    @Override
    public void setLoadingByTouchScrollEnabled(boolean scrollEnabled) {
        getInfiniteListView().setLoadingByTouchScrollEnabled(scrollEnabled);
    }

    /**
     * Offset is the current row count and the page size is always 100, ignoring pageSize. This is
     * a remote search, unlike the local search in refreshContent.
     */
    @Override
    public void onInfiniteListLoadMore(int totalItemsCount, int page, final int pageSize) {
        Logger.debug("onInfiniteListLoadMore", "SearchFragment#onInfiniteListLoadMore);");

        // The offset is the adapter's row count, so with 100 rows loaded the next request starts
        // at row 100.
        int listSize = getListAdapter() != null ? getListAdapter().getCount() : 0;
        checkedItemIds = listView.getCheckedItemIds(); //we save this values from this moment because or they will be deleted
        loadSearchResults(listSize, 100, false);
    }

    InfiniteListView getInfiniteListView() {
        // The layout's list is an InfiniteListView; this cast relies on that.
        return (InfiniteListView) getListView();
    }

    private void restoreTitle(){
        // An empty savedTitle means showSearchTitle never ran, so the title is left alone.
        if(!savedTitle.equals("")) {
            actionBarController.setTitle(savedTitle);
        }
    }

    public void showSearchTitle() {
        // Called from onResume inside a wrapper, so the host title is captured before it is
        // replaced.
        savedTitle = (String) actionBarController.getTitle();
        actionBarController.setTitle(getResources().getString(R.string.folder_view_name_SEARCH));
    }

    private void loadSearchResults(int listSize, int bulkSize, boolean islocalSearch) {
        // Sets the loading state until handleRecursiveSearch clears it. The spinner shows only
        // when the fragment is visible.
        setLoadMoreDisabled(true);
        if (isVisible()) {
            getInfiniteListView().showLoadingView();
        }

        // Always searches from INBOX with the last submitted text. The loader is not restarted
        // here.
        messagingService.searchRecursive(emmaAccount, "INBOX", searchedText, false, listSize, bulkSize, islocalSearch, getSubscriberId());
    }

    /**
     * Carries out a search.
     *
     * @param query The search string.
     */
    void performSearch(final String query) {
        // Offline, nothing changes and an error is shown. Online, searchedText is set before
        // restartLoader because onCreateLoader reads it for the selection. During action mode no
        // request is sent and only the loader restarts.
        if (NetworkUtil.isConnected(getActivity().getApplicationContext())) {
            ViewUtils.hideKeyboard(getActivity());
            // Blanks the empty view while waiting, so the no-results text does not show during the
            // search.
            emptyTextView.setText("");
            searchedText = query;
            queryString = searchedText;
            if (actionMode == null) {
                messagingService.searchRecursive(emmaAccount, "INBOX", query, false, 0, 100, true, getSubscriberId());
            }
            getLoaderManager().restartLoader(8906, null, this);
        } else {
            ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        }
    }

    private void deleteSelectedMessages() {
        if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
            ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        } else {
            List<String> folders = getCheckedFolderPaths();

            // If any checked row is in INBOX/Trash, deletion waits for the confirm dialog.
            // onConfirmDelete then runs deleteMessages, which reads the rows that are still
            // checked.
            if (folders.contains("INBOX/Trash")) {
                String message_title = getResources().getString(R.string.messages_delete_alert_title);
                String message_text = getResources().getString(R.string.messages_search_delete_message_text);

                AskDeleteMessagesDialog.newInstance(emmaAccount, this, message_title, message_text, false)
                        .show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());
                // The popup's screen part is the text after the last dot of the view name.
                tealiumTrackingManager.trackPopupEvent(TealiumTrackingManager.TealiumEvents.POPUP_SHOWN,
                        getViewName().substring(getViewName().lastIndexOf(".") + 1),
                        ".popup-delete-messages-forever".substring(1), "center", "confirmation-delete-messages-popup");
            } else {
                deleteMessages();
            }
        }
    }

    private void deleteMessages() {
        // Paths and ids are read before action mode ends, because onDestroyActionMode unchecks
        // every row and both lists would then be empty. The two lists are parallel: index i in
        // each refers to the same checked row.
        List<String> folders = getCheckedFolderPaths(); // save folder names before they are deleted from the list and
        List<String> messageIds = getCheckedMessageIds(); // get the ids of the messages that will be deleted
        messagingService.multiPathDelete(emmaAccount, folders, messageIds, getSubscriberId());

        // Finish mode.
        if (actionMode != null) {
            actionMode.finish();
        }

        // The host is told at once, before the result event arrives. On success
        // handleMultiPathDeletion reruns the search.
        messageActionListener.onMessagesRemoved(folders, messageIds);
    }

    private void reportSpam() {
        if (!NetworkUtil.isConnected(getActivity().getBaseContext())) {
            ErrorNotifier.showError(getActivity(), getView(), isAdded(), getViewName(), R.string.error_generic_no_internet);
        } else {
            List<String> folders = getCheckedFolderPaths(); // save folder names before they are deleted from the list and
            List<String> messageIds = getCheckedMessageIds(); // get the ids of the messages that will be deleted
            // Sent before action mode ends, for the same reason as in deleteMessages.
            // handleMultiPathSpam handles the result.
            messagingService.reportSpam(emmaAccount, folders, messageIds, getSubscriberId());

            // Finish mode.
            if (actionMode != null) {
                actionMode.finish();
            }
            messageActionListener.onMessagesMarkedSpam(folders, messageIds);
        }
    }

    /**
     * Groups headers by folder path. Both lists are built by the same walk over positions, so
     * index i pairs a row with its path: rows in INBOX, INBOX/Sent and INBOX give {INBOX: [m0,
     * m2], INBOX/Sent: [m1]}.
     */
    private void markMessages(boolean toSeen) {
        List<String> folders = getCheckedFolderPaths();
        List<MessageHeader> messages = getCheckedMessageHeaders();
        HashMap<String, List<MessageHeader>> messagesByPath = new HashMap<String, List<MessageHeader>>();
        for (int i = 0; i < messages.size(); i++) {
            if (!messagesByPath.containsKey(folders.get(i))) {
                List<MessageHeader> messageList = new ArrayList<MessageHeader>();
                messageList.add(messages.get(i));
                messagesByPath.put(folders.get(i), messageList);
            } else {
                messagesByPath.get(folders.get(i)).add(messages.get(i));
            }
        }
        messagingService.markMessage(emmaAccount, messagesByPath, toSeen, true, getSubscriberId());
    }

    /**
     * Gets a list with the IDs of checked messages.
     *
     * @return A {@link List} of selected messages IDs.
     */
    private List<String> getCheckedMessageIds() {
        // Walks positions in row order, so the result lines up with getCheckedFolderPaths and
        // getCheckedMessageHeaders.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<String> selectedMessages = new ArrayList<String>();
        for (int i = 0; i < headerAdapter.getCount(); i ++) {
            if (checked.get(i)) {
                Cursor cursor = headerAdapter.getItem(i);
                String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                selectedMessages.add(messageId);
            }
        }
        return selectedMessages;
    }

    private List<MessageHeader> getCheckedMessageHeaders() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        List<MessageHeader> selectedMessages = new ArrayList<MessageHeader>();
        for (int i = 0; i < headerAdapter.getCount(); i ++) {
            if (checked.get(i)) {
                // Only the message id and the seen flag are set; all other header fields keep
                // their defaults.
                MessageHeader header = new MessageHeader();
                Cursor cursor = headerAdapter.getItem(i);
                header.setMessageId(cursor.getString(cursor.getColumnIndex("msg_id")));
                header.setSeen(cursor.getInt(cursor.getColumnIndex("seen")) == 1);
                selectedMessages.add(header);
            }
        }
        return selectedMessages;
    }

    /**
     * Positions without an entry in the sparse array read as unchecked, so only checked rows add a
     * path.
     */
    private List<String> getCheckedFolderPaths() {
        List<String> selectedFolders = new ArrayList<String>();
        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < headerAdapter.getCount(); i ++) {
            if(checkedItemPositions.get(i)) {
                Cursor cursor = headerAdapter.getItem(i);
                String path = cursor.getString(cursor.getColumnIndex("path"));
                selectedFolders.add(path);
            }
        }
        return selectedFolders;
    }

    @Override
    public void onFolderSelectedMoveMailDialogCallback(List<String> folderNames, List<String> messageIds, String accountId) {
        // accountId is passed from the dialog as it is. The host is notified at once, before the
        // result reaches handleMultiPathMove.
        messagingService.multiPathMove(emmaAccount, folderNames, messageIds, accountId, false, getSubscriberId());
        messageActionListener.onMessagesMoved(folderNames, messageIds);
    }

    /**
     * Resets the search state (no search results, default search hint shown in empty view).
     */
    private void resetSearchState() {
        // Clears the typed query but keeps searchedText, so refresh and the loader still use the
        // last submitted query. Rows already loaded stay in the adapter; only the empty-view text
        // changes.
        if(!getArguments().getBoolean("isInWrapper")) {
            if (searchView != null) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }
            searchViewIconified = true;
        }

        queryString = null;
        emptyTextView.setText(getResources().getString(R.string.messagelist_empty_list, getResources().getString(R.string.folder_view_name_SEARCH)));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Matches rows for the last submitted text and the account hash, excluding messages marked
        // in progress. Any other id returns null. searchedText is read when the loader is created,
        // so a new query needs restartLoader.
        if (id == 8906) {
            String selection = "searched_text= ? AND is_msg_in_progress_atm = 0 AND account =?";
            String [] selectionArgs = new String[] { searchedText, emmaAccount.getMd5Hash() };
            loader = new CursorLoader(getActivity(), Contract.Messages.SearchMatchingMessages.CONTENT_URI, null, selection, selectionArgs, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadFinished(loader, (Cursor) data);
    }

    /**
     * Swaps in the cursor, then chooses what to show. An empty result shows the empty view only
     * after the first search answer and keeps the progress view before it. Checks are then applied
     * again by id, and both menus are refreshed.
     */
    public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
        if(loader.getId() == 8906){
            headerAdapter.swapCursor(data);
            if (data.getCount() == 0) {
                if(loadFirstTimeFinished) {
                    setListShown(true);
                } else {
                    setListShownNoAnimation(false);
                }
            } else {
                setListShown(true);
            }
            // Uses the ids captured before the load by updateSelectionState or
            // onInfiniteListLoadMore, since the swap can move rows to new positions.
            restoreCheckedItems(checkedItemIds);
            invalidateActionModePostDelayed(actionMode);
            listView = (InfiniteListView) getListViewCompat();
            invalidateOptionsMenu();
        }
    }

    private void restoreCheckedItems(long checkedIds [] ) {
        // Clears every check and seenCount before checking again. Ids no longer in the cursor are
        // dropped.
        getListViewCompat().clearChoices();
        this.seenCount = 0;

        if (checkedIds != null) {
            List<Integer> checkedPositions = new ArrayList<Integer>();

            for (long id : checkedIds) {
                int position = headerAdapter.getPositionById(id);

                // skip messages that are no longer in the list
                if (position >= 0) {
                    checkedPositions.add(position);
                }
            }

            getListViewCompat().setItemsChecked(checkedPositions, true);
        }
        invalidateActionModePostDelayed(actionMode);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if(loader.getId() == 8906) {
            // A null cursor drops the adapter's reference to the reset loader's data.
            headerAdapter.swapCursor(null);
            invalidateActionModePostDelayed(actionMode);
        }
    }

    @Override
    public void setListShown(boolean shown) {
        // Both overrides route to setListShownCustom; the second argument chooses animation.
        setListShownCustom(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown){
       setListShownCustom(shown, false);
    }

    /**
     * The undo flag is not used. Deletion is sent at once for the checked rows.
     */
    @Override
    public void onConfirmDelete(boolean undoAllowed) {
        deleteMessages();
    }

    /**
     * Nothing was changed before the dialog, so there is nothing to undo.
     */
    @Override
    public void onCancelDelete() {
    }

    @Override
    public String getViewName() {
        // Screen name used for both screen and event tracking. trackEvent compares the tracker's
        // current screen with it.
        return TealiumTrackingManager.ScreenNames.searchScreenName("mail-app.mailbox.search");
    }

    public void trackView(Map<String, String> context) {
        tealiumTrackingManager.trackScreenView(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null);
    }

    public void trackEvent(String eventId, Map<String, String> context) {
        String screenName = tealiumTrackingManager.getCurrentScreenName();
        // If the tracker is on another screen, this screen is tracked first so the event belongs
        // to search. A null current screen skips that step.
        if (screenName != null && !screenName.equals(getViewName())) {
            // re-track this screen if the tracker is currently on another one
            trackView(new HashMap<String, String>());
        }
        tealiumTrackingManager.trackEvent(eventId, context);
    }

    /**
     * Parcelable view state for the base class's save and restore. Fields must be read in the
     * private constructor in exactly the order writeToParcel writes them.
     */
    public static final class FragmentState extends FragmentViewState {

        public static final Parcelable.Creator<FragmentState> CREATOR = ParcelableCompat
                .newCreator(new ParcelableCompatCreatorCallbacks<FragmentState>() {
                    @Override
                    public FragmentState createFromParcel(final Parcel source, final ClassLoader loader) {
                        return new FragmentState(source);
                    }

                    @Override
                    public FragmentState[] newArray(final int size) {
                        return new FragmentState[size];
                    }
                });

        /**
         * Only actionMode and selectedItem are set by onSaveViewState. The other fields travel
         * through the parcel with their defaults.
         */
        boolean actionMode;
        long[] actionModeCheckedItems;
        long selectedItem;
        long loadingToken;
        long searchToken;

        FragmentState(final FragmentViewState state) {
            super(state);
        }

        private FragmentState(final Parcel in) {
            super(in);
            // One byte per boolean: 1 for true, 0 for false.
            actionMode = in.readByte() == 1;
            // createLongArray reads back what writeLongArray wrote, including null.
            actionModeCheckedItems = in.createLongArray();
            selectedItem = in.readLong();
            loadingToken = in.readLong();
            searchToken = in.readLong();
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (actionMode ? 1 : 0));
            dest.writeLongArray(actionModeCheckedItems);
            dest.writeLong(selectedItem);
            dest.writeLong(loadingToken);
            dest.writeLong(searchToken);
        }
    }
}
