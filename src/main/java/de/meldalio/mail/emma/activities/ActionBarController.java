/*
 * Drives an activity's toolbar and left navigation drawer: titles and subtitles, the up/drawer
 * navigation icon, a loading bar with a minimum display time, drawer menu entries built from the
 * accounts, and saving and restoring this state across instance-state bundles. The owning
 * BaseActivity builds it; the constructor injects the tracking manager and event bus and registers
 * a lifecycle callback whose hooks handle content changes, resume, state save/restore and destroy.
 * setupDrawer must run once the layout holds the drawer views, before
 * refreshNavigationDrawerItems, state restore or any call that uses drawerToggle or the adapter.
 * Drawer open, close and drag events and menu clicks go back to the activity through the listener
 * interfaces at the end, and out to the event bus and tracking calls. A Handler runs the delayed
 * drawer opening and the delayed hiding of the progress bar.
 */
package de.meldalio.mail.emma.activities;

import android.accounts.Account;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.infonline.lib.IOLDeviceOrientationEvent;
import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLViewEvent;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.BasePreferenceFragment;
import de.meldalio.mail.emma.fragments.BaseRecycleViewFragment;
import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import de.meldalio.mail.emma.fragments.EmmaFragment;
import de.meldalio.mail.emma.fragments.IToolbarInterface;
import de.meldalio.mail.emma.view.EmailDetailViewPager;
import de.meldalio.mail.emma.view.adapter.DrawerMenuArrayAdapter;
import de.meldalio.mail.tracking.TrackingManager;

import mail.telekom.de.tracking.events.TrackingEvents;
import app.mail.core.events.common.EventMessage;
import app.mail.core.events.common.TrackingCategory;
import lib.core.base.model.events.DrawerEvent;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.DrawerMenuItem;
import mail.telekom.de.model.DrawerMenuItemName;
import mail.telekom.de.model.DrawerMenuItemType;
import mail.telekom.de.model.authentication.EmmaAccount;

import org.greenrobot.eventbus.EventBus;

public class ActionBarController implements Injectable {

    /**
     * Key of the nested Bundle that saveInstanceState writes into the activity's outState; every
     * STATE_* key below lives inside that nested bundle, so keys cannot clash with other entries
     * of outState.
     */
    public static final String STATE = "de.meldalio.mail.emma.ActionBarController";
    public static final String STATE_AB_TITLE = "abTitle";
    public static final String STATE_AB_TITLE_OLD = "abTitleOld";
    public static final String STATE_HAVE_DRAWER = "haveDrawer";
    public static final String STATE_DRAWER_INDICATOR_ENABLED = "drawerIndicatorEnabled";
    public static final String STATE_DRAWER_LEFT_LOCKMODE = "drawerLeftLockMode";
    public static final String STATE_DRAWER_LEFT_CHECKED_ITEMS = "drawerLeftCheckedItems";
    public static final String STATE_DRAWER_LEFT_ACTIVEUSER = "drawerLeftActiveUser";
    public static final String STATE_CURRENT_SELECTED_ITEM = "STATE_CURRENT_SELECTED_ITEM";
    /**
     * The key text differs from the constant's name; it stores the accountAdded flag.
     */
    public static final String STATE_IS_FIRST_OPENED = "accountAdded";
    public static final String STATE_LOADING_TAGS = "loadingTags";
    public static final String STATE_LOADING_INDICATOR_BAR_VISIBLE = "STATE_LOADING_INDICATOR_BAR_VISIBLE";
    public static final String STATE_LOADING_START_TIME = "loadingStarTime";
    public static final String STATE_OPEN_LEFT_DRAWER = "openDrawer";
    public static final String STATE_WAS_ITEM_CLICKED = "wasItemClicked";

    /**
     * Message "what" codes handled by handlerCallback; they only need to be distinct from each
     * other within this handler.
     */
    public static final int MESSAGE_OPEN_DRAWER_LEFT = 256;
    public static final int MESSAGE_HIDE_ACTIONBAR_PROGRESS = 257;
    /**
     * Delay in milliseconds used by openDrawerLeftWithDelay.
     */
    public static final int OPEN_DRAWER_DELAY = 500;

    /**
     * Null until setupDrawer runs; callers guard drawer access by checking drawerToggle rather
     * than this field.
     */
    public DrawerLayout drawerLayout;

    public BaseActivity activity;
    public ConstraintLayout drawerLeft;
    public ActionBarDrawerToggle drawerToggle;
    public Toolbar toolbar;
    public LinearLayout drawerLeftNavList;
    public ProgressBar actionBarProgress;
    public DrawerMenuArrayAdapter drawerLeftNavigationAdapter;
    /**
     * Tags of loads in progress; stopLoadingIndicator hides the bar only when this list is empty,
     * and it is saved and restored with the instance state.
     */
    public final List<String> loadingTagsList;
    /**
     * Time in milliseconds when the bar became visible, or -1 once hidden; -1 makes
     * stopLoadingIndicator hide at once instead of waiting out the minimum delay.
     */
    public long loadingStartTime;
    /**
     * Minimum time the loading bar stays visible once shown.
     */
    public static final int DELAY_HIDE_ACTIONBAR_PROGRESS = 500; // ms
    /**
     * Created in the constructor with handlerCallback; it binds to the Looper of the constructing
     * thread, so delayed drawer and progress actions run there.
     */
    public final Handler handler;
    /**
     * Index into checkedItems; only this slot is written in this class.
     */
    public static final int IDX_CHECKED_ITEM_NAV = 0;
    public TextView titleTextView;
    public TextView subtitleTextView;
    /**
     * Adapter position of the last selected drawer entry, re-checked after each refresh and click
     * and saved across instance state.
     */
    public int currentSelectedDrawerNavItemIndex = 0;
    /**
     * Two slots are allocated; slot IDX_CHECKED_ITEM_NAV holds the checked navigation position and
     * the array is saved and restored whole.
     */
    public int[] checkedItems;
    /**
     * Set by openDrawerLeftWithDelay; the next drawer close posts an event-bus message and clears
     * it.
     */
    public boolean accountAdded = false;
    public boolean shouldOpenLeftDrawer = false;
    /**
     * Set when a drawer list entry is clicked; it suppresses the sticky DrawerEvent on the
     * following close and is reset on every close.
     */
    public boolean wasItemClicked = false;
    public boolean mIgnoreItemCheckedById;
    public boolean isAccountManagementItemSelected;
    /**
     * Title to return to via setRememberedTitle; closeDrawerLeft and setRememberedTitle clear it.
     */
    public CharSequence actionBarOldTitle;
    public CharSequence actionBarOldSubtitle;
    public Context context;
    public boolean isActionModeInvalidated;
    /**
     * Guards setupDrawer so the toolbar, toggle and listeners are wired only once per controller.
     */
    public boolean isDrawerSetup;

    @Inject
    public TrackingManager trackingManager;

    @Inject
    public EventBus eventBus;

