/*
 * Shows the paged message list of one mail folder for one account and lets the user open, select,
 * delete, move, mark and report messages from it. Rows come from content-provider cursors loaded
 * through LoaderManager, and the adapter is chosen from the folder type. Server pages are
 * requested through the messaging service, and results come back as MessageEvents on the EventBus,
 * which is registered in onResume and unregistered in onPause. Multi-selection runs in an
 * ActionMode whose state lives in the list's checked positions, restoredActionModeCheckedItems and
 * seenCheckedCount. Each loader finish re-applies the saved checks and selection to the new
 * cursor. The lifecycle order matters: onAttach wires the activity callbacks, onViewCreated builds
 * the adapter, onActivityCreated restores saved state, and onResume starts the loaders and the
 * first refresh.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLViewEvent;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.content.EmailPreloadManager;
import de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog;
import de.meldalio.mail.emma.dialogs.ConfirmDeleteDialogListener;
import de.meldalio.mail.emma.dialogs.FolderSelectionDialog;
import de.meldalio.mail.emma.dialogs.MoveMailDialog;
import de.meldalio.mail.emma.dialogs.SelectAllHintDialog;
import de.meldalio.mail.emma.fragments.backgroundfragments.BaseRecyclerSelectRowListener;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.sounds.SoundEffectManager;
import de.meldalio.mail.emma.view.InfiniteRecycleView;
import de.meldalio.mail.emma.view.InfiniteRecyclerViewLoadCallback;
import de.meldalio.mail.emma.view.RecyclerViewCompat;
import de.meldalio.mail.emma.view.SearchActionListener;
import de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.DraftMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.OutboxLocalMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.model.InboxItem;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import de.meldalio.mail.database.AdsContentUris;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.tracking.ivw.IVWTrackedComponent;
import mail.telekom.de.ui.navigation.BackNavigationListener;
import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents.TrackingActions;
import mail.telekom.de.tracking.events.TrackingViewNames;
import mail.telekom.de.util.FontHelper;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;
import lib.mail.core.util.SnackbarController;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.advertising.ads.AdPosition;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.preferences.UserPreferences;

import net.sqlcipher.CursorIndexOutOfBoundsException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own callback for cursor loaders, the action mode, recycler clicks and long clicks,
 * infinite scrolling, delete and move dialogs, back navigation and snackbars, so most entry points
 * below are interface methods that the framework or these collaborators call.
 */
