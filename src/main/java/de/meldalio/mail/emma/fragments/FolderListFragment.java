/*
 * Shows one account's folders in a recycler list and lets the user select, refresh, create, rename
 * and delete folders. A cursor loader queries the folders content URI for the account's hash.
 * onLoadFinished feeds that cursor into a FolderAdapter, which it wraps in a FolderArrayAdapter
 * for display. Refreshes ask the messaging service for folders, and the results come back as bus
 * events handled on the main thread; these update the unread and total counts, show errors or
 * trigger another refresh. The bus is registered in onResume and unregistered in onPause. The
 * selected position is kept across restarts through the saved instance state and a parcelable view
 * state.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.tracking.events.TrackingEvents;
import lib.core.base.model.events.DrawerEvent;
import app.mail.core.events.common.TrackingCategory;
import mail.telekom.de.ui.navigation.BackNavigationListener;
import de.meldalio.mail.util.DebugToast;
import lib.mail.core.util.KeyboardUtils;
import mail.telekom.de.util.Logger;
import lib.mail.core.util.SnackbarController;
import de.meldalio.mail.dagger.Injectable;
import de.infonline.lib.IOLDeviceOrientationEvent;
import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLViewEvent;
import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.dialogs.AddNewFolderDialog;
import de.meldalio.mail.emma.dialogs.DeleteFolderDialog;
import de.meldalio.mail.emma.dialogs.RenameFolderDialog;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.view.SearchActionListener;
import de.meldalio.mail.emma.view.message.folder.FolderAdapter;
import de.meldalio.mail.emma.view.message.folder.FolderArrayAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.LocalizedError;
import de.meldalio.mail.util.PopupFactory;
import de.meldalio.mail.xmoduletransmitters.SpicaErrorInterpreter;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderListFragment extends BaseRecycleViewFragment implements Injectable, RefreshableContent,
        AdapterView.OnItemClickListener, BackNavigationListener, BaseRecyclerViewClickListener, SnackbarController.SnackbarListener {

    public static final String FRAGMENT_NAME = FolderListFragment.class.getSimpleName();
    public static final String TAG = FolderListFragment.class.getSimpleName();
    /**
     * Loader id handled by loaderCallbackCursor; onCreateLoader returns null for any other id.
     */
    public static final int LOADER_ID_CURSOR_FOLDER = 20124;
    public static final String FOLDER_LIST_CURSOR_LOG = "FOLDER_LIST_CURSOR_LOG";
    /**
     * Argument flag for a wrapped fragment: when true it gets no options menu, leaves the action
     * bar alone in onStart, and onResume restores the stored selection instead of clearing it.
     */
    public static final String IS_IN_WRAPPER = "args:isInWrapper";
    public static final String STATE_IS_TRACKABLE = "isTrackable";
    public static final String STATE_SELECTED_POSITION = "selectedPosition";
    /**
     * Placeholder listener in use before onAttach and again after onDetach, so a folder selection
     * made while detached only logs.
     */
    public static final OnContentFolderListFragmentListener dummyListener = (account, folder, isArchiveOrSent, trackable) -> Logger.log("debug", "folder selected");
    public static final SearchActionListener dummySearchListener = (account) -> {
    };


    @Inject
    public EmailMessagingService emailMessagingService;
    @Inject
    public EventBus bus;
    @Inject
    public EmmaPreferences sharedPrefs;

    public OnContentFolderListFragmentListener fragmentListener = dummyListener;
    public SearchActionListener searchActionListener = dummySearchListener;
    /**
     * These defaults report no orientation change and no hidden folder pane until onAttach
     * replaces them with the activity.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;
    public FolderFragmentListener folderFragmentListener = () -> false;

    /**
     * Cursor-backed adapter created once per fragment instance and reused when the view is
     * rebuilt; listArrayAdapter wraps it after the first load.
     */
    public FolderAdapter oldListAdapter;
    public FolderArrayAdapter listArrayAdapter;
    public EmailListRecyclerViewFragment.FloatingButtonFromEmaiLListRecyclerView floatingButtonEmailListListener;
    public String queryString;
    /**
     * Folder requested through selectFolder(Folder) before listArrayAdapter existed;
     * onLoadFinished selects it and clears it.
     */
    public Folder selectFolderOnLoadingFinished;
    public boolean trackingTemporarilyDisabled;
    public FloatingActionButton fabView;
    public boolean isTrackable = true;
    /**
     * Index of the selected folder, -1 for none; a fresh app start sets it to 0 so the first
     * loaded folder gets selected, and it is saved with the instance state.
     */
    public int selectedFolderPosition = -1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the left drawer is open no folder actions are added to the toolbar.
        if (!actionBarController.isDrawerLeftOpen()) {
            inflater.inflate(R.menu.folder_list, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_folderlist, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recycler releases the adapter here, but oldListAdapter itself is kept and set again
        // in onViewCreated.
        getRecyclerViewCompat().setAdapter(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Each cast throws ClassCastException if the host activity does not implement that
        // interface, so the activity must implement all five.
        fragmentListener = (OnContentFolderListFragmentListener) activity;
        searchActionListener = (SearchActionListener) activity;
        orientationChangedListener = (OrientationChangedListener) activity;
        folderFragmentListener = (FolderFragmentListener) activity;
        floatingButtonEmailListListener = (EmailListRecyclerViewFragment.FloatingButtonFromEmaiLListRecyclerView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only these two listeners go back to their placeholders; the other three keep pointing at
        // the old activity.
        fragmentListener = dummyListener;
        searchActionListener = dummySearchListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() must not be null here, in onStart or in onResume, so the fragment has to
        // be created through newInstance.
        setHasOptionsMenu(!getArguments().getBoolean(IS_IN_WRAPPER));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Java's switch on a String throws NullPointerException on a null action, so every event
        // reaching here needs an action. Unknown actions fall through. Only the folder list result
        // is checked for this subscriber; the folder actions are posted without one.
        switch (event.getAction()) {
            case "event_action_get_folders":
                if (isSubscribedToEvent(event)) {
                    handleGetFoldersEvent(event);
                }
                break;

            case "event_action_create_folder":
            case "event_action_rename_folder":
            case "event_action_delete_folder":
                handleFolderAction(event);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped row selects its folder and reports it to the activity with tracking allowed.
        selectFolder(position, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_createSubfolder:
                AddNewFolderDialog.showDialog(getActivity(), TAG, emmaAccount, true, mSwipeRefreshLayout);
                return true;

            case R.id.menu_createFolder:
                AddNewFolderDialog.selectRoot(getActivity(), TAG, emmaAccount, false, mSwipeRefreshLayout);
                return true;

            case R.id.menu_refresh:
                // Counts as a toolbar refresh: it logs a Refreshed view event, and unless the
                // orientation just changed it also sends a refresh tracking event.
                refreshContent(true, false, false);
                return true;

            case R.id.menu_renameFolder:
                RenameFolderDialog.showDialog(getActivity(), TAG, emmaAccount, true, mSwipeRefreshLayout);
                return true;

            case R.id.menu_removeFolder:
                DeleteFolderDialog.showDialog(getActivity(), TAG, emmaAccount, true, mSwipeRefreshLayout);
                return true;

            case R.id.menu_search_folder_list:
                // The current page view is sent first, and only if the last tracked view was a
                // different one; then the search icon event is sent.
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.search-icon", null, null);
                searchActionListener.showSearchFragment(emmaAccount);
                return true;

            default:
                return false;
        }
    }

    /**
     * The wrapper flag and the account hash travel in the arguments bundle, which is the only
     * place the lifecycle methods read IS_IN_WRAPPER from.
     */
    public static FolderListFragment newInstance(String accountMd5Hash, boolean isInWrapper) {
        FolderListFragment fragment = new FolderListFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_IN_WRAPPER, isInWrapper);
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", accountMd5Hash);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Defaults to a fragment outside a wrapper, which owns the options menu, the action bar and
     * the drawer indicator.
     */
    public static Fragment newInstance(String accountMd5Hash) {
        return newInstance(accountMd5Hash, false);
    }

    @Override
    public void onOrientationChanged() {
        // logFolderListEvent calls requireContext, which throws when the fragment is not attached,
        // hence the isAdded check.
        if (isAdded()) {
            IOLDeviceOrientationEvent event = new IOLDeviceOrientationEvent(IOLDeviceOrientationEvent.IOLDeviceOrientationEventType.Changed);
            logFolderListEvent(event);
        }
    }

    private void handleFolderAction(MessageEvent event) {
        String action = event.getAction();
        if (event.getSuccess()) {
            // The tracking name depends on the action and on whether AccountUtils classifies the
            // account as the provider's own; the else branches use the third-party names.
            String eventName = "";
            switch (action) {
                case "event_action_create_folder":
                    if (AccountUtils.isTelekomAccount(getActivity(), emmaAccount)) {
                        eventName = "mail-appmailbox.folder.create";
                    } else {
                        eventName = "mail-appmail-app.folder.create.3rd-party";
                    }
                    break;

                case "event_action_rename_folder":
                    if (AccountUtils.isTelekomAccount(getActivity(), emmaAccount)) {
                        eventName = "mail-appmailbox.folder.rename";
                    } else {
                        eventName = "mail-appmail-app.folder.rename.3rd-party";
                    }
                    break;

                case "event_action_delete_folder":
                    if (AccountUtils.isTelekomAccount(getActivity(), emmaAccount)) {
                        eventName = "mail-appmailbox.folder.delete";
                    } else {
                        eventName = "mail-appmail-app.folder.delete.3rd-party";
                    }
                    break;
            }

            Logger.log("WebtrekkTracking", "eventName " + eventName);
            trackingManager.trackEventWithWebtrekk(eventName, null, null);


            // Every successful change refetches the folder list as a toolbar refresh would, which
            // also logs a Refreshed event; when offline it only shows the no-internet popup.
            refreshContent(true, false, false);
        } else {
            switch (action) {
                case "event_action_create_folder":
                case "event_action_rename_folder":
                    // A failed create and a failed rename both show the rename-failed dialog; only
                    // delete failures reach the toast below.
                    handleRenameFolderFailed(event);
                    break;

                default:
                    // Toast
                    Exception e = event.getException();
                    // The cause's message wins over the exception's own message when present: an
                    // exception with message A and a cause with message B shows B. With no
                    // exception, null goes to localizeError.
                    String error = e != null ? e.getLocalizedMessage() : null;

                    if (e != null) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            String message = cause.getMessage();
                            if (message != null) {
                                error = message;
                            }
                        }
                    }
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    error = LocalizedError.localizeError(error, getContext());
                    // If localization returns the raw key trouble.request, the generic server
                    // error string is shown instead.
                    if (error.compareTo("trouble.request") == 0)
                        error = getContext().getResources().getString(R.string.server_error);

                    Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    private void handleGetFoldersEvent(MessageEvent event) {
        // The spinner stops whether the fetch succeeded or not.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        Logger.log(FOLDER_LIST_CURSOR_LOG, "FolderList refreshed from spica");
        // Errors appear only while the fragment is visible. The count updates below run for failed
        // results too, so the result data bundle must be present on failure as well.
        if (!event.getSuccess() && isVisible()) {
            if (SpicaErrorInterpreter.isNoNetworkConnectionError(event)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), "mail-app.mailbox", R.string.error_item_list_cannot_be_refreshed_no_internet);
            } else if (SpicaErrorInterpreter.isAuthenticationError(event)) {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), "mail-app.mailbox", R.string.error_authentication_failed);
            } else {
                PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), "mail-app.mailbox", R.string.folder_list_refresh_error);
            }
        }

        // Bundle.getInt returns 0 for a missing key, so a result without counts stores zeros.
        int count = event.getResultData().getInt("extra_inbox_unread_count");
        int totalCount = event.getResultData().getInt("extra_inbox_total_count");

        emmaAccount.getUserPreferences(getContext()).setUnreadMessagesCount(event.getResultData().getString("extra_folder_path"), count);
        emmaAccount.getUserPreferences(getContext()).setTotalMessagesCount(event.getResultData().getString("extra_folder_path"), totalCount);

        // The unread count is also written to the injected preferences as a string, keyed by the
        // account name.
        sharedPrefs.edit().putString(emmaAccount.name, String.valueOf(count)).apply();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Together with register in onResume, this confines both subscribers to the time between
        // onResume and onPause.
        bus.unregister(this);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void handleRenameFolderFailed(MessageEvent event) {
        // The alert needs a live activity that has finished creation; otherwise the failure is
        // dropped without any message.
        if (getActivity() == null || !isActivityCreated()) {
            return;
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        KeyboardUtils.hideKeyboard(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.dialog_folder_rename_failed_title))
                .setMessage(getResources().getString(R.string.dialog_folder_rename_failed_description))
                .setPositiveButton(R.string.close, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position, long id) {
        // The new-folder button inside the list opens root-folder creation; a click on any other
        // view selects the row at position.
        switch (view.getId()) {
            case R.id.bt_new_folder:
                AddNewFolderDialog.selectRoot(getActivity(), TAG, emmaAccount, false, mSwipeRefreshLayout);
                break;
            default:
                selectFolder(position, true);
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity())
                .getSupportActionBar()
                .show();

        // Without an account, control passes to invalidAccountListener before bus registration,
        // loading and tracking.
        if (emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
            return;
        }

        actionBarController.setSubtitle(emmaAccount.getEmailAddress(getActivity()).toLowerCase());


        bus.register(this);

        // initLoader reuses an existing loader with this id, so coming back to the fragment
        // delivers the last cursor again rather than starting a new one.
        getLoaderManager().initLoader(LOADER_ID_CURSOR_FOLDER, null, loaderCallbackCursor);

        // A startup refresh: triggeredByToolbar is false, so neither logEvent nor the tracking
        // branch in refreshContent fires, and only the folder fetch is requested.
        refreshContent(false, true, false);
        boolean shouldTrackFolderList = ((MainActivity) getActivity()).shouldTrackFolderList();

        // The page view is tracked only when all four conditions hold: tracking is not disabled,
        // the activity asks for it, this resume is not an orientation change, and the drawer was
        // not opened after adding an account.
        if (isTrackable && shouldTrackFolderList && !orientationChangedListener.wasOrientationChanged() && !actionBarController.isDrawerOpenedAfterAddingAccount()) {
            if (trackingManager.getIntentTrackingManager().isFolderListPI(getContext())) {
                logFolderListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
            }

            String pageType = trackingManager.getIntentTrackingManager().determineFolderPageType();
            // A pageType of start-via-mail-app is tracked with a null page name; any other value
            // is passed on unchanged.
            String pageName = "start-via-mail-app".equals(pageType) ? null : pageType;

            if (!folderFragmentListener.isFolderHiddenOnTablets()) {
                trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), pageName, null, null, null);
            }
        }

        // Always reset
        this.trackingTemporarilyDisabled = false;

        // In a wrapper, the stored position is reselected without tracking unless the parent shows
        // a search fragment; selectFolder ignores -1. Outside a wrapper any selection is cleared.
        if (getArguments().getBoolean(IS_IN_WRAPPER)) {
            ContentWrappingFragment parent = (ContentWrappingFragment) getParentFragment();
            if (parent != null && parent.getSearchFragment() == null) {
                selectFolder(selectedFolderPosition, false);
            }
        } else {
            deselectFolder();
        }

        DebugToast.makeText(getActivity(), "Fragment " + TAG + " uses Account " + emmaAccount.name).show();
    }

    @Override
    public void refreshContent(boolean triggeredByToolbar, boolean triggeredOnStartup, boolean triggeredByStartMenu) {
        // An offline refresh stops the spinner, shows the no-internet popup and requests nothing,
        // so no result event follows.
        if (!isNetworkAvailable()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), "mail-app.mailbox", R.string.error_item_list_cannot_be_refreshed_no_internet);

            return;
        }

        Logger.debug(TAG, "refreshContent()");

        // Logging and tracking happen before the account check, so a refresh without an account is
        // still logged but fetches nothing.
        logEvent(triggeredByToolbar, triggeredOnStartup);

        // With toolbar and startup both true, a page view with no page name is sent. With the
        // toolbar alone, the view is sent if it changed, plus a refresh event. A recent
        // orientation change suppresses both.
        if (triggeredByToolbar && !orientationChangedListener.wasOrientationChanged()) {
            if (triggeredOnStartup || triggeredByStartMenu) {
                // Updating page view
                trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
            } else {
                trackCurrentView();
                trackingManager.trackEventWithWebtrekk("mail-app.mailbox.refresh", null, null);
            }
        }

        if (emmaAccount == null) {
            return;
        }

        // The result arrives later as an event_action_get_folders MessageEvent; onEvent passes it
        // on only when isSubscribedToEvent accepts it.
        emailMessagingService.getFolders(emmaAccount, getSubscriberId());
    }

    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // unavailable.
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void logEvent(boolean triggeredByToolbar, boolean triggeredOnStartup) {
        // Only toolbar-triggered refreshes are logged: Appeared on startup, Refreshed otherwise.
        if (triggeredByToolbar) {
            if (triggeredOnStartup) {
                logFolderListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
            } else {
                logFolderListEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Refreshed));
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toggleItemTouchHelper(false);
        // The same cursor adapter instance survives view recreation; only the first onViewCreated
        // of this instance creates it.
        if (oldListAdapter == null) {
            oldListAdapter = new FolderAdapter(getActivity(), R.layout.content_folderlist_listview_item);
        }
        // The cursor adapter is shown directly until onLoadFinished puts a FolderArrayAdapter in
        // its place.
        getRecyclerViewCompat().setAdapter(oldListAdapter);

        // Restore selected item
        if (selectedFolderPosition != -1) {
            getRecyclerViewCompat().setItemChecked(selectedFolderPosition, true);
        }

        if (mSwipeRefreshLayout != null) {
            // Pulling to refresh behaves exactly like the toolbar refresh.
            mSwipeRefreshLayout.setOnRefreshListener(() -> refreshContent(true, false, false));
        }

        fabView = (FloatingActionButton) view.findViewById(R.id.floating_button_folderlist);
        // The floating button asks the activity that onAttach cast as the email-list button
        // listener to start a new mail.
        fabView.setOnClickListener(v -> floatingButtonEmailListListener.writeNewMail());
        // On a fresh app start this queues the first folder for selection once folders have
        // loaded.
        initiateOnStartupFolderSelection();
    }

    private void trackCurrentView() {
        // Only track if the last tracked view differs from this one
        String lastTrackedView = trackingManager.getLastTrackedView();
        // A null last view counts as unchanged, so nothing is sent here until some view has been
        // tracked once.
        if (lastTrackedView != null && !lastTrackedView.equals(getViewName())) {
            trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The query string, trackability and position come back only in onViewStateRestored, and
        // only when a saved state exists.
        outState.putString("queryString", queryString);
        outState.putBoolean(STATE_IS_TRACKABLE, isTrackable);
        outState.putInt(STATE_SELECTED_POSITION, selectedFolderPosition);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState fragmentViewState) {
        // The cast expects the state built by onSaveViewState below; the superclass is given its
        // own nested state.
        FragmentState folderListViewState = (FragmentState) fragmentViewState;
        FragmentViewState superState = FragmentViewState.getSuperState(folderListViewState);
        super.onViewStateRestored(savedInstanceState, superState);

        if (savedInstanceState != null) {
            if (folderListViewState.listSelectedItemPos != -1) {
                getRecyclerViewCompat().selectMessage(folderListViewState.listSelectedItemPos);
                getRecyclerViewCompat().setItemChecked(folderListViewState.listSelectedItemPos, true);
            } else {
                getRecyclerViewCompat().setItemChecked(folderListViewState.listSelectedItemPos, false);
            }

            queryString = savedInstanceState.getString("queryString");

            isTrackable = savedInstanceState.getBoolean(STATE_IS_TRACKABLE);
            // These fields are restored after the list selection, so onResume's reselection in a
            // wrapper uses the position chosen before the restart.
            selectedFolderPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public FragmentViewState onSaveViewState() {
        FragmentState folderListViewState = new FragmentState(super.onSaveViewState());
        // Only a FolderArrayAdapter knows the selected row; before the first load the cursor
        // adapter is installed and the default -1 is saved.
        if (getView() != null && getRecyclerViewCompat().getAdapter() instanceof FolderArrayAdapter) {
            folderListViewState.listSelectedItemPos = ((FolderArrayAdapter) getRecyclerViewCompat().getAdapter()).getSelectedItemPosition();
        }

        return folderListViewState;
    }


    @Override
    public void onStart() {
        super.onStart();

        // Outside a wrapper the fragment shows the action bar and enables the drawer indicator;
        // the title is set in both cases.
        if (!getArguments().getBoolean(IS_IN_WRAPPER)) {
            actionBarController.showActionBar();
            actionBarController.enableDrawerAndIndicator();
        }

        actionBarController.setTitle(R.string.nav_drawer_email);
    }


    @Override
    public void markEmail(boolean isChecked, int position, String fileName) {
        // Nothing to do here
    }

    @Override
    public void deleteRow(BaseCursorRecyclerAdapter.BaseViewHolder holder, int position) {
        // Nothing to do here
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DrawerEvent event) {
        String action = event.getAction();
        // Closing the drawer logs an Appeared view event, the same one the list logs when it first
        // shows.
        if ("event_drawer_closed".equals(action)) {
            handleDrawerClosedEvent();
        }
    }

    private void handleDrawerClosedEvent() {
        IOLViewEvent folderListEvent = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared);
        logFolderListEvent(folderListEvent);
    }

    @Override
    public void showSnackBarWithCustomView(String message, String undoActionString, SnackbarController.SnackbarAction action, int duration) {
        // The context comes from fabView, so onViewCreated must have run before any snackbar is
        // requested.
        EmmaSnackbarFactory.showSnackbarWithCustomView(fabView.getContext(), getView(), message, undoActionString, 30, action, duration);
    }

    public void showSnackBar(String message, String actionString, SnackbarController.SnackbarAction action, int duration) {
        EmmaSnackbarFactory.showSnackbar(fabView.getContext(), getView(), message, actionString, 30, action, duration);
    }

    @Override
    public String getViewName() {
        // trackCurrentView compares this name with the last tracked view to decide whether to send
        // a page view.
        return "mail-app.mailbox";
    }

    /**
     * Used to change state in onSaveViewState and onViewStateRestored
     */
    public static final class FragmentState extends FragmentViewState {
        /**
         * Defaults to -1, meaning no selected row.
         */
        public int listSelectedItemPos = -1;
        public long loadingToken = 0;

        @Override
        public void writeToParcel(Parcel out, int flag) {
            // The write order must match the Parcel constructor: superclass data first, then the
            // position int, then the token long.
            super.writeToParcel(out, flag);

            out.writeInt(listSelectedItemPos);
            out.writeLong(loadingToken);
        }

        public FragmentState(FragmentViewState superState) {
            super(superState);
        }

        public FragmentState(Parcel in) {
            super(in);
            listSelectedItemPos = in.readInt();
            loadingToken = in.readLong();
        }

        public static final Parcelable.Creator<FragmentState> CREATOR = new Parcelable.ClassLoaderCreator<FragmentState>() {
            @Override
            public FragmentState createFromParcel(Parcel in, ClassLoader classLoader) {
                // The class loader is ignored; both paths build the state from the parcel alone.
                return createFromParcel(in);
            }

            @Override
            public FragmentState createFromParcel(Parcel in) {
                return new FragmentState(in);
            }

            @Override
            public FragmentState[] newArray(int size) {
                return new FragmentState[size];
            }
        };
    }

    /**
     * Load folders in UI
     */
    public final android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> loaderCallbackCursor =
            new android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>() {

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                    Logger.log(FOLDER_LIST_CURSOR_LOG, "onCreateLoader(int id, Bundle args)");

                    switch (id) {
                        case LOADER_ID_CURSOR_FOLDER:
                            Uri uri = Contract.Folders.CONTENT_URI;

                            String selection = "account =?";
                            // emmaAccount must be set before the loader is created. Rows are
                            // limited to this account's hash and sorted by folder_sort in
                            // ascending order.
                            String[] selectionArgs = new String[]{emmaAccount.getMd5Hash()};
                            final String finalSelection = selection;
                            final String[] finalSelectionArgs = selectionArgs;
                            return new CursorLoader(getActivity(), uri, null, finalSelection, finalSelectionArgs, "folder_sort ASC");

                        default:
                            return null;
                    }
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    try {
                        Logger.log(FOLDER_LIST_CURSOR_LOG, "onLoadFinished(Loader<Cursor> loader, Cursor cursor)");
                        switch (loader.getId()) {
                            case LOADER_ID_CURSOR_FOLDER:
                                // The cursor goes into the inner adapter first, because the array
                                // adapter built or refreshed below is constructed from
                                // oldListAdapter.
                                oldListAdapter.swapCursor(cursor);
                                // This is an exact class comparison, so a subclass of that account
                                // type does not match.
                                boolean isTelekomAccount = emmaAccount.getClass() == TelekomAccount.class;

                                // Replace listArrayAdapter only if it doesn't exist !
                                boolean isAdapterChanged = (getRecyclerViewCompat().getAdapter() == null || !(getRecyclerViewCompat().getAdapter() instanceof FolderArrayAdapter));
                                if (isAdapterChanged) {
                                    // The new array adapter starts with the current
                                    // selectedFolderPosition and sends row clicks back to
                                    // onRecyclerViewItemClick.
                                    listArrayAdapter = new FolderArrayAdapter(getContext(), oldListAdapter, oldListAdapter.getLayoutResourceId(), isTelekomAccount, selectedFolderPosition, true, FolderListFragment.this::onRecyclerViewItemClick);
                                    getRecyclerViewCompat().setAdapter(listArrayAdapter);
                                } else {
                                    FolderArrayAdapter adapter = (FolderArrayAdapter) getRecyclerViewCompat().getAdapter();
                                    // On later loads the existing adapter reloads its folders and
                                    // redraws, keeping its selection state.
                                    adapter.loadFolders();
                                    adapter.notifyDataSetChanged();
                                }

                                // A folder queued by selectFolder(Folder) wins over the
                                // startup position. It is cleared once used, so it is applied on
                                // one load only.
                                if (selectFolderOnLoadingFinished != null) {
                                    selectFolder(selectFolderOnLoadingFinished);
                                    selectFolderOnLoadingFinished = null;
                                } else if (selectedFolderPosition > -1) {
                                    // We check wether it was just started and if so, perform the selection
                                    EmmaApplication application = ((EmmaApplication) getActivity().getApplication());
                                    // On a fresh start onViewCreated has set the position to 0.
                                    // The first load selects folder 0 without tracking, then
                                    // resets the position to -1 and clears the app flag, so later
                                    // loads do not select again.
                                    if (application.isAppJustStarted()) {
                                        selectFolder(selectedFolderPosition, false);
                                        selectedFolderPosition = -1;
                                        application.setAppJustStarted(false);
                                    }
                                }

                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    switch (loader.getId()) {
                        case LOADER_ID_CURSOR_FOLDER:
                            Logger.log(FOLDER_LIST_CURSOR_LOG, "onLoaderReset(Loader<Cursor> loader)");

                            // The loader's cursor is about to be closed, so the adapter lets go of
                            // it.
                            oldListAdapter.swapCursor(null);
                            break;
                    }
                }
            };

    /**
     * Will deselect whatever is selected folder in UI.
     */
    public void deselectFolder() {
        // Does nothing without a view or before the first load; loadFolders redraws the rows after
        // the selection is cleared.
        if (getView() != null && listArrayAdapter != null) {
            listArrayAdapter.deselectFolder();
            listArrayAdapter.loadFolders();
        }
    }

    public void selectFolderVisually(int position) {
        // Only marks the row as checked; unlike selectFolder it neither notifies the activity nor
        // tracks.
        if (getRecyclerViewCompat() != null) {
            getRecyclerViewCompat().setItemChecked(position, true);
        }
    }

    public void selectFolder(int position, boolean canTrack) {
        // The position must be non-negative and below the item count of both the array adapter and
        // the recycler's current adapter; otherwise nothing happens. With 5 folders, positions 0
        // to 4 work, while 5 or -1 are ignored.
        if (listArrayAdapter != null && listArrayAdapter.getItemCount() > position && getRecyclerViewCompat() != null && getRecyclerViewCompat().getAdapter().getItemCount() > position && position > -1) {
            Folder folder = listArrayAdapter.getItem(position);
            // The activity is told first; then the position is stored, the adapter redraws with
            // the highlight, and the tracking event name is taken from the folder's path.
            fragmentListener.onFolderSelected(emmaAccount, folder, false, canTrack);
            selectedFolderPosition = position;
            listArrayAdapter.setSelectedItemPosition(position);
            listArrayAdapter.notifyDataSetChanged();
            trackCurrentView();
            trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.getEventName(folder.getFolderPath().getPath()), null, null);
        }
    }

    public void selectFolder(Folder mFolder) {
        if (listArrayAdapter != null) {
            // After loading, the folder is only marked in the list, without notifying the
            // activity; a position of -1 means it is not in the list. Before the first load it is
            // queued, and onLoadFinished calls this method again.
            int position = listArrayAdapter.getPosition(mFolder);
            if (position > -1) {
                getRecyclerViewCompat().selectMessage(position);
                getRecyclerViewCompat().setItemChecked(position, true);
            }
        } else {
            selectFolderOnLoadingFinished = mFolder;
        }
    }

    /**
     * @return The folder that waits to be selected once loading has finished, or null
     */
    public Folder getFolder() {
        return selectFolderOnLoadingFinished;
    }

    public void temporarilyDisableTracking(boolean trackingTemporarilyDisabled) {
        // The flag is only stored here, and every onResume clears it again.
        this.trackingTemporarilyDisabled = trackingTemporarilyDisabled;
    }

    /**
     * @return True if folderListFragment currently has tracking disabled
     */
    public boolean isTrackingTemporarilyDisabled() {
        return trackingTemporarilyDisabled;
    }

    public void disableTracking() {
        // Only gates page tracking in onResume; it stays off for this instance unless a saved true
        // value is restored in onViewStateRestored.
        this.isTrackable = false;
    }

    private void initiateOnStartupFolderSelection() {
        EmmaApplication application = ((EmmaApplication) getActivity().getApplication());
        if (application.isAppJustStarted()) {
            // The selection itself happens in onLoadFinished, which also resets appJustStarted
            selectedFolderPosition = 0;
        }
    }

    private void logFolderListEvent(IOLEvent event) {
        // The folder-list category is set on the event and also passed separately; requireContext
        // throws if the fragment is detached.
        event.setCategory(TrackingCategory.FOLDER_LIST.toString());
        trackingManager.logEventWithIVWTrackingManager(requireContext(), event, TrackingCategory.FOLDER_LIST.toString());
    }
}