    /**
     * Returns true for the two codes it handles so the Handler stops there; any other code returns
     * false and falls through to the Handler's own handleMessage.
     */
    public final Handler.Callback handlerCallback = msg -> {
        switch (msg.what) {
            case MESSAGE_OPEN_DRAWER_LEFT:
                openDrawerLeft();
                return true;
            case MESSAGE_HIDE_ACTIONBAR_PROGRESS:
                hideActionBarProgress();
                return true;
        }
        return false;
    };

    /**
     * Injection runs first, so trackingManager and eventBus are set before the lifecycle callback
     * can fire; the application context is kept for resource and preference lookups that outlive a
     * single activity instance.
     */
    public ActionBarController(BaseActivity activity) {
        activity.injectFromObjectGraph(this);

        this.activity = activity;
        this.activity.registerLifecycleCallback(activityLifecycleCallback);
        this.handler = new Handler(handlerCallback);

        this.loadingTagsList = new ArrayList<>();
        // Two slots; see IDX_CHECKED_ITEM_NAV.
        this.checkedItems = new int[2];
        this.context = activity.getApplicationContext();
    }

    /**
     * Lifecycle hooks the activity invokes; each forwards to the matching private method of the
     * controller.
     */
    public final ActivityLifecycleCallback activityLifecycleCallback = new ActivityLifecycleCallback() {
        @Override
        public void onContentChanged() {
            ActionBarController.this.onContentChanged();
        }

        @Override
        public void onResume(boolean isOrientationChange) {
            // Logs an IVW event only while the drawer is open: an orientation change is logged as
            // such, any other resume as the drawer view appearing.
            if (isDrawerLeftOpen()) {
                if (isOrientationChange) {
                    logNavigationDrawerEvent(new IOLDeviceOrientationEvent(IOLDeviceOrientationEvent.IOLDeviceOrientationEventType.Changed));
                } else {
                    logNavigationDrawerEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
                }
            }
        }

        @Override
        public void onRestoreInstanceStateLifecycle(Bundle savedInstanceState) {
            ActionBarController.this.restoreInstanceState(savedInstanceState);
        }

        @Override
        public void onDestroyLifecycle() {
            // Drops the progress bar reference and its animation on destroy; later loading calls
            // look the view up again through findViewById.
            if (actionBarProgress != null) {
                actionBarProgress.destroyDrawingCache();
                actionBarProgress.setAnimation(null);
                actionBarProgress = null;
            }
        }

        @Override
        public void onSaveInstanceStateLifecycle(Bundle outState) {
            saveInstanceState(outState);
        }
    };

    private void onContentChanged() {

        // Look up the progress bar of the activity's layout.
        if (activity != null) {
            // Caches the progress bar each time the content view is replaced, so the loading
            // methods act on the bar of the current layout.
            actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
        }
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // Does nothing unless the nested STATE bundle exists, as on a fresh start.
        if (savedInstanceState != null
                && savedInstanceState.getBundle(STATE) != null) {
            Bundle state = savedInstanceState.getBundle(STATE);

            // Drawer state is applied only if it was saved with a drawer and setupDrawer has
            // already created the toggle in this instance; otherwise the drawer keys are skipped.
            if (state.getBoolean(STATE_HAVE_DRAWER)) {
                if (null != drawerToggle) {
                    drawerToggle.setDrawerIndicatorEnabled(false);

                    int drawerLockMode = state.getInt(STATE_DRAWER_LEFT_LOCKMODE);
                    // Reapplies the left drawer's saved lock mode, e.g. LOCK_MODE_LOCKED_OPEN set
                    // by lockDrawer.
                    drawerLayout.setDrawerLockMode(drawerLockMode, Gravity.START);

                    // Replaces the array allocated by the constructor with the saved one.
                    checkedItems = state.getIntArray(STATE_DRAWER_LEFT_CHECKED_ITEMS);

                    TextView tvMailAddress =
                            (TextView) drawerLeft.findViewById(R.id.drawer_item_header_account);
                    if (tvMailAddress != null) {
                        tvMailAddress.setText(state.getCharSequence(STATE_DRAWER_LEFT_ACTIVEUSER));
                    }

                }
            }

            // Just get the title and restore it.
            actionBarOldTitle = state.getCharSequence(STATE_AB_TITLE_OLD);
            // setTitle hides the title when the saved title is empty or missing and hides the
            // subtitle otherwise, so the subtitle is never restored here.
            setTitle(state.getCharSequence(STATE_AB_TITLE));

            // The loading keys are written only when tags were pending, so a missing flag reads as
            // false and this block is skipped.
            if (state.getBoolean(STATE_LOADING_INDICATOR_BAR_VISIBLE)) {
                loadingTagsList.addAll(state.getStringArrayList(STATE_LOADING_TAGS));
                if (actionBarProgress == null) {
                    actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
                }
                actionBarProgress.setVisibility(View.VISIBLE);
                // Defaults to -1 when absent, which makes the next stopLoadingIndicator hide the
                // bar immediately.
                loadingStartTime = state.getLong(STATE_LOADING_START_TIME, -1l);
            }

            // Falls back to the first entry when the saved index is missing.
            currentSelectedDrawerNavItemIndex = state.getInt(STATE_CURRENT_SELECTED_ITEM, 0);
            accountAdded = state.getBoolean(STATE_IS_FIRST_OPENED);
            shouldOpenLeftDrawer = state.getBoolean(STATE_OPEN_LEFT_DRAWER);
            wasItemClicked = state.getBoolean(STATE_WAS_ITEM_CLICKED);
        }
    }

    private void saveInstanceState(Bundle outState) {
        // Everything goes into a fresh nested bundle stored under STATE at the end, mirroring
        // restoreInstanceState.
        Bundle state = new Bundle();

        //Save navigation drawer state
        if (drawerToggle != null) {
            // Drawer-related values are written only after setupDrawer has created the toggle;
            // without it only STATE_HAVE_DRAWER=false is stored, so restore skips the drawer part.
            state.putInt(STATE_CURRENT_SELECTED_ITEM, currentSelectedDrawerNavItemIndex);

            state.putBoolean(STATE_HAVE_DRAWER, true);

            state.putBoolean(STATE_DRAWER_INDICATOR_ENABLED, drawerToggle.isDrawerIndicatorEnabled());

            state.putInt(STATE_DRAWER_LEFT_LOCKMODE,
                    drawerLayout.getDrawerLockMode(Gravity.START));

            // Saves the current array reference with its two slots.
            state.putIntArray(STATE_DRAWER_LEFT_CHECKED_ITEMS, checkedItems);

            TextView tvMailAddress = (TextView) drawerLeft.findViewById(R.id.drawer_item_header_account);
            if (tvMailAddress != null) {
                state.putCharSequence(STATE_DRAWER_LEFT_ACTIVEUSER, tvMailAddress.getText());
            }
        } else {
            state.putBoolean(STATE_HAVE_DRAWER, false);
        }

        // Save the titles.
        state.putCharSequence(STATE_AB_TITLE, getTitle());
        // The old title key is left out when nothing is remembered, so restore reads it back as
        // null.
        if (null != actionBarOldTitle) {
            state.putCharSequence(STATE_AB_TITLE_OLD, actionBarOldTitle);
        }

        //save loading indicator info
        if (!loadingTagsList.isEmpty()) {
            state.putStringArrayList(STATE_LOADING_TAGS, (ArrayList<String>) loadingTagsList);
            state.putBoolean(STATE_LOADING_INDICATOR_BAR_VISIBLE, actionBarProgress.getVisibility() == View.VISIBLE);
            state.putLong(STATE_LOADING_START_TIME, loadingStartTime);
        }

        state.putBoolean(STATE_IS_FIRST_OPENED, accountAdded);
        state.putBoolean(STATE_OPEN_LEFT_DRAWER, shouldOpenLeftDrawer);
        state.putBoolean(STATE_WAS_ITEM_CLICKED, wasItemClicked);

        // Must run last so the nested bundle holds all entries when it is attached.
        outState.putBundle(STATE, state);
    }