public class EmailListRecyclerViewFragment extends BaseRecycleViewFragment implements
        Injectable, RefreshableContent,
        ActionMode.Callback, OnItemCheckBoxClickListener,
        MoveMailDialog.MoveMailDialogCallback, BaseRecyclerSelectRowListener,
        LoaderManager.LoaderCallbacks<Cursor>, ConfirmDeleteDialogListener, SelectAllHintDialog.DialogCheckedListener, BackNavigationListener,
        BaseRecyclerViewClickListener, BaseRecyclerViewLongClickListener, InfiniteRecyclerViewLoadCallback, RecyclerViewCompat.MultiChoiceModeRecyclerViewCompatListener, SnackbarController.SnackbarListener {

    public static final String FRAGMENT_NAME = EmailListRecyclerViewFragment.class.getSimpleName();

    public static final String TAG = EmailListRecyclerViewFragment.class.getSimpleName();

    public static final String ARG_IS_IN_WRAPPER = "isInWrapper";
    public static final String ARG_IS_DEEP_LINK = "isDeepLink";

    /**
     * Key of the nested view-state bundle that onSaveInstanceState writes and
     * restoreInstanceStates reads. It holds the action-mode flag, the checked item ids and the
     * selected item id.
     */
    public static final String STATE = EmailListRecyclerViewFragment.class.getCanonicalName();
    public static final String STATE_IS_DEEP_LINK = "STATE_IS_DEEP_LINK";
    /**
     * Written in onSaveInstanceState with the configuration orientation at save time.
     */
    public static final String STATE_PREVIOUS_ORIENTATION = "statePreviousOrientation";
    public static final String STATE_SEARCHED_TEXT = "searchedText";
    public static final String STATE_EDITED_TEXT = "editedText";

    /**
     * Keys inside the nested STATE bundle. VIEWSTATE_SELECTED_ITEM stores Long.MIN_VALUE when no
     * row is selected.
     */
    public static final String VIEWSTATE_ACTION_MODE = "VIEWSTATE_ACTION_MODE";
    public static final String VIEWSTATE_ACTION_MODE_CHECKED_ITEMS = "VIEWSTATE_ACTION_MODE_CHECKED_ITEMS";
    public static final String VIEWSTATE_SELECTED_ITEM = "VIEWSTATE_SELECTED_ITEM";

    /**
     * Item ids compared in onOptionsItemSelected. The first deletes this folder's inbox rows from
     * the local provider, and the second asks the service to send outbox messages again.
     */
    public static final int MENU_DEBUG_DEL_ALL_MSG = 1337;
    public static final int MENU_OUTBOX_SEND_AGAIN = 13378;

    public static final String STATE_CONTRACT_CHANGE_DIALOG = "STATE_CONTRACT_CHANGE_DIALOG";
    public static final String STATE_AD_DIALOG = "STATE_AD_DIALOG";
    /**
     * Loader ids. Each selects a query in onCreateLoader and a branch in onLoadFinished. The two
     * message loaders and the drafts loader share the adapter swap path.
     */
    public static final int LOADER_ID_CURSOR_INBOX_MESSAGES = 8903;
    public static final int LOADER_ID_CURSOR_OUTBOX_MESSAGES = 8904;
    public static final int LOADER_ID_CURSOR_DRAFT_MESSAGES = 8905;
    public static final int LOADER_ID_CURSOR_FOLDERS = 8906;

    /**
     * Page size for load-more and for the first server fetch. A refresh asks for at least this
     * many rows, or for all rows already shown if there are more.
     */
    public static final int LOAD_MESSAGES_AMOUNT = 50;

    /**
     * Taken from the arguments in onCreate. It is replaced by a fresh row whenever the folders
     * loader finishes, so getTotalCount reflects the latest stored totals used for paging and
     * emptiness.
     */
    public Folder folder;
    public OnMessageListFragmentListener fragmentListener;
    public DetailFragmentListener fragmentDetailListener;

    /**
     * No-op search listener that onDetach installs, so a search action after detach reaches no
     * activity.
     */
    public final SearchActionListener dummySearchListener = account -> {};
    public SearchActionListener searchActionListener;
    /**
     * Defaults that answer false until onAttach replaces them with the activity.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;
    public EmailListFragmentListener emailListFragmentListener = () -> false;

    @Inject
    public EventBus bus;
    @Inject
    public EmailMessagingService emailMessagingService;
    @Inject
    public EmmaPreferences emmaPreferences;
    public BaseMessageHeaderRecycleViewAdapter listAdapter;
    public InfiniteRecycleView infiniteListView;
    /**
     * Ids of the rows checked in action mode. They are re-applied after every cursor swap because
     * positions shift when rows arrive or disappear. They are cleared when selection is cleared or
     * the action mode ends.
     */
    public long[] restoredActionModeCheckedItems;
    public AlertDialog mContractChangedDialog;
    /**
     * Row count of the last message cursor, ads included. It drives the delete-all menu groups for
     * trash and spam and is one of the three conditions in isListEmpty.
     */
    public int localFolderCount = 0;
    /**
     * True while any checked draft row comes from the local outbox table. onPrepareActionMode then
     * hides every action except trash.
     */
    public boolean localDraftSelected = false;
    /**
     * Number of checked rows whose seen column is 1. It is kept in step by
     * onItemCheckedStateChanged and recounted by onBulkCheckedStateChanged, and it decides whether
     * read, unread or both menu items show.
     */
    public int seenCheckedCount = 0;
    /**
     * Set by showCheckBoxes so that onPrepareActionMode keeps the action mode open even with no
     * real row checked.
     */
    public boolean isShowCheckboxes;
    public EmailPreloadManager mEmailPreloadManager;
    /**
     * True once the ad info dialog has been triggered and not yet confirmed. It is saved across
     * recreation so that onResume can show the dialog again, and it stops onLoadFinished from
     * showing it a second time.
     */
    public boolean isAdDialogToBeShownOnStart = false;
    public AlertDialog mAdNewsDialog;
    public OnContentWrappingfragmentListContentChangedListener mOnContentWrappingfragmentListContentChangedListener;
    /**
     * True from a swipe delete until the delete result, a cancel or the ad removal arrives. While
     * it is set, onLoadFinished does not re-enable the item touch helper.
     */
    public boolean isDeletionInProgress = false;
    /**
     * Id of the row highlighted on tablets. It is restored by updateListSelection after resume or
     * after the action mode ends, since positions may have changed.
     */
    public long restoredSelectedItemId;
    /**
     * Last position passed to setRowSelected. onLoadFinished re-applies it in wrapper mode after
     * each cursor swap.
     */
    public int mCurrentSelectedPosition = -1;
    /**
     * Last message list sent to the wrapper by updateDetailPager. Used to skip notifications when
     * the set of messages has not changed.
     */
    public ArrayList<EmailDetailPagerMessageInformation> mMessageIdList;
    public View rootView;
    public FloatingActionButton fabView;
    public FloatingButtonFromEmaiLListRecyclerView floatingButtonEmailListListener;
    public boolean isDeepLink;

    /**
     * Shows or hides the empty view from isListEmpty. It runs only after the adapter has been
     * quiet for the debounce delay set by the observer below.
     */
    public Runnable runnableShowEmpty = new Runnable() {
        @Override
        public void run() {
            if (infiniteListView != null) {
                boolean isEmpty = isListEmpty("InfiniteAdapterDataObserver.onChanged");
                infiniteListView.setEmpty(isEmpty);
            }
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * onPause clears every pending post on it.
     */
    public Handler emailListRecyclerViewHandler = new Handler();
    /**
     * Debounces adapter changes. Each change removes the pending empty check and posts it again
     * 2000 ms later, so a burst of notifications leads to one check 2 s after the last of them.
     */
    public RecyclerView.AdapterDataObserver infiniteAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            emailListRecyclerViewHandler.removeCallbacks(runnableShowEmpty);
            emailListRecyclerViewHandler.postDelayed(runnableShowEmpty, 2000);
        }
    };


    /**
     * Compares two lists while ignoring order. Sorted copies are compared so the caller's lists
     * keep their order. For example, [a, b] and [b, a] are equal, and [a, a] and [a, b] are not.
     * Two nulls are equal, while one null list or different sizes are not.
     */
    public static boolean equalLists(List<EmailDetailPagerMessageInformation> list1, List<EmailDetailPagerMessageInformation> list2) {
        if ((list1 == null && list2 == null)) {
            return true;
        }

        if ((list1 == null && list2 != null) || list1 != null && list2 == null || list1.size() != list2.size()) {
            return false;
        }

        //need to sort before comparison
        List<EmailDetailPagerMessageInformation> copyA = new ArrayList<>(list1);
        List<EmailDetailPagerMessageInformation> copyB = new ArrayList<>(list2);
        Collections.sort(copyA);
        Collections.sort(copyB);
        return copyA.equals(copyB);
    }

    /**
     * The account is stored only by its md5 hash under a global key that getAccountHash reads
     * back. The folder is stored as a Parcelable under "folder", which onCreate reads.
     */
    public static EmailListRecyclerViewFragment newInstance(EmmaAccount account, Folder folder, boolean containedInWrapperFragment, boolean isDeepLink) {
        EmailListRecyclerViewFragment emailListRecyclerViewFragment = new EmailListRecyclerViewFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_IN_WRAPPER, containedInWrapperFragment);
        args.putParcelable("folder", folder);
        args.putBoolean(ARG_IS_DEEP_LINK, isDeepLink);
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", account.getMd5Hash());
        emailListRecyclerViewFragment.setArguments(args);
        return emailListRecyclerViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; without arguments this line
        // throws.
        this.folder = getArguments().getParcelable("folder");
        this.isDeepLink = getArguments().getBoolean(ARG_IS_DEEP_LINK);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the coordinator layout that showSnackBar and showSnackBarWithCustomView anchor
        // their snackbars to.
        rootView = view.findViewById(R.id.clayout);

        // The base class's recycler view is expected to be an InfiniteRecycleView, and the cast
        // fails otherwise. This fragment receives multi-choice and load-more callbacks from it.
        infiniteListView = (InfiniteRecycleView) getRecyclerViewCompat();
        infiniteListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        infiniteListView.setMultiChoiceModeListener(this);
        infiniteListView.setInfiniteListViewLoadCallback(this);

        if (savedInstanceState != null) {
            savedInstanceState.getBundle(STATE);
        }

        boolean isImagePreviewEnabled = ((EmmaApplication) (getContext().getApplicationContext())).getEmmaPreferencesFromApplication().isShowImagePreview();
        // Picks the adapter from the folder type. Outbox gets the local outbox adapter without
        // dates, draft gets the draft adapter, sent gets the outbox-message adapter with dates,
        // and every other folder, inbox and trash included, gets the inbox adapter.
        if(useOutboxFolderAdapter(folder)) {
            if(folder.getFolderPath().isOutbox()){
                listAdapter = new OutboxLocalMessageHeaderRecycleViewAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item, showDate(folder), isImagePreviewEnabled);
            }else if(folder.getFolderPath().isDraft()){
                listAdapter = new DraftMessageHeaderRecycleViewAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item, isImagePreviewEnabled);
            }else {
                listAdapter = new OutboxMessageHeaderRecycleViewAdapter(getActivity(), R.layout.content_messagelist_listview_outbox_item, showDate(folder), isImagePreviewEnabled);
            }
        }else {
            listAdapter = new InboxMessageHeaderRecycleViewAdapter(getActivity(), false, isImagePreviewEnabled);
        }
        // Routes checkbox, click, row-select and long-click events from the adapter back to this
        // fragment.
        listAdapter.setItemCheckboxClickListener(this);
        listAdapter.setRecyclerViewClickListener(this);
        listAdapter.setSelectRowListener(this);
        listAdapter.setRecyclerViewLongClickListener(this);

        // Unregisters first when the adapter already has observers, so this observer is not left
        // registered twice. Either call may throw IllegalStateException, which is logged rather
        // than propagated.
        try {
            if(listAdapter.hasObservers()) {
                listAdapter.unregisterAdapterDataObserver(infiniteAdapterDataObserver);
                listAdapter.registerAdapterDataObserver(infiniteAdapterDataObserver);
            }else {
                listAdapter.registerAdapterDataObserver(infiniteAdapterDataObserver);
            }
        }catch (IllegalStateException e){
            Logger.error(TAG,e.getLocalizedMessage());
        }

        infiniteListView.setAdapter(listAdapter);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_empty);
        // The empty text embeds the folder's display name, so the empty view names the folder
        // being shown.
        emptyView.setText(getResources().getString(R.string.messagelist_empty_list, folder.getDisplayName(getActivity())));

        fabView = (FloatingActionButton) view.findViewById(R.id.floating_button_messagelist);
        // The floating button only forwards to the activity listener set in onAttach.
        fabView.setOnClickListener(v -> floatingButtonEmailListListener.writeNewMail());

        infiniteListView.setEmptyView(emptyView);
        infiniteListView.setRecyclerView(view.findViewById(R.id.recyclerview));

        // The local outbox is never fetched from the server, so its spinner is stopped at once.
        // Both branches still call refreshContent as a tracked, non-entry refresh.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(() -> {
                if(listAdapter instanceof OutboxLocalMessageHeaderRecycleViewAdapter) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else{
                    SoundEffectManager.INSTANCE.playAssetSound(getActivity(),
                            SoundEffectManager.SOUNDFILES.MAIL_LIST_REFRESHING_SOUND.getSoundFileName());
                }
                refreshContent(true, false, false);
            });
        }
        // Connects the parent fragment, if it implements the content-changed listener, so that row
        // removals and pager updates reach the wrapper.
        onAttachToParentFragment(getParentFragment());
    }

    /**
     * InfinteList
     */

    @Override
    public void onInfiniteRecyclerViewLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
        Logger.debug("onInfiniteListLoadMore", "EmailListRecyclerViewFragment#onInfiniteListLoadMore);");
        trackCurrentView();
        trackingManager.trackEventWithWebtrekk(TrackingActions.loadMore(folder.getFolderPath().getPath()), null, null);

        int currentCount = (mRecyclerView.getAdapter() != null ? mRecyclerView.getAdapter().getItemCount() : 0) - getAdsCount();
        int indexStart = currentCount < 0 ? 0 : currentCount;
        loadMessages(indexStart, LOAD_MESSAGES_AMOUNT, false, true);
    }

    @Override
    public boolean onInfiniteRecyclerViewHasMore() {
        Logger.debug("hasmore", "item count " + mRecyclerView.getAdapter().getItemCount() + " available items " + folder.getTotalCount());
        // More pages exist while the loaded rows stay under the folder's message count.
        // With 51 messages, 50 rows load more and 51 rows do not. A null adapter or folder means
        // no more.
        return mRecyclerView.getAdapter() != null && folder != null && mRecyclerView.getAdapter().getItemCount() < folder.getTotalCount();
    }

    public void setFloatingActionButtonVisibility(boolean visibility) {
        if (visibility) {
            fabView.setVisibility(View.VISIBLE);
        } else {
            fabView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshContent(boolean shouldTrack, boolean isEntry, boolean showLoading) {
        if (isNetworkAvailable()) {
            int itemCount = mRecyclerView.getAdapter() != null ? mRecyclerView.getAdapter().getItemCount() : 0;
            if (shouldTrack) {
                // Entry refreshes record a page view plus an appearance event for the inbox.
                // Non-entry refreshes record a refresh event and a refresh action for the folder
                // path.
                if (isEntry) {
                    trackingManager.trackViewWithWebtrekk(EmailListRecyclerViewFragment.this.getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
                    //IOL
                    if (folder.getFolderPath().isInbox()) {
                        logInboxMessageListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
                    }
                } else {
                    logInboxMessageListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Refreshed));
                }
            }

            if (shouldTrack && !isEntry) {
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingActions.refresh(folder.getFolderPath().getPath()), null, null);
            }
            loadMessages(0, Math.max(itemCount, LOAD_MESSAGES_AMOUNT), !isDeepLink, true);
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), "mail-app.mailbox", R.string.error_item_list_cannot_be_refreshed_no_internet);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as offline here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * A parent that does not implement the listener is ignored by swallowing the cast failure, so
     * the field keeps its previous value. A null parent sets the field to null.
     */
    public void onAttachToParentFragment(Fragment fragment) {
        try {
            mOnContentWrappingfragmentListContentChangedListener = (OnContentWrappingfragmentListContentChangedListener) fragment;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER) == false) {
            actionBarController.enableUpButton();
            actionBarController.closeDrawerLeft();
            String title = folder.getDisplayName(getActivity());
            actionBarController.setTitle(title);
        }
    }

    @Override
    public void deleteRow(BaseCursorRecyclerAdapter.BaseViewHolder viewHolder, int position) {
        isDeletionInProgress = true;
        toggleItemTouchHelper(false);

        FolderPath defaultFolder = folder.getFolderPath();
        boolean isTrashFolder = defaultFolder.isTrash();
        boolean isOutboxFolder = defaultFolder.isOutbox();
        if (isTrashFolder || isOutboxFolder) {
            deleteSelectedMessages();
        } else {
            removeRow(position);

            if (mOnContentWrappingfragmentListContentChangedListener != null)
                mOnContentWrappingfragmentListContentChangedListener.onMessageRemovedAtPosition(mMessageIdList, position);

            // Ad and news rows are not server messages, so they are removed from the provider by
            // removeAd instead of being deleted through the messaging service. This branch clears
            // the in-progress flag itself because no delete event will follow.
            if (viewHolder.getItemViewType() == InboxMessageHeaderRecycleViewAdapter.InboxItemType.AD.ordinal() ||
                viewHolder.getItemViewType() == InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal()) {

                new Handler().postDelayed(() -> {
                    isDeletionInProgress = false;
                    final String accountHash = emmaAccountManager.getActiveAccount().getMd5Hash();
                    removeAd((InboxMessageHeaderRecycleViewAdapter.AdViewHolder) viewHolder, accountHash);
                    getRecyclerViewCompat().resetSwipePosition();
                },500);
            } else {
                new Handler().postDelayed(() -> deleteSelectedMessages(),500);
            }
        }
    }

    public void deselect() {
        if (listAdapter != null) {
            listAdapter.deselect();
        }
    }

    @Deprecated
    public void removeRow(int position) {
        ((BaseMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).removeRow(position);
    }

    /**
     * Opens the row at position. The whole cursor is walked from the first row into a pager list
     * of every row with a non-null msg_id, ad and news rows included, and the msg_id of the row at
     * position is passed on. The walk moves the cursor that the adapter returned.
     */
    public void selectRow(int position, long id) {
        listAdapter.setSelectedItem(position);
        Cursor cursor = listAdapter.getItem(position);

        if(cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()){
            ArrayList<EmailDetailPagerMessageInformation> messageIdList = new ArrayList<EmailDetailPagerMessageInformation>();
            cursor.moveToFirst();
            String messageId = "";
            for (int i =0; i < cursor.getCount(); i++){
                String _messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                String _uniqueId = cursor.getString(cursor.getColumnIndex("unique_msg_id"));
                // A cursor without a seen column treats every row as read.
                boolean _isRead = cursor.getColumnIndex("seen") >= 0 ? cursor.getInt(cursor.getColumnIndex("seen")) == 1 : true;

                if(_messageId != null && folder != null) {
                    if (folder != null) {
                        EmailDetailPagerMessageInformation emailDetailPagerMessageInformation = new EmailDetailPagerMessageInformation(_messageId, _uniqueId, folder, _isRead);
                        messageIdList.add(emailDetailPagerMessageInformation);
                    }

                    if (i == position) {
                        messageId = _messageId;
                    }
                }

                cursor.moveToNext();
            }
            listAdapter.setSelectedItem(position);
            fragmentListener.onMessageSelected(emmaAccount, id, messageId, messageIdList, folder,
                    folder.getTotalCount(), position, false, false, false);
        }
    }

    /**
     * Negative positions are ignored. Otherwise the position is remembered for onLoadFinished and
     * shifted past ad and news rows before highlighting.
     */
    public void setRowSelected(int position) {
        if(position>=0) {
            mCurrentSelectedPosition = position;
            if (listAdapter != null) {
                int clickPosition = getCorrectClickPosition(position);
                listAdapter.setSelectedItem(clickPosition);
            }
        }

    }

    /**
     * Shifts a position by the number of ad and news rows that come before it in the cursor.
     */
    private int getCorrectClickPosition(int position) {
        Cursor cursor = listAdapter.getCursor();
        int offset = 0;
        // Counts the non-message rows at or before the target row. For rows [M, M, M, Ad, M, M],
        // position 4 finds the Ad at row 3 (4 >= 3), so the result is 5, the fifth message.
        // Position 2 stops counting before row 3 and stays 2. Positions at or past the row count
        // come back unchanged.
        if (cursor != null && position != -1 && position < cursor.getCount()) {
            cursor.moveToFirst();
            int nonMessageCount = 0;
            for (; offset < cursor.getCount(); offset++) {
                cursor.moveToPosition(offset);
                if (!isMessage(cursor) && position + nonMessageCount >= offset) {
                    nonMessageCount++;
                }
            }
            offset = nonMessageCount;
        }
        return position + offset;
    }

    @Override
    public void setLoadMoreDisabled(boolean enabled) {
        infiniteListView.setLoadingStateEnabled(enabled);
    }


    @Override
    public void setLoadingByTouchScrollEnabled(boolean enabled) {
        infiniteListView.setLoadingByTouchScrollEnabled(enabled);
    }

    @Override
    public void setListShown(boolean shown) {
        setListShownCustom(shown , true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setListShownCustom(shown , false);
    }


    /**
     * Title and subtitle come from the folder display name and the account display name.
     */
    public void showFolderInActionBar(){
        actionBarController.setTitle(folder.getDisplayName(getActivity()));
        actionBarController.setSubtitle(emmaAccount.getAccountDisplayName());
    }

    /**
     * Utility methods
     */

    private boolean isMessage(String messageId) {
        if(messageId == null) {
            return false;
        }
        if(messageId.startsWith("Ad_"))
            return false;
        if(messageId.startsWith("News_"))
            return false;
        else
            return true;
    }

    private boolean isMessage(Cursor cursor) {
        return getItemViewType(cursor) == InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
    }

    /**
     * Classifies the cursor's current row, so the caller must position the cursor first. A closed
     * cursor or a null msg_id is reported as a message row.
     */
    public int getItemViewType(Cursor cursor) {
        if (cursor.isClosed()) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
        }
        String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
        if (messageId == null) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
        }
        if (messageId.startsWith("Ad_")) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.AD.ordinal();
        }
        if (messageId.startsWith("News_")) {
            return InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal();
        }
        return InboxMessageHeaderRecycleViewAdapter.InboxItemType.MESSAGE.ordinal();
    }

    /**
     * Outbox, sent and draft folders use the outbox-style adapters. Null folders or paths fall
     * back to the inbox adapter.
     */
    private boolean useOutboxFolderAdapter(Folder folder) {
        return folder != null && folder.getFolderPath() != null
                && (folder.getFolderPath().isOutbox() || folder.getFolderPath().isSent() || folder.getFolderPath().isDraft());
    }


    /**
     * AppComPat Actioncontroller
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The list menu is rebuilt only while the left drawer is closed, so the drawer's own menu
        // is not replaced.
        if (!actionBarController.isDrawerLeftOpen()) {
            menu.clear();
            inflater.inflate(R.menu.message_list, menu);
            handleActionmodeMultipleSelectionVisibility(menu);
        }
    }

    private void handleActionmodeMultipleSelectionVisibility(Menu menu) {
        // Select-all is pointless while the empty view shows, and unselect-all while nothing is
        // checked. Items missing from a menu are skipped.
        if (infiniteListView.getEmptyView().getVisibility() == View.VISIBLE) {
            if (menu.findItem(R.id.actionmode_select_all) != null)
                menu.findItem(R.id.actionmode_select_all).setVisible(false);
        }

        if(infiniteListView.getCheckedItemCountCompat() == 0) {
            if (menu.findItem(R.id.actionmode_unselect_all) != null) {
                menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The delete-all groups appear only in trash or spam and only when the last cursor had
        // rows.
        menu.setGroupVisible(R.id.menu_group_message_delete_all_trash, folder.getFolderPath().isTrash() && localFolderCount > 0);
        menu.setGroupVisible(R.id.menu_group_message_delete_all_spam, folder.getFolderPath().isSpam() && localFolderCount > 0);
        // Hides the single-select entry when the adapter has no rows.
        if (listAdapter != null && (listAdapter.isEmpty() || listAdapter.getCount() == 0)) {
            MenuItem selectItem = menu.findItem(R.id.actionmode_select_one);
            if (selectItem != null) {
                selectItem.setVisible(false);
            }
        }

        menu.findItem(R.id.menu_search);
        handleActionmodeMultipleSelectionVisibility(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        trackCurrentView();

        int itemId = menuItem.getItemId();
        if(itemId == R.id.menu_refresh){
            SoundEffectManager.INSTANCE.playAssetSound(getActivity(),
                    SoundEffectManager.SOUNDFILES.MAIL_LIST_REFRESHING_SOUND.getSoundFileName());
            refreshContent(true, false, false);
            return true;
        } else if (itemId == R.id.actionmode_select_one) {
            showCheckBoxes();
            return true;
        } else if (itemId == R.id.actionmode_select_all) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.selectAll(folder.getFolderPath().getPath()), null, null);
            selectAllMessages();
            return true;
        } else if (itemId == R.id.actionmode_unselect_all) {
            deselectAllMessages();
            return true;
        } else if (itemId == R.id.menu_delete_all_trash) {
            trackingManager.trackEventWithWebtrekk("mail-app.mailbox.trash.empty-trash", null, null);
            invokeClearTrashDialog();
            return true;
        } else if (itemId == R.id.menu_delete_all_spam) {
            emptySpamFolder();
            return true;
        }else if(menuItem.getItemId() == R.id.menu_search) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.searchIcon(folder.getFolderPath().getPath(), "search-icon"), null, null);
            searchActionListener.showSearchFragment(emmaAccount);
            return true;
        } else if (itemId == R.id.menu_new_mail) {
            floatingButtonEmailListListener.writeNewMail();
            return true;
        }
        // Compared after the resource ids, so these ids only matter when a menu item with them is
        // added elsewhere.
        if (MENU_DEBUG_DEL_ALL_MSG == menuItem.getItemId()) {
            final String md5Hash = emmaAccount.getMd5Hash();
            getActivity().getContentResolver().delete(Contract.Messages.Inbox.CONTENT_URI,
                    "folder_path=? AND account =?", new String[]{Long.toString(folder.getId()), md5Hash});
            return true;
        } else if (MENU_OUTBOX_SEND_AGAIN == menuItem.getItemId()) {
            emailMessagingService.sendOutboxMessagesInBackground(emmaAccount, false, getSubscriberId());
            return true;
        }
        return false;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        switch (i) {
            case LOADER_ID_CURSOR_INBOX_MESSAGES:
                long id = folder.getId();
                if (folder.getFolderPath().isInbox() && emmaAccount.areAdsActivated(getActivity())) {
                    String[] selectionArgs = new String[]{String.valueOf(id), emmaAccount.getMd5Hash(), emmaAccount.getMd5Hash()};
                    return new CursorLoader(getActivity().getBaseContext(), AdsContentUris.ADS_FOLDER_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST, null, selectionArgs, null);
                } else {
                    String selection = "folder_path = ? AND is_msg_in_progress_atm = 0";
                    String[] selectionArgs = new String[]{Long.toString(id)};
                    return new CursorLoader(getActivity().getBaseContext(), Contract.Messages.Inbox.CONTENT_URI, Contract.Messages.Inbox.PROJECTION_MESSAGE_LIST, selection, selectionArgs, "date_received DESC");
                }
            case LOADER_ID_CURSOR_OUTBOX_MESSAGES:
                CursorLoader cursorLoader = new CursorLoader(getActivity(), Contract.Messages.Outbox.CONTENT_URI, null, "is_draft=? AND account = ?",
                        new String[]{"0", emmaAccount.getMd5Hash()}, null);
                return cursorLoader;
            case LOADER_ID_CURSOR_DRAFT_MESSAGES:
                cursorLoader = new CursorLoader(getActivity(), Contract.Messages.Drafts.CONTENT_URI, null, null, null, null);
                return cursorLoader;
            case LOADER_ID_CURSOR_FOLDERS:
                final String path = folder.getFolderPath().getPath();
                CursorLoader loader = new CursorLoader(getActivity(), Contract.Folders.CONTENT_URI, null,
                        "path=? AND account=?",
                        new String[]{path, emmaAccount.getMd5Hash()}, "folder_sort ASC");
                return loader;
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (mSwipeRefreshLayout != null) {
            //spinner
            mSwipeRefreshLayout.setRefreshing(false);
        }

        if(!isDeletionInProgress) {
            final ArrayList<String> selectedInboxMessagesIds = getSelectedInboxMessagesIds();
            if (selectedInboxMessagesIds.size() == 0) {
                toggleItemTouchHelper(true);
            }
        }

        // The inbox and outbox cases have no break, so after the ad-dialog check they fall through
        // to the adapter swap shared with drafts.
        switch (cursorLoader.getId()) {
            case LOADER_ID_CURSOR_INBOX_MESSAGES:
            case LOADER_ID_CURSOR_OUTBOX_MESSAGES:
                int adsCount = getAdsCount();
                // The ad info dialog is shown once per account. It needs ad rows, the account flag
                // that it has not been shown, a non-premium app, and a consent screen that has
                // already been displayed. The flag set afterward makes onResume repeat the dialog
                // after recreation until it is confirmed.
                if (!isAdDialogToBeShownOnStart && adsCount > 0 && !emmaAccount.hasAdInfoDialogBeenShown(getActivity()) && !emmaPreferences.isUseAppAsPremium() && emmaPreferences.isTcfConsentWasDisplayed()) {
                    showAdInfoDialog();
                    isAdDialogToBeShownOnStart = true;
                }
            case LOADER_ID_CURSOR_DRAFT_MESSAGES:
                listAdapter.swapCursor(cursor);
                listAdapter.updateItemList();

                // In a wrapper the highlighted row is re-applied after each swap, since the new
                // cursor may place it differently.
                if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
                    setRowSelected(mCurrentSelectedPosition);
                }

                // A null cursor or one holding only ad rows means no messages are stored locally.
                // If the server total is above zero, the first page is fetched 500 ms later as a
                // refresh without the loading footer. For example, an inbox with 2 ad rows and a
                // total of 30 loads messages 0 to 49.
                if (cursor == null || cursor.getCount() == getAdsCount()) {
                    if (folder.getTotalCount() > 0) {
                        new Handler().postDelayed(() -> loadMessages(0, LOAD_MESSAGES_AMOUNT, true, false), 500);
                    }
                    // The list stays shown for a null cursor, for ad-only rows or for the outbox.
                    // A truly empty non-outbox cursor hides it without animation while the fetch
                    // runs.
                    if (cursor == null || (cursor.getCount() != 0 || folder.getFolderPath().isOutbox())) {
                        setListShown(true);
                    } else {
                        setListShownNoAnimation(false);
                    }
                } else {
                    setListShown(true);
                }

                // Checked ids are mapped onto the new cursor's positions. Ids that no longer exist
                // are dropped by restoreActionModeCheckedItems.
                if (cursor != null) {
                    restoreActionModeCheckedItems(restoredActionModeCheckedItems);
                }

                localFolderCount = cursor == null ? 0 : cursor.getCount();
                if (folder.getFolderPath().isTrash() || folder.getFolderPath().isSpam()) {
                    invalidateOptionsMenu();
                }

                invalidateActionModePostDelayed(actionMode);

                // Fetches the recycler view again after the swap so the field matches the base
                // class's current view.
                infiniteListView = (InfiniteRecycleView) getRecyclerViewCompat();
                invalidateOptionsMenu();

                isListEmpty("onLoadFinished");
                break;
            // Replaces the folder with the stored row so that totals used by hasMore,
            // onInfiniteRecyclerViewHasMore and the empty check are current. A total of zero shows
            // the list so the empty view can appear.
            case LOADER_ID_CURSOR_FOLDERS:
                if(cursor != null && cursor.moveToFirst()) {
                    folder = new Folder(cursor);
                    if(folder.getTotalCount()==0){
                        setListShown(true);
                    }
                    if (folder.getFolderPath().isTrash()) {
                        invalidateOptionsMenu();
                    }
                }
                infiniteListView = (InfiniteRecycleView) getRecyclerViewCompat();
                invalidateOptionsMenu();
            break;
            default:
                break;
        }
    }

    /**
     * Implemented by the hosting activity, which onAttach requires; writes a new mail from the
     * button or the menu.
     */
    public interface FloatingButtonFromEmaiLListRecyclerView{
        void writeNewMail();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.getId();

        listAdapter.swapCursor(null);
        invalidateActionModePostDelayed(actionMode);
    }

    @Override
    public boolean onBackPressed() {
        if (actionMode != null) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    /**
     * The remembered-title call can throw a NullPointerException, which is logged instead of
     * crashing state saving.
     */
    private void restoreTitleInActionBar() {
        try {
            actionBarController.setRememberedTitle();
        } catch (NullPointerException e) {
            Logger.error(TAG,"NPE occured again !!!! restoreTitleInActionBar() failed ",e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.fragmentListener = new OnMessageListFragmentListenerDefaultImpl();
        this.fragmentDetailListener = new DetailFragmentListenerDefaultImpl();
        this.searchActionListener = dummySearchListener;
        this.mOnContentWrappingfragmentListContentChangedListener = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().show();
        // Registers again on each resume; an already registered observer throws and is logged.
        // Pairs with the unregister in onPause.
        try {
            listAdapter.registerAdapterDataObserver(infiniteAdapterDataObserver);
        } catch (IllegalStateException e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
        toggleItemTouchHelper(true);
        if (this.emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
        } else {
            actionBarController.setSubtitle(emmaAccount.getEmailAddress(getActivity()).toLowerCase());

            bus.register(this);

            // Outbox needs only its own loader. Drafts and all other folders also start the
            // folders loader so the folder totals stay current.
            if (folder.getFolderPath().isOutbox()) {
                getLoaderManager().initLoader(LOADER_ID_CURSOR_OUTBOX_MESSAGES, getArguments(), this);
            } else if (folder.getFolderPath().isDraft()) {
                getLoaderManager().initLoader(LOADER_ID_CURSOR_DRAFT_MESSAGES, getArguments(), this);
                getLoaderManager().initLoader(LOADER_ID_CURSOR_FOLDERS, getArguments(), this);
            }else{
                getLoaderManager().initLoader(LOADER_ID_CURSOR_INBOX_MESSAGES,getArguments(),this);
                getLoaderManager().initLoader(LOADER_ID_CURSOR_FOLDERS,getArguments(),this);
            }

            // A fresh entry refreshes from the server. With an open action mode or after a
            // rotation the rows are kept so checks are not lost, and only ads are fetched if a new
            // ad session is not pending.
            if (actionMode == null && !orientationChangedListener.wasOrientationChanged()) {
                refreshContent(false, true, false);
            } else {
                if (needToLoadAds()) {
                    emailMessagingService.getAdvertisements(emmaAccount, folder.getId());
                }
            }

            // In a wrapper the folder title is shown only when the tablet folder list view is
            // gone.
            if (getArguments().getBoolean(ARG_IS_IN_WRAPPER) && getActivity().findViewById(R.id.tablet_folder_listview).getVisibility() == View.GONE) {
                showFolderInActionBar();
            }
            // Re-highlights the remembered row on tablets once the adapter is back.
            updateListSelection();

            // track only if the screen was not started by an orientation change
            if (!orientationChangedListener.wasOrientationChanged()) {
                // IOL measurement
                if (folder.getFolderPath().isInbox() && trackingManager.getIntentTrackingManager().isMessageListPI(getContext())) {
                    logInboxMessageListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
                }

                // The page view is tracked with the account's ad account type as an extra
                // parameter, unless the activity hides the list on tablets.
                if (!emailListFragmentListener.isEmailListHiddenOnTablets()) {
                    final Map<String, String> trackingParam = new HashMap<>();
                    trackingParam.put("link_track_theme", emmaAccount.getUserPreferences(getActivity()).getAdsAccountType().name());

                    trackingManager.trackViewWithWebtrekk(EmailListRecyclerViewFragment.this.getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(),
                            trackingManager.getIntentTrackingManager().determineEmailListPageType(),
                            null, null, trackingParam);
                }
            }

            emmaPreferences.setStopInteractiveMediaAdsSession(true);
            // Repeats the ad info dialog that was interrupted by recreation, unless the app now
            // runs as premium.
            if (isAdDialogToBeShownOnStart && !emmaPreferences.isUseAppAsPremium()) {
                showAdInfoDialog();
            }

            checkEmailWarning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
        if(listAdapter instanceof OutboxLocalMessageHeaderRecycleViewAdapter || listAdapter instanceof DraftMessageHeaderRecycleViewAdapter) {
            listAdapter.deselect();
        }
        if(listAdapter.hasObservers()) {
            try {
                listAdapter.unregisterAdapterDataObserver(infiniteAdapterDataObserver);
            } catch (IllegalStateException e){
                Logger.error(TAG, e.getLocalizedMessage());
            }
        }
        emailListRecyclerViewHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(!(getArguments().getBoolean(ARG_IS_IN_WRAPPER)));
        restoreInstanceStates(savedInstanceState);

    }

    /**
     * Restores the deep-link flag, an open action mode with its checked ids, the selected row id
     * and the pending ad dialog flag. The checked ids are applied later, when onLoadFinished has a
     * cursor.
     */
    private void restoreInstanceStates(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isDeepLink = savedInstanceState.getBoolean(STATE_IS_DEEP_LINK);
            Bundle viewState = savedInstanceState.getBundle(STATE);
            if (viewState != null) {
                if (viewState.getBoolean(VIEWSTATE_ACTION_MODE)) {
                    actionBarController.startActionMode(this);
                    restoredActionModeCheckedItems = viewState.getLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS);
                }
                // Nothing selected was saved as Long.MIN_VALUE. A missing key reads as 0.
                restoredSelectedItemId = viewState.getLong(VIEWSTATE_SELECTED_ITEM);
            }
            isAdDialogToBeShownOnStart = savedInstanceState.getBoolean(STATE_AD_DIALOG);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof OnMessageListFragmentListener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + OnMessageListFragmentListener.class.getSimpleName());
        }

        this.fragmentListener = (OnMessageListFragmentListener) activity;
        this.fragmentDetailListener = (DetailFragmentListener) activity;
        this.searchActionListener = (SearchActionListener) activity;
        this.orientationChangedListener = (OrientationChangedListener) activity;
        this.emailListFragmentListener = (EmailListFragmentListener) activity;
        this.floatingButtonEmailListListener = (FloatingButtonFromEmaiLListRecyclerView) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview_content_messagelist, container, false);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        final Bundle viewState = new Bundle();
        final int selectItemPosition = listAdapter != null ? listAdapter.getSelectedItemPosition() : -1;
        if (selectItemPosition != -1) {
            long itemId = listAdapter == null ? -1 : listAdapter.getItemId(selectItemPosition);
            viewState.putLong(VIEWSTATE_SELECTED_ITEM, itemId);
        } else {
            viewState.putLong(VIEWSTATE_SELECTED_ITEM, Long.MIN_VALUE);
        }
        if (actionMode != null) {
            viewState.putBoolean(VIEWSTATE_ACTION_MODE, true);
            viewState.putLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS, infiniteListView.getCheckedItemIds());
        } else {
            viewState.putBoolean(VIEWSTATE_ACTION_MODE, false);
            viewState.putLongArray(VIEWSTATE_ACTION_MODE_CHECKED_ITEMS, new long[]{});
        }
        outState.putBundle(STATE, viewState);
        outState.putBoolean(STATE_IS_DEEP_LINK, isDeepLink);

        outState.putInt(STATE_PREVIOUS_ORIENTATION, getActivity().getResources().getConfiguration().orientation);

        outState.putBoolean(STATE_AD_DIALOG, isAdDialogToBeShownOnStart);

        // In a wrapper, saving state also puts back the remembered action bar title.
        boolean isInWrapper = getArguments().getBoolean(ARG_IS_IN_WRAPPER);
        if (isInWrapper) {
            restoreTitleInActionBar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        if (isSubscribedToEvent(event)) {
            handleEvent(event);
        }  else if ( event.getAction().equals("event_action_multi_path_deletion")
                  || event.getAction().equals("event_action_outbox_messages")) {
            refreshContent(true, false, false);
        }
    }

    /**
     * Dispatches on the action string, and unknown actions are ignored. Dual deletes and
     * multi-path deletes share one handler.
     */
    private void handleEvent(MessageEvent event) {
        switch (event.getAction()) {
            case "event_action_get_messages": {
                handleGetMessagesEvent(event);
                break;
            }
            case "event_action_delete_dual_messages":
            case "event_action_multi_path_deletion": {
                handleDeleteMessagesEvent(event);
                break;
            }
            case "event_action_multi_path_move": {
                handleMoveMessagesEvent(event);
                break;
            }
            case "event_action_multi_path_mark_as_spam": {
                handleMarkAsSpamEvent(event);
                break;
            }
            case "event_action_clear_folder": {
                handleClearFolderEvent(event);
                break;
            }
            case "event_action_mark_messages":{
                handleMarkMessagesEvent(event);
                break;
            }
            case "event_action_delete_outbox_messages":{
                handleDeleteOutboxMessageEvent(event);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing once the fragment cannot display. On success, the toast and tracking tell spam
     * apart from every other folder, so non-spam folders get the trash message. On failure, any
     * error other than authentication shows the offline message.
     */
    private void handleClearFolderEvent(MessageEvent event) {
        if (!isDisplayable()) {
            return;
        }

        if (event.getSuccess()) {
            trackCurrentView();

            if (folder.getFolderPath().isSpam()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.message_spam_emptied), Toast.LENGTH_LONG).show();
                trackingManager.trackEventWithWebtrekk(TrackingActions.resultEvent(EmailListRecyclerViewFragment.this.getViewName(), PageType.LIST, "empty-spam"), null, null);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.message_trash_emptied), Toast.LENGTH_LONG).show();
                trackingManager.trackEventWithWebtrekk(TrackingActions.resultEvent(EmailListRecyclerViewFragment.this.getViewName(), PageType.LIST, "empty-trash"), null, null);
            }
        } else {
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
            } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
            } else {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
            }
        }
    }

    /**
     * Successful marks and failures without result data stay silent. Only offline and
     * authentication failures show an error.
     */
    private void handleMarkMessagesEvent(MessageEvent event) {
        if (!event.getSuccess()) {
            if (isDisplayable() && event.getResultData() != null) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
                } else if(SpicaErrorInterpreter.isAuthenticationError(event)){
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
                }
            }
        }
    }

    /**
     * On success the toast counts the reported messages from DATA_NUMBER_OF_ITEMS, and folder
     * counts are fetched again even when not displayable. An offline error that is not an SSL
     * handshake shows the authentication or offline message. Every other failure shows the generic
     * action failure.
     */
    private void handleMarkAsSpamEvent(MessageEvent event) {
        if (event.getSuccess()) {
            if (isDisplayable()) {
                final int movedItems = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String message = getResources().getQuantityString(R.plurals.messages_spam_reported, movedItems, movedItems);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingActions.resultEvent(EmailListRecyclerViewFragment.this.getViewName(), PageType.LIST, "emails-maeked-as-spam"), null, null);
            }
            emailMessagingService.getFolders(emmaAccount);
        } else {
            if (isDisplayable() && event.getResultData() != null) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
                    } else {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
                    }
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_moving_deleting_report_as_spam_response_failed);
                }
            }
        }
    }

    /**
     * Ends the swipe-delete state and deselects the swiped row before checking the result. Success
     * toasts the deleted count and refreshes folders. In a wrapper the pager is rebuilt whatever
     * the outcome.
     */
    private void handleDeleteMessagesEvent(MessageEvent event) {
        isDeletionInProgress = false;
        getRecyclerViewCompat().deselectMessage(mSwipedPosition);
        if (event.getSuccess()) {
            if (isDisplayable()) {
                final int numberOfItems = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String message = getResources().getQuantityString(R.plurals.messages_deleted, numberOfItems, numberOfItems);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingActions.resultEvent(EmailListRecyclerViewFragment.this.getViewName(), PageType.LIST, "emails-deleted"), null, null);
            }
            emailMessagingService.getFolders(emmaAccount);
        } else {
            if (isDisplayable() && event.getResultData() != null) {
                // A failure that is not offline, or that is an SSL handshake error, gets the
                // generic action failure text. Only plain offline failures get the offline text.
                if (!SpicaErrorInterpreter.isNoNetworkConnectionError(event) || SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_moving_deleting_report_as_spam_response_failed);
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
                }
            }
        }
        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
            updateDetailPager();
        }
    }

    /**
     * On success, the outbox error notification is removed only when the result reports 0 under
     * KEY_NO_FAILED_MESSAGES. The outbox-message adapter then rebuilds its item list.
     */
    private void handleDeleteOutboxMessageEvent(MessageEvent event) {
        if (event.getSuccess()) {
            if (isDisplayable()) {
                final int numberOfItems = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String message = getResources().getQuantityString(R.plurals.messages_deleted, numberOfItems, numberOfItems);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
            if (folder.getFolderPath().isOutbox() && event.getResultData().getInt("KEY_NO_FAILED_MESSAGES") == 0) {
                EmmaNotificationManager.removeErrorNotification(getActivity(), emmaAccount);
            }

            if(listAdapter instanceof OutboxMessageHeaderRecycleViewAdapter){
                listAdapter.updateItemList();
            }
        } else {
            if (isDisplayable() && event.getResultData() != null) {
                if (!SpicaErrorInterpreter.isNoNetworkConnectionError(event) || SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_moving_deleting_report_as_spam_response_failed);
                } else {
                    if(SpicaErrorInterpreter.isAuthenticationError(event)){
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
                    } else {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
                    }
                }
            }
        }
    }

    /**
     * Clears swipe selection and rebuilds the adapter items before checking the result, so the
     * moved row's visual state is reset either way.
     */
    private void handleMoveMessagesEvent(MessageEvent event) {
        getRecyclerViewCompat().deselectMessage(mSwipedPosition);
        listAdapter.updateItemList();
        if (event.getSuccess()) {
            if (isDisplayable()) {
                final int movedItems = event.getResultData().getInt("DATA_NUMBER_OF_ITEMS");
                String message = getResources().getQuantityString(R.plurals.messages_moved_reported, movedItems, movedItems);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk(TrackingActions.resultEvent(EmailListRecyclerViewFragment.this.getViewName(), PageType.LIST, "emails-moved"), null, null);
            }
            emailMessagingService.getFolders(emmaAccount);
        } else {
            if (isDisplayable() && event.getResultData() != null) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event) && !SpicaErrorInterpreter.isSslHandshakeError(event)) {
                    if(SpicaErrorInterpreter.isAuthenticationError(event)){
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
                    } else {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
                    }
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_moving_deleting_report_as_spam_response_failed);
                }
            }
        }
    }

    /**
     * Ends the load started by loadMessages. The footer is hidden and load-more re-enabled only
     * while visible, and touch-scroll loading is re-enabled after a failure so the user can retry.
     * Inbox ads are then requested, the wrapper pager is updated, and message bodies may be
     * preloaded.
     */
    private void handleGetMessagesEvent(final MessageEvent event) {
        if (isVisible()) {
            infiniteListView.hideLoadingView();
            setLoadMoreDisabled(false);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (!event.getSuccess()) {
            setLoadingByTouchScrollEnabled(true);
            if (isDisplayable()) {
                if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_item_list_cannot_be_refreshed_no_internet);
                } else if (SpicaErrorInterpreter.isAuthenticationError(event)){
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_authentication_failed);
                } else {
                    PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.folder_list_refresh_error);
                }

            }
        }
        if (folder.getFolderPath().isInbox()) {
            // Accounts with the default ad type fetch ads whenever ads are enabled. Other types
            // fetch only when no new ad session is pending.
            if (emmaAccount.getUserPreferences(getActivity()).isAdsDefaultType()) {
                loadAdsIfActivated(emmaAccount);
            } else if (needToLoadAds()) {
                emailMessagingService.getAdvertisements(emmaAccount, folder.getId());
            }
        }
        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
            updateDetailPager();
        }

        if (shouldMessageBodyBeFetched(emmaAccount)) {
            // The preload manager is created once and kept for later results. It is bound to the
            // folder object current at that moment.
            if (mEmailPreloadManager == null) {
                mEmailPreloadManager = new EmailPreloadManager(this, emmaAccount, emailMessagingService, folder);
            }
            mEmailPreloadManager.loadEmails();
        }
    }

    /**
     * @return whether message bodies should be preloaded (inbox adapter, Wi-Fi and preloading enabled)
     */
    private boolean shouldMessageBodyBeFetched(EmmaAccount account) {
        return listAdapter instanceof InboxMessageHeaderRecycleViewAdapter && NetworkUtils.getConnectionType(getContext()) == NetworkUtils.ConnectionType.WIFI && account.getUserPreferences(getActivity()).isUserPreloadMail();
    }

    /**
     * Ads are fetched outside the default-type path only when ads are enabled and no new ad
     * session is pending.
     */
    private boolean needToLoadAds() {
       return !emmaAccount.getUserPreferences(getActivity()).isNewAdsSession() && emmaAccount.areAdsActivated(getActivity());
    }

    private void loadAdsIfActivated(EmmaAccount emmaAccount) {
        if (emmaAccount.areAdsActivated(getActivity())) {
            emailMessagingService.getAdvertisements(emmaAccount, folder.getId());
        }
    }

    /**
     * Tags the measurement event with the inbox component name before logging it.
     */
    private void logInboxMessageListEvent(IOLEvent event) {
        event.setCategory(IVWTrackedComponent.INBOX_FOLDER.toString());
        trackingManager.logEventWithIVWTrackingManager(requireContext(), event, IVWTrackedComponent.INBOX_FOLDER.toString());
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position, long id) {
        if (!isAdded()) {
            return;
        }

        if (!canSelectItem(v)) {
            if(folder.getFolderPath().isDraft()) {
                position++;
            }
            getRecyclerViewCompat().setItemChecked(position, false);
            return;
        }

        // If actionMode is null
        if (actionMode == null) {

            listAdapter.setSelectedItem(position);

            if (position != -1 && getResources().getBoolean(R.bool.is_tablet)) {
                restoredSelectedItemId = listAdapter.getItemId(position);
            }

            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingActions.openMessage(folder.getFolderPath().getPath()), null, null);

            FolderPath folderType = folder.getFolderPath();
            if (folderType.isOutbox()) {
                onOutboxListItemClick(v, position, id);
            } else if (folderType.isDraft()) {
                onDraftsListItemClick(position, id);
            } else {
                onInboxListItemClick(position, id);
            }
        } else {
            final boolean checked = getRecyclerViewCompat().isItemChecked(position);
            getRecyclerViewCompat().setItemChecked(position, !checked);
            refreshDraftActionMode();
        }

        invalidateActionModePostDelayed(actionMode);
    }

    /**
     * Deletes the ad row by its id and the account hash, so only this account's copy goes. The
     * tracked position is parsed from the holder's position string, which must be numeric or
     * parseInt throws.
     */
    private void removeAd(InboxMessageHeaderRecycleViewAdapter.AdViewHolder viewHolder, String accountHash) {
        if (getContext() != null) {
            getContext().getContentResolver().delete(Contract.Ads.CONTENT_URI, "_id =? AND account=?",
                    new String[]{viewHolder.getAd(), accountHash});
            String lastView = trackingManager.getLastTrackedView();
            if (lastView != null && !lastView.equals(TrackingViewNames.forFolder("INBOX", PageType.LIST))) {
                trackingManager.trackViewWithWebtrekk(TrackingViewNames.forFolder("INBOX", PageType.LIST), emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
            }
            trackingManager.trackAdsAndNewsWithWebtrekk(TrackingActions.adsAction("remove"), emmaAccountManager.getActiveAccount(), viewHolder.getTitle(), viewHolder.getLogoUrl(),
                    viewHolder.getAd(), viewHolder.getContent(), viewHolder.getType(), AdPosition.indexOfValue(Integer.parseInt(viewHolder.getPositionString())));

        }
    }

    /**
     * A row whose status overlay is visible, neither GONE nor INVISIBLE, cannot be selected or
     * opened. A null view counts as selectable.
     */
    private boolean canSelectItem(View v) {
        if (v == null) {
            return true;
        }
        boolean result = true;
        View sendingOverlay = v.findViewById(R.id.content_messagelist_listview_status);
        if (sendingOverlay != null && sendingOverlay.getVisibility() != View.GONE && sendingOverlay.getVisibility() != View.INVISIBLE) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onRecyclerViewItemLongClick(View view, int position) {
        boolean result;

        if (canSelectItem(view)) {
            Logger.debug("selection", "setMessageChecked " + position + " isChecked true");
            result = true;
            onItemCheckBoxClicked(position);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        if (getView() != null && infiniteListView != null) {
            infiniteListView.clearChoices();
            restoredActionModeCheckedItems = new long[]{};
            infiniteListView.setLongClickable(true);
            toggleItemTouchHelper(true);
            updateListSelection();

            infiniteListView.getAdapter().notifyDataSetChanged();
        }

        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
            actionBarController.unblockModalFolderListAndDetailView();
        }
    }



    /**
     * IMPL APPCOMPAT
     * Checkboxes actionController
     */

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        // Handles action-mode items. A CursorIndexOutOfBoundsException from reading a row, which
        // can happen when the checked id no longer maps to a row, is logged and the item reported
        // as unhandled.
        try {
        trackCurrentView();

        int itemId = menuItem.getItemId();
        if (itemId == R.id.actionmode_select_all) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.selectAll(folder.getFolderPath().getPath()), null, null);
            selectAllMessages();
            return true;
        } else if (itemId == R.id.actionmode_unselect_all) {
            deselectAllMessages();
            return true;
        }
        if (itemId == R.id.actionmode_select_one) {
            showCheckBoxes();
            return true;
        }
        if(itemId == R.id.actionmode_unread) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.markUnread(folder.getFolderPath().getPath()), null, null);
            markMessages(false);
            deselectAllMessages();
            return true;
        }
        if(itemId == R.id.actionmode_read) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.markRead(folder.getFolderPath().getPath()), null, null);
            markMessages(true);
            deselectAllMessages();
            return true;
        }
        if (itemId == R.id.actionmode_move) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.move(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            moveCurrentMessage();
            return true;
        }
        if (itemId == R.id.actionmode_spam) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.spam(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            reportSpamMessages();
            return true;
        }
        if (itemId == R.id.actionmode_trash) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.trash(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            deleteSelectedMessages();
            return true;
        }
        // Forwards the first checked message. The sender column holds JSON that Gson parses into a
        // MessageAddress. Only a parsed address triggers the forward, but the action mode closes
        // either way.
        if (itemId == R.id.actionmode_forward) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.forward(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            final String accountFolderPath = folder.getFolderPath().getPath();
            long[] selectedItemIds = infiniteListView.getCheckedItemIds();
            if(selectedItemIds != null && selectedItemIds.length != 0){
                Cursor cursor = listAdapter.getItem(listAdapter.getPositionById(selectedItemIds[0]));
                if (cursor != null) {
                    final String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                    final long emailId = cursor.getLong(cursor.getColumnIndex("_id"));
                    final String emailAddressString = cursor.getString(cursor.getColumnIndex("sender"));
                    final MessageAddress emailAddress = new Gson().fromJson(emailAddressString, MessageAddress.class);
                    if (emailAddress != null) {
                        fragmentDetailListener.onDetailFragmentForward(emailId, accountFolderPath, messageId, false);
                    }
                    actionMode.finish();
                }
            } else{
                actionMode.finish();
            }
            return true;
        }
        // Replies to the first checked message. A non-empty reply_to column wins over the sender.
        // Saved checked ids are cleared so they are not restored afterward.
        if (itemId == R.id.actionmode_reply) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.reply(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            final String accountFolderPath = folder.getFolderPath().getPath();
            final long[] selectedItemIds = infiniteListView.getCheckedItemIds();
            Cursor cursor = null;
            if(selectedItemIds.length > 0) {
             cursor = listAdapter.getItem(listAdapter.getPositionById(selectedItemIds[0]));
            }
            if (cursor != null) {
                final String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                final long emailId = cursor.getLong(cursor.getColumnIndex("_id"));
                String emailAddressString = null;
                final String replyTo = cursor.getString(cursor.getColumnIndex("reply_to"));
                if (TextUtils.isEmpty(replyTo)) {
                    emailAddressString = cursor.getString(cursor.getColumnIndex("sender"));
                } else {
                    emailAddressString = replyTo;
                }
                final MessageAddress emailAddress = new Gson().fromJson(emailAddressString, MessageAddress.class);

                if (emailAddress != null) {
                    fragmentDetailListener.onDetailFragmentReplyTo(emailId, accountFolderPath, messageId,emailAddress, false, false);
                }
                actionMode.finish();
            }
            restoredActionModeCheckedItems = new long[]{};
            return true;
        }
        // Same address choice as reply, with the reply-all flag set to true.
        if (itemId == R.id.actionmode_reply_all) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.replyAll(folder.getFolderPath().getPath(), PageType.LIST), null, null);
            final String accountFolderPath = folder.getFolderPath().getPath();
            final long[] selectedItemIds = infiniteListView.getCheckedItemIds();
            Cursor cursor = listAdapter.getItem(listAdapter.getPositionById(selectedItemIds[0]));
            if (cursor != null) {
                final String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                final long emailId = cursor.getLong(cursor.getColumnIndex("_id"));
                String emailAddressString = null;
                final String replyTo = cursor.getString(cursor.getColumnIndex("reply_to"));
                if (TextUtils.isEmpty(replyTo)) {
                    emailAddressString = cursor.getString(cursor.getColumnIndex("sender"));
                } else {
                    emailAddressString = replyTo;
                }
                final MessageAddress emailAddress = new Gson().fromJson(emailAddressString, MessageAddress.class);

                if (emailAddress != null) {
                    fragmentDetailListener.onDetailFragmentReplyTo(emailId, accountFolderPath, messageId, emailAddress, true, false);
                }
                actionMode.finish();
            }
            return true;
        }

    } catch (CursorIndexOutOfBoundsException e) {
            Logger.error("Error", e.getLocalizedMessage());
            return false;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (actionMode != null || getView() == null) {
            return false;
        }

        actionMode = mode;
        int selectedItemPosition = listAdapter.getSelectedItemPosition();
        if (selectedItemPosition != -1 && getResources().getBoolean(R.bool.is_tablet)) {
            restoredSelectedItemId = listAdapter.getItemId(selectedItemPosition);
            listAdapter.setSelectedItem(-1);
        }
        infiniteListView.setLongClickable(false);
        mode.getMenuInflater().inflate(R.menu.message_list_actionmode, menu);
        if (getArguments().getBoolean(ARG_IS_IN_WRAPPER)) {
            actionBarController.blockModalFolderListAndDetailView();
        }
        View title = getActivity().getLayoutInflater().inflate(R.layout.action_mode_title_custom, null, false);
        TextView titleText = (TextView) title.findViewById(R.id.action_mode_title_text);
        setActionModeTitleText(titleText, infiniteListView.getCheckedItemCountCompat());
        FontHelper.applyFonts(title);
        actionMode.setCustomView(title);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The account-type-only group is shown and enabled only for accounts of the subtype tested
        // here.
        boolean isTelekomSelected = emmaAccount instanceof TelekomAccount;
        menu.setGroupEnabled(R.id.actionmode_selection_telekom_only, isTelekomSelected);
        menu.setGroupVisible(R.id.actionmode_selection_telekom_only, isTelekomSelected);
        menu.setGroupEnabled(R.id.actionmode_selection_independent, true);
        menu.setGroupVisible(R.id.actionmode_selection_independent, true);


        if (getFolder().getFolderPath().isSpam()) {
            menu.removeItem(R.id.actionmode_spam);
            refreshMarkMessagesMenuItems(menu);
            menu.setGroupVisible(R.id.actionmode_group_reply_all, hasSelectedItemMultipleReply());
        } else if (getFolder().getFolderPath().isOutbox()) {
            menu.removeItem(R.id.actionmode_spam);
            menu.removeItem(R.id.actionmode_forward);
            menu.removeItem(R.id.actionmode_move);
            menu.removeItem(R.id.actionmode_reply);
            menu.removeItem(R.id.actionmode_reply_all);
            menu.setGroupVisible(R.id.actionmode_group_reply_all, false);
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
            refreshMarkMessagesMenuItems(menu);
            menu.setGroupVisible(R.id.actionmode_group_reply_all, hasSelectedItemMultipleReply());
        } else {
            refreshMarkMessagesMenuItems(menu);
            menu.setGroupVisible(R.id.actionmode_group_reply_all, hasSelectedItemMultipleReply());
        }


        // A selected local draft exists only on the device, so every action except trash is
        // hidden.
        if(localDraftSelected){
            for (int i = 0; i<menu.size(); i++){
                if(menu.getItem(i).getItemId() != R.id.actionmode_trash) {
                    menu.getItem(i).setVisible(false);
                }
            }
        }

        int checkedItemCount;
        if (actionBarController.isActionModeInvalidated()) {
            actionBarController.setActionModeInvalidated(false);
            return false;
        }else {
            final int currentCount = infiniteListView.getCheckedItemCountCompat();
            if (currentCount < 1 && !isShowCheckboxes) {
                if(actionMode != null) {
                    actionMode.finish();
                }
                return true;
            }
        }

        checkedItemCount = infiniteListView.getCheckedItemCountCompat();

        if (isAdded() && checkedItemCount > 0) {
            TextView titleText = (TextView) actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
            setActionModeTitleText(titleText, checkedItemCount);
        }

        // Zero or one checked row shows the single-selection group, and two or more show the
        // multiple-selection group.
        boolean isSingleSelection = checkedItemCount <= 1;
        menu.setGroupEnabled(R.id.actionmode_selection_single, isSingleSelection);
        menu.setGroupVisible(R.id.actionmode_selection_single, isSingleSelection);
        menu.setGroupEnabled(R.id.actionmode_selection_multiple, !isSingleSelection);
        menu.setGroupVisible(R.id.actionmode_selection_multiple, !isSingleSelection);

        // All rows count as selected when the checked count equals the item count minus ad rows.
        // For example, 20 rows with 2 ads and 18 checked hide select-all.
        boolean isAllSelected = checkedItemCount == infiniteListView.getItemCount() - getAdsCount();
        if(!isAllSelected){
            menu.findItem(R.id.actionmode_select_all).setVisible(true);
        }
        else{
            menu.findItem(R.id.actionmode_select_all).setVisible(false);
        }
        if(checkedItemCount == 0) {
            menu.findItem(R.id.actionmode_unselect_all).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onBaseRecyclerSelectRowListener(View convertView, int position, long id) {
        selectRow(position, id);
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(int position, boolean isChecked) {
        Logger.debug(TAG, "-----onItemChecked... pos: " + position + "; check: " + isChecked);
        if (actionMode == null) {
            return;
        }

        trackCurrentView();

        if (isChecked) {
            trackingManager.trackEventWithWebtrekk(TrackingActions.itemChecked(folder.getFolderPath().getPath()), null, null);
        } else {
            trackingManager.trackEventWithWebtrekk(TrackingActions.itemUnchecked(folder.getFolderPath().getPath()), null, null);
        }

        if (!getFolder().getFolderPath().isDraft() && !getFolder().getFolderPath().isOutbox() && isItemSeen(position)) {
            seenCheckedCount += isChecked ? 1 : -1;
        }

        updateCountAndActionMode();
    }

    @Override
    public void onBulkCheckedStateChanged() {
        seenCheckedCount = 0;
        if (actionMode != null) {
            if (!getFolder().getFolderPath().isDraft() && !getFolder().getFolderPath().isOutbox()) {
                updateSeenItemsCount();
            }
            updateCountAndActionMode();
        }
    }

    /**
     * Reads the seen flag of the row at position. Rows the cursor cannot reach count as unseen.
     */
    private boolean isItemSeen(int position) {
        Cursor cursor = listAdapter.getItem(position);
        return cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast() && cursor.getInt(cursor.getColumnIndex("seen")) == 1;
    }

    @Override
    public void onItemCheckBoxClicked(int position) {
        if (actionMode == null) {
            actionBarController.startActionMode(this);
            infiniteListView.setItemChecked(position, true);
        } else {
            boolean isChecked = getRecyclerViewCompat().isItemChecked(position);
            infiniteListView.setItemChecked(position, !isChecked);
        }
        refreshDraftActionMode();
        final int checkedItemCount = infiniteListView.getCheckedItemCountCompat();
        final boolean itemsSelected = checkedItemCount > 0;
        if (!itemsSelected) {
            toggleItemTouchHelper(true);
        }
    }

    private void refreshDraftActionMode() {
        if (folder.getFolderPath().isDraft()) {
            localDraftSelected = isLocalDraftSelected();
        }
    }

    /**
     * Reports true as soon as any checked row's source_table is "messages_outbox". Rows without
     * that column or with a null value are skipped. More checked ids than adapter rows skip the
     * scan and return false.
     */
    private boolean isLocalDraftSelected() {
        if (infiniteListView == null) {
            return false;
        }
        long[] itemIds = infiniteListView.getCheckedItemIds();
        if (itemIds.length <= listAdapter.getCount()) {
            for (long id : itemIds) {
                Cursor cursor = listAdapter.getItem(listAdapter.getPositionById(id));
                if (cursor != null) {
                    int sourceTableId = cursor.getColumnIndex("source_table");
                    if (sourceTableId > -1 && sourceTableId < cursor.getColumnCount() && !cursor.isNull(sourceTableId)) {
                        String sourceTable = cursor.getString(sourceTableId);
                        if (sourceTable.equals("messages_outbox")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only one checked row in a non-draft adapter can offer reply-all. The row's item reports
     * whether it has several recipients. Inbox and outbox-message adapters read the item
     * differently, and any other adapter gives false.
     */
    private boolean hasSelectedItemMultipleReply() {
        final int checkedItemCount = infiniteListView.getCheckedItemCountCompat();

        if (checkedItemCount != 1 || listAdapter instanceof DraftMessageHeaderRecycleViewAdapter) {
            return false;
        }

        boolean hasMultipleReply = false;

        List<Integer> checkedItemPosition = listAdapter.getSelectedPositionsList();

        if (checkedItemPosition != null && !checkedItemPosition.isEmpty()) {
            int listPosition = checkedItemPosition.get(0);
            InboxItem inboxItem = null;

            if (listAdapter instanceof InboxMessageHeaderRecycleViewAdapter) {
                InboxMessageHeaderRecycleViewAdapter inboxMessageHeaderRecycleViewAdapter = (InboxMessageHeaderRecycleViewAdapter) listAdapter;
                inboxItem = inboxMessageHeaderRecycleViewAdapter.getInboxItemAtIndex(listPosition);

            } else if (listAdapter instanceof OutboxMessageHeaderRecycleViewAdapter) {
                OutboxMessageHeaderRecycleViewAdapter outboxMessageHeaderRecycleViewAdapter = (OutboxMessageHeaderRecycleViewAdapter) listAdapter;
                inboxItem = outboxMessageHeaderRecycleViewAdapter.getDraftItemAtIndex(listPosition);
            }

            if (inboxItem != null)
                hasMultipleReply = inboxItem.hasMultipleRecipents();
            Logger.debug(TAG, "has " + hasMultipleReply);
        }
        return hasMultipleReply;
    }

    private void showSelectAllHint() {
        SelectAllHintDialog.newInstance(this).show(getFragmentManager(), SelectAllHintDialog.class.getSimpleName());
    }

    /**
     * True while the folder's server total is larger than the rows loaded, so select-all did not
     * reach every message.
     */
    private boolean hasMore() {
        return folder.getTotalCount() > infiniteListView.getItemCount();
    }

    private boolean shouldShowSelectAllHint() {
        return emmaAccount.getUserPreferences(getActivity()).isShowSelectAllHint();
    }

    @Override
    public void onDialogChecked() {
        emmaAccount.getUserPreferences(getActivity()).setShowSelectAllHint(false);
    }

    @Override
    public void onConfirmDelete(boolean deleteAllFromTrashOrSpam) {
        BaseMessageHeaderRecycleViewAdapter adapter = ((BaseMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter());
        new Handler().postDelayed(() -> deleteSelectedMessagesFinally(deleteAllFromTrashOrSpam),500);
    }

    @Override
    public void onCancelDelete() {
        getRecyclerViewCompat().deselectMessage(mSwipedPosition);
        listAdapter.updateItemList();
        isDeletionInProgress = false;
        toggleItemTouchHelper(true);
    }

    @Override
    public void onFolderSelectedMoveMailDialogCallback(List<String> paths, List<String> messageIds, String targetFolderPath) {
        emailMessagingService.moveMessages(emmaAccount, paths.get(0), messageIds, targetFolderPath, false, getSubscriberId());
        fragmentListener.onMessageActionMoved(paths, messageIds);
    }

    /**
     * Asks before emptying trash. The body counts the folder's total, not the loaded rows, and the
     * dialog is created with its delete-all flag set to true.
     */
    private void invokeClearTrashDialog() {
        if(!NetworkUtils.isOnline(getActivity().getBaseContext())) {
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(),
                    PageType.LIST), R.string.error_generic_no_internet);
            return;
        }
        final String title = getResources().getString(R.string.messages_delete_alert_title);
        final String message = getResources().getQuantityString(R.plurals.messages_delete_trash_alert_body, folder.getTotalCount(), folder.getTotalCount());
        AskDeleteMessagesDialog dialog = AskDeleteMessagesDialog.newInstance(emmaAccount, this, title, message, true);
        dialog.show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());
        trackingManager.trackPopupWithWebtrekk("mail-app.mailbox.trash.popup-delete-messages-forever",
                getViewName().substring(getViewName().lastIndexOf('.') + 1), "popup-delete-messages-forever", "center", "confirmation-delete-messages-popup");
    }

    /**
     * Empties spam through the service right away, without a confirmation dialog. The listener is
     * told the folder changed and any open action mode closes.
     */
    private void emptySpamFolder(){
        if (!NetworkUtils.isOnline(getActivity().getBaseContext())) {
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
        } else {
            emailMessagingService.clearFolder(emmaAccount, folder, getSubscriberId());
            fragmentListener.onMessagesManipulatedByPath(folder.getFolderPath().getPath());
            if(actionMode != null) {
                actionMode.finish();
            }
        }
    }


    /**
     * Opens an inbox row. Cursor rows are split into messages and ad or news rows by their msg_id
     * prefix, then recombined by setEmailDetailPagerMessageInformationList so the pager shows ads
     * between messages.
     */
    private void onInboxListItemClick(final int position, final long id){
        Cursor cursor = listAdapter.getItem(position);
        if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            ArrayList<EmailDetailPagerMessageInformation> messageList = new ArrayList<>();
            ArrayList<EmailDetailPagerMessageInformation> adsList = new ArrayList<>();


            cursor.moveToFirst();
            for (int i=0; i<cursor.getCount(); i++){
                String _messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                String _uniqueId = cursor.getString(cursor.getColumnIndex("unique_msg_id"));
                boolean _isRead = cursor.getColumnIndex("seen") >= 0 ? cursor.getInt(cursor.getColumnIndex("seen")) == 1 : true;
                String _subject = cursor.getColumnIndex("subject") >= 0 ? cursor.getString(cursor.getColumnIndex("subject")) : "";
                String _accountHash = cursor.getColumnIndex("account") >= 0 ? cursor.getString(cursor.getColumnIndex("account")) : "";

                if(_messageId != null && folder != null) {
                    if (folder != null) {
                        EmailDetailPagerMessageInformation emailDetailPagerMessageInformation = new EmailDetailPagerMessageInformation(_messageId, _uniqueId, folder, _isRead, _accountHash, _subject);
                        if (isMessage(_messageId))
                            messageList.add(emailDetailPagerMessageInformation);
                        else
                            adsList.add(emailDetailPagerMessageInformation);
                    }
                }
                cursor.moveToNext();
            }

            messageList = setEmailDetailPagerMessageInformationList(messageList, adsList);

            String messageId = "";

            Logger.debug("(email)", "Message clicked is : " + messageId);
            fragmentListener.onMessageSelected(emmaAccount, id, messageId, messageList, folder,
                    folder.getTotalCount(), position, false, false, false);
        }
    }

    /**
     * Handles only one or two ad rows. With none or with three or more, the pager list holds
     * messages only.
     */
    private ArrayList<EmailDetailPagerMessageInformation> setEmailDetailPagerMessageInformationList(ArrayList<EmailDetailPagerMessageInformation> messageList, ArrayList<EmailDetailPagerMessageInformation> adsList) {
        switch (adsList.size()) {
            case 1:
                messageList = addOneAdToEmailsList(messageList, adsList.get(0));
                break;
            case 2:
                messageList = addTwoAdsToEmailList(messageList, adsList.get(0), adsList.get(1));
                break;
        }
        return messageList;
    }

    /**
     * An ad goes after the third message when there are more than three messages, and at the end
     * otherwise. For example, 5 messages give [m0, m1, m2, ad, m3, m4]. An empty list stays empty.
     */
    private ArrayList<EmailDetailPagerMessageInformation> addOneAdToEmailsList(ArrayList<EmailDetailPagerMessageInformation> messageList, EmailDetailPagerMessageInformation ad) {
        if (messageList.size() == 0) {
            return messageList;
        }
        if (messageList.size() > 3) {
            messageList.add(3, ad);
        } else {
            messageList.add(ad);
        }

        return messageList;
    }

    /**
     * With more than nine messages, ad1 goes after m2 and ad2 at index 11, which is after m9 once
     * ad1 is counted. For example, 12 messages give m0–m2, ad1, m3–m9, ad2, m10, m11. Four to nine
     * messages append ad2 at the end. One to three messages append only ad1.
     */
    private ArrayList<EmailDetailPagerMessageInformation> addTwoAdsToEmailList(ArrayList<EmailDetailPagerMessageInformation> messageList, EmailDetailPagerMessageInformation ad1, EmailDetailPagerMessageInformation ad2) {
        if (messageList.size() == 0) {
            return messageList;
        }
        if (messageList.size() > 9) {
            messageList.add(3, ad1);
            messageList.add(11, ad2);
        } else if (messageList.size() > 3) {
            messageList.add(3, ad1);
            messageList.add(ad2);
        } else {
            messageList.add(ad1);
        }

        return messageList;
    }

    /**
     * Outbox rows open without a message id or pager list. A row that is still sending shows an
     * error instead.
     */
    private void onOutboxListItemClick(View v, int position, long id){
        if(canSelectItem(v)) {
            fragmentListener.onMessageSelected(emmaAccount, id, null, null, folder, folder.getTotalCount(), position, false, false, false);
        } else {
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.sending_email_outbox_cant_open_while_sending);
        }
    }

    /**
     * Only proceeds when the cursor has more rows than position. A row from the "messages_outbox"
     * source table is opened as a local draft.
     */
    private void onDraftsListItemClick(final int position, final long id) {
        Cursor cursor = listAdapter.getItem(position);
        if(cursor != null && cursor.getCount() > position) {
            int messageIdIndex = cursor.getColumnIndex("msg_id");
            String messageId = messageIdIndex > -1 && messageIdIndex < cursor.getColumnCount() && !cursor.isNull(messageIdIndex) ? cursor.getString(messageIdIndex) : "";
            int sourceTableId = cursor.getColumnIndex("source_table");
            String sourceTable = sourceTableId > -1 && sourceTableId < cursor.getColumnCount() ? cursor.getString(sourceTableId) : null;
            boolean isLocalDraft = "messages_outbox".equals(sourceTable);
            fragmentListener.onMessageSelected(emmaAccount, id, messageId, null, folder, folder.getTotalCount(), position, false, isLocalDraft, false);
        }
    }

    /**
     *===========================================
     * Sendings and Refreshes
     *============================================
     */

    private void markMessages(boolean markAsSeen) {
        HashMap<String, List<MessageHeader>> messages = new HashMap<>();
        messages.put(folder.getFolderPath().getPath(), getSelectedInboxMessageHeaders());
        emailMessagingService.markMessage(emmaAccount, messages, markAsSeen, false, getSubscriberId());
    }

    @Override
    public void markEmail(boolean isSeen, int position, String messageId){
        ArrayList<MessageHeader> selectedList = new ArrayList<MessageHeader>();
        if (infiniteListView == null) {
            return;
        }
        MessageHeader addressListTypes = new MessageHeader();
            addressListTypes.setMessageId(messageId);
            addressListTypes.setSeen(isSeen);
            selectedList.add(addressListTypes);

        HashMap<String, List<MessageHeader>> messages = new HashMap<>();
        messages.put(folder.getFolderPath().getPath(), getSelectedInboxMessageHeaders());
        boolean isEmpty = true;
        for (List<MessageHeader> list : messages.values()) {
            if(!list.isEmpty()) {
                isEmpty =false;
            }
        }
        if(isEmpty) {
            ArrayList<MessageHeader> singleList = new ArrayList<MessageHeader>();
            singleList.add(addressListTypes);
            messages.put(folder.getFolderPath().getPath(), singleList);
        }
        emailMessagingService.markMessage(emmaAccount,messages, isSeen, false, getSubscriberId());
    }

    /**
     * Unchecks every row and forgets the saved checked ids, so the next cursor swap does not bring
     * them back.
     */
    private void deselectAllMessages() {
        getRecyclerViewCompat().setAllItemsChecked(false);
        restoredActionModeCheckedItems = new long[]{};
    }

    /**
     * Opens the action mode if needed. An inbox with ads checks only message rows, and other lists
     * check everything. If the folder has more messages than loaded, a hint explains that only
     * loaded rows were selected, unless the user turned it off.
     */
    private void selectAllMessages() {
        if (actionMode == null) {
            actionBarController.startActionMode(this);
        }
        invalidateActionModePostDelayed(actionMode);

        if (infiniteListView != null) {
            boolean isInboxWithAds = getFolder().getFolderPath().isInbox() && emmaAccount.areAdsActivated(getActivity());
            if (isInboxWithAds) {
                updateCheckedPositions();
            } else {
                infiniteListView.setAllItemsChecked(true);

            }
            if (hasMore() && shouldShowSelectAllHint()) {
                showSelectAllHint();
            }
        }
    }

    /**
     * Walks every adapter position and checks those that are neither ad nor news, then redraws the
     * rows.
     */
    private void updateCheckedPositions() {
        List<Integer> positions = new ArrayList<>();
        BaseMessageHeaderRecycleViewAdapter adapter = ((BaseMessageHeaderRecycleViewAdapter) mRecyclerView.getAdapter());
        for (int i=0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != InboxMessageHeaderRecycleViewAdapter.InboxItemType.AD.ordinal() &&
                    adapter.getItemViewType(i) != InboxMessageHeaderRecycleViewAdapter.InboxItemType.NEWS.ordinal()) {
                positions.add(i);
            }
        }
        infiniteListView.setItemsChecked(positions, true);
        adapter.notifyDataSetChanged();

    }

    /**
     * Checks position -1 as a marker, so checkboxes appear and the action mode stays open with no
     * real row checked. setActionModeTitleText removes the marker from the count.
     */
    private void showCheckBoxes() {
        if (actionMode == null) {
            actionBarController.startActionMode(this);
        }
        invalidateActionModePostDelayed(actionMode);

        if (infiniteListView != null) {
            List<Integer> positionsToBeSelected = new ArrayList<>();
            BaseMessageHeaderRecycleViewAdapter adapter = (BaseMessageHeaderRecycleViewAdapter) mRecyclerView.getAdapter();
            isShowCheckboxes = true;
            positionsToBeSelected.add(-1);
            infiniteListView.setItemsChecked(positionsToBeSelected, true);
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Routes deletion by folder. Every folder but outbox needs a network. Trash and outbox ask for
     * confirmation first, drafts delete local and server copies together, and the rest delete at
     * once.
     */
    private void deleteSelectedMessages() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (folder != null && folder.getFolderPath() != null && infiniteListView != null) {
            FolderPath defaultFolder = folder.getFolderPath();
            final boolean isOutbox = defaultFolder.isOutbox();
            if (!isOutbox && !NetworkUtils.isOnline(activity.getBaseContext())) {
                PopupFactory.showFloatingError(activity, isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
            } else {
                if (defaultFolder.isTrash() || isOutbox) {
                    final int itemsSelectedCount = infiniteListView.getCheckedItemIds().length;
                    final String title = getResources().getString(R.string.messages_delete_alert_title);
                    String message;
                    // The confirmation body uses the checked count. With nothing checked, as after
                    // a swipe, it reads as one message.
                    if (itemsSelectedCount > 0) {
                        message = getResources().getQuantityString(R.plurals.messages_delete_alert_body, itemsSelectedCount, itemsSelectedCount);
                    } else {
                        message = getResources().getQuantityString(R.plurals.messages_delete_alert_body, 1, 1);
                    }

                    AskDeleteMessagesDialog dialog = AskDeleteMessagesDialog.newInstance(emmaAccount, this, title, message, false);
                    dialog.show(getFragmentManager(), AskDeleteMessagesDialog.class.getSimpleName());
                    trackingManager.trackPopupWithWebtrekk("mail-app.mailbox.trash.popup-delete-messages-forever",
                            getViewName().substring(getViewName().lastIndexOf('.') + 1), "popup-delete-messages-forever", "center", "confirmation-delete-messages-popup");
                } else if (defaultFolder.isDraft()) {
                    deleteLocalAndServerDrafts();
                } else {
                    deleteSelectedMessagesFinally(false);
                }
            }
        }
    }

    /**
     * Drafts can mix local outbox rows, deleted by row id, and server rows, deleted by message id.
     * Both are sent in one call, and only the server ids are reported to the listener.
     */
    private void deleteLocalAndServerDrafts() {
        List<Long> outboxMessageIds = getSelectedOutboxDraftMessages();
        long[] outboxMessageIdsArr = new long[outboxMessageIds.size()];
        for (int i = 0; i < outboxMessageIds.size(); i++) {
            outboxMessageIdsArr[i] = outboxMessageIds.get(i);
        }
        List<String> inboxMessageIds = getSelectedInboxDraftMessages();
        emailMessagingService.deleteMixedMessages(emmaAccount, folder.getFolderPath().getPath(), inboxMessageIds, outboxMessageIdsArr, getSubscriberId());
        final List<String> paths = ListUtils.createPathList(folder.getFolderPath().getPath(), inboxMessageIds.size());
        fragmentListener.onMessageActionDeleted(paths, inboxMessageIds);
        infiniteListView.clearChoices();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Either clears the whole folder or deletes the checked rows by folder type. The action mode
     * closes in both cases.
     */
    private void deleteSelectedMessagesFinally(boolean deleteAllFromTrashOrSpam) {
        if (deleteAllFromTrashOrSpam && emailMessagingService != null) {
            emailMessagingService.clearFolder(emmaAccount, folder, getSubscriberId());
            fragmentListener.onMessagesManipulatedByPath(folder.getFolderPath().getPath());
        }else{
            if(folder.getFolderPath().isOutbox()){
                sendDeleteOutboxRequest();
            } else {
                sendDeleteInboxRequest();
            }
        }

        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Outbox messages are deleted by their local row ids, and the checks are cleared right after
     * the request.
     */
    private void sendDeleteOutboxRequest() {
        emailMessagingService.deleteOutboxMessages(emmaAccount, getSelectedOutboxMessages(), getSubscriberId());
        infiniteListView.clearChoices();
    }

    /**
     * Deletes by message id in this folder and reports the same ids with one path each to the
     * listener. Nothing happens without a service.
     */
    private void sendDeleteInboxRequest(){
        final String accountFolderPath = folder.getFolderPath().getPath();
        final ArrayList<String> messageIds = getSelectedInboxMessagesIds();
        if (emailMessagingService != null) {
            emailMessagingService.deleteMessages(emmaAccount, accountFolderPath, messageIds, getSubscriberId());
            infiniteListView.clearChoices();

            final List<String> paths = ListUtils.createPathList(accountFolderPath, messageIds.size());
            fragmentListener.onMessageActionDeleted(paths, messageIds);
        }
    }

    /**
     * Needs an attached fragment, an activity and a network. The checked messages are reported as
     * spam, and the listener gets matching path and id lists.
     */
    private void reportSpamMessages() {
        if (isDetached()) return;
        final Activity activity = getActivity();
        if (activity == null) return;
        if (!NetworkUtils.isOnline(activity.getBaseContext())) {
            PopupFactory.showFloatingError(activity, isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
        } else {
            final ArrayList<String> messageIds = getSelectedInboxMessagesIds();
            emailMessagingService.reportSpam(emmaAccount, folder.getFolderPath().getPath(), messageIds, getSubscriberId());
            final List<String> paths = ListUtils.createPathList(folder.getFolderPath().getPath(), messageIds.size());
            fragmentListener.onMessageActionSpamReported(paths, messageIds);
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /**
     * Closes the action mode at once when nothing is selected. The move dialog opens only while no
     * folder selection dialog is already showing, and picking a folder returns through
     * onFolderSelectedMoveMailDialogCallback.
     */
    private void moveCurrentMessage() {
        if(getActivity() != null && !NetworkUtils.isOnline(getActivity().getBaseContext())) {
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST), R.string.error_generic_no_internet);
        } else {
            String sourceFolder = folder.getFolderPath().getPath();
            ArrayList<String> messageIds = getSelectedInboxMessagesIds();
            List<String> paths = ListUtils.createPathList(sourceFolder, messageIds.size());
            if (messageIds.size() == 0) {
                actionMode.finish();
                return;
            }
            if (getActivity() != null && !FolderSelectionDialog.isDialogShown()) {
                MoveMailDialog.showDialog(getActivity(), emmaAccount, TAG, paths, messageIds, getViewName(), true, false);
                actionMode.finish();
            }
        }
    }

    /**
     * Builds a header per checked row, plus the swiped row, which is added to the checked set
     * first. Each header carries msg_id and seen, and getColumnIndexOrThrow fails if either column
     * is missing.
     */
    private List<MessageHeader> getSelectedInboxMessageHeaders() {
        List<MessageHeader> addressListTypes = new ArrayList<>();
        if (infiniteListView == null) {
            return addressListTypes;
        }
        final SparseBooleanArray checked = infiniteListView.getCheckedItemPositions();

        if (infiniteListView.getSwipedItemPosition() >= 0) {
            checked.append(infiniteListView.getSwipedItemPosition(), true);
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (checked.get(i)) {
                Cursor cursor = listAdapter.getItem(i);

                if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                    MessageHeader addressListType = new MessageHeader();
                    addressListType.setMessageId(cursor.getString(cursor.getColumnIndexOrThrow("msg_id")));
                    addressListType.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow("seen")) == 1);

                    addressListTypes.add(addressListType);
                }
            }
        }
        return addressListTypes;
    }

    /**
     * Reads back the account hash that newInstance stored under the global key.
     */
    public String getAccountHash() {
        return getArguments().getString("global:key:KEY_ACCOUNT_MD5_HASH");
    }

    /**
     * Collects msg_id values of checked or swiped rows whose source_table is "messages_inbox",
     * meaning drafts stored on the server.
     */
    private List<String> getSelectedInboxDraftMessages() {
        List<String> messageIds = new ArrayList<>();
        if (infiniteListView == null) {
            return messageIds;
        }
        final SparseBooleanArray checked = infiniteListView.getCheckedItemPositions();

        if (infiniteListView.getSwipedItemPosition() >= 0) {
            checked.append(infiniteListView.getSwipedItemPosition(), true);
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            Cursor cursor = listAdapter.getItem(i);
            if (checked.get(i) && cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                String table = cursor.getString(cursor.getColumnIndex("source_table"));
                if (table.equals("messages_inbox")) {
                    String id = cursor.getString(cursor.getColumnIndex("msg_id"));
                    messageIds.add(id);
                }
            }
        }
        return messageIds;
    }

    /**
     * Puts the swiped message id first, then the checked rows. The inbox adapter's item list gives
     * the server message id, and any failure reading it is logged and skipped. Other adapters read
     * msg_id from the cursor. A null checked array returns an empty list.
     */
    private ArrayList<String> getSelectedInboxMessagesIds() {
        ArrayList<String> messageIds = new ArrayList<>();
        if (infiniteListView == null) {
            return messageIds;
        }
        final SparseBooleanArray checked = infiniteListView.getCheckedItemPositions();

        if (checked == null) {
            return messageIds;
        }
        if (infiniteListView.getSwipedItemPosition() >= 0) {
            messageIds.add(infiniteListView.getSwipedItemMessageID());
        }
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (checked.get(i)) {
                if (infiniteListView.getAdapter() instanceof InboxMessageHeaderRecycleViewAdapter) {
                    try {
                        InboxItem inboxItem = ((InboxMessageHeaderRecycleViewAdapter) infiniteListView.getAdapter()).getInboxItemList().get(i);
                        messageIds.add(inboxItem.getSpicaMsgId());
                    } catch (Exception e) {
                        Logger.error(FRAGMENT_NAME, "" + e.getLocalizedMessage());
                    }

                } else {
                    Cursor cursor = listAdapter.getItem(i);
                    if (cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
                        String id = cursor.getString(cursor.getColumnIndex("msg_id"));
                        messageIds.add(id);
                    }
                }
            }
        }
        return messageIds;
    }

    /**
     * Collects local row ids of checked or swiped rows whose source_table is "messages_outbox".
     */
    private List<Long> getSelectedOutboxDraftMessages() {
        List<Long> draftIds = new ArrayList<>();
        if (infiniteListView == null) {
            return draftIds;
        }
        final SparseBooleanArray checked = infiniteListView.getCheckedItemPositions();

        if (infiniteListView.getSwipedItemPosition() >= 0) {
            checked.append(infiniteListView.getSwipedItemPosition(), true);
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (checked.get(i)) {
                Cursor cursor = listAdapter.getItem(i);
                if(cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()){
                    String table = cursor.getString(cursor.getColumnIndex("source_table"));
                    if(table.equals("messages_outbox")) {
                        long draftId = cursor.getLong(cursor.getColumnIndex("_id"));
                        draftIds.add(draftId);
                    }
                }
            }
        }
        return draftIds;
    }

    /**
     * Gathers local outbox row ids of checked or swiped rows into a primitive array for the
     * service call.
     */
    private long[] getSelectedOutboxMessages() {
        List<Long> longs = new ArrayList<>();
        if (infiniteListView == null) {
            return new long[]{};
        }
        final SparseBooleanArray checked = infiniteListView.getCheckedItemPositions();

        if (infiniteListView.getSwipedItemPosition() >= 0) {
            checked.append(infiniteListView.getSwipedItemPosition(), true);
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (checked.get(i)) {
                Cursor cursor = listAdapter.getItem(i);
                if(cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()){
                   String table = cursor.getString(cursor.getColumnIndex("SOURCE_TABLE"));
                    if(table.equals("messages_outbox")) {
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        longs.add(id);
                    }
                }
            }
        }
        long[] result = new long[longs.size()];
        for (int i = 0; i < longs.size(); i++) {
            result[i] = longs.get(i);
        }
        return result;
    }

    /**
     * Outbox rows are local only and never fetched, and nothing is fetched without an account.
     * Load-more stays disabled until handleGetMessagesEvent re-enables it, and the loading footer
     * appears only for a visible load-more.
     */
    private void loadMessages(int indexStart, int limit, boolean isRefresh, boolean isLoadMore) {
        if(!folder.getFolderPath().isOutbox() && emmaAccount != null){
            setLoadMoreDisabled(true);
            if(isVisible() && isLoadMore) {
                infiniteListView.showLoadingView();
            }
            emailMessagingService.getMessages(emmaAccount, folder.getId(), folder.getFolderPath().getPath(), indexStart, limit, isRefresh, getSubscriberId());
        }
    }

    /**
     * Clears all checks and the seen count, then checks the current position of each saved id. Ids
     * the adapter no longer finds are skipped.
     */
    private void restoreActionModeCheckedItems(long[] itemIds) {
        getRecyclerViewCompat().clearChoices();
        seenCheckedCount = 0;
        if (itemIds != null) {
            List<Integer> positions = new ArrayList<>();
            for (long id : itemIds) {
                int position = listAdapter.getPositionById(id);
                if (position >= 0) {
                    positions.add(position);
                }
            }
            getRecyclerViewCompat().setItemsChecked(positions, true);
        }
        invalidateActionModePostDelayed(actionMode);
    }

    /**
     * The outbox adapter hides dates. Sent folders show them.
     */
    private boolean showDate(Folder folder){
        return !folder.getFolderPath().isOutbox();
    }

    /**
     * Updates selection in list view (only in Tablet Mode)
     */
    private void updateListSelection() {
        final int selectedItemPosition = listAdapter.getPositionById(restoredSelectedItemId);
        if (selectedItemPosition != -1) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                listAdapter.setSelectedItem(selectedItemPosition);
            }
        }
    }

    private void updateItemsCheckedText(int checkedCounterCount) {
        TextView titleText = (TextView) actionMode.getCustomView().findViewById(R.id.action_mode_title_text);
        setActionModeTitleText(titleText, checkedCounterCount);
    }

    /**
     * A positive count updates the title, saves the checked ids and refreshes the menu. Zero
     * checked rows closes the action mode and resets the seen count.
     */
    private void updateCountAndActionMode() {
        final int currentCount = infiniteListView.getCheckedItemCountCompat();
        if (currentCount > 0) {
            if (isAdded()) {
                updateItemsCheckedText(currentCount);
            }
            restoredActionModeCheckedItems = infiniteListView != null ? infiniteListView.getCheckedItemIds() : new long[]{};
            invalidateActionModePostDelayed(actionMode);
        } else {
            seenCheckedCount = 0;
            actionMode.finish();
        }
    }

    /**
     * Adds one per checked row that is seen. The caller resets the count first.
     */
    private void updateSeenItemsCount() {
        SparseBooleanArray checkedItems = infiniteListView.getCheckedItemPositions();
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (checkedItems.get(i) && isItemSeen(i)) {
                seenCheckedCount++;
            }
        }
    }

    private void setActionModeTitleText(TextView titleTextview, int selectedItemsCount) {
        // For example, one raw check with the marker shows 0, and four raw checks show 3.
        int actualSelectedItemsCount = selectedItemsCount;
        if (infiniteListView.isMinusOneElement()) { // Select index -1 to see checkboxes and make the list scrollable should not influence on counter
            if (actualSelectedItemsCount == 1) {
                actualSelectedItemsCount = 0;
            }
            if (actualSelectedItemsCount > 1) {
                actualSelectedItemsCount -= 1;
            }

        }
        String title = getString(R.string.actionmode_n_items_selected, actualSelectedItemsCount);
        titleTextview.setText(title);
    }

    /**
     * All checked rows seen shows only mark-unread, none seen shows only mark-read, and a mix
     * shows both. For example, 3 checked with 3 seen shows only mark-unread.
     */
    private void refreshMarkMessagesMenuItems(Menu menu) {
        int checkedItemCount = infiniteListView.getCheckedItemCountCompat();
        if (checkedItemCount == seenCheckedCount) {
            menu.findItem(R.id.actionmode_read).setVisible(false);
            menu.findItem(R.id.actionmode_unread).setVisible(true);
        } else if (seenCheckedCount == 0) {
            menu.findItem(R.id.actionmode_unread).setVisible(false);
            menu.findItem(R.id.actionmode_read).setVisible(true);
        } else {
            menu.findItem(R.id.actionmode_read).setVisible(true);
            menu.findItem(R.id.actionmode_unread).setVisible(true);
        }
    }

    @Override
    public String getViewName(){
            return TrackingViewNames.forFolder(folder.getFolderPath().getPath(), PageType.LIST);
    }

    /**
     * Tracks the page again only when another view was tracked last. With no view tracked yet,
     * nothing is sent.
     */
    private void trackCurrentView() {
        final String lastView = trackingManager.getLastTrackedView();
        if (lastView != null && !lastView.equals(getViewName())){
            trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }
    }

    public Folder getFolder(){
        return folder;
    }

     public Folder getFragmentFolder(){return folder;}

    /**
     * Queries the provider on every call for the account's ad rows, of any folder. Non-inbox
     * folders and a missing account count zero.
     */
    private int getAdsCount() {
        int result = 0;
        if (getFolder().getFolderPath().isInbox() && emmaAccount != null) {
            final String md5Hash = emmaAccount.getMd5Hash();
            Cursor cursor = getActivity().getContentResolver().query(Contract.Ads.CONTENT_URI, null, "account = ?", new String[]{md5Hash}, "answered");
            if (cursor != null) {
                result = cursor.getCount();
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Rebuilds the wrapper's pager list from message rows only, skipping ads and news. The wrapper
     * is notified only when the set of messages differs from the last one sent, whatever the
     * order, so reordering alone causes no update.
     */
    private void updateDetailPager() {
        Cursor cursor = listAdapter.getItem(0);
        if(cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            ArrayList<EmailDetailPagerMessageInformation> messageIdList = new ArrayList<EmailDetailPagerMessageInformation>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                if(isMessage(cursor)){
                    final String messageId = cursor.getString(cursor.getColumnIndex("msg_id"));
                    final String uniqueMsgId = cursor.getString(cursor.getColumnIndex("unique_msg_id"));
                    boolean isRead = cursor.getColumnIndex("seen") >= 0 ? cursor.getInt(cursor.getColumnIndex("seen")) == 1 : true;

                    if (messageId != null && folder != null) {
                        if (folder != null) {
                            EmailDetailPagerMessageInformation emailDetailPagerMessageInformation = new EmailDetailPagerMessageInformation(messageId, uniqueMsgId, folder, isRead);
                            messageIdList.add(emailDetailPagerMessageInformation);
                        }
                    }
                }
                cursor.moveToNext();
            }

            if (!equalLists(messageIdList, mMessageIdList)) {
                mMessageIdList = new ArrayList<>(messageIdList);
                mOnContentWrappingfragmentListContentChangedListener.onMessageListContentChanged(emmaAccount, messageIdList, folder, false, false, false);
            }
        }
    }

    /**
     * Empty only when the last cursor had no rows, the folder total is zero and the list shows no
     * items.
     */
    public boolean isListEmpty(String tag) {
        boolean isEmpty = localFolderCount == 0 && folder.getTotalCount() == 0 && infiniteListView.getItemCount() == 0;
        Log.d("EMPTYVIEW", tag + ": localFolderCount: " + localFolderCount + " listviewcount: " + infiniteListView.getItemCount() + " foldercount: " + folder.getTotalCount() + " isEmpty: " + isEmpty);
        return isEmpty;
    }

    public boolean isFolderEmpty() {
        return localFolderCount == 0;
    }

    /**
     * The warning dialog appears at most once per day. It needs the account's warning flag and a
     * stored warning day that differs from today's start. Both dialog buttons store today.
     */
    private void checkEmailWarning(){
        final UserPreferences userPreferences = emmaAccount.getUserPreferences(getActivity());
        if(userPreferences.isEmailWarning() && userPreferences.getStartOfDayMillis() != userPreferences.getEmailWarningDay()) {

            showContractChangeDialog(userPreferences);
        }
    }

    /**
     * Not cancelable, so the user must pick a button. The message is HTML, parsed with the legacy
     * mode flag from API 24 on. Both buttons record today before dismissing, and the positive
     * button also opens a web page.
     */
    private void showContractChangeDialog(UserPreferences userPreferences) {
        if (mContractChangedDialog != null && mContractChangedDialog.isShowing()) {
            return;
        }
        String contractChangeTitle = getResources().getString(R.string.contract_change_dialog_title);
        Spanned contractChangeMessage;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contractChangeMessage = Html.fromHtml(getResources().getString(R.string.contract_change_dialog_message), Html.FROM_HTML_MODE_LEGACY);
        } else {
            contractChangeMessage = Html.fromHtml(getResources().getString(R.string.contract_change_dialog_message));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(contractChangeTitle)
                .setMessage(contractChangeMessage)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.contract_change_dialog_action_change), (dialog, id) -> {
                    userPreferences.setEmailWarningDay(userPreferences.getStartOfDayMillis());
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/login-behalten")));
                } )
                .setNeutralButton(getResources().getString(R.string.contract_change_dialog_action_remind_again ), (dialog, id) -> {
                    userPreferences.setEmailWarningDay(userPreferences.getStartOfDayMillis());
                    dialog.dismiss();
                });
        mContractChangedDialog = builder.create();
        mContractChangedDialog.show();
    }

    /**
     * Anchors the snackbar to the coordinator layout and passes 30 as the duration argument
     * unchanged.
     */
    public void showSnackBar(String title, String message, SnackbarController.SnackbarAction snackbarAction, int actionType) {
        EmmaSnackbarFactory.showSnackbar(fabView.getContext(), rootView, title, message, 30, snackbarAction, actionType);
    }

    /**
     * @see SnackbarController.SnackbarListener#showSnackBarWithCustomView(String, String, SnackbarController.SnackbarAction, int)
     */
    @Override
    public void showSnackBarWithCustomView(String title, String message, SnackbarController.SnackbarAction snackbarAction, int actionType) {
        EmmaSnackbarFactory.showSnackbarWithCustomView(fabView.getContext(), rootView, title, message, 30, snackbarAction, actionType);
    }

    /**
     * The small-amount ad type gets no dialog. The large-amount type replaces the default message,
     * which names the account's address. The dialog cannot be cancelled, and only OK marks it
     * shown and clears the pending flag.
     */
    private void showAdInfoDialog() {
        if (mAdNewsDialog != null && mAdNewsDialog.isShowing()) {
            return;
        }
        EmmaAccount.AdsAccountType accountType = emmaAccount.getUserPreferences(getActivity()).getAdsAccountType();
        if (accountType == EmmaAccount.AdsAccountType.ADS_SMALL_AMOUNT) {
            return;
        }

        String adsInfoTitle = getResources().getString(R.string.dialog_news_ads_title);
        String adsInfoMessage = getResources().getString(R.string.dialog_news_ads_message_default, emmaAccount.getEmailAddress(getActivity()));
        if (accountType == EmmaAccount.AdsAccountType.ADS_LARGE_AMOUNT) {
            adsInfoMessage = getResources().getString(R.string.dialog_news_ads_message_freemail_third);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(adsInfoTitle);
        builder.setTitle(adsInfoTitle)
                .setMessage(adsInfoMessage)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_button_title_ok), (dialog, id) -> {
                    emmaAccount.setNewsAdInfoDialogShown();
                    isAdDialogToBeShownOnStart = false;
                    dialog.dismiss();
                } );
        mAdNewsDialog = builder.create();
        mAdNewsDialog.show();
    }
}
