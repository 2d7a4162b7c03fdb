/*
 * Hosts the tablet mail screen as a container of child fragments: a folder list, a mail list or
 * search result list, and a mail detail pager. In landscape these sit side by side; in portrait
 * the folder and mail lists share one container and the detail takes a separate area. Methods such
 * as selectFolder, openMessage, performSearch and removeMessageDetailView swap child fragments
 * through the child FragmentManager, finding them by their FRAGMENT_NAME tags, and switch view
 * visibility to match. determineScreenState reads those views and fragments back as a ScreenState,
 * which drives the options menu, the drawer and orientation logging. Pane visibility survives
 * rotation through ViewState, and search and selection bookkeeping is kept in a nested Bundle of
 * the instance state.
 */
package de.meldalio.mail.emma.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.infonline.lib.IOLDeviceOrientationEvent;
import de.infonline.lib.IOLEvent;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.emma.dialogs.AddNewFolderDialog;
import de.meldalio.mail.emma.dialogs.DeleteFolderDialog;
import de.meldalio.mail.emma.dialogs.RenameFolderDialog;
import de.meldalio.mail.emma.view.SearchActionListener;
import de.meldalio.mail.emma.view.message.folder.FolderArrayAdapter;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderPath;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.tracking.events.PageType;
import de.meldalio.mail.tracking.ivw.IVWTrackedComponent;
import de.meldalio.mail.util.StringUtils;
import de.meldalio.mail.dagger.Injectable;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * As the list content listener it only forwards changes to the detail pager opened by openMessage.
 * The injected actionBarController is set by the generated inject adapter, which assigns this
 * field and then injects the BaseFragment members. emmaAccount, emmaAccountManager,
 * trackingManager and invalidAccountListener are inherited and are used throughout without being
 * declared here.
 */
public class ContentWrappingFragment extends BaseFragment implements OnContentWrappingfragmentListContentChangedListener, Injectable {
    /**
     * These keys live inside the nested Bundle stored under STATE, not in the top-level outState,
     * so they cannot collide with keys used by the superclass.
     */
    public static final String STATE_PREVIOUS_SELECTED_FOLDER_POSITION = "previousSelectedFolderPosition";

    public static final String STATE_EDITED_TEXT = "queryString";
    public static final String STATE_CURRENT_LIST_INDEX = "currentListIndex";

    public static final String STATE_FOLDER_VISIBILITY_BEFORE_SEARCH = "wasFolderVisibleBeforeSearchWasOpened";
    public static final String STATE_MESSAGE_DETAIL_VISIBILITY_BEFORE_SEARCH = "wasMessageDetailVisibleBeforeSearchWasOpened";

    /**
     * FRAGMENT_NAME is also passed to the folder dialogs as the caller name; STATE is the outer
     * key for the nested Bundle written in onSaveInstanceState.
     */
    public static final String FRAGMENT_NAME = ContentWrappingFragment.class.getSimpleName();
    public static final String STATE = ContentWrappingFragment.class.getCanonicalName();

    /**
     * Installed by onDetach, so fragmentListener is never null and a refresh request after detach
     * does nothing instead of reaching the old activity.
     */
    public static final OnContentWrappingFragmentListener dummyListener = new OnContentWrappingFragmentListener() {
        @Override
        public void onContentWrappingFragmentRefresh(ContentWrappingFragment contentWrappingFragment) {
            // do nothing
        }
    };

    /** Leerer View, der angezeigt wird, wenn weder Mailliste noch Suchergebnisliste vorhanden ist. */
    public View viewEmptyFolderList;

    /** View container fuer die Ordnerliste in Querformat */
    public View viewFolderListLandscape;

    /** View container fuer die Mailliste in Querformat */
    public View viewMessageListLandscape;
    /**
     * Only portrait layouts are expected to contain this container; findViewById returns null
     * otherwise, which is why every use of it is null-checked and a null container counts as
     * hidden.
     */
    public View viewFolderAndMessageListContainerPortrait;

    /**
     * Set to the host activity in onAttach and replaced by dummyListener in onDetach.
     */
    public OnContentWrappingFragmentListener fragmentListener;
    public View viewMessageDetail;
    /**
     * Decides which branch every layout method takes; taken from a resource boolean, so it follows
     * the resource qualifiers of the current configuration.
     */
    public boolean isLandscape;
    /**
     * Set by openMessage and cleared to null by selectFolder; getMessageDetailView prefers it over
     * a tag lookup, and the list change callbacks only forward while it is set.
     */
    public EmailDetailPagerFragment mEmailDetailFragment;
    public SearchActionListener searchActionListener;

    /**
     * Saved and restored with the instance state and cleared to null when a back or up event is
     * handled by the portrait or landscape branch.
     */
    public String queryString;
    /**
     * Stays -1 until a search opens and setFolderListFragmentUnselected stores the adapter's
     * selected position; setFolderListFragmentPreviousSelection replays it.
     */
    public int previousSelectedFolderListPosition = -1;
    /**
     * Both flags are written by handleFolderListOnCreationSearch before a search changes the
     * panes, and survive recreation through the nested Bundle.
     */
    public boolean wasFolderListVisibleBeforeSearch = false;
    public boolean wasMessageDetailVisibleBeforeSearch = false;
    /**
     * Position of the opened mail in its list; openMessage sets it, and after a rotation to
     * landscape it is reread from the pager to reselect the list row.
     */
    public int mCurrentListViewIndex = 0;

    @Inject
    public ActionBarController actionBarController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_content_wrapper, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources res = getResources();
        // Read before the views are looked up, since later visibility logic depends on it.
        isLandscape = res.getBoolean(R.bool.is_landscape);
        viewFolderAndMessageListContainerPortrait = view.findViewById(R.id.tablet_portrait_animation_container);
        viewMessageListLandscape = view.findViewById(R.id.tablet_email_listview);
        viewFolderListLandscape = view.findViewById(R.id.tablet_folder_listview);
        viewMessageDetail = view.findViewById(R.id.tablet_email_detailview_container);

        viewEmptyFolderList = view.findViewById(android.R.id.empty);
        // The detail area always starts hidden; a saved visibility is applied later by
        // onViewStateRestored through restoreNoOrientationChange.
        viewMessageDetail.setVisibility(View.GONE);

        // Only the fields kept in the nested Bundle are restored here; view visibility comes from
        // ViewState instead.
        if (savedInstanceState != null) {
            Bundle restoreBundle = savedInstanceState.getBundle(STATE);
            if (restoreBundle != null) {
                queryString = restoreBundle.getString(STATE_EDITED_TEXT);

                previousSelectedFolderListPosition = restoreBundle.getInt(STATE_PREVIOUS_SELECTED_FOLDER_POSITION);
                wasFolderListVisibleBeforeSearch = restoreBundle.getBoolean(STATE_FOLDER_VISIBILITY_BEFORE_SEARCH);
                wasMessageDetailVisibleBeforeSearch = restoreBundle.getBoolean(STATE_MESSAGE_DETAIL_VISIBILITY_BEFORE_SEARCH);
                // getInt returns 0 for a missing key, so an absent index falls back to the first
                // row.
                mCurrentListViewIndex = restoreBundle.getInt(STATE_CURRENT_LIST_INDEX);
            }
        }
        // After every back stack change, the empty view is shown only when neither the mail list
        // nor the search list exists. Every other case sets it to GONE.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment frag = getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                Fragment fragSearch = getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);

                if (viewEmptyFolderList != null) {
                    if (frag == null && fragSearch == null) {
                        viewEmptyFolderList.setVisibility(View.VISIBLE);
                    } else {
                        viewEmptyFolderList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an account the fragment reports it to the host and stops, so no folder list is
        // added and setHasOptionsMenu is never called for this instance.
        if (emmaAccount == null) {
            invalidAccountListener.onInvalidAccount();
            return;
        }
        // Only on first creation; after recreation the child FragmentManager restores the folder
        // list on its own, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // Check if tracking is disabled or not.
            boolean isTrackingDisabled = false;
            // If a folder list already exists, its tracking is turned off and its temporary flag
            // is copied to the replacement, so the new list starts with the same tracking setting.
            FolderListFragment folderFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
            if (folderFragment != null) {
                folderFragment.disableTracking();
                isTrackingDisabled = folderFragment.isTrackingTemporarilyDisabled();
            }

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            FolderListFragment folderListFragment = FolderListFragment.newInstance(emmaAccount.getMd5Hash(), true);
            folderListFragment.temporarilyDisableTracking(isTrackingDisabled);

            transaction.replace(R.id.tablet_folder_listview, folderListFragment, FolderListFragment.FRAGMENT_NAME);
            transaction.commit();
        }

        setHasOptionsMenu(true);
    }

    /**
     * Creates the fragment with the account hash in its arguments under the key string shown;
     * nothing in this class reads that key back.
     */
    public static ContentWrappingFragment newInstance(String md5Hash) {
        ContentWrappingFragment frag = new ContentWrappingFragment();

        Bundle args = new Bundle();
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", md5Hash);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity callingActivity = getActivity();

        // Only the refresh listener interface is checked with a clear message; if the activity
        // lacks SearchActionListener or is not a MainActivity, the casts below fail with
        // ClassCastException instead.
        if (!(callingActivity instanceof OnContentWrappingFragmentListener)) {
            throw new RuntimeException(callingActivity.getClass().getSimpleName() + " must implement "
                    + OnContentWrappingFragmentListener.class.getSimpleName());
        }

        searchActionListener = (SearchActionListener) callingActivity;
        fragmentListener = (OnContentWrappingFragmentListener) callingActivity;
        invalidAccountListener = (MainActivity) callingActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the refresh listener is swapped; searchActionListener and invalidAccountListener
        // still refer to the old activity.
        fragmentListener = dummyListener;
    }

