/*
 * Abstract dialog fragment that lists an account's mail folders and hands the picked folder to a
 * subclass through onFolderSelected. Callers build arguments with createArgumentBundle and display
 * it through showDialog, which shows a real dialog on tablets and otherwise adds the fragment over
 * the activity content on the back stack. onAttach captures the host as object graph provider and
 * orientation listener, onViewCreated injects dependencies, resolves the account from its hash and
 * builds the adapters, and onResume starts the folder loader. The loader callbacks feed a cursor
 * into FolderAdapter, which FolderArrayAdapter receives and shows in the recycler view; subclasses
 * supply title, tracking names and selection rules.
 */
package de.meldalio.mail.emma.dialogs;

import de.meldalio.mail.database.Contract;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.fragments.BaseRecyclerViewClickListener;
import de.meldalio.mail.emma.view.RecyclerViewCompat;
import de.meldalio.mail.emma.view.message.folder.FolderAdapter;
import de.meldalio.mail.emma.view.message.folder.FolderArrayAdapter;
import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.util.NetworkUtils;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

/**
 * This class is supposed to represent a general base class for FolderSelectionDialog fragments.
 *
 */
public abstract class FolderSelectionDialog extends DialogFragment implements Injectable, AdapterView.OnItemClickListener,
        FolderArrayAdapter.FolderSelectionEnabledCallback, BaseRecyclerViewClickListener {

    /**
     * The callback tag key is protected so subclasses can read it; the account hash and tracking
     * flag are read only here, in onViewCreated.
     */
    protected static final String ARG_CALLBACK_FRAGMENT_TAG = "args:callback_fragment_tag";
    private static final String ARG_ACCOUNT_MD5 = "arg:account";
    private static final String ARG_SHOULD_TRACK = "args:should_track";
    /**
     * Each loader callback below ignores any loader whose id differs from this one.
     */
    public static final int LOADER_ID = 132123;

    /**
     * Both injected fields stay null until onViewCreated calls injectFromObjectGraph, so no
     * earlier lifecycle step may use them.
     */
    @Inject
    public TrackingManager trackingManager;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    /**
     * Resolved in onViewCreated from the hash in the arguments; the loader query filters by this
     * account's hash, so it must be set before onResume starts the loader.
     */
    public EmmaAccount emmaAccount;
    public FolderAdapter cursorAdapter;
    public FolderArrayAdapter folderArrayAdapter;
    public boolean trackingEnabled;

    public OrientationChangedListener orientationChangedListener;
    public ObjectGraphProvider objectGraphProvider;

    /**
     * Static, so it reflects the last created or destroyed instance of any subclass. It is set in
     * onCreateDialog and onCreateView and cleared in onDestroy.
     */
    public static boolean sIsDialogShown;

    /**
     * Stores only the account's MD5 hash, not the account itself, and the dialog looks the account
     * up again in onViewCreated; emmaAccount must be non-null here, and subclasses add their own
     * keys to the returned bundle.
     */
    public static Bundle createArgumentBundle(
            String callBackFragmentTag,
            EmmaAccount emmaAccount,
            boolean shouldTrack) {

        Bundle args = new Bundle();
        args.putString(ARG_CALLBACK_FRAGMENT_TAG, callBackFragmentTag);
        args.putString(ARG_ACCOUNT_MD5, emmaAccount.getMd5Hash());
        args.putBoolean(ARG_SHOULD_TRACK, shouldTrack);

        return args;

    }

    public FolderSelectionDialog() {
    }

    public EmmaAccount getEmmaAccount() {
        return emmaAccount;
    }

    /**
     * An empty click listener makes the header consume taps, so when the fragment sits over the
     * activity content, touches on the header do not fall through to the views beneath.
     */
    private void preventClickThrough(View view) {
        View header = view.findViewById(R.id.folder_selection_dialog_header);
        header.setOnClickListener(v -> {
            // do nothing
        });
    }

    public static boolean isDialogShown() {
        return sIsDialogShown;
    }

    /**
     * Returns false when there is no activity or it is finishing, so offline is reported only for
     * a live host whose base context sees no network.
     */
    public boolean isNetworkDisabled() {
        final Activity activity = this.getActivity();
        return null != activity
                && !activity.isFinishing()
                && !NetworkUtils.isNetworkAvailable(activity.getBaseContext());
    }

    @Override
    public void onAttach(final Context context) {
        // Fails before super.onAttach when the host lacks either interface, because the two casts
        // below and later calls on both fields depend on them.
        if (!(context instanceof ObjectGraphProvider && context instanceof OrientationChangedListener)) {
            throw new IllegalArgumentException("Context must be an instance of ObjectGraphProvider and OrientationChangedListener.");
        }

        super.onAttach(context);
        objectGraphProvider = (ObjectGraphProvider) context;
        orientationChangedListener = (OrientationChangedListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sIsDialogShown = true;
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title bar; the layout's own header shows the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also set here because in the phone path the fragment is added to a container instead of
        // being shown as a dialog, and the flag must hold in that mode as well.
        sIsDialogShown = true;
        return inflater.inflate(R.layout.folder_selection_dialog_layout, container, false);
    }

    @Override
    public void onDestroy() {
        sIsDialogShown = false;
        // Restores the host's action bar on every destroy; the cast requires the host to be a
        // MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
        }
        super.onDestroy();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Pop fragment from back stack only if it was added to the back stack earlier (eg. phone layout)
        if (isAdded() && !getResources().getBoolean(R.bool.is_tablet)) {
            // Guarded by the isAdded check above, since getResources and getActivity need an
            // attached fragment.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }
    }

    /**
     * Lets every folder be picked; MoveMailDialog overrides this to disable the common source
     * folder.
     */
    @Override
    public boolean isFolderSelectionEnabled(Folder folder) {
        //Enabled by default
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks arriving after detach are dropped, because subclasses use the activity, arguments
        // and fragment manager when a folder is picked.
        if (!isAdded()) {
            return;
        }

        onFolderSelected(folderArrayAdapter.getItem(position));
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position, long identifier) {
        // Recycler clicks arrive here because this fragment is passed as listener when
        // folderArrayAdapter is built; position indexes that same adapter.
        onFolderSelected(folderArrayAdapter.getItem(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses an existing loader with this id, so a later resume does not run the
        // query again.
        getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);

        // Skips view tracking when the resume follows a rotation, so turning the device does not
        // count as a new view.
        if (!orientationChangedListener.wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk(getTrackingViewName(), emmaAccount,
                    emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection has to come first, because the next line already uses emmaAccountManager.
        objectGraphProvider.injectFromObjectGraph(this);

        emmaAccount = emmaAccountManager.getAccountByMd5(getArguments().getString(ARG_ACCOUNT_MD5));
        trackingEnabled = getArguments().getBoolean(ARG_SHOULD_TRACK);

        cursorAdapter = new FolderAdapter(getContext(), R.layout.folder_selection_dialog_list_item);
        // Built around cursorAdapter and given this fragment as click listener; the boolean from
        // TelekomAccount.isInstance is true only for accounts of that type.
        folderArrayAdapter = new FolderArrayAdapter(
                getContext(),
                cursorAdapter,
                R.layout.folder_selection_dialog_list_item,
                TelekomAccount.class.isInstance(emmaAccount),
                -1,
                false,
                this);
        folderArrayAdapter.setFolderSelectionEnabledCallback(this);

        preventClickThrough(view);
        setDialogTitle(view);
        setupFolderList(view);
        FontHelper.applyFont(view);

    }

    private void setDialogTitle(View view) {

        TextView titleView = view.findViewById(R.id.folder_selection_dialog_title);
        if (titleView != null) {
            FontHelper.applyFont(titleView);
            titleView.setText(getTitle());
        }

        // Cancel tracks the subclass's event and then dismisses through the override above, which
        // also pops the back stack on phones.
        view.findViewById(R.id.move_mail_dialog_layout_cancel).setOnClickListener(v -> {
            trackingManager.trackEventWithWebtrekk(getCancelTrackingEventName(), null, null);
            dismissAllowingStateLoss();
        });


    }

    private void setupFolderList(View view) {
        RecyclerViewCompat recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(folderArrayAdapter);
    }

    /**
     * On tablets the fragment is shown as a dialog under the fixed tag "dialog", ignoring the
     * given tag; elsewhere it is added over android.R.id.content with the given tag and pushed on
     * the back stack, which dismissAllowingStateLoss later pops. commitAllowingStateLoss lets the
     * add run even after the activity saved its state.
     */
    public static void showDialog(FragmentActivity activity, FolderSelectionDialog dialog, String tag) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final Resources resources = activity.getResources();

        // On tablet simply show dialog
        if (resources.getBoolean(R.bool.is_tablet)) {
            dialog.show(fragmentManager, "dialog");
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.add(android.R.id.content, dialog, tag).addToBackStack(null).commitAllowingStateLoss();
        }
    }

    /**
     * These four abstract methods are each subclass's part: cancel event name, dialog title,
     * tracked view name and the action for a picked folder.
     */
    public abstract String getCancelTrackingEventName();

    public abstract String getTitle();

    public abstract String getTrackingViewName();

    public abstract void onFolderSelected(Folder mailFolder);


    /**
     * Created with the fragment and reaching its state through the enclosing instance, so
     * getEmmaAccount and the adapters are read at callback time.
     */
    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id != LOADER_ID) {
                return null;
            }

            // Queries all columns of the folder rows whose account column equals this account's
            // hash, in the provider's default order.
            return new CursorLoader(
                    getActivity(),
                    Contract.Folders.CONTENT_URI,
                    null,
                    "account =?",
                    new String[]{getEmmaAccount().getMd5Hash()},
                    null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the adapters untouched, so the list keeps what it last
            // showed instead of going blank.
            if (loader.getId() != LOADER_ID || data == null || !data.moveToFirst()) {
                return;
            }

            // The cursor is swapped in first so that loadFolders builds the list from the new
            // data.
            cursorAdapter.swapCursor(data);
            folderArrayAdapter.loadFolders();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (loader.getId() != LOADER_ID) {
                return;
            }

            // Drops the cursor the loader is about to release, then refreshes the list so it no
            // longer reads from it.
            cursorAdapter.swapCursor(null);
            folderArrayAdapter.loadFolders();
        }
    };
}
