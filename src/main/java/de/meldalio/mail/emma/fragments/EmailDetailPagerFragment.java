/*
 * Shows a swipeable pager of per-message detail fragments for mail opened from a list or a search,
 * and runs the options-menu actions for whichever page is current. onCreate reads the argument
 * Bundle into two lists. mContentList is the raw list, which may contain advertisement and news
 * rows. mMessageInformationList is the messages-only list, and it is written back into the same
 * arguments that are handed to the pager adapter. mCurrentPageIndex indexes the filtered list, so
 * positions coming from the raw list pass through getCorrectPosition first. Actions read the
 * current message id and folder from the filtered list, hand the work to EmailMessagingService,
 * and report back through the host activity's DetailFragmentListener.
 */
package de.meldalio.mail.emma.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.content.EmailRecallManager;
import de.meldalio.mail.emma.dialogs.MoveMailDialog;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.view.message.detail.EmailDetailPagerAdapter;
import de.meldalio.mail.util.EmmaPrintAsyncTask;
import de.meldalio.mail.util.EmmaSnackbarFactory;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.MessageAddress;
import de.meldalio.mail.model.messaging.MessageHeader;
import de.meldalio.mail.model.messaging.MessageText;
import de.meldalio.mail.model.messaging.MessageTextFormat;
import de.meldalio.mail.model.messaging.DispositionMessage;
import mail.telekom.de.tracking.events.TrackingEvents.TrackingActions;
import mail.telekom.de.tracking.events.TrackingViewNames;
import mail.telekom.de.tracking.events.PageType;
import lib.mail.core.util.SnackbarController.SnackbarAction;
import lib.mail.core.util.SnackbarController.SnackbarListener;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.util.DebugToast;
import mail.telekom.de.util.ArgumentsValidator;
import de.meldalio.mail.util.NetworkUtils;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;
import mail.telekom.de.model.events.EventSubscriber;
import mail.telekom.de.model.events.MessageEvent;
import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * A fragment representing a switchable list of email messages in a folder.
 */
public class EmailDetailPagerFragment extends BaseFragment implements EmmaFragment, Injectable, MoveMailDialog.MoveMailDialogCallback, SnackbarListener {
    public static final String FRAGMENT_NAME = EmailDetailPagerFragment.class.getSimpleName();
    /**
     * Used as the log tag when a removal fails, and passed to MoveMailDialog.showDialog when the
     * move dialog is opened.
     */
    public static final String TAG = EmailDetailPagerFragment.class.getSimpleName();
    public ViewPager mDetailFragmentPager;
    public EmailDetailPagerAdapter mAdapter;
    /**
     * Raw list as supplied in the arguments, possibly including advertisement and news rows;
     * indexes coming from the mail list refer to this list.
     */
    public ArrayList<EmailDetailPagerMessageInformation> mContentList;
    /**
     * Messages-only view of mContentList. Page indexes and mCurrentPageIndex refer to this list,
     * and it replaces the raw list in the arguments under the same key.
     */
    public ArrayList<EmailDetailPagerMessageInformation> mMessageInformationList;
    public boolean mIsInSearch = false;
    /**
     * Total shown in the action bar title and reported on first display; onCreate takes it from
     * the folder's total count, not from either list size.
     */
    public int mItemCount = 1;
    public EmailDetailPageViewListener mEmailDetailPageViewListener;
    /**
     * Keeps one page alive on each side of the current one, so the adapter holds at most three
     * detail pages at a time.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 1;
    /**
     * Gap between neighbouring pages, in pixels as ViewPager.setPageMargin expects.
     */
    public static final int PAGE_MARGIN = 10;
    public int mCurrentPageIndex = 0;
    public Menu mMenu;

    /**
     * Set by setSelectedItem before a programmatic page change. The next onPageSelected then
     * reports the change to the listener with its third argument false, and onPageSelected clears
     * the flag again after reporting.
     */
    public boolean ignorePageEvent = false;

    @Inject
    public EventBus bus;

    @Inject
    public EmmaPreferences emmaPreferences;

    @Inject
    public EmailMessagingService emailMessagingService;

    /**
     * Placeholder until onAttach(Activity) replaces it with the host activity, which must
     * implement the interface.
     */
    public DetailFragmentListener fragmentListener = new DetailFragmentListenerDefaultImpl();

    /**
     * Child pages report their errors through this callback. An error is shown only when its
     * message id matches the page now on screen, so a failing preloaded neighbour stays silent.
     */
    public ErrorCallback mErrorCallback = new ErrorCallback() {
        @Override
        public void showFloatingError(Activity activity, boolean activityIsActive, boolean useErrorLayout, String trackingViewName, int errorResId, String messageId) {
            if (isChildVisible(messageId)) {
                PopupFactory.showFloatingError(activity, activityIsActive, useErrorLayout, trackingViewName, errorResId);
                // Only this variant also closes the message detail view; the null check covers a
                // fragment that is no longer attached to an activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).removeMessageDetailView();
                }
            }
        }