    @Override
    public void onMessageListContentChanged(EmmaAccount emmaAccount, ArrayList<EmailDetailPagerMessageInformation> emailDetailPagerMessageInformations, Folder folder, boolean successful, boolean canLoadMore, boolean isMoreMsgBeingLoaded) {
        // Updates are dropped when no pager was opened through openMessage, or after selectFolder
        // cleared it.
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.updateProperties(emailDetailPagerMessageInformations, successful, canLoadMore, isMoreMsgBeingLoaded);
        }
    }

    @Override
    public void onMessageRemovedAtPosition(ArrayList<EmailDetailPagerMessageInformation> list, int position) {
        if (mEmailDetailFragment != null) {
            mEmailDetailFragment.removeItemAtPosition(position);
        }
    }

    /**
     * Prueft, ob die MessageDetailView aktuell sichtbar ist oder nicht.
     * 
     * @return true, wenn die MessageDetailView gerade sichtbar ist.
     */
    public boolean isDetailViewVisible() {
        // A null view, as before onViewCreated, counts as not visible.
        return viewMessageDetail != null && viewMessageDetail.getVisibility() == View.VISIBLE;
    }

    /**
     * Prueft, ob die FolderListe sichtbar ist oder nicht.
     * 
     * @return true, wenn sie sichtbar ist, false sonst.
     */
    public boolean isFolderListVisible() {
        // In landscape only the folder pane counts, so a hidden pane yields false at once; in
        // portrait the shared list container counts. Example: portrait with the container VISIBLE
        // gives true even though the folder pane view is not consulted.
        if (isFolderListVisibleInLandscape()) {
            return true;
        } else if (isLandscape) {
            return false;
        } else if (viewFolderAndMessageListContainerPortrait != null
                && viewFolderAndMessageListContainerPortrait.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Prueft, ob die MessageList sichtbar ist.
     *
     * @return true, wenn die Liste sichtbar.
     */
    public boolean isMessageListVisible() {
        // In portrait the shared container must be visible and a mail list must exist under its
        // tag; a visible container holding only a search list gives false.
        if (isLandscape && viewMessageListLandscape != null && viewMessageListLandscape.getVisibility() == View.VISIBLE) {
            return true;
        } else if (isLandscape) {
            return false;
        } else if (viewFolderAndMessageListContainerPortrait != null
                && viewFolderAndMessageListContainerPortrait.getVisibility() == View.VISIBLE
                && getEmailListRecyclerViewFragment() != null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isRecallAvailable() {
        // Recall is offered only for that account subtype and only when the shown mail's folder
        // path is exactly "INBOX/Sent". Both the path and the message id are read through the
        // pager, so a pager must exist under its tag.
        if (emmaAccount instanceof TelekomAccount && "INBOX/Sent".equals(getMessageDetailFolderPathNullSafe())) {
            String messageId = getEmailDetailPagerFragement().getMessageId();
            return EmailRecallManager.getInstance().isRecallAvailable(emmaAccount, messageId);
        }
        return false;
    }

    private boolean isMultipleReplyForDetailMessageAvailable() {
        EmailDetailFragment emailDetailFragment = getMessageDetailView();
        // False when no detail is shown or the current mail does not offer multiple reply.
        return emailDetailFragment != null && emailDetailFragment.hasMultiReply();
    }

    /**
     * Prueft, ob die Ordnerliste im Querformat sichtbar ist.
     *
     * @return true, wenn die Ordnerliste sichtbar ist.
     */
    private boolean isFolderListVisibleInLandscape() {
        if (isLandscape && viewFolderListLandscape != null && viewFolderListLandscape.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Zeigt die FolderListe an. Nur noetig fuer das landscape-Layout.
     *
     * @param resetTitle
     *      soll der Titel neu gesetzt werden?
     */
    private void showFolderList(boolean resetTitle, boolean selectAndScrollToCurrentFolder, boolean scrollToCurrentFolder, boolean rememberFolderSelection) {
        // Widens the parent of the detail container by the detail's measured width so the lists
        // take its space. Example: parent measured 600 px and detail 400 px gives a parent width
        // of 1000 px; hideMessageDetail and showMessageDetail later set it back to MATCH_PARENT.
        if (viewMessageDetail != null) {
            ViewGroup parent = (ViewGroup) viewMessageDetail.getParent();
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            layoutParams.width = parent.getMeasuredWidth() + viewMessageDetail.getMeasuredWidth();
            parent.setLayoutParams(layoutParams);
        }
        // No null check here, so this method needs a layout that has the landscape folder pane.
        viewFolderListLandscape.setVisibility(View.VISIBLE);

        SearchRecycleViewFragment searchListFragment = (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        FolderListFragment folderListFragment = null;
        // The folder list is only looked up when no search list is visible; that also means a
        // visible search keeps the title untouched even if resetTitle is true.
        if (searchListFragment == null || !searchListFragment.isVisible()) {
            folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        }
        if (searchListFragment != null && searchListFragment.isVisible()) {
            searchListFragment.refreshContent(selectAndScrollToCurrentFolder, scrollToCurrentFolder, rememberFolderSelection);
        } else if (folderListFragment != null && folderListFragment.isVisible()) {
            folderListFragment.refreshContent(selectAndScrollToCurrentFolder, scrollToCurrentFolder, rememberFolderSelection);
        }

        // Title and subtitle are reset to the default text and the active account's display name.
        if (resetTitle && folderListFragment != null) {
            actionBarController.setTitle(R.string.ab_default_text);
            actionBarController.setSubtitle(emmaAccountManager.getActiveAccount().getAccountDisplayName());
        }
        // Requests a menu rebuild so onPrepareOptionsMenu picks items for the changed panes.
        invalidateOptionsMenu();
    }

    /**
     * Zeigt die Ordnerliste und die Mailliste im Hochformat an.
     */
    public void showFolderListAndMessageList(boolean resetSelection, boolean animated) {
        // Does nothing in layouts without the portrait container, so no menu rebuild happens there
        // either.
        if (viewFolderAndMessageListContainerPortrait != null) {
            viewFolderAndMessageListContainerPortrait.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();

            FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
            if (folderListFragment != null) {
                // The flags map onto refreshContent in order: resetSelection becomes the
                // select-and-scroll flag, animated the scroll flag, and folder selection is always
                // remembered.
                folderListFragment.refreshContent(resetSelection, animated, true);
            }
        }
    }

    /**
     * Versteckt die Ordnerliste und die Mailliste.
     */
    private void hideFolderListAndMessageList() {
        if (viewFolderAndMessageListContainerPortrait != null) {
            viewFolderAndMessageListContainerPortrait.setVisibility(View.GONE);
        }
    }

    /**
     * Versteckt die Ordnerliste. Nur noetig im Querformat-Layout.
     */
    private void hideFolderList() {
        // The mail list shows its folder in the action bar only if it is added and visible, since
        // the folder list no longer tells the user where they are.
        viewFolderListLandscape.setVisibility(View.GONE);

        EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        if (emailListFragment != null && emailListFragment.isAdded() && emailListFragment.isVisible()) {
            emailListFragment.showFolderInActionBar();
        }
    }

    /**
     * Versteckt die MessageDetail-View.
     */
    private void hideMessageDetail() {
        // Resetting the parent to MATCH_PARENT undoes the widening done by showFolderList; the
        // detail view's own parent must exist, so this needs an inflated view.
        ViewGroup parent = (ViewGroup) viewMessageDetail.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.setLayoutParams(layoutParams);
        viewMessageDetail.setVisibility(View.GONE);

        EmailDetailFragment emailDetailFragment = getMessageDetailView();
        if (emailDetailFragment != null) {
            // Lets the detail fragment restore its own action bar title after it is hidden.
            emailDetailFragment.restoreTitleInActionBar();
        }
    }

    /**
     * Kuemmert sich darum, dass die MessageDetailView nicht mehr gehalten wird
     * und dass ihr bisheriger Platz vom Rest des ContentWrappers genutzt wird.
     *
     * @return true, wenn die MessageDetailView entfernt wurde.
     */
    public boolean removeMessageDetailView() {
        // Guards the child FragmentManager use; a detached fragment reports false without touching
        // anything.
        if (isAdded()) {
            EmailDetailPagerFragment fragment = (EmailDetailPagerFragment) getChildFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);

            // Both the visible detail area and a pager under its tag are required; a visible but
            // empty area is not treated as removable.
            if (isDetailViewVisible() && fragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // commitAllowingStateLoss lets the removal run even after the state has been
                // saved, at the cost that it is lost if the activity is later restored from that
                // state.
                transaction.commitAllowingStateLoss();

                // The list panes are shown first and the detail hidden afterwards, because
                // hideMessageDetail resets the parent width that showFolderList widened.
                if (isLandscape) {
                    showFolderList(true, true, true, false);
                } else {
                    showFolderListAndMessageList(true, true);
                }
                hideMessageDetail();
                arrangeDrawer();
                return true;
            }
        }
        return false;
    }

    /**
     * executePendingTransactions throws IllegalStateException when called while transactions are
     * already executing; such failures are logged and the pending work simply runs later.
     */
    private void executePendingTransactions() {
        try {
            getChildFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.error(ContentWrappingFragment.class.getSimpleName(), "", e);
        }
    }

    /**
     * Fuegt die Mailliste fuer den Ordner hinzu, wenn sie neu erzeugt werden muss
     * und gerade keine Suche angezeigt wird.
     */
    private void ensureMessageListIsAdded(Folder folder) {
        // A search list blocks the new mail list so search results are not replaced;
        // needsNewMsgListFragment decides whether the current list already shows this folder.
        SearchRecycleViewFragment searchFragment = (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        if (needsNewMsgListFragment(emmaAccount, folder) && searchFragment == null) {
            hideEmptyFolderView();
            EmailListRecyclerViewFragment emailListFragment = EmailListRecyclerViewFragment.newInstance(emmaAccount, folder, true, false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tablet_email_listview, emailListFragment, EmailListRecyclerViewFragment.FRAGMENT_NAME)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Oeffnet die Detailansicht einer bestimmten Mail und haelt diese
     * im ContentWrapper-Frame.
     */
    public void openMessage(EmmaAccount emmaAccount, long uidOfMessage, String queryString, ArrayList<EmailDetailPagerMessageInformation> array, Folder displayedFolder, int positionOfMailInArray, int listIndex, boolean isForMessageList, boolean forceLoad) {
        // Overwrites the account used by later menu actions and list checks.
        this.emmaAccount = emmaAccount;

        // Kept so a rotation can reselect the matching list row.
        mCurrentListViewIndex = listIndex;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        mEmailDetailFragment = null;
        mEmailDetailFragment = EmailDetailPagerFragment.newInstance(emmaAccount, true, uidOfMessage, queryString, array, displayedFolder, positionOfMailInArray, listIndex, isForMessageList, forceLoad);

        // When opened for the message list, the pager replaces the list pane and the navigation
        // icon becomes a back arrow; otherwise it goes into the detail container.
        if (isForMessageList) {
            actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
        }
        transaction.replace(isForMessageList ? R.id.tablet_email_listview : R.id.tablet_email_detailview_container, mEmailDetailFragment, EmailDetailPagerFragment.FRAGMENT_NAME);

        // In landscape a detail view hides the folder pane and makes sure a mail list for the
        // shown folder sits beside it.
        if (isLandscape && !isForMessageList) {
            hideFolderList();
            ensureMessageListIsAdded(displayedFolder);
        }
        // Views are switched before the commit, so the detail area is already visible and full
        // width when the pager attaches.
        if (!isForMessageList) {
            hideFolderListAndMessageList();
            showMessageDetail();
        }
        transaction.commitAllowingStateLoss();
        // Runs the replace now so the pager can be found by tag before the menu is rebuilt.
        executePendingTransactions();

        invalidateOptionsMenu();
    }

    /**
     * Zeigt die MessageDetailView an.
     */
    private void showMessageDetail() {
        ViewGroup parent = (ViewGroup) viewMessageDetail.getParent();
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        parent.setLayoutParams(layoutParams);

        viewMessageDetail.setVisibility(View.VISIBLE);
        actionBarController.enableUpButton();
    }

    /**
     * Wird aufgerufen, nachdem ein Ordner gewechselt wurde. Wenn noetig, wird eine
     * neue MessageList fuer den Ordner erzeugt.
     *
     * @param emmaAccount
     *      Account, dessen Ordner gewaehlt wurde
     * @param folder
     *      Ordner, welcher zur Anzeige gewaehlt wurde
     * @param isMessageListNeeded
     *      soll die MessageListe auf jeden Fall neu erzeugt werden?
     */
    public void selectFolder(EmmaAccount emmaAccount, Folder folder, boolean isMessageListNeeded) {
        // The account is stored first because needsNewMsgListFragment and the new list use it.
        this.emmaAccount = emmaAccount;

        FragmentManager childFragmentManager = getChildFragmentManager();
        SearchRecycleViewFragment fragment = (SearchRecycleViewFragment) childFragmentManager.findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        // True when there is no list, no folder, or the list shows another folder or account.
        boolean recycleFragment = needsNewMsgListFragment(emmaAccount, folder);

        // The list is rebuilt when the folder changed, when a search is open, or when the caller
        // forces it.
        if (recycleFragment || fragment != null || isMessageListNeeded) {
            // popBackStack is asynchronous, so the count does not drop during this loop and each
            // entry present at the start gets one inclusive pop request by its id.
            for (int nr = 0; nr < childFragmentManager.getBackStackEntryCount(); nr++) {
                FragmentManager.BackStackEntry backStackEntry = childFragmentManager.getBackStackEntryAt(nr);
                childFragmentManager.popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // Jeder Tag wird so lange abgefragt, bis kein Fragment mehr darunter haengt
            String[] tagNames = new String[]{EmailListRecyclerViewFragment.FRAGMENT_NAME, SearchRecycleViewFragment.FRAGMENT_NAME};
            // Example with both a mail list and a search list present: the first pass removes the
            // mail list, the second finds none and moves to the search tag, the third removes it,
            // the fourth finds none and ends the loop. Each removal runs at once so the next
            // lookup sees it gone.
            int tagIndex = 0;
            do {
                Fragment fragmentToBeRemoved = childFragmentManager.findFragmentByTag(tagNames[tagIndex]);

                if (fragmentToBeRemoved == null) {
                    tagIndex++;
                } else {
                    childFragmentManager.beginTransaction().remove(fragmentToBeRemoved).commit();
                    executePendingTransactions();
                }
            } while (tagIndex < tagNames.length);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The forced flag is passed to the new list as its fourth argument.
            EmailListRecyclerViewFragment newEmailListFragment = EmailListRecyclerViewFragment.newInstance(emmaAccount, folder, true, isMessageListNeeded);
            transaction.replace(R.id.tablet_email_listview, newEmailListFragment, EmailListRecyclerViewFragment.FRAGMENT_NAME);
            transaction.commitAllowingStateLoss();
        }

        hideEmptyFolderView();
        // Only in landscape is the old pager removed and the detail hidden; in portrait only the
        // reference below is cleared.
        if (isLandscape) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (mEmailDetailFragment != null) {
                transaction.remove(mEmailDetailFragment);
                transaction.commit();
            }
            hideMessageDetail();
            invalidateOptionsMenu();
        }
        // Clearing it stops list change callbacks from reaching the old pager.
        mEmailDetailFragment = null;
    }

    /**
     * Erzeugt einen Suchfragmentinstanz und reiht diesen in den 
     * Backstack ein.
     */
    public void performSearch() {
        // Visibility must be recorded before the folder list is deselected and the panes change;
        // the deselection also remembers the old folder position.
        handleFolderListOnCreationSearch();
        setFolderListFragmentUnselected();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.addToBackStack(null);

        // The search scope is the folder of the current mail list, or "INBOX" when no list exists.
        String displayedFolderPath = getEmailListRecyclerViewFragment() != null
                ? getEmailListRecyclerViewFragment().getFolder().getFolderPath().getPath() : "INBOX";

        // The search list takes the folder pane's place; since this transaction is on the back
        // stack, popping it brings the folder list back.
        transaction.replace(R.id.tablet_folder_listview,
                SearchRecycleViewFragment.newInstance(emmaAccount, true, displayedFolderPath),
                SearchRecycleViewFragment.FRAGMENT_NAME).addToBackStack(null);

        // In landscape the detail and mail list are removed in the same back stack transaction, so
        // popping the search re-adds them as well.
        if (isLandscape) {
            EmailDetailFragment detailView = getMessageDetailView();
            if (detailView != null) {
                transaction.remove(detailView);
            }
            EmailListRecyclerViewFragment emailListRecyclerViewFragment = getEmailListRecyclerViewFragment();
            if (emailListRecyclerViewFragment != null) {
                transaction.remove(emailListRecyclerViewFragment);
            }
        }
        // Setting INVISIBLE here means the later hideEmptyFolderView call finds the view not
        // VISIBLE and skips its fade animation.
        viewEmptyFolderList.setVisibility(View.INVISIBLE);
        transaction.commitAllowingStateLoss();

        hideEmptyFolderView();
        // Hides the detail area even in portrait, where no fragment was removed.
        hideMessageDetail();
        invalidateOptionsMenu();
    }

    /**
     * Merkt sich vor dem Oeffnen der Suche die Sichtbarkeit von Ordnerliste und
     * MessageDetailView und passt diese fuer die Suche an.
     */
    private void handleFolderListOnCreationSearch() {
        // Both flags are taken before anything changes, so they reflect the screen as the user
        // left it.
        wasFolderListVisibleBeforeSearch = isFolderListVisible();
        wasMessageDetailVisibleBeforeSearch = isDetailViewVisible();
        if (!wasFolderListVisibleBeforeSearch) {
            // The folder pane is shown without a title reset or remembered selection, so the
            // search has its pane to replace.
            showFolderList(false, true, false, false);
        }
        if (wasMessageDetailVisibleBeforeSearch) {
            hideMessageDetail();
        }
    }

    /**
     * Stellt nach dem Schliessen der Suche Ordnerliste und MessageDetailView wieder her.
     */
    private void handleFolderListOnDestroySearch() {
        // Reapplies the visibility each pane has at this point, which refreshes the folder list or
        // search content and restores widths and titles.
        if (isFolderListVisible()) {
            showFolderList(false, true, true, true);
        } else {
            hideFolderList();
        }
        if (isDetailViewVisible()) {
            showMessageDetail();
        } else {
            hideMessageDetail();
        }
    }

    /**
     * Methode leitet alle Back-Events weiter.
     *
     * @return true, wenn das Event behandelt wurde.
     */
    @Override
    public boolean onBackPressed() {
        // A hidden wrapper never consumes the back press, so the event goes elsewhere.
        return isVisible() && handleBackOrUpEvent(true, true);
    }

    /**
     * Methode fuegt einem Up-Button logik an. Bevor das Event an die Basisklasse
     * weitergereicht wird, laeuft zunaechst die Logik des Wrappers.
     *
     * @return true, wenn das Event behandelt wurde.
     */
    @Override
    public boolean onUpPressed(boolean fromActionBar) {
        // If the wrapper is hidden or does not handle the event, the superclass gets it.
        if (!isVisible()) {
            return super.onUpPressed(fromActionBar);
        } else {
            if (handleBackOrUpEvent(false, fromActionBar)) {
                return true;
            } else {
                return super.onUpPressed(fromActionBar);
            }
        }
    }

    /**
     * Gemeinsame Logik für Backbutton/UpButton des Wrappers.
     *
     * @return true, wenn das Event behandelt wurde.
     */
    private boolean handleBackOrUpEvent(boolean isBackPressed, boolean fromActionBar) {
        // Title and subtitle are reset at the start of every back or up event, whatever branch
        // follows.
        actionBarController.setTitle(R.string.ab_default_text);
        actionBarController.setSubtitle(emmaAccountManager.getActiveAccount().getAccountDisplayName());

        // This branch covers landscape and portrait with the lists showing; the other branch is
        // portrait with the lists hidden, which means the detail is in front.
        if ((viewFolderAndMessageListContainerPortrait != null && viewFolderAndMessageListContainerPortrait.getVisibility() == View.VISIBLE) || isLandscape) {
            EmailDetailFragment emailDetailFragment = getMessageDetailView();

            if (isDetailViewVisible() && emailDetailFragment != null) {
                // The folder is read before removal, since the detail fragment is gone afterwards;
                // the tracking event uses that folder path with the detail page type.
                Folder displayedMailFolder = getMessageDetailView().getFolder();
                if (removeMessageDetailView()) {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.create(displayedMailFolder.getFolderPath().getPath(), PageType.DETAIL), null, null);
                    return true;
                }
            }
            SearchRecycleViewFragment searchRecycleViewFragment = (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
            if (searchRecycleViewFragment != null) {
                // Pane restoration only runs if the search list reports that it handled the back
                // press itself.
                if (searchRecycleViewFragment.onBackPressed()) {
                    handleFolderListOnDestroySearch();
                }
            }
            // This branch always returns true, so back in landscape or with portrait lists showing
            // never reaches the activity. Example: landscape with only the folder list shown still
            // consumes the press.
            queryString = null;
            arrangeDrawer();
            return true;
        } else {
            boolean backWasTaken = false;
            for (Fragment frag : getChildFragmentManager().getFragments()) {
                if (frag instanceof EmmaFragment) {
                    // The |= operator evaluates every child, so each EmmaFragment sees the event
                    // even after one has handled it.
                    backWasTaken |= (isBackPressed ? ((EmmaFragment) frag).onBackPressed() : ((EmmaFragment) frag).onUpPressed(fromActionBar));
                }
            }
            if (backWasTaken) {
                return true;
            } else {
                // Stores the account name as subtitle to come back to when the lists reappear.
                actionBarController.rememberSubtitle(emmaAccount.getAccountDisplayName());
                if (isLandscape && viewFolderListLandscape != null && viewFolderListLandscape.getVisibility() != View.VISIBLE) {
                    String displayedMailFolderPath = getEmailListRecyclerViewFragment() != null
                            ? getEmailListRecyclerViewFragment().getFolder().getFolderPath().getPath() : "mail-app.mailbox.search";
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.create(displayedMailFolderPath, PageType.LIST), null, null);

                    showFolderList(true, true, true, false);
                    arrangeDrawer();

                    return true;
                } else if (!isLandscape
                        && (viewFolderAndMessageListContainerPortrait != null && viewFolderAndMessageListContainerPortrait.getVisibility() != View.VISIBLE)) {
                    // Used as the tracking path when there is no mail list, for example while a
                    // search is shown.
                    String displayedMailFolderPath = "mail-app.mailbox.search";
                    if (getEmailListRecyclerViewFragment() != null) {
                        displayedMailFolderPath = getEmailListRecyclerViewFragment().getFolder().getFolderPath().getPath();
                        // Hier wird das ausgewählte Element in der Liste deselektiert
                        getEmailListRecyclerViewFragment().deselect();
                    }

                    trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.create(displayedMailFolderPath, PageType.DETAIL), null, null);

                    // The detail is hidden before the lists are shown, so the portrait container
                    // comes back at full width.
                    hideMessageDetail();
                    showFolderListAndMessageList(true, true);
                    arrangeDrawer();

                    return true;
                }
                // Reached when no child handled the event and the portrait container is missing,
                // letting onUpPressed fall back to the superclass.
                return false;
            }
        }
    }

    /**
     * The action bar is always shown; the drawer and its indicator are enabled when the portrait
     * list container is visible or, in landscape, when the folder pane is visible, and left as
     * they are otherwise.
     */
    private void arrangeDrawer() {
        actionBarController.showActionBar();

        boolean isMessageVisible = viewFolderAndMessageListContainerPortrait != null
                && viewFolderAndMessageListContainerPortrait.getVisibility() == View.VISIBLE;

        if (viewFolderAndMessageListContainerPortrait != null && viewFolderAndMessageListContainerPortrait.getVisibility() == View.VISIBLE) {
            actionBarController.enableDrawerAndIndicator();
        } else if (!isLandscape && isMessageVisible) {
            actionBarController.enableDrawerAndIndicator();
        } else if (isLandscape) {
            if (viewFolderListLandscape != null && viewFolderListLandscape.getVisibility() == View.VISIBLE) {
                actionBarController.enableDrawerAndIndicator();
            }
        }
    }

    /**
     * Blendet das Empty-Layout aus.
     */
    private void hideEmptyFolderView() {
        // Only a visible view is faded, so repeated calls do not restart the animation.
        if (viewEmptyFolderList != null && viewEmptyFolderList.getVisibility() == View.VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

            viewEmptyFolderList.startAnimation(fadeOut);
            viewEmptyFolderList.setVisibility(View.GONE);
        }
    }

    /**
     * Entfernt die aktuelle MessageListe (Liste oder SuchErgebnisListe).
     * 
     * @param whichFragmentToRemove
     *      Tag der Liste, welche geloescht werden soll
     */
    public void removeMessageListView(String whichFragmentToRemove) {
        // Does nothing if no fragment is registered under the given tag.
        Fragment fragmentToRemove = getChildFragmentManager().findFragmentByTag(whichFragmentToRemove);
        if (fragmentToRemove != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragmentToRemove);
            transaction.commitAllowingStateLoss();

            // Only removing the mail list clears the folder selection, and that needs a folder
            // list under its tag.
            if (whichFragmentToRemove.equals(EmailListRecyclerViewFragment.FRAGMENT_NAME)) {
                deselectFolder();
            }
        }
    }

    /**
     * Prueft, ob ein erneutes Erzeugen der MessageListe noetig ist.
     *
     * @param emmaAccount
     *      Account, fuer den der Rebuild erforderlich ist
     * @param folder
     *      Ordner, der gesetzt werden soll
     * @return true, wenn ein neues Objekt erzeugt werden muss.
     */
    private boolean needsNewMsgListFragment(EmmaAccount emmaAccount, Folder folder) {
        EmailListRecyclerViewFragment fragment = (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);

        // True when there is no list fragment, or the requested folder is null. Otherwise it is
        // true unless both the folder and the account hash match. Folders are compared by their
        // FolderPath, and a list with a null folder matches any folder. Example: the list
        // shows INBOX of account A. INBOX of A gives false; INBOX of account B gives true.
        return !(fragment != null && folder != null) ||
                !((fragment.getFolder() == null
                        || fragment.getFolder().getFolderPath().equals(folder.getFolderPath())) && StringUtils.equals(fragment.getAccountHash(), emmaAccount.getMd5Hash()));
    }

    /**
     * Aktualisiere die Auswahl in der MessageList, sodass diese
     * die nun aktuelle Position der geoeffneten Mail widerspiegelt.
     * 
     * @param mailCount
     *      Zeile, die in der Liste selektiert werden soll
     */
    public void updateListSelection(int mailCount) {
        // Ignored when no mail list exists.
        if (getEmailListRecyclerViewFragment() != null) {
            getEmailListRecyclerViewFragment().setRowSelected(mailCount);
        }
    }

    /**
     * Baut das Menu des Wrappers auf.
     *
     * @param menu
     *      aufzubauendes Menu
     * @param inflater
     *      Instanz, mit deren Hilfe das Menu inflated wird
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuInflater menuInflater = inflater;
        // The full menu is inflated here; which items show is decided later by
        // onPrepareOptionsMenu through showMenuItems.
        menuInflater.inflate(R.menu.menu_wrapping_fragment, menu);

        if (actionBarController.isDrawerLeftOpen()) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Looks up by container id, so it only finds a pager placed in the detail container, not
        // one that openMessage put into the list pane.
        EmailDetailPagerFragment detailContainerFragment = (EmailDetailPagerFragment) getChildFragmentManager().findFragmentById(R.id.tablet_email_detailview_container);
        EmailDetailPagerFragment pagerFragment = (EmailDetailPagerFragment) getChildFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
        SearchRecycleViewFragment searchFragment = (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        // Every item, including home, needs a folder list under its tag, because its
        // SwipeRefreshLayout is read before the id is checked.
        SwipeRefreshLayout swipeRefreshLayout = folderListFragment.getSwipeRefreshLayout();
        int itemId = item.getItemId();

        // Die Menu-Id 13378 wird direkt an die Detailansicht weitergereicht
        if (itemId != 13378) {
            if (itemId == android.R.id.home) {
                // Home goes through the same path as the hardware back key.
                return onBackPressed();
            }
            if (itemId == R.id.menu_search) {
                // Search is started by the host activity, not by this fragment.
                searchActionListener.showSearchFragment(emmaAccount);
                return true;
            }
            switch (itemId) {
            // A search list, when present, takes the selection actions; otherwise they go to the
            // mail list, which must then exist.
            case R.id.actionmode_select_all:
            case R.id.actionmode_select_one:
                if (searchFragment != null) {
                    return searchFragment.onOptionsItemSelected(item);
                }
                return getEmailListRecyclerViewFragment().onOptionsItemSelected(item);
            // createFolder starts by choosing the root, createSubfolder shows the dialog directly;
            // both pass the folder list's refresh layout so it can show progress.
            case R.id.menu_createFolder:
                AddNewFolderDialog.selectRoot(getActivity(), FRAGMENT_NAME, emmaAccount, false, swipeRefreshLayout);
                return true;
            case R.id.menu_createSubfolder:
                AddNewFolderDialog.showDialog(getActivity(), FRAGMENT_NAME, emmaAccount, false, swipeRefreshLayout);
                return true;
            case R.id.menu_delete_all_spam:
            case R.id.menu_delete_all_trash:
                // False when there is no mail list, so the event can reach other handlers.
                return getEmailListRecyclerViewFragment() != null
                        && getEmailListRecyclerViewFragment().onOptionsItemSelected(item);
            // These ids break out of the switch and continue to the detail container lookup at the
            // end.
            case R.id.menu_delete_mail:
            case R.id.menu_forward:
            case R.id.menu_move:
            case R.id.menu_print:
            case R.id.menu_recall:
            case R.id.menu_reply:
            case R.id.menu_reply_to_all:
            case R.id.menu_spam:
                // Mail-Aktionen werden von der Detailansicht behandelt
                break;
            case R.id.menu_refresh:
                fragmentListener.onContentWrappingFragmentRefresh(this);
                return true;
            case R.id.menu_removeFolder:
                // Index 0 is selected first, with false as second argument, before the delete
                // dialog opens.
                folderListFragment.selectFolder(0, false);
                DeleteFolderDialog.showDialog(getActivity(), FRAGMENT_NAME, emmaAccount, false, swipeRefreshLayout);
                return true;
            case R.id.menu_renameFolder:
                RenameFolderDialog.showDialog(getActivity(), FRAGMENT_NAME, emmaAccount, false, swipeRefreshLayout);
                return true;
            case R.id.menu_trusted_unsubscribe:
                // Needs a pager under its tag.
                pagerFragment.UnsubscribeEmail();
                return true;
            default:
                // Unknown ids are left for other handlers.
                return false;
            }
        }
        // Reached by 13378 and the mail actions above; false when no pager sits in the detail
        // container.
        return detailContainerFragment != null && detailContainerFragment.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Any exception while preparing is printed and swallowed, leaving the menu as far as it
        // got.
        try {
            super.onPrepareOptionsMenu(menu);

            // With the left drawer open the items stay as inflated.
            if (actionBarController.isDrawerLeftOpen()) {
                return;
            }

            // false means a hidden mail list is not counted, unlike the rotation case.
            ScreenState currentState = determineScreenState(false);

            switch(currentState) {

            // Folder states show search, refresh and the folder management items, then refine the
            // selection items for the current list.
            case PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW:
            case PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED:
            case PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                break;
            case PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED:
            case PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                break;
            case PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                // showMenuItems has just hidden the empty-trash item, so it reappears only if
                // showEmptyMenuItem finds a non-empty list.
                showEmptyMenuItem(menu.findItem(R.id.menu_delete_all_trash));
                break;
            case PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED:
            case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                showEmptyMenuItem(menu.findItem(R.id.menu_delete_all_spam));
                break;
            case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                break;
            case PORTRAIT_MESSAGE_DETAIL:
                // The portrait detail offers mail actions but no search, refresh or folder items.
                List<Integer> opts = new ArrayList<>(Arrays.asList(R.id.menu_delete_mail, R.id.menu_reply, R.id.menu_forward, R.id.menu_move));

                // Spam is offered for that account subtype unless the shown mail is already in
                // "INBOX/SPAM".
                if (emmaAccount instanceof TelekomAccount && !"INBOX/SPAM".equals(getMessageDetailFolderPathNullSafe())) {
                    opts.add(R.id.menu_spam);
                }
                if (isMultipleReplyForDetailMessageAvailable()) {
                    opts.add(R.id.menu_reply_to_all);
                }
                if (supportsUnsubscribe()) {
                    opts.add(R.id.menu_trusted_unsubscribe);
                }
                if (isRecallAvailable()) {
                    opts.add(R.id.menu_recall);
                }
                // Print is appended after the conditional items; order in the list does not affect
                // the result, only membership.
                opts.add(R.id.menu_print);

                showMenuItems(menu, opts);
                break;
            case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW:
                // Landscape detail states keep search and refresh beside the mail actions; spam is
                // offered for that account subtype without a folder check.
                List<Integer> ids = new ArrayList<>(Arrays.asList(R.id.menu_search, R.id.menu_delete_mail, R.id.menu_reply, R.id.menu_forward, R.id.menu_move, R.id.menu_refresh, R.id.menu_print));
                if (emmaAccount instanceof TelekomAccount) {
                    ids.add(R.id.menu_spam);
                }
                if (isMultipleReplyForDetailMessageAvailable()) {
                    ids.add(R.id.menu_reply_to_all);
                }
                if (supportsUnsubscribe()) {
                    ids.add(R.id.menu_trusted_unsubscribe);
                }
                if (isRecallAvailable()) {
                    ids.add(R.id.menu_recall);
                }
                showMenuItems(menu, ids);
                break;
            case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
                // The spam folder's detail state never offers the spam action.
                List<Integer> actions = new ArrayList<>(Arrays.asList(R.id.menu_search, R.id.menu_delete_mail, R.id.menu_reply, R.id.menu_forward, R.id.menu_move, R.id.menu_refresh, R.id.menu_print));
                if (isMultipleReplyForDetailMessageAvailable()) {
                    actions.add(R.id.menu_reply_to_all);
                }
                if (supportsUnsubscribe()) {
                    actions.add(R.id.menu_trusted_unsubscribe);
                }
                if (isRecallAvailable()) {
                    actions.add(R.id.menu_recall);
                }
                showMenuItems(menu, actions);
                break;
            case LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                // Outbox, sent and trash details get the same items as the generic detail state.
                List<Integer> actionIds = new ArrayList<>(Arrays.asList(R.id.menu_search, R.id.menu_delete_mail, R.id.menu_reply, R.id.menu_forward, R.id.menu_move, R.id.menu_refresh, R.id.menu_print));
                if ((emmaAccount instanceof TelekomAccount)) {
                    actionIds.add(R.id.menu_spam);
                }
                if (isMultipleReplyForDetailMessageAvailable()) {
                    actionIds.add(R.id.menu_reply_to_all);
                }
                if (supportsUnsubscribe()) {
                    actionIds.add(R.id.menu_trusted_unsubscribe);
                }
                if (isRecallAvailable()) {
                    actionIds.add(R.id.menu_recall);
                }
                showMenuItems(menu, actionIds);
                break;
            case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                showEmptyMenuItem(menu.findItem(R.id.menu_delete_all_trash));
                break;
            case LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC:
            case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST:
            case LANDSCAPE_EMPTY_VIEW_VISIBLE:
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                handleMultipleSelectionMenuVisibility(menu);
                break;
            case UNKNOWN_SCREEN_STATE:
                //fall through
            default:
                // Unknown states show the folder items but skip the selection refinement.
                showMenuItems(menu, R.id.menu_search, R.id.menu_refresh, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleMultipleSelectionMenuVisibility(Menu menu) {
        // Local aliases for the ids passed to showMenuItems below.
        final int OLD_SEARCH_MENU = R.id.menu_search;
        final int OLD_REFRESH_MENU = R.id.menu_refresh;
        final int SELECT_TEXT_MENU = R.id.actionmode_select_one;
        final int SELECT_ALL_MENU = R.id.actionmode_select_all;

        // Verstecke das Menue "Alles auswaehlen", wenn die Suche keine Ergebnisse anzeigt.
        if (getSearchFragment() != null) {
            // With an empty search result only select-all is hidden and every other item keeps its
            // state.
            if (getSearchFragment().getRecyclerViewCompat().getEmptyView().
                    getVisibility() == View.VISIBLE) {
                if (menu.findItem(SELECT_ALL_MENU) != null) {
                    menu.findItem(SELECT_ALL_MENU).setVisible(false);
                }
            } else
                showMenuItems(menu, OLD_SEARCH_MENU, OLD_REFRESH_MENU, SELECT_TEXT_MENU, SELECT_ALL_MENU);
        } else {
            // Without either list the menu is left as the caller set it.
            if (getEmailListRecyclerViewFragment() != null) {
                // Wenn der empty View sichtbar ist, haengt "Alles auswaehlen" vom Ordnerinhalt ab
                if (getEmailListRecyclerViewFragment().getRecyclerViewCompat().getEmptyView().
                        getVisibility() == View.VISIBLE) {
                    // An empty view leaves select-all depending on whether the folder has mails;
                    // otherwise eight items are shown and the rest hidden.
                    showEmptyMenuItem(menu.findItem(SELECT_ALL_MENU));
                } else
                showMenuItems(menu, OLD_SEARCH_MENU, OLD_REFRESH_MENU, SELECT_TEXT_MENU, SELECT_ALL_MENU, R.id.menu_createFolder, R.id.menu_createSubfolder, R.id.menu_removeFolder, R.id.menu_renameFolder);
            }
        }
    }

    /**
     * The item is enabled and shown only when a mail list exists and its folder is not empty; a
     * null item is ignored.
     */
    private void showEmptyMenuItem(MenuItem menuItem) {
        EmailListRecyclerViewFragment emailListRecyclerViewFragment = (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        if (menuItem != null) {
            boolean enableItem = emailListRecyclerViewFragment != null && !emailListRecyclerViewFragment.isFolderEmpty();
            menuItem.setEnabled(enableItem);
            menuItem.setVisible(enableItem);
        }
    }

    /**
     * Zeigt bestimmte Menuitems an und blendet alle anderen aus.
     * 
     * @param menu
     *      Menuinstanz, welche durchlaufen wird
     * @param itemResIds
     *      anzuzeigende Menuitem-Ids
     */
    private void showMenuItems(Menu menu, Integer... itemResIds) {
        // Varargs overload that converts its arguments to a list.
        showMenuItems(menu, Arrays.asList(itemResIds));
    }

    /**
     * Die konkrete Pruefung, ob gezeigt wird oder nicht.
     *
     * @param menu
     *      zu durchlaufendes Menu
     * @param intItemsToInclude
     *      anzuzeigende Menuitems
     */
    private void showMenuItems(Menu menu, List<Integer> intItemsToInclude) {
        // Every top-level item gets a definite state, so the result does not depend on earlier
        // calls. Example: with ids search and refresh, both become visible and enabled and every
        // other item hidden and disabled.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!intItemsToInclude.contains(item.getItemId())) {
                item.setVisible(false);
                item.setEnabled(false);
            } else {
                item.setVisible(true);
                item.setEnabled(true);
            }
        }
    }

    /**
     * Ermittelt anhand der sichtbaren Views und Fragmente den aktuellen Bildschirmzustand.
     *
     * @param ignoreVisibility
     *      soll die Mailliste auch dann ausgewertet werden, wenn sie nicht sichtbar ist?
     * @return der aktuelle Bildschirmzustand
     */
    public ScreenState determineScreenState(boolean ignoreVisibility) {
        // Each flag treats a missing view as hidden; in portrait the folder flag reads the same
        // folder list view as in landscape.
        boolean messageDetailVisible = viewMessageDetail != null && viewMessageDetail.getVisibility() == View.VISIBLE;
        boolean emptyViewVisible = viewEmptyFolderList != null && viewEmptyFolderList.getVisibility() == View.VISIBLE;
        boolean folderListVisible = viewFolderListLandscape != null && viewFolderListLandscape.getVisibility() == View.VISIBLE;
        boolean messageListVisible = viewMessageListLandscape != null && viewMessageListLandscape.getVisibility() == View.VISIBLE;

        // In landscape a visible empty view wins over every other pane.
        if (isLandscape) {
            if (emptyViewVisible) {
                return ScreenState.LANDSCAPE_EMPTY_VIEW_VISIBLE;
            }
            // List and detail without the folder pane means a detail state; if neither a mail list
            // nor a visible search fits, the method ends in UNKNOWN_SCREEN_STATE.
            if (!folderListVisible && messageListVisible && messageDetailVisible) {
                EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getFragment(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                SearchRecycleViewFragment searchFragment = (SearchRecycleViewFragment) getFragment(SearchRecycleViewFragment.FRAGMENT_NAME);
                // With ignoreVisibility true a hidden mail list still decides the state.
                if (emailListFragment != null && emailListFragment.getFolder() != null && (ignoreVisibility || emailListFragment.isVisible())) {
                    // Computing the state also changes the floating action button: shown in
                    // landscape detail states, hidden in the other states that find a list.
                    emailListFragment.setFloatingActionButtonVisibility(true);
                    FolderPath defaultFolders = emailListFragment.getFolder().getFolderPath();
                    // The checks are ordered, and the first matching FolderPath flag decides
                    // the state: outbox, then drafts, sent, spam and trash. Anything else counts
                    // as generic.
                    if (defaultFolders.isOutbox()) {
                        return ScreenState.LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW;
                    }
                    if (defaultFolders.isDrafts()) {
                        return ScreenState.LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW;
                    }
                    if (defaultFolders.isSent()) {
                        return ScreenState.LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW;
                    }
                    if (defaultFolders.isSpam()) {
                        return ScreenState.LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW;
                    }
                    if (defaultFolders.isTrash()) {
                        return ScreenState.LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW;
                    }
                    return ScreenState.LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW;
                }
                if (searchFragment != null && searchFragment.isVisible()) {
                    return ScreenState.LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW;
                }
            } else if (folderListVisible && messageListVisible) {
                EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getFragment(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                SearchRecycleViewFragment searchFragment = (SearchRecycleViewFragment) getFragment(SearchRecycleViewFragment.FRAGMENT_NAME);
                if (emailListFragment != null && emailListFragment.getFolder() != null && (ignoreVisibility || emailListFragment.isVisible())) {
                    emailListFragment.setFloatingActionButtonVisibility(false);
                    FolderPath defaultFolders = emailListFragment.getFolder().getFolderPath();
                    if (defaultFolders.isTrash()) {
                        return ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED;
                    }
                    if (defaultFolders.isSpam()) {
                        return ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED;
                    }
                    return ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC;
                }
                if (searchFragment != null && searchFragment.isVisible()) {
                    return ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST;
                }
                return ScreenState.LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC;
            }
        } else {
            // In portrait a visible detail wins over the lists.
            if (messageDetailVisible) {
                EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getFragment(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                if (emailListFragment != null) {
                    emailListFragment.setFloatingActionButtonVisibility(false);
                }
                return ScreenState.PORTRAIT_MESSAGE_DETAIL;
            }
            if (folderListVisible) {
                if (emptyViewVisible) {
                    return ScreenState.PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW;
                }
                EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getFragment(EmailListRecyclerViewFragment.FRAGMENT_NAME);
                if (emailListFragment != null && emailListFragment.getFolder() != null && (ignoreVisibility || emailListFragment.isVisible())) {
                    emailListFragment.setFloatingActionButtonVisibility(false);
                    FolderPath defaultFolders = emailListFragment.getFolder().getFolderPath();
                    // Portrait checks run drafts, outbox, spam, sent, trash, an order unlike
                    // landscape; this only matters for a path that reports more than one flag.
                    if (defaultFolders.isDrafts()) {
                        return ScreenState.PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED;
                    }
                    if (defaultFolders.isOutbox()) {
                        return ScreenState.PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED;
                    }
                    if (defaultFolders.isSpam()) {
                        return ScreenState.PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED;
                    }
                    if (defaultFolders.isSent()) {
                        return ScreenState.PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED;
                    }
                    if (defaultFolders.isTrash()) {
                        return ScreenState.PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED;
                    }
                    return ScreenState.PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED;
                }
                SearchRecycleViewFragment searchFragment = (SearchRecycleViewFragment) getFragment(SearchRecycleViewFragment.FRAGMENT_NAME);
                if (searchFragment != null && searchFragment.isVisible()) {
                    return ScreenState.PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS;
                }
            }
        }
        // Reached in portrait when neither detail nor folder pane is visible, and in landscape
        // when no rule matched.
        return ScreenState.UNKNOWN_SCREEN_STATE;
    }

    /**
     * Liefert die Mailliste oder die Suchergebnisliste anhand ihres Tags.
     *
     * @param tag
     *      Tag des gesuchten Fragments
     * @return das Fragment oder null, wenn der Tag unbekannt ist
     */
    private EmmaFragment getFragment(String tag) {
        // Only the mail list and search list tags are recognised; any other tag gives null.
        if (tag.equals(EmailListRecyclerViewFragment.FRAGMENT_NAME)) {
            return (EmmaFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        }
        if (tag.equals(SearchRecycleViewFragment.FRAGMENT_NAME)) {
            return (EmmaFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        }
        return null;
    }

    /**
     * Methode stellt den Fragmentstatus wieder her.
     * 
     * @param savedInstanceState
     *      gespeicherter State
     * @param viewState
     *      gespeicherter ViewState
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState viewState) {
        // The state may be null, for example on first creation, and then only the empty view check
        // below runs.
        ViewState state = (ViewState) viewState;

        // The superclass receives its own nested state unwrapped from ours.
        super.onViewStateRestored(savedInstanceState, FragmentViewState.getSuperState(state));

        if (state != null) {
            // Wenn die Ausrichtung sich seit dem Beenden nicht geaendert hat, muss nur
            // das nochmalige Anzeigen/Verstecken der verschiedenen Views verarbeitet werden.
            // Ansonsten reicht es, nur die Elemente in der aktuellen Ausrichtung neuanzuordnen.
            if (isLandscape == state.isLandscape) {
                restoreNoOrientationChange(state);
            } else if (isLandscape) {
                handleOrientationChangedToLandscape(state);
            } else {
                handleOrientationChangedToPortrait(state);
            }
        }

        // In jedem Fall sollte das Empty-Layout verschwinden, wenn eine Liste sichtbar ist.
        EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        SearchRecycleViewFragment searchResultListFragment = (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
        if ((emailListFragment != null || searchResultListFragment != null)) {
            // Needs the empty view to exist.
            viewEmptyFolderList.setVisibility(View.GONE);
        }
    }

    /**
     * Methode stellt den Stand wieder her, wenn die Ausrichtung seit dem
     * Abspeichern des ViewStates gleich geblieben ist.
     *
     * @param state
     *      gespeicherter Zustand
     */
    private void restoreNoOrientationChange(ViewState state) {
        // The saved visibilities are applied unchanged, since the layout has the same panes as
        // when they were saved.
        if (viewFolderAndMessageListContainerPortrait != null) {
            viewFolderAndMessageListContainerPortrait.setVisibility(state.folderMessageListVisibility);
        }

        viewFolderListLandscape.setVisibility(state.folderListVisibility);
        viewMessageListLandscape.setVisibility(state.messageListVisibility);
        viewMessageDetail.setVisibility(state.messageDetailVisibility);
    }

    private void handleOrientationChangedToLandscape(ViewState state) {
        // 0 is View.VISIBLE, so this branch runs when the portrait detail was showing before the
        // rotation.
        if (state.messageDetailVisibility == 0) {
            // Immer nur die Liste der Ordnerinhalte und die Detailansicht der Mails anzeigen
            viewMessageDetail.setVisibility(View.VISIBLE);
            viewMessageListLandscape.setVisibility(View.VISIBLE);
            viewFolderListLandscape.setVisibility(View.GONE);

            final EmailDetailPagerFragment pagerFragment = (EmailDetailPagerFragment) getChildFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
            // Needs a pager under its tag, since the detail was visible when the state was saved.
            mCurrentListViewIndex = pagerFragment.getCurrentItemPosition();
            if (getEmailListRecyclerViewFragment() != null) {
                getEmailListRecyclerViewFragment().selectRow(mCurrentListViewIndex, -1L);
            }

            pagerFragment.setSelectedItem(mCurrentListViewIndex);

            if (pagerFragment != null) {
                // Both selections are repeated 1000 ms later; any exception in the runnable is
                // printed and logged rather than thrown.
                Handler handler1 = new Handler();
                // Set the selected row to the correct position
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            getEmailListRecyclerViewFragment().selectRow(mCurrentListViewIndex, -1L);
                            pagerFragment.setSelectedItem(mCurrentListViewIndex);
                        } catch(Exception e) {
                            e.printStackTrace();
                            Logger.error("DTAG", "crash");
                        }
                    }
                }, 1000);
            }

            // Makes sure a mail list for the shown mail's folder sits beside the detail.
            ensureMessageListIsAdded(pagerFragment.getFolder());

            actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
        } else {
            // Nur die Ordnerliste anzeigen
            viewFolderListLandscape.setVisibility(View.GONE);
            // The mail list pane takes the visibility the portrait list container had.
            viewMessageListLandscape.setVisibility(state.folderMessageListVisibility);
            viewMessageDetail.setVisibility(View.GONE);

            // Posted with a 1 ms delay so it runs after the current restore; isAdded guards
            // against the fragment having left in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        FolderListFragment folderListFragment =
                                (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
                        SearchRecycleViewFragment searchRecycleViewFragment =
                                (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
                        // The title is reset only when a folder list exists and no search list is
                        // open.
                        showFolderList((folderListFragment != null) && (searchRecycleViewFragment == null), false, false, false);
                    }
                }
            }, 1);
        }
    }

    private void handleOrientationChangedToPortrait(ViewState state) {
        // A folder pane that was VISIBLE in landscape means the lists were showing, so the
        // portrait list container is shown; otherwise the detail takes the screen.
        if (state.folderListVisibility == 0) {
            // show folderlist
            viewFolderAndMessageListContainerPortrait.setVisibility(View.VISIBLE);
            viewMessageDetail.setVisibility(View.GONE);
        } else {
            // show message/search list
            viewFolderAndMessageListContainerPortrait.setVisibility(View.GONE);
            viewMessageDetail.setVisibility(View.VISIBLE);
        }

        EmailDetailFragment emailDetailFragment = getMessageDetailView();
        // When the detail reports its disabler as visible, the lists are shown instead of the
        // detail.
        if (emailDetailFragment != null && emailDetailFragment.isDisablerVisible()) {
            // Show message list/search result list instead of the detail view
            viewMessageDetail.setVisibility(View.GONE);
            showFolderListAndMessageList(false, false);
        }

        if (getEmailListRecyclerViewFragment() != null) {
            Handler handler = new Handler();
            // The deselection is posted 250 ms later and guarded so a missing list only logs.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        getEmailListRecyclerViewFragment().deselect();
                    } catch(Exception e) {
                        e.printStackTrace();
                        Logger.error("DTAG", "Crash on screen rotation");
                    }
                }
            }, 250);
        }
    }

    /**
     * Identifiziert und liefert den EmailDetailPagerFragement.
     *
     * @return das Pagerfragment zurueck.
     */
    private EmailDetailPagerFragment getEmailDetailPagerFragement() {
        // Null when no pager is registered under its tag.
        return (EmailDetailPagerFragment) getChildFragmentManager().findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
    }

    /**
     * Liefert den Ordnerpfad der aktuell angezeigten Mail.
     *
     * @return der Pfad oder ein leerer String, wenn er nicht ermittelt werden kann.
     */
    private String getMessageDetailFolderPathNullSafe() {
        // Returns "" when the shown detail, its folder or the FolderPath is missing. The pager
        // itself must exist.
        EmailDetailFragment currentlyShownDetailFragment = getEmailDetailPagerFragement().getCurrentlyShownDetailFragment();
        if (currentlyShownDetailFragment == null) {
            return "";
        }
        Folder folder = currentlyShownDetailFragment.getFolder();
        if (folder == null) {
            return "";
        }
        FolderPath defaultFolders = folder.getFolderPath();
        if (defaultFolders == null) {
            return "";
        }
        return defaultFolders.getPath();
    }

    /**
     * Prefers the pager kept by openMessage and falls back to the tag lookup; null when there is
     * no pager or no currently shown detail.
     */
    public EmailDetailFragment getMessageDetailView() {
        EmailDetailPagerFragment pagerFrag = null;
        if (mEmailDetailFragment != null) {
            pagerFrag = mEmailDetailFragment;
        } else {
            pagerFrag = getEmailDetailPagerFragement();
        }
        return pagerFrag != null ? pagerFrag.getCurrentlyShownDetailFragment() : null;
    }

    public EmailListRecyclerViewFragment getEmailListRecyclerViewFragment() {
        // Any exception from the lookup is printed and logged, and null is returned as if no list
        // existed.
        try {
            return (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("DTAG", "crash in SearchRecycleViewFragment");
            return null;
        }
    }

    /**
     * Speichert den aktuellen Zustand der Fragmentansicht. So muss nicht jedes einzelne
     * Element gehalten werden, sondern wird direkt vom System erledigt.
     */
    @Override
    public FragmentViewState onSaveViewState() {
        // The superclass state is wrapped first so onViewStateRestored can hand it back unchanged.
        ViewState state = new ViewState(super.onSaveViewState());

        state.folderListVisibility = viewFolderListLandscape.getVisibility();
        state.messageDetailVisibility = viewMessageDetail.getVisibility();
        state.messageListVisibility = viewMessageListLandscape.getVisibility();

        if (viewFolderAndMessageListContainerPortrait != null) {
            state.folderMessageListVisibility = viewFolderAndMessageListContainerPortrait.getVisibility();
        } else {
            // A layout without the portrait container stores GONE, so restoring into portrait
            // hides it.
            state.folderMessageListVisibility = View.GONE;
        }

        state.isLandscape = isLandscape;

        return state;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Drawer state is set on every start, matching whatever panes are visible.
        arrangeDrawer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle savedBundle = new Bundle();
        // Written into a fresh Bundle each time, read back in onViewCreated.
        savedBundle.putString(STATE_EDITED_TEXT, queryString);
        savedBundle.putInt(STATE_PREVIOUS_SELECTED_FOLDER_POSITION, previousSelectedFolderListPosition);
        savedBundle.putBoolean(STATE_FOLDER_VISIBILITY_BEFORE_SEARCH, wasFolderListVisibleBeforeSearch);
        savedBundle.putBoolean(STATE_MESSAGE_DETAIL_VISIBILITY_BEFORE_SEARCH, wasMessageDetailVisibleBeforeSearch);
        savedBundle.putInt(STATE_CURRENT_LIST_INDEX, mCurrentListViewIndex);

        outState.putBundle(STATE, savedBundle);
    }

    public void onOrientationChanged() {
        // true lets a hidden mail list still decide the state.
        ScreenState screenState = determineScreenState(true);

        switch(screenState) {
        case PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW:
        case PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED:
        case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
        case PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED:
        case PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED:
        case PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED:
        case PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED:
        case PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED:
        case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED:
        case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED:
        case LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC:
        case LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST:
        case LANDSCAPE_EMPTY_VIEW_VISIBLE:
            // Only folder list states are logged, each as a changed orientation event; detail and
            // unknown states log nothing.
            logFolderListEvent(new IOLDeviceOrientationEvent(IOLDeviceOrientationEvent.IOLDeviceOrientationEventType.Changed, IVWTrackedComponent.FOLDER_LIST.toString(), ""));
            break;
        default:
            // Ignored
            break;
        }
    }

    private void logFolderListEvent(IOLEvent event) {
        // The category is set on the event before it is passed on with the context.
        event.setCategory(IVWTrackedComponent.FOLDER_LIST.toString());
        trackingManager.logEventWithIVWTrackingManager(requireContext(), event, IVWTrackedComponent.FOLDER_LIST.toString());
    }

    public void disableTracking() {
        FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        // Only an added folder list is asked to stop tracking.
        if (folderListFragment != null && folderListFragment.isAdded()) {
            folderListFragment.disableTracking();
        }
    }

    public void handleDrawerOpened() {
        // The menu is rebuilt so onPrepareOptionsMenu sees the open drawer and keeps the items as
        // inflated.
        invalidateOptionsMenu();
    }

    public void handleDrawerClosed() {
        // false means a hidden mail list does not decide the state.
        ScreenState screenState = determineScreenState(false);
        switch (screenState) {
        case PORTRAIT_MESSAGE_DETAIL:
        case LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW:
        case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
        case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
        case LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW:
        case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
        case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
            // Every detail state brings back the up button that the open drawer replaced.
            actionBarController.enableUpButton();
            break;
        default:
            // Do nothing
            break;
        }
        invalidateOptionsMenu();
    }

    /**
     * Wird nach dem Versand einer Mail aufgerufen. Ist der Postausgang angezeigt und enthaelt
     * hoechstens noch eine Mail, wird der erste Ordner ausgewaehlt.
     */
    public void handleSentMail() {
        EmailListRecyclerViewFragment emailListFragment = (EmailListRecyclerViewFragment) getChildFragmentManager().findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        if (emailListFragment != null && emailListFragment.getFolder() != null) {
            Folder folder = emailListFragment.getFolder();
            // Example: an outbox with a total count of 1 is treated as about to be empty, so the
            // folder at index 0 is selected with true as second argument; a count of 2 leaves the
            // selection.
            if (folder.getFolderPath().isOutbox() && folder.getTotalCount() <= 1) {
                FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
                if (folderListFragment != null) {
                    folderListFragment.selectFolder(0, true);
                }
            }
        }
    }

    /**
     * Helpermethod identifiziert das SearchFragment und gibt dieses zurueck.
     *
     * @return
     *      Instanz des Suchfragments. Kann auch <b>null</b> sein.
     */
    public SearchRecycleViewFragment getSearchFragment() {
        return (SearchRecycleViewFragment) getChildFragmentManager().findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);
    }

    /**
     * Selektiere einen bestimmten Ordner visuell (sofern sich der Nutzer in einer Ordnerliste befindet).
     * 
     * @param index
     *      Index des Ordners, welcher selektiert werden soll.
     */
    private void setFolderListSelectedVisually(int index) {
        FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        if (folderListFragment != null) {
            folderListFragment.selectFolderVisually(index);
            // The title is only changed when a folder list exists.
            actionBarController.setTitle(R.string.nav_drawer_email);
        }
    }

    /**
     * Stellt die zuvor gemerkte Ordnerselektion visuell wieder her.
     */
    public void setFolderListFragmentPreviousSelection() {
        // Passes -1 if no selection was remembered since no search was opened.
        setFolderListSelectedVisually(previousSelectedFolderListPosition);
    }

    /**
     * Deselektiere einen Folder in der Folderliste visuell.
     */
    private void deselectFolder() {
        FolderListFragment folderListFragment = (FolderListFragment)
                getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        // Needs a folder list under its tag.
        folderListFragment.deselectFolder();
    }

    /**
     * Setzt visuell die Markierung der FolderList an die Position, an der sich der Nutzer befindet.
     * 
     * @param activeFolder
     *      aktuell gesetzter Folder
     */
    public void setFolderListFragmentSelection(Folder activeFolder) {
        FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        if (folderListFragment != null) {
            folderListFragment.selectFolder(activeFolder);
        }
    }

    /**
     * Methode deselektiert alle Details der FolderList und merkt sich zeitgleich
     * die bisherige Selektion, da diese noetigenfalls wieder hergestellt werden
     * muss (z.B. wenn eine Suche stattfindet und anschliessend abgebrochen wird).
     */
    private void setFolderListFragmentUnselected() {
        FolderListFragment folderListFragment = (FolderListFragment) getChildFragmentManager().findFragmentByTag(FolderListFragment.FRAGMENT_NAME);
        if (folderListFragment != null) {
            FolderArrayAdapter adapter = (FolderArrayAdapter) folderListFragment.getRecyclerViewCompat().getAdapter();
            // The position is saved before deselecting, otherwise the adapter would no longer
            // report it.
            previousSelectedFolderListPosition = adapter.getSelectedItemPosition();

            folderListFragment.deselectFolder();
        }
    }

    private boolean supportsUnsubscribe() {
        EmailDetailPagerFragment emailDetailPagerFragment = getEmailDetailPagerFragement();
        // false when no pager is registered under its tag.
        return emailDetailPagerFragment != null ? emailDetailPagerFragment.supportsUnsubscribe() : false;
    }

    /**
     * Built only by determineScreenState and read by onPrepareOptionsMenu, onOrientationChanged
     * and handleDrawerClosed; PORTRAIT states mostly describe the folder list plus the selected
     * folder's kind, LANDSCAPE states which panes are shown.
     */
    public enum ScreenState {
        PORTRAIT_FOLDER_LIST_AND_EMPTY_VIEW,
        PORTRAIT_FOLDER_LIST_AND_GENERIC_FOLDER_SELECTED,
        PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS,
        PORTRAIT_FOLDER_LIST_AND_DRAFTS_FOLDER_SELECTED,
        PORTRAIT_FOLDER_LIST_AND_OUTBOX_FOLDER_SELECTED,
        PORTRAIT_FOLDER_LIST_AND_SENT_FOLDER_SELECTED,
        PORTRAIT_FOLDER_LIST_AND_SPAM_FOLDER_SELECTED,
        PORTRAIT_FOLDER_LIST_AND_TRASH_FOLDER_SELECTED,
        PORTRAIT_MESSAGE_DETAIL,
        LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW,
        LANDSCAPE_MAIL_LIST_AND_OUTBOX_MAIL_DETAIL_VIEW,
        LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW,
        LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW,
        LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW,
        LANDSCAPE_MAIL_LIST_AND_DRAFTS_MAIL_DETAIL_VIEW,
        LANDSCAPE_FOLDER_LIST_VISIBLE_AND_TRASH_FOLDER_SELECTED,
        LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SPAM_FOLDER_SELECTED,
        LANDSCAPE_FOLDER_LIST_VISIBLE_GENERIC,
        LANDSCAPE_FOLDER_LIST_VISIBLE_AND_SEARCH_RESULT_LIST,
        LANDSCAPE_EMPTY_VIEW_VISIBLE,
        UNKNOWN_SCREEN_STATE
    }

    /**
     * Parcelable state holding View visibility constants for each pane plus the orientation at
     * save time, used to tell restore and rotation apart.
     */
    public static final class ViewState extends FragmentViewState {
        public int folderListVisibility;
        public int messageDetailVisibility;
        public int messageListVisibility;
        public int folderMessageListVisibility;
        /**
         * Compared with the current isLandscape to pick the restore path.
         */
        public boolean isLandscape;
    
        public ViewState(FragmentViewState superState) {
            super(superState);
        }
    
        /**
         * Fields are read in the same order writeToParcel writes them, which differs from the
         * declaration order; changing one side requires changing the other.
         */
        public ViewState(Parcel in) {
            super(in);
    
            folderListVisibility = in.readInt();
            messageListVisibility = in.readInt();
            messageDetailVisibility = in.readInt();
            folderMessageListVisibility = in.readInt();
    
            // The byte is 1 for landscape and 0 for portrait.
            isLandscape = in.readByte() == 1;
        }
    
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
    
            out.writeInt(folderListVisibility);
            out.writeInt(messageListVisibility);
            out.writeInt(messageDetailVisibility);
            out.writeInt(folderMessageListVisibility);
    
            out.writeByte((byte) (isLandscape ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the flags are 0.
            return 0;
        }
    
        /**
         * The class loader passed by ParcelableCompat is not used; the constructor reads the
         * superclass part itself.
         */
        public static final Parcelable.Creator<ViewState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel in, ClassLoader loader) {
                return new ViewState(in);
            }
    
            @Override
            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        });
    }
}
