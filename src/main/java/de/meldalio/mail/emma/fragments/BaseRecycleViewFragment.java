/*
 * Base fragment for message lists shown in a RecyclerView. Subclasses supply the layout and the
 * deleteRow and markEmail actions. The lifecycle methods keep a subscriber id, a map from request
 * codes to child fragment ids, and the list's layout state across recreation, and they run
 * injection from the activity's object graph. onViewCreated attaches a swipe callback and an item
 * decoration to the list. A left swipe past 80% of the row width calls deleteRow, and a right
 * swipe past that mark springs back and then calls markEmail. Swipes are refused with an error
 * popup while no network is available.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.view.RecyclerViewCompat;
import de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.DraftMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.OutboxLocalMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter;
import de.meldalio.mail.emma.view.message.recyclerview.model.InboxItem;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.tracking.events.TrackingViewNames;
import mail.telekom.de.tracking.events.PageType;
import de.meldalio.mail.util.BundleUtils;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.util.List;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.events.MessageEvent;

/**
 * This abstract class provides basic functionality that we need in most of our fragments, e.g. like retaining
 * information about request codes in case of a config change, restoring account information, checking
 * whether events are meant for this fragment, swiping list items, etc.
 */
public abstract class BaseRecycleViewFragment extends Fragment implements EmmaFragment, IToolbarInterface {
    /**
     * TAG and the bundle keys are built from other fragment class names. The keys only have to
     * stay the same between onSaveInstanceState, which writes them, and onCreate, which reads them
     * back.
     */
    public final static String TAG = BaseListFragment.class.getSimpleName();
    public final static long DELAY_SHOW_EMPTY_IN_MILLI = 2000L;
    public final static String STATE_VIEWSTATE = BaseListFragment.class.getCanonicalName() + ":viewState";
    public final static String STATE_REQUESTCODES = BaseFragment.class.getCanonicalName() + ":requestCodes";
    public final static String STATE_ACTIVITY_CREATED = BaseFragment.class.getCanonicalName() + ":isActivityCreated";
    public final static String STATE_SUBSCRIBER_ID = BaseFragment.class.getCanonicalName() + ":subscriberId";
    public final static String KEY_ACCOUNT_MD5_HASH = "global:key:KEY_ACCOUNT_MD5_HASH";
    /**
     * Refreshed by restoreAccount on every resume, and only when the fragment has arguments.
     */
    public EmmaAccount emmaAccount;
    public RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Snapshot of the list's layout state, taken in onDestroyView or read from the bundle in
     * onCreate. onViewStateRestored applies it once and then sets it back to null.
     */
    public FragmentViewState mSavedViewState;
    /**
     * Finished in onDestroy so that an open action mode does not outlive the fragment.
     */
    public ActionMode actionMode;
    public final static String ARG_FOLDER = "folder";

    public ItemTouchHelper mItemTouchHelper;

    // True if the list is *currently* shown, false if it's currently hidden.
    public boolean mListShownCustom;
    /**
     * Null until injection runs. onResume and onBackPressed check it before use.
     */
    @Inject
    public ActionBarController actionBarController;
    /**
     * Saved in the bundle, so after recreation it still reports whether the activity was created
     * before.
     */
    public boolean isActivityCreated;
    /**
     * Compared with MessageEvent sources in isSubscribedToEvent. It is restored from the bundle so
     * that events sent to the earlier instance still match.
     */
    public String subscriberId;
    /**
     * Maps a request code to the id of the child fragment that should receive the result. A stored
     * value of NONE (0) counts as no entry.
     */
    public SparseIntArray mRequestCodes;
    public @Inject EmmaAccountManager emmaAccountManager;

    public @Inject TrackingManager trackingManager;
    /**
     * Set in both onAttach overloads by casting the host to MainActivity.
     */
    public InvalidAccountListener invalidAccountListener;

    /**
     * Adapter position of the latest swiped row. updateMessageIdForNetworkCalls writes it, and
     * onSwiped then passes it to deleteRow, markEmail and selectMessageUnchecked.
     */
    public int mSwipedPosition;

    // Set when a right swipe ends, so that the swiped row is moved back instead of being swiped out
    public Boolean swipeBack = false;