    /**
     * One-time wiring of toolbar, drawer views, adapter and toggle; later calls return at once
     * because of isDrawerSetup.
     */
    public void setupDrawer() {
        if (isDrawerSetup) {
            return;
        }
        isDrawerSetup = true;
        // initToolbar must come first because it sets titleTextView and subtitleTextView, which
        // setTitle and the next two lines read.
        initToolbar();
        setTitle(R.string.telekom_mail);
        // After setTitle the remembered title is the app name and the remembered subtitle is the
        // just-hidden subtitle text.
        actionBarOldTitle = titleTextView.getText();
        actionBarOldSubtitle = subtitleTextView.getText();

        ActionBar actionBar = activity.getSupportActionBar();

        drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawerLeft = (ConstraintLayout) activity.findViewById(R.id.left_drawer);

        drawerLayout.setScrimColor(ContextCompat.getColor(activity, R.color.app_view_when_drawer_open));

        //Drawer left setup
        drawerLeftNavList = (LinearLayout) drawerLeft.findViewById(R.id.left_drawer_navigation);
        // The adapter starts empty; refreshNavigationDrawerItems fills it and builds the list
        // views.
        final ArrayList<DrawerMenuItem> drawerMenuItems = new ArrayList<>();
        drawerLeftNavigationAdapter = new DrawerMenuArrayAdapter(activity.getBaseContext(),
                R.layout.drawer_list_item_checkable, drawerMenuItems);

        Toolbar toolbarLeft = (Toolbar) drawerLeft.findViewById(R.id.toolbar);
        FontHelper.applyFonts(toolbarLeft.getRootView());
        ((TextView) toolbarLeft.findViewById(R.id.title)).setText(R.string.telekom_mail);

        // The up arrow is displayed but the home button itself stays disabled; navigation goes
        // through the toggle's toolbar click listener below.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(false);
        }