        @Override
        public void showFloatingError(Activity activity, boolean useErrorLayout, String content, String trackingViewClass, String trackingViewName, String messageId) {
            if (isChildVisible(messageId)) {
                PopupFactory.showFloatingError(activity, useErrorLayout, content, trackingViewClass, trackingViewName);
            }
        }
    };

    /**
     * Checks whether the Email with the given index is valid.
     *
     * @param position the index of the email.
     * @return <code>false</code> if the Email is not valid <code>true</code> otherwise.
     */
    private boolean checkIfEmailIsValid(int position) {
        // A page whose fragment has not been created yet counts as valid, so the error appears
        // only once a loaded fragment reports an oversized body.
        EmailDetailFragment fragment = mAdapter.getDetailFragmentAtPosition(position);
        if (fragment != null) {
            return !fragment.isBodyTooLarge();
        } else {
            return true;
        }
    }

    /**
     * Passed to the pager adapter so child detail fragments can raise errors through this pager,
     * which filters them by message id.
     */
    public interface ErrorCallback {
        void showFloatingError(Activity activity, boolean activityIsActive, boolean useErrorLayout, String trackingViewName, int errorResId, String messageId);

        void showFloatingError(Activity activity, boolean useErrorLayout, String content, String trackingViewClass, String trackingViewName, String messageId);
    }

    /**
     * Creates an instance of the pager fragment according to the user-selected row in the mail list.
     *
     * @param account                the currently selected {@link EmmaAccount}.
     * @param isInWrapperFragment    whether the fragment is shown inside a wrapper.
     * @param msgHeaderId            the id of the selected mail.
     * @param msgHeaderMessageId     the message-id of the selected mail.
     * @param messageInformationList the messages that can be paged through.
     * @param msgFolder              the current {@link Folder} holding the selected message.
     * @param count                  the number of rows in the mail list.
     * @param index                  the index of the selected row in the mail list.
     * @param isInSearch             whether the mail was opened from the search.
     * @param isDeepLink             whether the mail was opened via a deep link.
     * @return A new instance of EmailDetailPagerFragment.
     */
    public static EmailDetailPagerFragment newInstance(final EmmaAccount account, boolean isInWrapperFragment
            , long msgHeaderId, String msgHeaderMessageId,
                                                       ArrayList<EmailDetailPagerMessageInformation> messageInformationList, Folder msgFolder,
                                                       int count, int index, boolean isInSearch, boolean isDeepLink) {
        // Only a non-empty list is stored. Without one, onCreate builds a single-entry list from
        // the message id and the folder, so the folder argument is needed in both cases.
        EmailDetailPagerFragment fragment = new EmailDetailPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean("args:isInWrapper", isInWrapperFragment);
        args.putLong("args:MESSAGE_ID", msgHeaderId);
        if (messageInformationList != null && messageInformationList.size() > 0) {
            args.putParcelableArrayList("arg:msgHeaderIdList", messageInformationList);
        }
        args.putString("arg:msgHeaderMessageId", msgHeaderMessageId);
        args.putParcelable("arg:msgFolder", msgFolder);
        args.putInt("args:ListViewIndex", index);
        args.putInt("args:ListViewCount", count);
        args.putBoolean("args:InSearch", isInSearch);
        args.putBoolean("args:IS_DEEP_LINK", isDeepLink);
        // account must not be null, since its hash is read here. getAccountHash and markMessage
        // later read the hash back from this key.
        args.putString("global:key:KEY_ACCOUNT_MD5_HASH", account.getMd5Hash());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the given folder in the arguments.
     * @param folder
     */
    public void setFolder(final Folder folder) {
        // Requires arguments to be set already, as newInstance does. getFolder still returns the
        // folder of the current message information, not this argument.
        getArguments().putParcelable("arg:msgFolder", folder);
    }

    @Override
    public void invalidateOptionsMenu() {

    }

    /**
     * Get the index of the selected Email.
     *
     * @return index of the selected Email.
     */
    public int getCurrentItemPosition() {
        return mCurrentPageIndex;
    }

    /**
     * Get the Account hash as String
     *
     * @return the account hash
     */
    public String getAccountHash() {
        return getArguments().getString("global:key:KEY_ACCOUNT_MD5_HASH");
    }

    /**
     * Calculates the message position of the opened message in the given list.
     *
     * @param position position of message in a list.
     * @return the opened message position.
     */
    public int getCorrectPosition(int position) {
        if (emmaPreferences == null) {
            ensureInjection();
        }
        // With the premium setting the position is returned unchanged; otherwise each non-message
        // row in front of it is subtracted.
        if (emmaPreferences.isUseAppAsPremium()) {
            return position;
        } else {
            int rightIndex = position;
            int currentPosition;
            // Count the non-messages before the given position, because the underlying content list isn't filtered
            for (int index = 0; index < mContentList.size(); index++) {

                if (!isMessage(mContentList.get(index).getMessageId())) {
                    if (index < position) {
                        rightIndex--;
                    }
                }
            }
            currentPosition = rightIndex;
            return currentPosition;
        }
    }

    /**
     * Get the messageInfo of the selected email.
     *
     * @return the message information or <code>null</code>
     */
    public EmailDetailPagerMessageInformation getCurrentMessageInformation() {
        // Guards against an index left over after the list shrank, so callers get null rather than
        // an exception.
        if (mMessageInformationList != null && mCurrentPageIndex < mMessageInformationList.size()) {
            return mMessageInformationList.get(mCurrentPageIndex);
        } else {
            return null;
        }
    }

    public EmailDetailFragment getCurrentlyShownDetailFragment() {
        // The adapter is asked only once the pager has child views and the fragment is added;
        // before that, callers get null and treat the page as absent.
        if (mDetailFragmentPager != null && mDetailFragmentPager.getChildCount() > 0 && isAdded()) {
            return mAdapter.getDetailFragmentAtPosition(mCurrentPageIndex);
        } else {
            return null;
        }
    }

    public Folder getFolder() {
        if (mMessageInformationList != null && mCurrentPageIndex < mMessageInformationList.size() && mCurrentPageIndex >= 0) {
            return mMessageInformationList.get(mCurrentPageIndex).getFolder();
        } else {
            return null;
        }
    }

    /**
     * Get the folderpath of the selected email.
     *
     * @return the folderpath
     */
    public String getFolderPath() {
        String path = null;
        if (getFolder() != null) {
            path = getFolder().getFolderPath().getPath();
        }
        return path;
    }

    /**
     * Get the messageId of the selected email.
     *
     * @return the messageId
     */
    public String getMessageId() {
        EmailDetailPagerMessageInformation msgInfo = getCurrentMessageInformation();
        if (msgInfo != null) {
            return msgInfo.getMessageId();
        }
        // Returns an empty string, not null, when there is no current message; markMessage treats
        // length 0 as nothing to mark.
        return "";
    }

    public String getTrackingFolderPath() {
        // Search results are tracked under one fixed path, whatever folder the message actually
        // lives in.
        if (mIsInSearch) {
            return "mail-app.mailbox.search";
        }
        return getFolderPath();
    }

    public String getViewName() {
        return TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL);
    }

    public boolean isChildVisible(String msgId) {
        // Compares the message id of the fragment at mCurrentPageIndex with the id carried by the
        // error.
        EmailDetailFragment emailDetailFragment = (EmailDetailFragment) mAdapter.getItem(mCurrentPageIndex);
        String mId = emailDetailFragment.getMessageId();
        return mId.equals(msgId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inside a wrapper the wrapper owns the options menu; shown on its own, the pager adds the
        // detail menu itself.
        setHasOptionsMenu(!getArguments().getBoolean("args:isInWrapper"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DetailFragmentListener; otherwise attaching fails with
        // a RuntimeException naming both types.
        if (!(activity instanceof DetailFragmentListener)) {
            throw new RuntimeException(activity.getClass().getSimpleName() + " must implement " + DetailFragmentListener.class.getSimpleName());
        }

        fragmentListener = (DetailFragmentListener) activity;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the pager is visible and its current page was opened by deep
        // link. The listener then leaves the deep-link flow, passing true here where onUpPressed
        // passes false.
        EmailDetailFragment emailDetailFragment = getCurrentlyShownDetailFragment();
        if (emailDetailFragment == null) {
            return false;
        }

        if (isVisible()) {
            if (emailDetailFragment.isDeepLink()) {
                fragmentListener.onDeeplinkToViewMessageExit(emmaAccount, true, getFolderPath(), null);
                return true;
            }
        }
        return false;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArgumentsValidator.validate(getArguments(), "email");

        if (getArguments() != null) {
            if (getArguments().containsKey("arg:msgHeaderIdList")) {
                // A supplied list is kept raw in mContentList, and the filtered list replaces it
                // in the arguments so the adapter pages over messages only.
                mContentList = getArguments().getParcelableArrayList("arg:msgHeaderIdList");
                mMessageInformationList = filterNonMessages(mContentList);
                getArguments().putParcelableArrayList("arg:msgHeaderIdList", mMessageInformationList);
                // Requires the folder argument, since its total count becomes the title count.
                mItemCount = ((Folder) getArguments().getParcelable("arg:msgFolder")).getTotalCount();
            }

            // No list was given, so a single-entry list is built for the one message, giving the
            // pager exactly one page.
            if ((mContentList == null) && (mMessageInformationList == null)) {

                if (getArguments().containsKey("arg:msgHeaderMessageId") && getArguments().containsKey("arg:msgFolder")) {
                    String msgid = getArguments().getString("arg:msgHeaderMessageId");
                    // newInstance never puts this key, so the unique id is null for fragments
                    // created there.
                    String uniqueMsgId = getArguments().getString("arg:msgHeaderUniqueMessageId");
                    Folder folder = getArguments().getParcelable("arg:msgFolder");
                    mContentList = new ArrayList<>();
                    mContentList.add(new EmailDetailPagerMessageInformation(msgid, uniqueMsgId, folder));
                    mMessageInformationList = filterNonMessages(mContentList);
                    getArguments().putParcelableArrayList("arg:msgHeaderIdList", mMessageInformationList);

                    if (getArguments().containsKey("args:ListViewCount")) {
                        mItemCount = getArguments().getInt("args:ListViewCount");
                        mItemCount = folder.getTotalCount();
                    }
                }

            }
            if (getArguments().containsKey("args:InSearch")) {
                mIsInSearch = getArguments().getBoolean("args:InSearch");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // While the left drawer is open the existing menu is left as it is; otherwise it is
        // replaced by the detail menu.
        if (!actionBarController.isDrawerLeftOpen()) {
            menu.clear();
            menuInflater.inflate(R.menu.message_detail, menu);
        }
        mMenu = menu;
        // Called after mMenu is assigned because enableUnsubscribeMenu reads mMenu, and it runs on
        // every menu creation.
        enableUnsubscribeMenu(menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_detail_pager_frament, container, false);

        if (getArguments() != null) {
            if (getArguments().containsKey("args:ListViewIndex")) {
                // The argument carries the raw list index; it is turned into a filtered index
                // before the pager is set to it.
                mCurrentPageIndex = getCorrectPosition(getArguments().getInt("args:ListViewIndex"));
            }
        }

        mDetailFragmentPager = (ViewPager) view.findViewById(R.id.pager);
        mDetailFragmentPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mDetailFragmentPager.setPageMargin(PAGE_MARGIN);
        mDetailFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                mCurrentPageIndex = index;
                // An oversized page shows the loading error and skips marking, notifying and
                // tracking for that page.
                if (!checkIfEmailIsValid(index) && mErrorCallback != null) {
                    mErrorCallback.showFloatingError(getActivity(), true, true, TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL), R.string.email_detail_loading_error, getMessageId());
                } else {
                    Logger.d("(email)", "OnPageSelected " + index + " messageid=" + ((EmailDetailFragment) mAdapter.getItem(index)).getMessageId());
                    // mark the email as seen when tapping on the email
                    if (!mMessageInformationList.get(index).isSeen()) {
                        // markMessage reads the message id through mCurrentPageIndex, which was
                        // updated above, so the newly selected page is the one marked.
                        markMessage(true);
                    }

                    if (mEmailDetailPageViewListener != null) {
                        mEmailDetailPageViewListener.onPageChanged(index, mMessageInformationList.size(), !ignorePageEvent);
                    }
                    trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), trackingManager.getIntentTrackingManager().determineEmailDetailPageType(), null, null, null);
                    // Reset only after a change has been reported, so one setSelectedItem call
                    // suppresses the notification for one page event.
                    ignorePageEvent = false;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The tracking and account managers and the preferences are all used below, so injection
        // is requested if any of them is missing.
        if (trackingManager == null || emmaAccountManager == null || emmaPreferences == null) {
            ensureInjection();
        }

        // The adapter receives the arguments that onCreate filled with the messages-only list.
        mAdapter = new EmailDetailPagerAdapter(getActivity(), getChildFragmentManager(), getArguments(), mErrorCallback);
        mDetailFragmentPager.setAdapter(mAdapter);
        // false switches without animation, so no intermediate pages get selected on the way.
        mDetailFragmentPager.setCurrentItem(mCurrentPageIndex, false);

        //track the first page when it has been created
        if (mCurrentPageIndex == 0 && trackingManager != null && emmaAccountManager != null) {
            trackingManager.trackViewWithWebtrekk(getViewName(), emmaAccount, emmaAccountManager.getAccounts(true).size(), trackingManager.getIntentTrackingManager().determineEmailDetailPageType(), null, null, null);
        }

        // Reports mItemCount as the total, where onPageSelected reports the filtered list size;
        // the listener is set in onAttach(Context), which throws if the host lacks it.
        mEmailDetailPageViewListener.onPageChanged(mCurrentPageIndex, mItemCount, true);

        if (mCurrentPageIndex < mMessageInformationList.size()) {
            try {
                EmailDetailPagerMessageInformation msgInfo = mMessageInformationList.get(mCurrentPageIndex);
                // For the same reason as the tracking above, page 0 gets no onPageSelected, so it
                // is marked seen here.
                if (mCurrentPageIndex == 0 && !msgInfo.isSeen()) {
                    markMessage(true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.d("csync", "Exception " + e.getLocalizedMessage());
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDetailFragmentPager != null) {
            // Listeners and child views are released on detach, and later callers such as
            // setSelectedItem see a null pager and do nothing.
            mDetailFragmentPager.clearOnPageChangeListeners();
            mDetailFragmentPager.removeAllViews();
            mDetailFragmentPager = null;
        }
        mEmailDetailPageViewListener = null;
    }

    /**
     * Delivered on the main thread, and only while registered between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent _event) {

        Bundle data = _event.getResultData();
        String dataActionName = data.getString("DATA_ACTION_NAME");
        // Events without an action name are ignored.
        if (dataActionName == null) {
            return;
        }
        // Only delete is handled. The listener gets the current page's folder and message id, not
        // ids carried by the event.
        if (dataActionName.compareTo("delete") == 0) {
            List<String> folderPath = new ArrayList<>(1);
            folderPath.add(getFolderPath());

            List<String> messageIds = new ArrayList<>(1);
            String messageId = getMessageId();
            messageIds.add(messageId);

            fragmentListener.onMessageActionDeleted(folderPath, messageIds);

            // After a deletion, the detail view is popped if the mail was opened from search or no
            // message is left to page to.
            if (mIsInSearch || mMessageInformationList.isEmpty()) {
                // Pop the email detail view
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onFolderSelectedMoveMailDialogCallback(List<String> folderPathList, List<String> messageIdList, String selectedFolderPath) {

        if (emailMessagingService != null) {
            // getSubscriberId picks the activity's subscriber id on tablets and the fragment's own
            // otherwise.
            emailMessagingService.moveMessages(emmaAccount, folderPathList.get(0), messageIdList, selectedFolderPath, false, getSubscriberId(getResources().getBoolean(R.bool.is_tablet)));
        }

        final List<String> movedFromFoldersPaths = ListUtils.repeat(folderPathList.get(0), messageIdList.size());
        if (isAdded()) {
            // The listener is told about the move after 300 ms, and only if the fragment is still
            // added when the move is requested.
            new Handler().postDelayed(() -> fragmentListener.onMessageActionMoved(movedFromFoldersPaths, messageIdList), 300);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isAdded()) {
            return false;
        }
        // track event
        EmailDetailFragment fragment = getCurrentlyShownDetailFragment();

        // When the last tracked view was not this detail view, the detail view is tracked again
        // before the action event is sent.
        String viewName = trackingManager.getLastTrackedView();

        if (viewName != null && !viewName.equals(getViewName())) {
            trackingManager.trackViewWithWebtrekk(getViewName(),emmaAccount,emmaAccountManager.getAccounts(true).size(), null,null,null,null);
        }

        // Each mail action needs a loaded current page and returns true even when it did nothing.
        // Recall breaks out and returns false.
        switch (item.getItemId()) {

            case R.id.menu_trusted_unsubscribe:
                UnsubscribeEmail();
                return true;
            case R.id.menu_forward:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.forwardAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    fragmentListener.onDetailFragmentForward(fragment.getLocalMessageId(), getFolderPath(), getMessageId(), mIsInSearch);
                }
                return true;
            case R.id.menu_reply:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.replyAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    // A reply needs a known sender; without one the click is consumed without
                    // further action.
                    if (fragment.getSender() != null) {
                        fragmentListener.onDetailFragmentReplyTo(fragment.getLocalMessageId(), getFolderPath(), getMessageId(),
                                fragment.getSender(), false, mIsInSearch);
                    }
                }
                return true;
            case R.id.menu_reply_to_all:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.replyToAllAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    if (fragment.getSender() != null) {
                        fragmentListener.onDetailFragmentReplyTo(fragment.getLocalMessageId(), getFolderPath(), getMessageId(),
                                fragment.getSender(), true, mIsInSearch);
                    }
                }
                return true;
            case R.id.menu_print:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.printAction(getTrackingFolderPath())
                            , null, null);
                    printMail(fragment);
                }
                return true;
            case R.id.menu_move:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.moveAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    moveCurrentMessage();
                }
                return true;
            case R.id.menu_spam:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.spamAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    reportSpamMessage();
                }
                return true;
            case R.id.menu_delete_mail:
                if (fragment != null && fragment.isMailLoadeded()) {
                    trackingManager.trackEventWithWebtrekk(TrackingActions.deleteAction(getTrackingFolderPath(), PageType.DETAIL)
                            , null, null);
                    deleteMessage();
                }
                return true;
            case R.id.menu_recall:
                recallEmail();
                break;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so events arrive only while the fragment is resumed.
        bus.unregister(this);

        // Reset the actionbar title.
        if (getArguments().getBoolean("args:isInWrapper")
                && !getResources().getBoolean(R.bool.is_landscape)
                && getActivity().findViewById(R.id.tablet_email_detailview_container).getVisibility() == View.VISIBLE) {
            // Uses the same three conditions as showActionBarTitle, so the title restored here is
            // the one that was replaced there.
            actionBarController.setRememberedTitle();
        }
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items to hide are collected first and then disabled and hidden together; findItem
        // returns null for items missing from the menu, which the loop below skips.
        if (isAdded() && !mMessageInformationList.isEmpty()) {
            List<MenuItem> menuItems = new ArrayList<>();

            if (getArguments().getBoolean("args:isInWrapper")) {
                for (int i = 0; i < menu.size(); i++) {
                    // all menuitems must be enabled, before we apply specific visibilities below.
                    MenuItem menuItem = menu.getItem(i);
                    menuItem.setEnabled(true);
                    menuItem.setVisible(true);
                }
                // Inside a wrapper, refresh is hidden again after the loop above made every item
                // visible.
                menuItems.add(menu.findItem(R.id.menu_refresh));
            }

            // Hide/Show the buttons "reply to all"
            if (!hasMultipleReply()) {
                menuItems.add(menu.findItem(R.id.menu_reply_to_all));
            }
            if (!getResources().getBoolean(R.bool.is_tablet)) {
                menuItems.add(menu.findItem(R.id.menu_refresh));
            }
            // Spam is offered only for the account type checked here, and not when the message is
            // already in INBOX/SPAM.
            if (!(emmaAccount instanceof TelekomAccount) || "INBOX/SPAM".equals(getFolderPath())) {
                menuItems.add(menu.findItem(R.id.menu_spam));
            }
            // Recall stays visible only when all three hold: that account type, the INBOX/Sent
            // folder, and a recall still available for this message id.
            if (!(emmaAccount instanceof TelekomAccount) || !"INBOX/Sent".equals(getFolderPath()) ||
                    !EmailRecallManager.getInstance().isRecallAvailable(emmaAccount, getMessageId())) {
                menuItems.add(menu.findItem(R.id.menu_recall));
            }

            for (MenuItem menuItem : menuItems) {
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                    menuItem.setVisible(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
        // Shows the position and total in the action bar each time the fragment resumes.
        showActionBarTitle();
    }

    @Override
    public boolean onUpPressed(boolean neededLeftMenu) {

        boolean isDeepLink = getArguments().getBoolean("args:IS_DEEP_LINK");
        if (isVisible()) {
            if (isDeepLink) {
                fragmentListener.onDeeplinkToViewMessageExit(emmaAccount, false, getFolderPath(), null);
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public void removeCurrentItem() {
        removeItemAtPosition(mCurrentPageIndex);
    }

    /**
     * This method is able to delete items from the list. The given index is the raw position in the unfiltered
     * content list.
     *
     * @param index of the message in the list that has to be deleted.
     */
    public void removeItemAtPosition(int index) {
        // Example: content [msg A, Ad_1, msg B] with index 2. B is a message and
        // getCorrectPosition gives 1, so both lists drop their entry and a new adapter is
        // installed.
        try {
            if (isMessage(mContentList.get(index).getMessageId())) {

                int rightIndex = getCorrectPosition(index);
                // remove item from list
                if (mMessageInformationList != null && rightIndex < mMessageInformationList.size() && isAdded()) {
                    // Both lists shrink together so raw and filtered indexes stay aligned for
                    // later removals.
                    mContentList.remove(index);
                    mMessageInformationList.remove(rightIndex);
                    getArguments().putParcelableArrayList("arg:msgHeaderIdList", mMessageInformationList);

                    // A new adapter is built because the arguments now hold the shorter list.
                    mAdapter = new EmailDetailPagerAdapter(getActivity(), getChildFragmentManager(), getArguments(), mErrorCallback);
                    mDetailFragmentPager.removeAllViews();
                    mDetailFragmentPager.setAdapter(mAdapter);
                    mDetailFragmentPager.invalidate();
                    // Removing a page before the current one moves the current index left by one.
                    // Removing the last page clamps the index to the new end, which is -1 once the
                    // list is empty.
                    if (rightIndex < mCurrentPageIndex) {
                        mCurrentPageIndex--;
                    }
                    if (mCurrentPageIndex >= mMessageInformationList.size()) {
                        mCurrentPageIndex = mMessageInformationList.size() - 1;
                    }
                    mDetailFragmentPager.setCurrentItem(mCurrentPageIndex);
                }
            } else {
                // A non-message row is dropped only from the raw list, and the pager is left
                // unchanged.
                if (mContentList != null && index < mContentList.size()) {
                    mContentList.remove(index);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an out-of-range index, is logged and swallowed; changes made
            // before the failure are kept.
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    public void setSelectedItem(int position) {
        if (mDetailFragmentPager != null && mDetailFragmentPager.getChildCount() > 0 && isAdded()) {
            // Takes a raw list position and turns it into a filtered page index.
            mCurrentPageIndex = getCorrectPosition(position);
            ignorePageEvent = true;
            mDetailFragmentPager.setCurrentItem(mCurrentPageIndex);

            if (mEmailDetailPageViewListener != null) {
                mEmailDetailPageViewListener.onPageChanged(mCurrentPageIndex, mMessageInformationList.size(), false);
            }

        }
    }

    public void showSnackBar(String string, String actionButtonText, SnackbarAction snackbarAction, int errorCode) {
        EmmaSnackbarFactory.showSnackbar(getContext(), getView(), string, actionButtonText, 30, snackbarAction, errorCode);
    }

    @Override
    public void showSnackBarWithCustomView(String string, String actionButtonText, SnackbarAction snackbarAction, int errorCode) {
        EmmaSnackbarFactory.showSnackbarWithCustomView(getContext(), getView(), string, actionButtonText, 30, snackbarAction, errorCode);
    }

    /**
     * Filter out all items in list that are not messages.
     *
     * @param items
     * @return the items that are messages
     */
    private ArrayList<EmailDetailPagerMessageInformation> filterNonMessages(final ArrayList<EmailDetailPagerMessageInformation> items) {
        // Returns a new list, empty for null input, holding only the entries that isMessage
        // accepts.
        ArrayList<EmailDetailPagerMessageInformation> infoArrayList = new ArrayList<>();
        if (items != null) {
            for (EmailDetailPagerMessageInformation info : items) {
                if (isMessage(info.getMessageId())) {
                    infoArrayList.add(info);
                }
            }
        }
        return infoArrayList;
    }


    /**
     * Get the SubscriberID from the activity or from this fragment.
     *
     * @param fromActivity
     * @return the subscriber id
     */
    private String getSubscriberId(boolean fromActivity) {
        // When an activity is attached, it must implement EventSubscriber, or the cast fails.
        EventSubscriber eventSubscriber = (EventSubscriber) getActivity();
        if (fromActivity && (eventSubscriber != null)) {
            return eventSubscriber.getSubscriberId();
        } else {
            return getSubscriberId();
        }
    }

    /**
     * Checks if the currently shown message can be replied to multiple recipients.
     *
     * @return <code>true</code> if the currently shown message has multiple recipients to reply to.
     */
    private boolean hasMultipleReply() {
        EmailDetailFragment emailDetailFragment = getCurrentlyShownDetailFragment();
        return ((emailDetailFragment != null) && emailDetailFragment.hasMultiReply());
    }

    /**
     * Get the enabled state of the selected email.
     *
     * @return the enabled state
     */
    private boolean isEnabled() {
        return getCurrentlyShownDetailFragment().isEnabled();
    }

    /**
     * Checks whether the given messageId represents an actual message or an advertisement or news cluster.
     *
     * @param messageId the messageId to check.
     * @return <code>true</code> if messageId represents a message, <code>false</code> otherwise.
     */
    private boolean isMessage(String messageId) {
        // A null id counts as a non-message, so such rows are dropped by filterNonMessages.
        if (messageId == null) {
            return false;
        }

        if (messageId.startsWith("Ad_")) {
            return false;
        }

        if (messageId.startsWith("News_")) {
            return false;
        }

        return true;
    }

    /**
     * Marks the selected message as read or unread.
     *
     * @param read
     */
    private void markMessage(boolean read) {
        if (emailMessagingService == null) {
            ensureInjection();
        }

        // The account may not be set yet, so it is looked up from the hash stored by newInstance;
        // without that key nothing is marked.
        if (emmaAccount == null) {
            if (!getArguments().containsKey("global:key:KEY_ACCOUNT_MD5_HASH")) {
                return;
            }
            String accountHash = getArguments().getString("global:key:KEY_ACCOUNT_MD5_HASH");
            emmaAccount = emmaAccountManager.getAccountByMd5(accountHash);
        }

        if (emailMessagingService != null) {

            HashMap<String, List<MessageHeader>> messageIds = new HashMap<>();

            String fpId = getMessageId();
            // An empty id means there is no current message, so no request is sent.
            if (fpId.length() == 0) {
                return;

            }
            List<MessageHeader> infos = new ArrayList<>();
            MessageHeader info = new MessageHeader();
            info.setMessageId(fpId);
            infos.add(info);
            // The service takes a map from folder path to headers; here it holds one folder with
            // one header that carries only the message id.
            messageIds.put(getFolderPath(), infos);
            emailMessagingService.markMessage(emmaAccount, messageIds, read, false, getSubscriberId());
        }
    }

    private void deleteMessage() {
        EmailDetailFragment emailDetailFragment = getCurrentlyShownDetailFragment();
        if (emailDetailFragment == null) {
            return;
        }

        // Without a network, an error popup is shown and nothing is deleted.
        if (!NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {
            String trackingViewName = TrackingViewNames.build(emailDetailFragment.getTrackingFolderPath(), PageType.DETAIL);
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), trackingViewName, de.meldalio.mail.R.string.error_generic_no_internet);
        } else {
            FolderPath folders = new FolderPath(getFolderPath());

            // FolderPath decides whether the current folder needs a confirmation dialog before
            // deleting.
            if (folders.needsDeleteConfirmation()) {
                deleteMessageConfirmDialog();
            } else {
                deleteMessageFinally();
            }
        }
    }

    private void deleteMessageConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(de.meldalio.mail.R.string.messages_delete_alert_title));
        // Quantity 1 picks the singular form of the confirmation text.
        builder.setMessage(getResources().getQuantityString(de.meldalio.mail.R.plurals.messages_delete_alert_body, 1))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(de.meldalio.mail.R.string.messages_delete_alert_ok), (dialog, id) -> {
                    deleteMessageFinally();
                    dialog.dismiss();
                })
                .setNegativeButton(getResources().getString(R.string.messages_delete_alert_cancel), (dialog, id) -> {
                    dialog.cancel();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void deleteMessageFinally() {
        List<String> folderPath = new ArrayList<>(1);
        folderPath.add(getFolderPath());
        List<String> messageIds = new ArrayList<>(1);
        String messageId = getMessageId();
        messageIds.add(messageId);

        // The service deletes the current page's message, and the listener receives the same ids
        // one second later.
        emailMessagingService.deleteMessage(emmaAccount, getFolderPath(), getMessageId(), getSubscriberId(true));

        // Notify the listener about the deletion after a short delay.
        new Handler().postDelayed(() -> fragmentListener.onMessageActionDeleted(folderPath, messageIds), 1000);

        // The parent must be a ContentWrappingFragment or absent. mCurrentPageIndex is passed to
        // removeRow as the row to remove.
        ContentWrappingFragment contentWrappingFragment = (ContentWrappingFragment) getParentFragment();
        if (contentWrappingFragment != null) {
            if (mIsInSearch) {
                contentWrappingFragment.getSearchFragment().removeRow(mCurrentPageIndex);
            } else {
                if (contentWrappingFragment.getEmailListRecyclerViewFragment() != null) {
                    contentWrappingFragment.getEmailListRecyclerViewFragment().removeRow(mCurrentPageIndex);
                }
            }
        }
    }

    private void reportSpamMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {
            String trackingViewName = TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL);
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), trackingViewName, de.meldalio.mail.R.string.error_generic_no_internet);
            return;
        }

        List<String> folderPath = new ArrayList<>(1);
        folderPath.add(getFolderPath());
        List<String> messageIds = new ArrayList<>(1);
        String messageId = getMessageId();
        messageIds.add(messageId);

        emailMessagingService.reportSpam(emmaAccount, getFolderPath(), messageIds, getSubscriberId(true));
        // Unlike delete, the listener is told at once.
        fragmentListener.onMessageActionSpamReported(folderPath, messageIds);
    }

    private void moveCurrentMessage() {
        if (!NetworkUtils.isNetworkAvailable(getActivity().getBaseContext())) {
            String trackingViewName = TrackingViewNames.build(getTrackingFolderPath(), PageType.DETAIL);
            PopupFactory.showFloatingError(getActivity(), isActivityCreated(), trackingViewName, R.string.error_generic_no_internet);
            return;
        }

        List<String> folderPath = new ArrayList<>();
        folderPath.add(getFolderPath());
        String messageId = getMessageId();
        List<String> messageIds = new ArrayList<>();
        messageIds.add(messageId);

        // The chosen folder comes back through onFolderSelectedMoveMailDialogCallback, which
        // performs the move.
        MoveMailDialog.showDialog(getActivity(), emmaAccount, TAG, folderPath, messageIds, getViewName(), true, true);
    }

    private void showActionBarTitle() {
        // Example: page index 2 in a folder with 40 mails gives quantity 3, and the plural string
        // is formatted with 3 and 40.
        int filledEmailsCount = mCurrentPageIndex + 1;

        String title = getResources().getQuantityString(R.plurals.email_detail_action_bar_title, filledEmailsCount, filledEmailsCount, mItemCount);

        if (getArguments().getBoolean("args:isInWrapper")
                && !getResources().getBoolean(R.bool.is_landscape)
                && getActivity().findViewById(R.id.tablet_email_detailview_container).getVisibility() == View.VISIBLE) {
            actionBarController.setTitle(title);
        }
    }

    @TargetApi(19)
    private void printMail(EmailDetailFragment fragment) {
        // Needs API 19. The print task receives the message text, the header as HTML, and whether
        // external content may load.
        new EmmaPrintAsyncTask(getActivity(), fragment.getMessageText(), fragment.getMessageHeaderAsHtml(), emmaPreferences.isUserEnableLoadExternalData())
                .execute();
    }

    private void recallEmail() {
        if (getActivity() == null) {
            return;
        }

        // A null undo id means the message can no longer be recalled, so nothing is sent to the
        // service.
        String recalledMessageId = EmailRecallManager.getInstance().getUndoIdIfValid(emmaAccount, getMessageId());
        if (recalledMessageId == null) {
            DebugToast.makeText(getActivity(), "recall not available").show();
        } else {
            DebugToast.makeText(getActivity(), "recall available").show();
            if (emailMessagingService != null) {
                emailMessagingService.recallMessage(emmaAccount, recalledMessageId, null);
            }
            EmmaSnackbarFactory.dismissCurrentlyShownSnackbar();
        }
    }

    private void enableUnsubscribeMenu(Menu menu) {
        boolean supportsUnsubscribe = supportsUnsubscribe();
        // Removes the unsubscribe item when the current page has no unsubscribe data; mMenu must
        // already be set.
        if (mMenu.findItem(R.id.menu_trusted_unsubscribe) != null) {
            if (supportsUnsubscribe == false) {
                menu.removeItem(R.id.menu_trusted_unsubscribe);
            }
        }
    }

    public boolean supportsUnsubscribe() {
        EmailDetailFragment fragment = getCurrentlyShownDetailFragment();
        String content;
        if (fragment != null) {
            content = fragment.getListUnsubscribe();
            Logger.d("menu", "list unsubscribe = " + content);
            // Any non-null value counts, even one that UnsubscribeEmail cannot parse.
            return ((content) != null);
        } else {
            return false;
        }
    }


    public void updateProperties(ArrayList<EmailDetailPagerMessageInformation> messages, boolean forwardEnabled, boolean replyEnabled, boolean isInThread) {
        // Only the filtered list is replaced, and the adapter is refreshed with it; mContentList
        // and mCurrentPageIndex are left as they were.
        mMessageInformationList = filterNonMessages(messages);
        if (mDetailFragmentPager != null) {
            mDetailFragmentPager.removeAllViews();
            mDetailFragmentPager.invalidate();
        }
        if (mAdapter != null) {
            mAdapter.updateProperties(mMessageInformationList, forwardEnabled, replyEnabled, isInThread);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof EmailDetailPageViewListener) {
            mEmailDetailPageViewListener = (EmailDetailPageViewListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public FragmentViewState onSaveViewState() {
        // Returns null, so no view state is saved.
        return null;
    }

    @Override
    public void onViewStateRestored(Bundle bundle, FragmentViewState fragmentViewState) {
    }

    /**
     * The unsubscribe value is parsed as JSON with method and uri keys. HTTP sends a GET,
     * ONE_CLICK a POST with optional data, and MAIL_TO a new mail. Parse errors and unknown
     * methods end without any action.
     */
    public void UnsubscribeEmail(){
        EmailDetailFragment fragment = getCurrentlyShownDetailFragment();
        String content;
        if (fragment != null) {
            try {
                    content = fragment.getListUnsubscribe();
                    JSONObject reader = new JSONObject(content);
                    String method = reader.getString("method");
                    if (method.compareTo("HTTP") == 0) {
                        String uri = reader.getString("uri");
                        unsubscribeViaHTTP(uri);
                    }
                    if (method.compareTo("ONE_CLICK") == 0) {
                        String data = null;
                        // data is optional: a missing key leaves it null, and the POST is then
                        // sent without a body.
                        try {
                            data = reader.getString("data");
                        } catch (Exception e){

                        };
                        String uri = reader.getString("uri");
                        unsubscribeViaPost(uri, data);
                    }
                    if (method.compareTo("MAIL_TO") == 0) {
                        String uri = reader.getString("uri");
                        unsubscribeViaEmail(uri);
                    }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    private void unsubscribeViaHTTP(String uri)
    {
        StringRequest myReq = new StringRequest(Request.Method.GET,
                uri,
                response -> {
                    // The response is reduced to plain text and sent to DebugToast. All
                    // calls share one Volley queue.
                    String text = Html.fromHtml(response).toString();
                    DebugToast.makeText(getContext(), text).show();
                },  error -> {
                    DebugToast.makeText(getContext(), error.getMessage()).show();
                    Logger.d("email", "unsubscribe did not work");
                });
        RequestQueue queue = getRequestQueue(getContext());
        queue.add(myReq);
    }

    /**
     * Shared by all instances and created lazily from the application context, so the queue does
     * not hold on to an activity.
     */
    private static RequestQueue sRequestQueue;

    /**
     * synchronized so that concurrent first calls create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    private void unsubscribeViaEmail(String uri)
    {
        // Example: mailto:X?subject=S&body=B gives recipient X, subject S and body B. The part
        // after the question mark is split on ampersands below.
        int pos = uri.indexOf(":");
        if (pos >= 0)
        {
            uri = uri.substring(pos+1);
        }
        pos = uri.indexOf('?');

        String extra = "";
        if (pos >= 0)
        {
            extra = uri.substring(pos + 1);
            uri = uri.substring(0, pos);
        }
        if (uri.substring(0,2).compareTo("//") == 0) {
            uri = uri.substring(2);
        }

        String[] result = extra.split("&");
        DispositionMessage m = new DispositionMessage();
        m.setHeader(new MessageHeader());
        m.getHeader().setAccountMd5(emmaAccount.getMd5Hash());
        ArrayList<MessageAddress> receivers = new ArrayList<>();
        // The address string is passed as both arguments of MessageAddress.
        receivers.add(new MessageAddress(uri, uri));
        m.getHeader().setRecipients(receivers);

        for (int i = 0; i < result.length; i++)
        {
            pos = result[i].indexOf('=');
            if (pos >= 0) {
                String key = result[i].substring(0, pos);
                String value = result[i].substring(pos + 1);
                // Only the subject and body keys are used, and their values are taken exactly as
                // written, with no percent-decoding.
                if (key.compareTo("subject") == 0) {
                    m.getHeader().setSubject(value);
                }
                if (key.compareTo("body") == 0) {
                    m.setBody(new MessageText(MessageTextFormat.PLAIN, value));
                }

            }
        }
        // Sent through the messaging service from the account in emmaAccount, with the fragment's
        // own subscriber id.
        emailMessagingService.sendNewMessage(emmaAccount, m, getSubscriberId(), false);
        DebugToast.makeText(getActivity(), "Sending unsubscribe email...").show();
    }

    private void unsubscribeViaPost(String uri, String data)
    {
        StringRequest sr = new StringRequest(Request.Method.POST,
                uri,
                response -> {
                    String text = Html.fromHtml(response).toString();
                    DebugToast.makeText(getContext(), text).show();
                    Logger.d("email","response " + response);
                },
                error -> {
                    DebugToast.makeText(getContext(), error.getMessage()).show();
                }) {
            @Override
            public byte[] getBody() {
                // Returning null makes Volley send the POST with no body.
                return data != null ? data.getBytes(Charset.forName("UTF-8")) : null;
            }
        };
        RequestQueue queue = getRequestQueue(getContext());
        queue.add(sr);
    }
}