    /**
     * Directions which are allowed for swiping (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT for both directions).
     */
    public int mAllowedSwipeDirections = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity. onAttach(Context) below
        // does the same cast.
        invalidAccountListener = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a first creation. A non-null bundle means recreation, and the saved
        // values are restored instead.
        if (savedInstanceState == null) {
            mRequestCodes = new SparseIntArray();
            // Fragment.toString contains the class name and an identity hash, so each live
            // instance gets its own id. The id is then carried through recreations by the bundle.
            subscriberId = toString();
        } else {
            mRequestCodes = BundleUtils.getSparseIntArray(savedInstanceState, STATE_REQUESTCODES);
            isActivityCreated = savedInstanceState.getBoolean(STATE_ACTIVITY_CREATED);
            subscriberId = savedInstanceState.getString(STATE_SUBSCRIBER_ID);
           // A snapshot already held in the field, for example one taken in onDestroyView, is kept
           // rather than replaced by the bundle copy.
           if (mSavedViewState == null) {
                mSavedViewState = savedInstanceState.getParcelable(STATE_VIEWSTATE);
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null. Subclasses have to supply a layout that
        // contains R.id.recyclerview, because onViewCreated looks that view up.
        final View root = super.onCreateView(inflater, container, savedInstanceState);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A freshly inflated list is visible, so the flag starts at true. This keeps the early
        // return in setListShownCustom consistent with what is on screen.
        mListShownCustom = true;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The view with id R.id.recyclerview must be a RecyclerViewCompat, otherwise this cast
        // throws ClassCastException. The layout manager must be in place before
        // onViewStateRestored, which runs after this method, restores its state.
        mRecyclerView = (RecyclerViewCompat) view.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        FontHelper.applyFonts(view);
        // The pull-to-refresh view is optional. Without it the field is left as it was, and
        // onSelectedChanged checks it for null.
        if (view.findViewById(R.id.swiperefresh) !=null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        }

            // Both helpers work on the mRecyclerView assigned above, so they must run after it is
            // set.
            setupItemTouchHelper();
        setUpAnimationDecoratorHelper();

    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Passes the request straight through. Results come back through onActivityResult, which
        // tries the nested fragments first.
        super.startActivityForResult(intent, requestCode);
    }


    @Override
    final public void onViewStateRestored(Bundle savedInstanceState) {
        // Declared final so subclasses cannot skip clearing the snapshot; they override the
        // two-argument overload instead.
        super.onViewStateRestored(savedInstanceState);
        onViewStateRestored(savedInstanceState, mSavedViewState);
        // Cleared so that a later onSaveInstanceState takes a fresh snapshot instead of reusing
        // the state that was just applied.
        mSavedViewState = null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState, FragmentViewState savedViewState) {
        if (savedViewState != null) {
            // The cast expects a ListFragmentViewState, which is the type onSaveViewState
            // produces.
            final ListFragmentViewState listFragmentViewState = (ListFragmentViewState) savedViewState;
            // listViewState is null when the view or its layout manager was missing at save time.
            // Then nothing is restored and the list starts at its default position.
            if (listFragmentViewState.listViewState != null && mRecyclerView != null) {
                mRecyclerView.getLayoutManager().onRestoreInstanceState(listFragmentViewState.listViewState);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before injection so that isActivityCreated() already reports true while the injected
        // code runs.
        isActivityCreated = true;
        // Rebuilds the options menu now that the fragment is attached to a created activity.
        getActivity().supportInvalidateOptionsMenu();
        // Only fragments that implement Injectable are injected. A host that is not an
        // ObjectGraphProvider causes the ClassCastException to be rethrown as an
        // IllegalArgumentException naming this fragment class.
        if(this instanceof Injectable) {
            try {
                ((ObjectGraphProvider)getActivity()).injectFromObjectGraph((Injectable)this);
            } catch(ClassCastException e) {
                throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " +
                        ObjectGraphProvider.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Injection runs again on every resume, and before restoreAccount, because restoreAccount
        // reads emmaAccountManager.
        ensureInjection();
        restoreAccount();
        // The navigation icon can only be set once the actionBarController has been injected
        if(actionBarController != null) {
            // Looks at the fragment currently in R.id.container to decide which navigation icon to
            // show.
            final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
            // For a ContentWrappingFragment its screen state decides the icon, and the returns
            // skip needsBackNavigation. For example, PORTRAIT_MESSAGE_DETAIL gives the left arrow,
            // and any other state gives the drawer icon.
            if(fragment instanceof ContentWrappingFragment) {
                final ContentWrappingFragment.ScreenState screenState=
                        ((ContentWrappingFragment)fragment).determineScreenState(true);
                switch(screenState) {
                    case PORTRAIT_MESSAGE_DETAIL:
                    case PORTRAIT_FOLDER_LIST_AND_SEARCH_RESULTS:
                        actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
                        return;
                    default:
                        actionBarController.setNavigationIcon(R.drawable.drawer_icon);
                        return;
                }
            }
            // For any other container fragment, the subclass decides through needsBackNavigation,
            // which returns false by default and so shows the drawer icon.
            if(needsBackNavigation()) {
                actionBarController.setNavigationIcon(R.drawable.ic_arrow_left_white);
            } else {
                actionBarController.setNavigationIcon(R.drawable.drawer_icon);
            }
        }
    }

    /**
     * Injects this fragment from the object graph of its activity.
     */
    public void ensureInjection() {
        // Same check and error as in onActivityCreated. It runs on every resume, so the host's
        // injection can be called more than once.
        if(this instanceof Injectable) {
            try {
                ((ObjectGraphProvider)getActivity()).injectFromObjectGraph((Injectable)this);
            } catch(ClassCastException e) {
                throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " +
                        ObjectGraphProvider.class.getSimpleName(), e);
            }
        }
    }

    public RecyclerViewCompat getRecyclerViewCompat() {
        try {
            // onViewCreated stores a RecyclerViewCompat here, so the cast succeeds for that list.
            // A null field also casts without error and yields null.
            return (RecyclerViewCompat) mRecyclerView;
        } catch (ClassCastException e) {
            throw new IllegalStateException("ListView must be of type "+ RecyclerViewCompat.class.getSimpleName(), e);
        }
    }

    /**
     * Restore the active user account.
     */
    private void restoreAccount() {
        final Bundle bundle = getArguments();
        // Without arguments, emmaAccount keeps whatever value it had, which may be null.
        if (bundle == null) {
            return;
        }
        // The account comes from the manager's active account. The arguments only decide whether
        // it is read at all.
        emmaAccount = emmaAccountManager.getActiveAccount();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The FragmentViewState saved in onDestroyView is used if present, otherwise it is created here.
        // It will be handed over in onViewStateRestored().
        outState.putParcelable(STATE_VIEWSTATE, mSavedViewState == null ? onSaveViewState() : mSavedViewState);
        // The request-code map is saved so that a result arriving after recreation can still find
        // its child fragment.
        BundleUtils.putSparseIntArray(outState, STATE_REQUESTCODES, mRequestCodes);
        outState.putBoolean(STATE_ACTIVITY_CREATED, isActivityCreated);
        // Saving the id keeps isSubscribedToEvent matching events that were addressed to the
        // instance before recreation.
        outState.putString(STATE_SUBSCRIBER_ID, subscriberId);
    }

    /**
     * Executed in onDestroyView
     */
    @Override
    public FragmentViewState onSaveViewState() {
        // Starts from the empty base state. listViewState stays null when there is no view or no
        // layout manager.
        final ListFragmentViewState listFragmentViewState = new ListFragmentViewState(FragmentViewState.EMPTY_STATE);
        if (getView() != null){
            if(mRecyclerView != null && mRecyclerView.getLayoutManager() != null){
                listFragmentViewState.listViewState = mRecyclerView.getLayoutManager().onSaveInstanceState();
            }
        }
        return listFragmentViewState;
    }

    @Override
    public void onDestroyView() {
        // The snapshot is taken before super.onDestroyView, while the RecyclerView and its layout
        // manager still hold the scroll position. onSaveInstanceState reuses it while no view
        // exists.
        mSavedViewState = onSaveViewState();
        // Keeps the shown flag in line with the view being gone, so the next setListShownCustom
        // call is not skipped by mistake.
        mListShownCustom = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Finishing the action mode here ends its menu together with the fragment.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroy();
    }

    public boolean isDisplayable() {
        // All four conditions are needed. The window token is non-null only while the view is
        // attached to a window, so a view that is inflated but detached counts as not displayable.
        return isAdded() && !isHidden() && getView() != null && getView().getWindowToken() != null;
    }

    /**
     * Checks whether the given event was sent for this fragment's subscriber id.
     *
     * @param event the received event
     * @return true if the event's source is this fragment's subscriber id
     */
    public boolean isSubscribedToEvent(MessageEvent event) {
        // An event with a null source never matches. Otherwise the source must be equal to this
        // fragment's subscriber id.
        return event.getSource() != null && subscriberId.equals(event.getSource());
    }

    public void onOrientationChanged() {
        // no-op, override in subclass
    }

    @Override
    public boolean isActivityCreated() {
        return isActivityCreated;
    }

    /**
     * Delivers the result to a nested fragment if one registered the request code,
     * otherwise to the default handling.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult().
     * @param resultCode The integer result code returned by the child activity
     *                   through its setResult().
     * @param data An Intent, which can return result data to the caller.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nested fragments get the first chance at the result, and only an unclaimed result
        // reaches the default handling.
        if(!checkNestedFragmentsForResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void registerRequestCode(int requestCode, int fragmentId) {
        // SparseIntArray.put overwrites an existing entry, so when a request code is registered
        // twice only the latest child fragment id is kept.
        mRequestCodes.put(requestCode, fragmentId);
    }

    /**
     * Looks up the fragment id registered for the request code and delivers the result
     * to the child fragment with that id.
     *
     * @return true if a child fragment received the result
     */
    private boolean checkNestedFragmentsForResult(int requestCode, int resultCode, Intent data) {
        // SparseIntArray.get returns 0 for a missing key, which equals NONE. So an unregistered
        // code, and equally a child registered under id 0, fall through to the default handling.
        int fragmentId = mRequestCodes.get(requestCode);
        if(fragmentId == NONE) {
            return false;
        }
        // Delete the request code from the map since we got what we needed herein
        mRequestCodes.delete(requestCode);
        // The entry is removed before the search. A result whose child fragment has gone is
        // therefore dropped from the map and handed to the default handling.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        // The support FragmentManager can return null here when no child fragments were ever
        // added.
        if(childFragments == null) {
            return false;
        }
        for(Fragment childFragment : childFragments) {
            // The first child whose id matches receives the result, and the search stops there.
            if(childFragment.getId() == fragmentId) {
                childFragment.onActivityResult(requestCode, resultCode, data);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the back press was used to close the left drawer. Otherwise it
        // returns false so the caller handles the back press.
        if(isVisible() && actionBarController != null &&
                actionBarController.isDrawerLeftOpen()) {
            actionBarController.closeDrawerLeftOnBackPressed();
            return true;
        }
        return false;
    }

    public void setListShown(boolean shown) {
        // Same as setListShownCustom with animation turned on.
        setListShownCustom(shown, true);
    }

    /**
     * Control whether the list is being displayed.
     *
     * @param shown If true, the parent of the list view is shown; if false, it is hidden.
     * @param animate If true, an animation will be used to transition to the
     * new state.
     */
    public void setListShownCustom(boolean shown, boolean animate) {

        // Nothing happens when the requested state equals the recorded one, so a running fade is
        // not restarted.
        if (mListShownCustom == shown) {
            return;
        }
        if(mRecyclerView != null) {

            View parent = null;
            try {
                // The list's parent is what gets shown or hidden, not the RecyclerView itself. A
                // parent that is not a View is logged, and the method returns with the flag
                // unchanged.
                parent = (View) mRecyclerView.getParent();
            } catch (ClassCastException e) {
                Logger.logError(TAG, "Error in setListShownCustom", e);
                return;
            }
            // The flag is updated only once a parent exists, so a detached list keeps its earlier
            // recorded state.
            if (parent == null) { return; }
            mListShownCustom = shown;
            if (shown) {
                if (animate) {
                    parent.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                } else {
                    // clearAnimation cancels any fade that is still running, so the new visibility
                    // shows at once.
                    parent.clearAnimation();
                }
                parent.setVisibility(View.VISIBLE);
            } else {
                if (animate) {
                    parent.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                } else {
                    parent.clearAnimation();
                }
                // GONE rather than INVISIBLE, so the hidden parent also gives up its layout space.
                parent.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Like {@link #setListShown(boolean)}, but no animation is used when
     * transitioning from the previous state.
     */
    public void setListShownNoAnimation(boolean shown) {
        setListShownCustom(shown, false);
    }




    /**
     * Used to set up ItemtouchHelper which allows swiping across items. Currently supports only
     * Left and right swiping movement
     */
    public void setupItemTouchHelper() {
        // Drag directions are 0 and the swipe directions are read once here. getMovementFlags
        // below reads mAllowedSwipeDirections again on every gesture, so later changes from
        // toggleItemTouchHelper still take effect.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                mAllowedSwipeDirections) {
            public Drawable deleteDrawable;
            public int xMarkMargin;
            // isSwipedLeft, isSwipedRight and swipeHappened are set by onChildDraw once the row
            // passes the threshold. They are cleared again when onSwiped acts or when a left swipe
            // comes back to rest.
            public boolean isSwipedLeft = false;
            public boolean isSwipedRight = false;
            public boolean swipeHappened = false;
            // Adapter position that init last ran for. The value -1 makes the next onChildDraw
            // frame run init again.
            public int initiatedRow = -1;
            // Seen state of the row being swiped. It selects the mark icon and is passed inverted
            // to markEmail.
            public boolean isSeen = false;

            public Drawable deleteBackground;
            public Drawable markDrawable;
            public Drawable markBackground;
            public Drawable backgroundCoverLeft;
            // UNREAD and READ index markDrawableIds. A seen row (isSeen true) uses index 1, the
            // second drawable, and an unseen row uses index 0.
            public final int UNREAD=0;
            public final int READ=1;
            public int[] markDrawableIds={R.drawable.ic_mark_email, R.drawable.ic_unmark_mail_vector};


            // Runs from onChildDraw whenever the drawn row differs from initiatedRow. It rebuilds
            // the drawables and reads the seen state of that row.
            private void init(RecyclerView.ViewHolder viewHolder){
                deleteBackground= new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.telekom_func_red, null));
                markBackground= new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.list_swipe_backfground_grey, null));
                deleteDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_trash2);
                // SRC_ATOP tints the icon white wherever the icon has pixels, so it stands out on
                // the coloured background.
                deleteDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                backgroundCoverLeft = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.list_swipe_backfground_grey, null));
                // Inset of both swipe icons from the row edge, read from the R.dimen.bu_1
                // dimension.
                xMarkMargin = (int) getActivity().getResources().getDimension(R.dimen.bu_1);

                // The seen state is read only for inbox and draft rows. Other rows, and lookups
                // that throw, keep the isSeen value left over from the previous row.
                if (viewHolder instanceof InboxMessageHeaderRecycleViewAdapter.InboxMessageHeaderViewHolder) {

                    try {
                        isSeen = ((InboxMessageHeaderRecycleViewAdapter) mRecyclerView.getAdapter()).getInboxItemAtIndex(viewHolder.getAdapterPosition()).isSeen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (viewHolder instanceof DraftMessageHeaderRecycleViewAdapter.DraftMessageHeaderViewHolder) {

                    try {
                        isSeen = ((DraftMessageHeaderRecycleViewAdapter) mRecyclerView.getAdapter()).getDraftItemAtIndex(viewHolder.getAdapterPosition()).isSeen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                Logger.log("isseenmail", "isseenX " + isSeen);
                // Picks the icon that matches the row's current seen state. See the index rule on
                // UNREAD and READ.
                markDrawable = ContextCompat.getDrawable(getActivity(),markDrawableIds[isSeen ? READ : UNREAD]);
                markDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

               // Installs the touch listener that sets swipeBack when the finger is lifted.
               setTouchListener(null, null, null, -1f, -1f, 0, false);
                // Records the row so that later frames of the same gesture skip init.
                initiatedRow = viewHolder.getAdapterPosition();
            }

            /**
             * Listens to touch events on the list so that swipeBack is set when the user lifts
             * the finger (or the gesture is cancelled) after a swipe to the right.
             */
            private void setTouchListener(final Canvas c,
                                          final RecyclerView recyclerView,
                                          final RecyclerView.ViewHolder viewHolder,
                                          final Float moveX,
                                          final Float moveY,
                                          final int actionOnMove,
                                          final Boolean xywereMinusOne) {

                // Each call replaces any touch listener already set on the list.
                mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On ACTION_UP or ACTION_CANCEL, swipeBack takes the value of
                        // isSwipedRight. So lifting the finger after a right swipe past the
                        // threshold gives true, and a left swipe gives false. Any other action,
                        // such as DOWN or MOVE, resets it to false.
                        swipeBack = event.getAction() == MotionEvent.ACTION_CANCEL
                                || event.getAction() == MotionEvent.ACTION_UP
                                ? (isSwipedRight) : false;


                        // Returning false lets the event go on to the RecyclerView and the
                        // ItemTouchHelper.
                        return false;
                    }
                });
            }

            @Override
            public int convertToAbsoluteDirection(int flags, int layoutDirection) {
                // When swipeBack is set, the flags are reported as 0 once, so the helper does not
                // treat the release as a swipe and the row returns to its place. The flag is reset
                // so that only this one release is affected.
                if (swipeBack) {
                    swipeBack = false;
                    return 0;
                }
                return super.convertToAbsoluteDirection(flags, layoutDirection);
            }




            /**
             * This method is used to set movement flags i.e.which direction we are willing to allow swiping.
             */
            @Override

            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Because the field is read on every call, toggleItemTouchHelper(false), which
                // sets it to 0, stops new swipes from starting.
                return makeMovementFlags(0, mAllowedSwipeDirections);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Drag directions are 0 and no move is ever accepted, so rows cannot be reordered.
                return false;
            }



            /**
             * Called when a user swipes left or right on a ViewHolder
             * @param viewHolder The ViewHolder which has been swiped by the user.
             * @param swipeDir ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Make sure swiped row is also visually selected so a user knows what he's swiping on
                 if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The folder from the arguments only supplies the tracking view name for the
                    // error popup. Without it the view name passed is null.
                    Folder folder = null;
                    // Expects the fragment to have arguments, since containsKey is called on them.
                    if (BaseRecycleViewFragment.this.getArguments().containsKey(ARG_FOLDER)) {
                        folder = (Folder) getArguments().getParcelable(ARG_FOLDER);
                    }
                     // Redraws every row so that the swiped row shows in place again while
                     // offline.
                     getRecyclerViewCompat().getAdapter().notifyDataSetChanged();
                    PopupFactory.showFloatingError(BaseRecycleViewFragment.this.getActivity(), isActivityCreated(), isAdded(), folder != null ? TrackingViewNames.getViewName(folder.getFolderPath().getPath(), PageType.LIST) : null, R.string.error_generic_no_internet);
                    return;
                }



                // Only LEFT takes the delete branch. Every other direction, including the RIGHT
                // passed from onChildDraw, goes to the mark branch.
                if (swipeDir == ItemTouchHelper.LEFT) {

                    String messageId = null; //Define a string messageID and set the default to null
                    // Besides returning the id, this call updates mSwipedPosition, which the
                    // following calls use.
                    messageId = updateMessageIdForNetworkCalls(viewHolder, messageId); //Updates the variable with actual Message ID

                    //Selects the swiped message
                    getRecyclerViewCompat().selectMessageUnchecked(mSwipedPosition, messageId);
                    // Deletes only if onChildDraw saw the row pass the threshold. The flags are
                    // then reset so the next gesture starts clean.
                    if (isSwipedLeft && swipeHappened) {
                        deleteRow(((BaseCursorRecyclerAdapter.BaseViewHolder) viewHolder), mSwipedPosition);
                        isSwipedLeft = false;
                        swipeHappened = false;
                    }

                } else {

                    String messageId = null; //Define a string messageID and set the default to null
                    messageId = updateMessageIdForNetworkCalls(viewHolder, messageId); //Updates the variable with actual Message ID

                    // Reached from onChildDraw once a right swipe that passed the threshold has
                    // returned to rest. markEmail receives the opposite of the row's seen state,
                    // so a seen row is passed false.
                    if (isSwipedRight && swipeHappened) {

                        markEmail(!isSeen, mSwipedPosition, messageId);
                        isSwipedRight = false;
                        swipeHappened = false;

                    }

                    //Selects the swiped message
                    getRecyclerViewCompat().selectMessageUnchecked(mSwipedPosition, messageId);

                }

                // Resetting the row marker makes the next drawn frame run init again.
                initiatedRow = -1;

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The super call first draws the row translated by dX.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                View itemView = viewHolder.itemView;

                // NO_POSITION means the row is no longer bound to the adapter, so nothing more is
                // drawn for it.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

               Logger.log("isseenmail", "initiatedRow "+initiatedRow + " adapter position " + viewHolder.getAdapterPosition());
                
                // init runs only when a new row starts being drawn, not on every frame of the same
                // gesture.
                if (initiatedRow != viewHolder.getAdapterPosition()){
                    init(viewHolder);
                }

                // The red delete background spans from the right edge plus dX to the right edge.
                // For example, with right 1000 and dX -300 it covers 700 to 1000.
                deleteBackground.setBounds(itemView.getRight() + ((int) dX), itemView.getTop(), itemView.getRight(),
                        itemView.getBottom());
                deleteBackground.draw(c);


                // The grey mark background spans from the left edge to the left edge plus dX. For
                // example, with left 0 and dX 250 it covers 0 to 250.
                markBackground.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX),
                        itemView.getBottom());
                markBackground.draw(c);


                // The threshold is 80% of the row width. For a 1000 px row, width is 800, and a
                // right translation is capped at min(dX, 800).
                float size = 0.80f;
                float width = size * viewHolder.itemView.getWidth();
                float translationX = Math.min(dX, width);

                if (dX < 0) {

                    // A left translation is clamped at -800, and reaching it sets the left flags.
                    // The width != 0 check stops a row with zero width from passing the threshold
                    // at once.
                    translationX = Math.max(dX, -1 * width);
                    if (width != 0 && translationX <= -width) {
                        isSwipedLeft = true;
                        swipeHappened = true;
                        Log.d("SWIPEDEBUG", "A isSwipedLeft " + isSwipedLeft + "; swipeHappened " + swipeHappened + " translationX " + translationX);
                    }
                } else {
                    // A right swipe counts once dX reaches 800 on a 1000 px row.
                    if (width != 0 && translationX >= width) {
                        isSwipedRight = true;
                        swipeHappened = true;
                        Log.d("SWIPEDEBUG", "B isSwipedRight " + isSwipedRight + "; swipeHappened " + swipeHappened + " translationX " + translationX);
                    }
                }
                // A translation of 0 after the threshold was passed means the row is back at rest.
                // For a right swipe, onSwiped is called here, because convertToAbsoluteDirection
                // stopped the helper from reporting that swipe. A left swipe that came back is
                // cleared without deleting.
                if (translationX == 0 && swipeHappened) {
                    if (isSwipedRight) {
                        Log.d("SWIPEDEBUG", "C isSwipedRight " + isSwipedRight + "; swipeHappened " + swipeHappened + " translationX " + translationX);
                        onSwiped(viewHolder, ItemTouchHelper.RIGHT);


                    } else if (isSwipedLeft) {
                        isSwipedLeft = false;
                        swipeHappened = false;
                        Log.d("SWIPEDEBUG", "D isSwipedLeft " + isSwipedLeft + "; swipeHappened " + swipeHappened + " translationX " + translationX);
                    }

                }


                // The icons are drawn only once the threshold has been passed for this gesture.
                if (isSwipedLeft) {

                    int itemThickness = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = deleteDrawable.getIntrinsicWidth();
                    int intrinsicHeight = deleteDrawable.getIntrinsicHeight();


                    // The delete icon sits right-aligned, xMarkMargin from the edge, and centred
                    // vertically. For example, with right 1000, margin 16 and icon 48: x runs 936
                    // to 984, and for a row from 100 to 200 the top is 100 + (100 - 48) / 2 = 126,
                    // so y runs 126 to 174.
                    int x_mark_left = itemView.getRight() - xMarkMargin - intrinsicWidth;
                    int x_mark_right = itemView.getRight() - xMarkMargin;
                    int x_mark_top = itemView.getTop() + (itemThickness - intrinsicHeight) / 2;
                    int x_mark_bottom = x_mark_top + intrinsicHeight;

                    deleteDrawable.setBounds(x_mark_left, x_mark_top, x_mark_right, x_mark_bottom);
                    deleteDrawable.draw(c);


                } else if (isSwipedRight) {

                    // The mark icon takes its top and height from the delete icon's intrinsic
                    // width, and its horizontal width from markDrawable. It is placed xMarkMargin
                    // in from the left edge.
                    int itemThickness = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = deleteDrawable.getIntrinsicWidth();
                    int x_mark_top = itemView.getTop() + (itemThickness - intrinsicWidth) / 2;

                    int markWidth = markDrawable.getIntrinsicWidth();


                    int x_mark_left = itemView.getLeft() + xMarkMargin;
                    int x_mark_right = itemView.getLeft() + xMarkMargin + markWidth;
                    int x_mark_bottom = x_mark_top + intrinsicWidth;

                    markDrawable.setBounds(x_mark_left, x_mark_top, x_mark_right, x_mark_bottom);
                    markDrawable.draw(c);

                }

                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);


            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                super.onSelectedChanged(viewHolder, actionState);
                // Pull-to-refresh is off while a row is being swiped and back on for any other
                // state. Without R.id.swiperefresh in the layout there is nothing to toggle.
                boolean pullToRefreshEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE;
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setEnabled(pullToRefreshEnabled);
                }
            }

        };

        // A new helper is created and attached each time onViewCreated runs, so it always serves
        // the current list.
        mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     *This method updates the Message ID for correct adapter position to be used in Delete and Mark as Read events
     * @return MessageId
     */
    private String updateMessageIdForNetworkCalls(RecyclerView.ViewHolder viewHolder, String messageId) {
        // Side effect: stores the swiped adapter position in mSwipedPosition for the caller to
        // use.
        mSwipedPosition = viewHolder.getAdapterPosition();//Updates correct adapter position
        // The lookup depends on the adapter type. A draft with an empty id, or an adapter of none
        // of these four types, returns the messageId passed in, which callers set to null.
        if (getRecyclerViewCompat().getAdapter() instanceof InboxMessageHeaderRecycleViewAdapter){
            messageId = ((InboxMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).getMessageIdFromViewHolder(mSwipedPosition);
        }else if (getRecyclerViewCompat().getAdapter() instanceof DraftMessageHeaderRecycleViewAdapter){
            InboxItem inboxItem = ((DraftMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).getDraftItemAtIndex(mSwipedPosition);
            if (inboxItem != null && !TextUtils.isEmpty(inboxItem.getSpicaMsgId())) {
                messageId = ((DraftMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).getDraftItemAtIndex(mSwipedPosition).getSpicaMsgId();
            }
        }else if (getRecyclerViewCompat().getAdapter() instanceof OutboxLocalMessageHeaderRecycleViewAdapter){
            messageId = ((OutboxLocalMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).getDraftItemAtIndex(mSwipedPosition).getSpicaMsgId();
        }
        else if (getRecyclerViewCompat().getAdapter() instanceof OutboxMessageHeaderRecycleViewAdapter){
            messageId = ((OutboxMessageHeaderRecycleViewAdapter) getRecyclerViewCompat().getAdapter()).getDraftItemAtIndex(mSwipedPosition).getSpicaMsgId();
        }
        return messageId;
    }

    /**
     * Sets up a decorator used to draw swipe color only when there is an animation for item being swiped out. Otherwise it would
     * mess the drawing when swiping.
     */
    public void setUpAnimationDecoratorHelper() {
        // Fills the gap that an item animation leaves, such as after a swiped row is removed, with
        // the grey swipe colour.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // we want to cache this and not allocate anything repeatedly in the onDraw method
            public Drawable background;
            // The background is created on the first draw and then reused on every frame.
            public boolean initiated;

            private void init() {
                background = new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.list_swipe_backfground_grey, null));
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

                if (!initiated) {
                    init();
                }

                // only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {

                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time

                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    // The last child moving down and the first child moving up bound the uncovered
                    // gap between them.
                    View firstViewComingUp = null;

                    // this is fixed
                    int left = 0;
                    // The gap always spans the full width, so only top and bottom have to be
                    // found.
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    // Children are walked in layout order. A negative translationY means the view
                    // is drawn above its final spot and is moving down, and a positive value means
                    // it is moving up.
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Example: if the view coming down has bottom 300 and translationY -100, and
                    // the view coming up has top 300 and translationY 100, the gap runs from 200
                    // to 400.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        // With only views coming down, the gap runs from their current bottom to
                        // their final bottom.
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        // With only views coming up, the gap runs from their final top to their
                        // current top.
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // When no view is translating, top and bottom stay 0 and the drawn rectangle
                    // is empty.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);

                }
                super.onDraw(c, parent, state);
            }

        });
    }


    /**
     * Called from a left swipe with the holder and mSwipedPosition.
     */
    abstract public void deleteRow(BaseCursorRecyclerAdapter.BaseViewHolder holder, int position);

    /**
     * Called from a right swipe with the opposite of the row's seen state, the swiped position and
     * its message id, which may be null.
     */
    abstract public void markEmail(boolean isUnseen, int position, String messgeId);

    public void toggleItemTouchHelper(boolean enable){
        if(enable){
            // Reset to both directions. getMovementFlags picks up the new value on the next
            // gesture.
            mAllowedSwipeDirections = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else{
            mAllowedSwipeDirections = 0;
        }
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same cast as onAttach(Activity). Either overload leaves the host as the invalid account
        // listener.
        invalidAccountListener = (MainActivity) context;
    }

    @Override
    public boolean needsBackNavigation() {
        // The default false makes onResume show the drawer icon unless the container fragment
        // decides the icon.
        return false;
    }

    /**
     * No-op, should be overridden by subclasses if needed.
     */
    @Override
    public boolean onUpPressed(boolean forwardedUpFromActivity) {
        return false;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void invalidateActionModePostDelayed(final ActionMode actionMode) {
        // new Handler() binds to the looper of the calling thread, so the runnable runs on a later
        // pass of that thread's message loop.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the invalidation when the view has already been destroyed by the time the
                // runnable runs.
                if(getView() == null) {
                    return;
                }
                if(actionMode != null) {
                    try {
                        actionMode.invalidate();
                    } catch (NullPointerException e) {
                        Logger.logException(TAG, e, "Failed to invalidate action mode");
                    }
                }
            }
        });
    }

    @Override
    public void invalidateOptionsMenu() {
        // Needs an attached activity, since getActivity() is used directly.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * 0 matches what SparseIntArray.get returns for a missing key, so it doubles as the "no entry"
     * marker.
     */
    public final static int NONE = 0;

    /**
     * Adds the RecyclerView layout manager's saved state to the base FragmentViewState.
     */
    public static final class ListFragmentViewState extends FragmentViewState {
        public Parcelable listViewState;
        public ListFragmentViewState(FragmentViewState base) {
            super(base);
        }
        /**
         * Creator used by the Parcelable framework to rebuild this state from a parcel. The
         * supplied class loader is not needed, because the constructor uses this class's own
         * loader.
         */
        public static final Parcelable.Creator<ListFragmentViewState> CREATOR = ParcelableCompat.newCreator(
                new ParcelableCompatCreatorCallbacks<ListFragmentViewState>() {
                    @Override
                    public ListFragmentViewState createFromParcel(Parcel in, ClassLoader loader) {
                        return new ListFragmentViewState(in);
                    }

                    @Override
                    public ListFragmentViewState[] newArray(int size) {
                        return new ListFragmentViewState[size];
                    }
                });

        public ListFragmentViewState(Parcel in) {
            super(in);
            // The base fields are read first and listViewState last. This must match the order in
            // writeToParcel, or the fields are read misaligned.
            listViewState = (Parcelable) in.readValue(ListFragmentViewState.class.getClassLoader());

        }

        @Override
        public void writeToParcel(Parcel dest,  int flags) {
            super.writeToParcel(dest, flags);
            // Written after the base fields. writeValue also handles a null listViewState, which
            // readValue returns as null.
            dest.writeValue(listViewState);
        }
    }
}