        // The anonymous toggle routes drag-state, close and open events to this controller's
        // handlers.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerStateChanged(int newState) {
                ActionBarController.this.onDrawerChanged(newState);
            }

            @Override
            public void onDrawerClosed(View view) {
                ActionBarController.this.onDrawerClosed();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ActionBarController.this.onDrawerOpened();
            }

        };

        // With the indicator off, the toolbar shows the navigation icon set via setNavigationIcon,
        // and the toggle hands navigation clicks to the listener below instead of toggling the
        // drawer itself.
        drawerToggle.setDrawerIndicatorEnabled(false);

        //called when a back arrow in the app bar is clicked
        drawerToggle.setToolbarNavigationClickListener(view -> {
            activity.getFragmentManager().findFragmentById(R.id.container);
            //Go back via the back stack only if it holds more than two entries
            if (activity.getSupportFragmentManager().getBackStackEntryCount() - 1 <= 1) {
                EmmaFragment currentFragment = (EmmaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);

                // A wrapping fragment first gets a chance to navigate up inside itself; only if it
                // does not do so does the drawer toggle below run.
                if (currentFragment instanceof ContentWrappingFragment) {
                    boolean isInnerFragmentBackNavigation = handleNavigationClickOnTablet((ContentWrappingFragment) currentFragment);
                    if (isInnerFragmentBackNavigation) {
                        return;
                    }
                } else {
                    // Other fragments that ask for back navigation get an up press instead of a
                    // drawer toggle.
                    if (null != activity && null != currentFragment && currentFragment.needsBackNavigation()) {
                        activity.onUpPressed(true);
                        return;
                    }
                }

                // Tracking records the action by the drawer's current state: closing when open,
                // opening plus a drawer page view when closed.
                if (isDrawerLeftOpen()) {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("icon", "close"), null, null);
                    ActionBarController.this.closeDrawerLeft();
                } else {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("icon", "open"), null, null);
                    trackingManager.trackViewWithWebtrekk("mail-app.drawer", null, null, null, null, null, null);
                    ActionBarController.this.openDrawerLeft();
                }


            } else {
                activity.onBackPressed();
                return;
            }

        });

        // Hook up navigation actions of drawer menu.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

    }

    /**
     * Returns true when the click was used for an up step in a detail screen state, and false when
     * the caller should toggle the drawer; in both cases the icon is reset to the drawer icon.
     */
    private boolean handleNavigationClickOnTablet(ContentWrappingFragment contentWrappingFragment) {
        // The argument true is passed straight to determineScreenState; the returned state picks
        // between the two branches.
        ContentWrappingFragment.ScreenState screenState = contentWrappingFragment.determineScreenState(true);

        switch (screenState) {
            case PORTRAIT_MESSAGE_DETAIL:
            case LANDSCAPE_MAIL_LIST_AND_GENERIC_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_SENT_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_SPAM_MAIL_DETAIL_VIEW:
            case LANDSCAPE_MAIL_LIST_AND_TRASH_MAIL_DETAIL_VIEW:
                activity.onUpPressed(true);
                setNavigationIcon(R.drawable.drawer_icon);
                return true;
            default:
                setNavigationIcon(R.drawable.drawer_icon);
                return false;
        }
    }

    private void initToolbar() {
        initToolbar(R.drawable.drawer_icon);
    }

    /**
     * Binds the layout's toolbar as the support action bar and caches its title and subtitle
     * views; if the layout has no toolbar, the fields keep their previous values, which are null
     * on first use, and the title and subtitle methods do nothing.
     */
    public void initToolbar(int navigationIconId) {
        if (activity.findViewById(R.id.toolbar) != null) {
            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            activity.setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(navigationIconId);
            FontHelper.applyFonts(toolbar.getRootView());
            titleTextView = (TextView) toolbar.findViewById(R.id.title);
            subtitleTextView = (TextView) toolbar.findViewById(R.id.subtitle);
        }
    }

    public Drawable getNavigationIcon() {
        if (null != toolbar) {
            return toolbar.getNavigationIcon();
        }
        return null;
    }

    /**
     * Expects drawerToggle to exist whenever a toolbar is set, because syncState is called right
     * after the icon is changed.
     */
    public void setNavigationIcon(int resId) {
        if (null != toolbar) {
            toolbar.setNavigationIcon(resId);
            drawerToggle.syncState();
        }
    }

    /**
     * Runs on every close: posts the plain event-bus message only after an opening triggered by
     * openDrawerLeftWithDelay, and the sticky DrawerEvent only when the close did not follow a
     * list click.
     */
    private void onDrawerClosed() {
        if (accountAdded) {
            eventBus.post(new EventMessage("event_drawer_closed"));
            this.accountAdded = false;
        }
        if (!this.wasItemClicked) {
            eventBus.postSticky(new DrawerEvent("event_drawer_closed"));
        }
        // Reset here so that each click suppresses only the close that follows it.
        this.wasItemClicked = false;

        if (null != activity) {
            if (activity instanceof OnDrawerActivityListener) {
                OnDrawerActivityListener oda = (OnDrawerActivityListener) activity;
                oda.onDrawerClosed();
            }

            // Lets the activity rebuild its options menu for the closed-drawer state.
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Keeps the hamburger indicator off whenever it was not enabled, so the toolbar keeps its
     * navigation icon while the drawer is open.
     */
    private void onDrawerOpened() {
        if (!isDrawerIndicatorEnabled()) {
            // Disable the global drawer toggle.
            drawerToggle.setDrawerIndicatorEnabled(false);
        }

        if (null != activity) {
            if (activity instanceof OnDrawerActivityListener) {
                OnDrawerActivityListener oda = (OnDrawerActivityListener) activity;
                oda.onDrawerOpened();

                // The IVW appeared event is logged only for activities implementing
                // OnDrawerActivityListener.
                logNavigationDrawerEvent(new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared));
            }

            activity.supportInvalidateOptionsMenu();
        }

    }

    /**
     * Tracking happens only when a drag starts and only in listener activities; the drawer's state
     * at that moment tells whether the swipe closes or opens it.
     */
    private void onDrawerChanged(int newState) {
        if (activity instanceof OnDrawerActivityListener) {
            if (newState == DrawerLayout.STATE_DRAGGING) {
                if (isDrawerLeftOpen()) {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("swipe", "close"), null, null);
                } else {
                    trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("swipe", "open"), null, null);
                    trackingManager.trackViewWithWebtrekk("mail-app.drawer", null, null, null, null, null, null);
                }
            }
        }
    }

    /**
     * The activity handles the item first; the check mark is then set from
     * currentSelectedDrawerNavItemIndex, which ItemClicker updates only after this call returns,
     * so at this point it holds the previous selection.
     */
    private void onDrawerNavigationItemClicked(DrawerMenuItem item) {
        if (activity instanceof OnDrawerNavigationItemClickListener) {
            OnDrawerNavigationItemClickListener oda = (OnDrawerNavigationItemClickListener) activity;
            oda.onDrawerNavigationItemClick(item);
        }
        setDrawerNavigationItemChecked(currentSelectedDrawerNavItemIndex);
        // Remembers whether the manage-accounts entry was chosen so later check updates point to
        // that entry.
        isAccountManagementItemSelected = item.getId() == R.id.drawer_item_nav_manage_accounts;

    }

    /**
     * Shows the tablet overlay views over the folder list and detail pane and turns off pager
     * swiping; each view is optional and skipped when the layout lacks it.
     */
    public void blockModalFolderListAndDetailView() {
        View tablet_folder_list_disabler = activity.findViewById(R.id.tablet_folder_list_disabler);
        if (tablet_folder_list_disabler != null) {
            tablet_folder_list_disabler.setVisibility(View.VISIBLE);
        }
        View tablet_email_detailview_disabler = activity.findViewById(R.id.tablet_email_detailview_disabler);
        if (tablet_email_detailview_disabler != null) {
            tablet_email_detailview_disabler.setVisibility(View.VISIBLE);
        }
        EmailDetailViewPager pager = (EmailDetailViewPager) activity.findViewById(R.id.pager);
        if (pager != null) {
            pager.setIsSwipeEnabled(false);
        }
    }

    /**
     * Reverses blockModalFolderListAndDetailView by hiding the overlays and re-enabling swiping.
     */
    public void unblockModalFolderListAndDetailView() {
        if (activity == null)
            return;
        View tablet_folder_list_disabler = activity.findViewById(R.id.tablet_folder_list_disabler);
        if (tablet_folder_list_disabler != null) {
            tablet_folder_list_disabler.setVisibility(View.GONE);
        }

        View tablet_email_detailview_disabler = activity.findViewById(R.id.tablet_email_detailview_disabler);
        if (tablet_email_detailview_disabler != null) {
            tablet_email_detailview_disabler.setVisibility(View.GONE);
        }

        EmailDetailViewPager pager = (EmailDetailViewPager) activity.findViewById(R.id.pager);
        if (pager != null) {
            pager.setIsSwipeEnabled(true);
        }
    }

    public void disableUpButton() {
        setupHomeButtonState(false);
    }

    public void enableUpButton() {
        // Turns the drawer indicator off so the up arrow is shown, then enables the up display on
        // the action bar.
        drawerToggle.setDrawerIndicatorEnabled(false);
        setupHomeButtonState(true);
    }

    /**
     * Unlocks the drawer for both edges, but only after setupDrawer has created the toggle.
     */
    private void enableDrawer() {
        if (drawerToggle != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private void enableDrawerIndicator() {
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Does nothing before setupDrawer; afterwards unlocks the drawer and passes false to the
     * toggle's indicator setting.
     */
    public void enableDrawerAndIndicator() {
        if (drawerToggle != null) {
            enableDrawer();
            enableDrawerIndicator();
        }
    }

    /**
     * Realigns the toggle's icon with the drawer's open state; does nothing before setupDrawer.
     */
    public void syncDrawer() {
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @SuppressWarnings("unused")
    private View getNavigationUpIconFromActionBar() {
        View homeIcon;
        ViewGroup actionBar = toolbar;
        if (actionBar != null) {
            for (int i = 0; i < actionBar.getChildCount(); i++) {
                View child = actionBar.getChildAt(i);
                if (child instanceof AppCompatImageButton) {
                    homeIcon = child;
                    return homeIcon;
                }
            }
        }
        return null;
    }

    public void showActionBar() {
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
    }

    public void hideActionBar() {
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }
    }

    /**
     * Starts the loading indicator.
     */
    public void startLoadingIndicator() {
        // Logs under a fixed debug tag.
        Logger.log("LoadingBarDebug", "#startLoadingIndicator.");

        // remove all messages to hide the ActionBar progress
        handler.removeMessages(MESSAGE_HIDE_ACTIONBAR_PROGRESS);

        if (actionBarProgress == null) {
            actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
        }
        // An already visible bar keeps its original start time, so the minimum-display timer is
        // not restarted.
        if (actionBarProgress.getVisibility() == View.VISIBLE) {
            // do not restart loading, just go on
            return;
        }

        // Records when the bar became visible, for the minimum-display check in
        // stopLoadingIndicator.
        loadingStartTime = System.currentTimeMillis();

        if (actionBarProgress == null) {
            actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
        }
        Animation animation_fade_in = AnimationUtils.loadAnimation(activity.getBaseContext(),
                android.R.anim.fade_in);
        actionBarProgress.startAnimation(animation_fade_in);
        actionBarProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the loading indicator.
     */
    public void stopLoadingIndicator() {
        Logger.log("LoadingBarDebug", "#stopLoadingIndicator.");

        // Look up the progress bar lazily if it is not known yet.
        if (actionBarProgress == null && null != activity) {
            actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
        }

        // Hides the bar only when no tags are pending and it is currently visible; otherwise the
        // call does nothing.
        if (actionBarProgress != null && loadingTagsList.isEmpty() && actionBarProgress.getVisibility() == View.VISIBLE) {

            // keep the indicator visible for at least the minimum delay
            long now = System.currentTimeMillis();
            // Example: start at 1000 ms and stop at 1200 ms gives timeDiff 200, below 500, so the
            // hide is posted to run 300 ms later; a stop at 1600 ms hides at once.
            long timeDiff = now - loadingStartTime;
            // A start time of -1 means no known start, so the bar is hidden immediately instead of
            // scheduling.
            if (timeDiff < DELAY_HIDE_ACTIONBAR_PROGRESS && loadingStartTime != -1l) {
                // Removes an earlier scheduled hide so that only one remains pending.
                handler.removeMessages(MESSAGE_HIDE_ACTIONBAR_PROGRESS);
                long newStartTime = DELAY_HIDE_ACTIONBAR_PROGRESS - timeDiff;
                handler.sendEmptyMessageDelayed(MESSAGE_HIDE_ACTIONBAR_PROGRESS, newStartTime);
            } else {
                hideActionBarProgress();
            }
        }
    }

    private void hideActionBarProgress() {
        // Clears the start time first so later stop calls do not schedule a hide against a stale
        // time.
        loadingStartTime = -1l;

        if (actionBarProgress == null && activity != null) {
            actionBarProgress = (ProgressBar) activity.findViewById(R.id.actionbar_progress);
        }
        // Fades out only a visible bar; the visibility is set to GONE in every case once a bar is
        // found.
        if (actionBarProgress != null && actionBarProgress.getVisibility() == View.VISIBLE) {
            Animation animation_fade_out = AnimationUtils.loadAnimation(activity.getBaseContext(),
                    android.R.anim.fade_out);
            actionBarProgress.startAnimation(animation_fade_out);

        }
        if (actionBarProgress != null) {
            actionBarProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Also forgets the remembered title, which closeDrawerLeftOnBackPressed keeps; both cancel a
     * pending delayed open so the drawer does not reopen afterwards.
     */
    public void closeDrawerLeft() {

        if (drawerToggle != null) {
            drawerLayout.closeDrawer(Gravity.START);
            actionBarOldTitle = null;
        }
        handler.removeMessages(MESSAGE_OPEN_DRAWER_LEFT);
    }

    public void closeDrawerLeftOnBackPressed() {

        if (drawerToggle != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        handler.removeMessages(MESSAGE_OPEN_DRAWER_LEFT);
    }

    @SuppressWarnings("unused")
    public ActionBar getToolBar() {
        return activity.getSupportActionBar();
    }

    public void hideAllNavigationActions() {
        closeDrawerLeft();
    }

    /**
     * Reached directly or through the delayed handler message; does nothing before setupDrawer and
     * closes the soft keyboard when the drawer opens.
     */
    private void openDrawerLeft() {

        if (drawerToggle != null) {
            drawerLayout.openDrawer(Gravity.START);
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Uses the window token of the activity's content view, so any focused input field in
            // the window loses its keyboard.
            inputMethodManager.hideSoftInputFromWindow(activity.findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    /**
     * False before setupDrawer, since no toggle exists then.
     */
    public boolean isDrawerIndicatorEnabled() {
        return (drawerToggle != null && this.drawerToggle.isDrawerIndicatorEnabled());
    }

    /**
     * A missing toggle stands for a drawer that is not set up, so the answer is false without
     * touching drawerLayout.
     */
    public boolean isDrawerLeftOpen() {
        return drawerToggle != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Sets the subtitle in the toolbar to a specified text.
     *
     * @param subtitle Text for the subtitle that should be set
     */
    public void setSubtitle(CharSequence subtitle, View.OnClickListener onClickListener) {
        // Null or empty text leaves the subtitle view untouched, including its visibility and
        // click listener.
        if (subtitleTextView != null && subtitle != null && subtitle.length() > 0) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
            subtitleTextView.setOnClickListener(onClickListener);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        if (subtitleTextView != null && subtitle != null && subtitle.length() > 0) {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }
    }

    /**
     * No empty check here; the resource text is always shown when the view exists.
     */
    public void setSubtitle(int resId) {

        if (this.subtitleTextView != null) {
            this.subtitleTextView.setVisibility(View.VISIBLE);
            this.subtitleTextView.setText(resId);
        }
    }

    private void hideSubtitle() {
        if (this.subtitleTextView != null) {
            this.subtitleTextView.setVisibility(View.GONE);
        }
    }

    public CharSequence getSubtitle() {
        if (subtitleTextView != null ) {
            return subtitleTextView.getText();
        }
        return null;
    }

    /**
     * The subtitle is hidden even when no title view exists.
     */
    public void setTitle(int resId) {
        if (this.titleTextView != null) {
            titleTextView.setVisibility(View.VISIBLE);
            this.titleTextView.setText(activity.getString(resId));
        }
        hideSubtitle();
    }

    /**
     * Remembers the current title only when it differs: with current "Inbox", passing "Sent"
     * stores "Inbox" and shows "Sent", while passing "Inbox" changes nothing.
     */
    public void setTitleAndRememberCurrent(String title) {
        if (!getTitle().equals(title)) {
            this.actionBarOldTitle = getTitle();
            setTitle(title);
        }

    }

    private void hideTitle() {
        if (titleTextView != null) {
            // INVISIBLE rather than GONE, so the title keeps its space in the toolbar.
            titleTextView.setVisibility(View.INVISIBLE);
        }
    }

    public CharSequence getTitle() {
        if (this.titleTextView != null) {
            return this.titleTextView.getText();
        }
        return null;
    }

    /**
     * Empty or null text hides the title and leaves the subtitle as it is; any other text shows
     * the title and hides the subtitle.
     */
    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            hideTitle();
        } else {
            if (this.titleTextView != null) {
                this.titleTextView.setVisibility(View.VISIBLE);
                this.titleTextView.setText(title);
            }
            hideSubtitle();
        }
    }

    private boolean needsBackNavigation(Fragment currentFragment) {

        if (currentFragment instanceof BasePreferenceFragment
                && currentFragment instanceof IToolbarInterface) {
            BasePreferenceFragment bpf = (BasePreferenceFragment) currentFragment;
            if (bpf.needsBackNavigation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the up display varies with the argument; the home button is always left disabled.
     */
    public void setupHomeButtonState(boolean state) {

        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(state);
            activity.getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    public void startActionMode(ActionMode.Callback actionModeCallback) {
        // The flag is set before the action mode starts and stays true until
        // setActionModeInvalidated changes it.
        isActionModeInvalidated = true;

        if (this.activity != null) {
            activity.startSupportActionMode(actionModeCallback);
        }

        //In case a ContextualActionBar is started.
        if (actionModeCallback instanceof BaseRecycleViewFragment) {
            ((BaseRecycleViewFragment) actionModeCallback).toggleItemTouchHelper(false);
        }
    }


    /*
    |--------------------------------------------------------------------------
    | Drawer navigation methods
    |--------------------------------------------------------------------------
     */
    private void addAccountNavigationItems(EmmaAccountManager accountManager) {
        // One ACCOUNT entry per account, in the order getAccounts returns them.
        final List<EmmaAccount> emmaAccounts = accountManager.getAccounts();
        for (EmmaAccount emmaAccount : emmaAccounts) {
            int menuItemId = getAccountNavigationDrawerItemId(accountManager, emmaAccount);

            String accountName = emmaAccount.name;
            String emailAdress = emmaAccount.getEmailAddress(context);
            DrawerMenuItemName accountNameTextView = new DrawerMenuItemName(accountName, emailAdress);
            int accountUnreadCount = emmaAccount.getUserPreferences(context).getUnreadMessagesCount();
            // Zero unread shows nothing; for example 5 unread becomes the text "5", which is
            // passed to setDisplayName.
            String sUnreadInbox = accountUnreadCount == 0 ? "" : String.valueOf(accountUnreadCount);
            accountNameTextView.setDisplayName(sUnreadInbox);

            final DrawerMenuItem item = new DrawerMenuItem(menuItemId, accountNameTextView, R.drawable.ic_inbox_drawer, DrawerMenuItemType.ACCOUNT);
            drawerLeftNavigationAdapter.add(item);
        }
    }

    /**
     * Order of entries: regular accounts, then SSO accounts needing action, then four fixed items;
     * so with two accounts and no SSO accounts, manage accounts sits at position 2.
     */
    private void addDefaultDrawerNavigationItems(EmmaAccountManager accountManager) {
        addAccountNavigationItems(accountManager);
        if (accountManager.hasPreviousSSOAccounts()) {
            addTransitionNavigationItems(accountManager);
        }
        final Resources resources = activity.getResources();

        final DrawerMenuItem itemManageAccounts = new DrawerMenuItem(
                R.id.drawer_item_nav_manage_accounts,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_manage_accounts)),
                R.drawable.ic_manage_accounts_drawer, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemSettings = new DrawerMenuItem(
                R.id.drawer_item_nav_settings,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_settings)),
                R.drawable.ic_settings_drawer, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemHelp = new DrawerMenuItem(
                R.id.drawer_item_nav_help,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_helpnservice)),
                R.drawable.ic_help_drawer, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemFeedback = new DrawerMenuItem(
                R.id.drawer_item_nav_feedback_unique_plz,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_feedback)),
                R.drawable.ic_feedback_drawer, true,
                DrawerMenuItemType.BROWSER);

        drawerLeftNavigationAdapter.add(itemManageAccounts);
        drawerLeftNavigationAdapter.add(itemSettings);
        drawerLeftNavigationAdapter.add(itemHelp);
        drawerLeftNavigationAdapter.add(itemFeedback);

        // The three footer buttons are re-bound on each refresh and all go to
        // onBottomNavigationClicked, which picks the item by view id.
        drawerLayout.findViewById(R.id.drawer_bt_licences)
                .setOnClickListener(this::onBottomNavigationClicked);
        drawerLayout.findViewById(R.id.drawer_bt_imprint)
                .setOnClickListener(this::onBottomNavigationClicked);
        drawerLayout.findViewById(R.id.drawer_bt_data_privacy)
                .setOnClickListener(this::onBottomNavigationClicked);
    }

    private void addTransitionDrawerNavigationItems(EmmaAccountManager accountManager) {
        addTransitionNavigationItems(accountManager);

        final Resources resources = activity.getResources();
        final DrawerMenuItem itemManageAccounts = new DrawerMenuItem(
                R.id.drawer_item_nav_manage_accounts,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_manage_accounts)),
                R.drawable.ic_manage_accounts, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemSettings = new DrawerMenuItem(
                R.id.drawer_item_nav_settings,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_settings)),
                R.drawable.ic_settings, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemHelp = new DrawerMenuItem(
                R.id.drawer_item_nav_help,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_helpnservice)),
                R.drawable.ic_help, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemFeedback = new DrawerMenuItem(
                R.id.drawer_item_nav_feedback_unique_plz,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_feedback)),
                R.drawable.ic_feedback, true,
                DrawerMenuItemType.BROWSER);

        final DrawerMenuItem itemDataSec = new DrawerMenuItem(
                R.id.drawer_item_nav_datasec,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_datasec)),
                R.drawable.ic_datasec, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemLegal = new DrawerMenuItem(
                R.id.drawer_item_nav_legal,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_legal)),
                R.drawable.ic_legal, DrawerMenuItemType.NORMAL);

        final DrawerMenuItem itemImprint = new DrawerMenuItem(
                R.id.drawer_item_nav_imprint,
                new DrawerMenuItemName(resources.getString(R.string.nav_drawer_imprint)),
                R.drawable.ic_imprint, true, DrawerMenuItemType.BROWSER);


        drawerLeftNavigationAdapter.add(itemManageAccounts);
        drawerLeftNavigationAdapter.add(itemSettings);
        drawerLeftNavigationAdapter.add(itemHelp);
        drawerLeftNavigationAdapter.add(itemFeedback);
        drawerLeftNavigationAdapter.add(itemDataSec);
        drawerLeftNavigationAdapter.add(itemLegal);
        drawerLeftNavigationAdapter.add(itemImprint);
    }

    /**
     * Entries for SSO accounts get a warning icon and a type marking that user interaction is
     * needed.
     */
    private void addTransitionNavigationItems(EmmaAccountManager accountManager) {
        final List<EmmaAccount> emmaAccounts = accountManager.getSSOAccounts();
        for (EmmaAccount emmaAccount : emmaAccounts) {

            // The id is looked up in getAccounts, not in the SSO list, so an SSO account absent
            // from that list gets 0.
            int menuItemId = getAccountNavigationDrawerItemId(accountManager, emmaAccount);

            String username = emmaAccount.name;
            String emailAdress = emmaAccount.getEmailAddress(context);
            final DrawerMenuItemName accountNameTextView = new DrawerMenuItemName(username, emailAdress);
            int accountUnreadCount = emmaAccount.getUserPreferences(context).getUnreadMessagesCount();
            String sUnreadInbox = accountUnreadCount == 0 ? "" : String.valueOf(accountUnreadCount);
            accountNameTextView.setDisplayName(sUnreadInbox);
            final DrawerMenuItem item = new DrawerMenuItem(menuItemId, accountNameTextView, R.drawable.warning, DrawerMenuItemType.ACCOUNT_USER_INTERACTION_REQUIRED);
            drawerLeftNavigationAdapter.add(item);
        }
    }

    /**
     * Rebuilds the drawer from scratch: empties the adapter, adds the entries, creates their views
     * and restores the check mark; setupDrawer must have run so the adapter and list exist.
     */
    public void refreshNavigationDrawerItems(EmmaAccountManager accountManager) {
        drawerLeftNavigationAdapter.clear();
        addDefaultDrawerNavigationItems(accountManager);
        populateList();
        setDrawerNavigationItemChecked(currentSelectedDrawerNavItemIndex);
    }


    /**
     * The argument is passed straight to the adapter's getItem, which takes a position.
     */
    public DrawerMenuItem getDrawerItemById(int entryId) {
        return drawerLeftNavigationAdapter.getItem(entryId);
    }

    /**
     * The drawer uses a plain LinearLayout, so every adapter view is created at once and given its
     * own ItemClicker bound to its position.
     */
    private void populateList() {
        drawerLeftNavList.removeAllViews();
        final int count = drawerLeftNavigationAdapter.getCount();

        for (int i = 0; i < count; i++) {
            final View item = drawerLeftNavigationAdapter.getView(i, null, drawerLeftNavList);
            item.setOnClickListener(new ItemClicker(listNavItemClickListener, i));
            drawerLeftNavList.addView(item);
        }
        drawerLeftNavigationAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the click so the next drawer close skips the sticky DrawerEvent, then handles the item
     * at that position.
     */
    public final OnItemClickListener listNavItemClickListener = position -> {
        wasItemClicked = true;
        DrawerMenuItem itemClicked = drawerLeftNavigationAdapter.getItem(position);
        onDrawerNavigationItemClicked(itemClicked);
    };

    /**
     * Listener für das Öffnen der Informationsseiten im unteren Teil
     * des Navigation-Drawers
     *
     * @param v die angeklickte view
     */
    @SuppressWarnings("unused")
    public void onBottomNavigationClicked(View v) {
        DrawerMenuItem itemClicked = null;
        final Context context = ActionBarController.this.context;

        if (activity instanceof OnDrawerNavigationItemClickListener) {
            // Builds a throwaway item for the footer button; an unmatched view id leaves
            // itemClicked null, and the listener is still called with it.
            switch (v.getId()) {
                case R.id.drawer_bt_licences:
                    itemClicked = new DrawerMenuItem(
                            R.id.drawer_item_nav_legal,
                            new DrawerMenuItemName(context.getResources().getString(R.string.nav_drawer_legal)),
                            R.drawable.ic_legal, DrawerMenuItemType.NORMAL);
                    break;
                case R.id.drawer_bt_imprint:
                    itemClicked = new DrawerMenuItem(
                            R.id.drawer_item_nav_imprint,
                            new DrawerMenuItemName(context.getResources().getString(R.string.nav_drawer_imprint)),
                            R.drawable.ic_imprint, true,
                            DrawerMenuItemType.BROWSER);
                    break;
                case R.id.drawer_bt_data_privacy:
                    itemClicked = new DrawerMenuItem(
                            R.id.drawer_item_nav_datasec,
                            new DrawerMenuItemName(context.getResources().getString(R.string.nav_drawer_datasec)),
                            R.drawable.ic_datasec, DrawerMenuItemType.NORMAL);
                    break;
                default:
                    break;
            }
            ((OnDrawerNavigationItemClickListener) activity).onDrawerNavigationItemClick(itemClicked);
        }
    }

    /**
     * Returns the account's index in getAccounts by name, e.g. the third account yields 2; a null
     * account or one with no match yields 0, the same value as the first account.
     */
    public int getAccountNavigationDrawerItemId(EmmaAccountManager accountManager, EmmaAccount emmaAccount) {
        int id = 0;

        if (emmaAccount == null) {
            return id;
        }
        final List<EmmaAccount> accounts = accountManager.getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account account = accounts.get(i);

            if (account.name.equals(emmaAccount.name)) {
                return i;
            }
        }

        return id;
    }

    /**
     * Checks the given position, or the manage-accounts entry when that was selected; getPosition
     * compares an item built from the id alone, so it relies on DrawerMenuItem equality and gives
     * -1 when nothing matches.
     */
    private void setDrawerNavigationItemChecked(int position) {
        int i = position;
        if (isAccountManagementItemSelected) {
            DrawerMenuItem manageAccountsItem = new DrawerMenuItem(R.id.drawer_item_nav_manage_accounts);
            i = drawerLeftNavigationAdapter.getPosition(manageAccountsItem);
        }
        DrawerMenuItem currentItem = drawerLeftNavigationAdapter.getItem(i);
        // The remembered index is updated only for an item that reports itself as not enabled.
        if (currentItem != null && !currentItem.getEnabled()) {
            currentSelectedDrawerNavItemIndex = i;
        }
        setItemChecked(drawerLeftNavList, i);
        checkedItems[IDX_CHECKED_ITEM_NAV] = i;
    }

    /**
     * Marks the item with the specified ID as currently selected for the navigation drawer.
     *
     * @param drawerItemId ID of the item that should be marked as selected
     */
    public void setDrawerNavigationItemCheckedById(long drawerItemId) {
        // the account entry is never marked through its ID
        if (drawerItemId == R.id.adapter_account) {
            return;
        }
        // Holds the item count, not an index; the loop stops at the first item whose id matches,
        // and nothing is checked when none does.
        final int navigationItemIdx
                = drawerLeftNavigationAdapter.getCount();
        for (int i = 0; i < navigationItemIdx; i++) {
            final long currItemId
                    = drawerLeftNavigationAdapter.getItemId(i);

            if (currItemId == drawerItemId) {
                // set the item as checked
                setDrawerNavigationItemChecked(i);
                break;
            }
        }
    }

    /**
     * Puts the check mark only on the child at position and clears it on every other Checkable
     * child; a position of -1 leaves all children unchecked, and a position at or past the child
     * count changes nothing.
     */
    private void setItemChecked(ViewGroup viewList, int position) {
        if (viewList != null && position < viewList.getChildCount()) {
            final int viewCount = viewList.getChildCount();
            for (int i = 0; i < viewCount; i++) {
                View child = viewList.getChildAt(i);
                if (child instanceof Checkable) {
                    ((Checkable) child).setChecked(position == i);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void rememberCurrentSubtitle() {
        this.actionBarOldSubtitle = getSubtitle();
    }

    public void rememberSubtitle(String subtitle) {
        this.actionBarOldSubtitle = subtitle;
    }

    /**
     * Marks manage accounts as selected; when the adapter has no such entry, getPosition yields
     * -1, so all list items are unchecked and -1 is stored in checkedItems.
     */
    public void setManageAccountsItemChecked() {
        isAccountManagementItemSelected = true;
        DrawerMenuItem manageAccountCountItem = new DrawerMenuItem(R.id.drawer_item_nav_manage_accounts);
        int manageAccountItemId = drawerLeftNavigationAdapter.getPosition(manageAccountCountItem);
        // Position 0 skips the index update, so only positions from 1 up can become the remembered
        // selection here.
        if (manageAccountItemId > 0) {
            DrawerMenuItem manageAccountItem = drawerLeftNavigationAdapter.getItem(manageAccountItemId);
            if (manageAccountItem != null && !manageAccountItem.getEnabled()) {
                currentSelectedDrawerNavItemIndex = manageAccountItemId;
            }
        }
        setItemChecked(drawerLeftNavList, manageAccountItemId);
        checkedItems[IDX_CHECKED_ITEM_NAV] = manageAccountItemId;
    }

    public void resetManageAccountsItemChecked() {
        isAccountManagementItemSelected = false;
    }

    @SuppressWarnings("unused")
    public void setRememberedSubtitle() {
        if (null != this.actionBarOldSubtitle) {
            setSubtitle(this.actionBarOldSubtitle);
            this.actionBarOldSubtitle = null; //don't remember subtitle anymore
        }
    }

    /**
     * Restores and then forgets the remembered title, so a second call does nothing until a title
     * is remembered again.
     */
    public void setRememberedTitle() {
        if (null != this.actionBarOldTitle) {
            setTitle(this.actionBarOldTitle);
            this.actionBarOldTitle = null; //don't remember title anymore
        }
    }

    public boolean isActionBarShown() {
        if (activity != null && activity.getSupportActionBar() != null) {
            return activity.getSupportActionBar().isShowing();
        }
        return false;
    }

    /**
     * Tracks the icon action from the drawer's current state before the toggle handles the item;
     * it returns false before setupDrawer or when the toggle does not handle the item.
     */
    public boolean onDrawerOptionItemSelected(MenuItem option) {

        if (this.isDrawerLeftOpen()) {
            this.trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("icon", "close"), null, null);
        } else {
            this.trackingManager.trackEventWithWebtrekk(TrackingEvents.Companion.create("icon", "open"), null, null);
            this.trackingManager.trackViewWithWebtrekk("mail-app.drawer", null, null, null, null, null, null);
        }


        return drawerToggle != null && drawerToggle.onOptionsItemSelected(option);
    }

    @SuppressWarnings("unused")
    public void setActionModeInvalidated(boolean isActionModeInvalidated) {
        this.isActionModeInvalidated = isActionModeInvalidated;
    }

    public boolean isActionModeInvalidated() {
        return isActionModeInvalidated;
    }

    /**
     * Schedules the opening, records a drawer view at once, and sets accountAdded so the following
     * close posts the drawer-closed event-bus message.
     */
    public void openDrawerLeftWithDelay() {
        // Öffnet mit 500 Millisekunden Verzögerung das Drawer-Menü
        handler.sendEmptyMessageDelayed(MESSAGE_OPEN_DRAWER_LEFT, OPEN_DRAWER_DELAY);
        trackingManager.trackViewWithWebtrekk("mail-app.drawer", null, null, null, null, null, null);
        accountAdded = true;
        setShouldOpenLeftDrawer(false);
    }

    public boolean shouldOpenLeftDrawer() {
        return shouldOpenLeftDrawer;
    }

    public void setShouldOpenLeftDrawer(boolean shouldOpenLeftDrawer) {
        this.shouldOpenLeftDrawer = shouldOpenLeftDrawer;
    }

    public boolean isDrawerOpenedAfterAddingAccount() {
        return accountAdded;
    }

    public void lockDrawer() {
        if (drawerLayout != null) {
            // Keeps the drawer open and prevents closing it by swipe or scrim tap until the lock
            // mode changes again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }
    }

    @SuppressWarnings("unused")
    public int getCurrentSelectedDrawerNavItemIndex() {
        return this.currentSelectedDrawerNavItemIndex;
    }

    /**
     * Sends IVW events under the navigation drawer category, using the application context.
     */
    private void logNavigationDrawerEvent(IOLEvent event) {
        trackingManager.logEventWithIVWTrackingManager(this.context, event, TrackingCategory.NAVIGATION_DRAWER.toString());
    }

    /*
    |--------------------------------------------------------------------------
    | ITEM CLICKER
    |--------------------------------------------------------------------------
    */

    public final class ItemClicker implements View.OnClickListener {

        /**
         * Shared listener; every ItemClicker built in populateList gets listNavItemClickListener.
         */
        public final ActionBarController.OnItemClickListener itemClickListener;

        /**
         * Adapter position fixed when the view was built; it stays valid until the next
         * populateList rebuilds the views.
         */
        public final int itemPos;

        public ItemClicker(ActionBarController.OnItemClickListener itemClickListener, int itemPos) {
            this.itemClickListener = itemClickListener;
            this.itemPos = itemPos;
        }

        @Override
        public void onClick(View v) {
            // The listener runs before the index update below, so during its handling
            // currentSelectedDrawerNavItemIndex still points to the previous entry.
            itemClickListener.onItemClick(itemPos);
            DrawerMenuItem item = drawerLeftNavigationAdapter.getItem(itemPos);

            // Feedback and imprint entries open content without becoming the remembered selection,
            // so the check mark stays on the previous entry after them.
            if (item.getId() != R.id.drawer_item_nav_feedback_unique_plz &&
                    item.getId() != R.id.drawer_item_nav_imprint) {
                currentSelectedDrawerNavItemIndex = itemPos;
            }
        }
    }

    /*
    |--------------------------------------------------------------------------
    | INTERFACES ITEM CLICKER
    |--------------------------------------------------------------------------
    */

    @FunctionalInterface
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the clicked drawer row.
         */
        void onItemClick(int position);
    }

    @FunctionalInterface
    public interface OnDrawerNavigationItemClickListener {
        /**
         * Called with the drawer item to act on; onBottomNavigationClicked may pass null for an
         * unmatched button.
         */
        void onDrawerNavigationItemClick(DrawerMenuItem item);
    }

    /**
     * Specific activities which need to listen to whether the drawer is closed or opened can
     * implement this interface. The callbacks are raised when
     * the implementing activity implements this interface.
     */
    public interface OnDrawerActivityListener extends OnDrawerNavigationItemClickListener {

        /**
         * Callback to perform assigned operations whenever a navigation drawer is closed.
         */
        void onDrawerClosed();

        /**
         * Callback to perform assigned operations whenever a navigation drawer is opened.
         */
        void onDrawerOpened();
    }
}
