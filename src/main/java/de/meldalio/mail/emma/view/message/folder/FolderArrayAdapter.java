/*
 * Builds an in-memory list of Folder rows from another adapter's cursor and shows it with two row
 * kinds: folder rows, and null entries that become section headers with an optional add button.
 * loadFolders, run by the constructor and callable again, keys the folders by sort key in a
 * TreeMap and adds placeholder folders for absent ancestor paths. It then appends them in key
 * order and inserts one null section. Binding reads mSystemFolderlist by adapter position, indents
 * by FolderTable.getDepth and highlights the stored selected position.
 */
package de.meldalio.mail.emma.view.message.folder;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v7.widget.AppCompatImageButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.BaseRecyclerViewClickListener;
import de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter;

import de.meldalio.mail.model.messaging.Folder;
import mail.telekom.de.util.FontHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import mail.telekom.de.database.FolderTable;

/**
 * Adapter class for showing a list of folders.
 */
public class FolderArrayAdapter extends BaseCursorRecyclerAdapter {

    /**
     * Dimension resources for the icon's base left margin and for the amount added per depth level
     * in bindFolderViewHolder.
     */
    public static final int INDENT_LEFT_MARGIN_INIT = R.dimen.bu_1;

    public static final int INDENT_LEFT_MARGIN_STEP = R.dimen.bu_4;

    public final Context context;
    public final int layoutResourceId;
    public final Resources resources;
    public boolean isTelekomAccount;
    /**
     * Source of the cursor read by loadFoldersFromDatabase. Its current cursor is fetched again on
     * every loadFolders call.
     */
    public BaseCursorRecyclerAdapter folderAdapter;

    /**
     * Optional. In isFolderDisabled it can mark an otherwise enabled folder as disabled, but it is
     * never asked about folders whose own disabled flag is already set.
     */
    public FolderSelectionEnabledCallback folderSelectionEnabledCallback;

    /**
     * When false, section rows hide their add button.
     */
    public boolean mAllowFolderCreation;

    public interface FolderSelectionEnabledCallback {
        boolean isFolderSelectionEnabled(Folder folder);
    }

    /**
     * Adapter position drawn as selected, where -1 selects nothing. Clicks and callers set it, and
     * loadFolders does not change it when it rebuilds the list.
     */
    public int selectedItemPosition;
    public final String TAG = "folderArrayAdapter";

    /**
     * Rows of the list are Folder entries or null. A null entry is a section header row, and
     * list indexes are adapter positions.
     */
    public ArrayList<Folder> mSystemFolderlist;

    /**
     * @param context          the context
     * @param layoutResourceId the layout id for layouting the view, will be applied by {@link #onCreateViewHolder(android.view.ViewGroup, int)}
     */

    public FolderArrayAdapter(
        Context context,
        BaseCursorRecyclerAdapter folderAdapter,
        int layoutResourceId,
        boolean isTelekomAccount,
        int selectedItemPosition,
        boolean allowFolderCreation,
        BaseRecyclerViewClickListener baseClickListener
    ) {

        // Item count and binding in this class work from mSystemFolderlist by position rather than
        // from the cursor passed to the superclass.
        super(context, folderAdapter.getCursor());
        this.layoutResourceId = layoutResourceId;
        this.resources = context.getResources();
        this.context = context;
        this.folderAdapter = folderAdapter;
        this.isTelekomAccount = isTelekomAccount;
        this.selectedItemPosition = selectedItemPosition;
        this.mBaseRecyclerViewClickListener = baseClickListener;

        mAllowFolderCreation = allowFolderCreation;

        // The list has to exist before loadFolders runs, because addAll does nothing when it is
        // null.
        mSystemFolderlist = new ArrayList<>();
        loadFolders();
    }

    private void addAll(Collection<Folder> folders) {
        if (mSystemFolderlist != null) {
            //for a Telekom account a null item marks the section before the first non-system folder
            boolean addSeprateElement = true;
            for (Folder item : folders) {
                // the folder should be added after the section only if it is not a systemfolder and if the account is telekom account
                // section=null
                if (isTelekomAccount && !item.isSystemFolder() && addSeprateElement) {
                    addSeprateElement = false;
                    mSystemFolderlist.add(null);
                }
                mSystemFolderlist.add(item);
            }
        }
    }

    /**
     * This method adds missing paths to the set.
     */
    private void addMissingFolder(Set<String> availableFolders, Set<String> missingFolders, String path) {
        // Walks up one '/' segment per call: for "a/b/c" it checks "a/b" and then "a". It stops at
        // a path with no '/', at an ancestor whose sort key is already in availableFolders, or at
        // one already collected, so each missing ancestor is recorded once as a plain path.
        if (path.contains("/")) {
            String missingFolder = path.substring(0, path.lastIndexOf("/"));

            if (!availableFolders.contains(createSortKey(missingFolder)) && !missingFolders.contains(missingFolder)) {
                missingFolders.add(missingFolder);

                addMissingFolder(availableFolders, missingFolders, missingFolder);
            }
        }
    }

    private void addMissingFolders(Map<String, Folder> folders) {

        // All missing ancestors are collected before any are inserted, because putting into the
        // TreeMap while iterating its values would throw ConcurrentModificationException.
        Set<String> missingFolders = new HashSet<>();

        for (Folder folder : folders.values()) {
            String path = folder.getFolderPath().getPath();

            addMissingFolder(folders.keySet(), missingFolders, path);
        }

        for (String missingFolder : missingFolders) {

            String


                sortKey = createSortKey(missingFolder),
                displayName = Folder.getDisplayName(context, missingFolder);

            // Placeholders are flagged missing and keyed with createSortKey, like loaded folders,
            // so they take their place in the map's key order.
            Folder folder = new Folder(displayName, missingFolder);
            folder.setMissing(true);

            folders.put(sortKey, folder);
        }
    }

    private void bindFolderViewHolder(final FolderViewHolder holder, int position) {
        FontHelper.applyFont(holder.itemView);

        final Folder folder = mSystemFolderlist.get(position);
        // The lambda captures this row's position. Selection changes only when a listener is set,
        // and nothing here triggers a rebind, so the highlight shows on the next bind.
        holder.itemView.setOnClickListener(v -> {
            if (mBaseRecyclerViewClickListener != null) {
                selectedItemPosition = position;
                mBaseRecyclerViewClickListener.onRecyclerViewItemClick(v, position, 0);
            }
        });

        holder.root.setSelected(position == selectedItemPosition);
        holder.itemView.setSelected(position == selectedItemPosition);
        holder.uiName.setText(folder.getDisplayName(context));
        holder.uiIcon.setImageResource(folder.getDisplayIcon());

        // The counter view may be missing from the given layout, hence the null check. It is shown
        // only for a nonzero unseen count on a folder that is not flagged disabled.
        if (holder.uiUnreadCount != null) {
            holder.uiUnreadCount.setText(String.valueOf(folder.getUnseenCount()));
            holder.uiUnreadCount.setVisibility(
                    folder.getUnseenCount() != 0 && !folder.isDisabled() ? View.VISIBLE : View.INVISIBLE);
        }
        holder.uiDisabler.setVisibility(isFolderDisabled(folder) ? View.VISIBLE : View.INVISIBLE);


        // Apply indentation
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.uiIcon.getLayoutParams();

        // Example: depth 2 with bu_1 at 8px and bu_4 at 32px gives leftMargin = 8 + 32*2 = 72px.
        // getDimensionPixelSize rounds each dimension to whole pixels first.
        int indentation = getIndentationLevel(folder);
        int indentationStep = resources.getDimensionPixelSize(INDENT_LEFT_MARGIN_STEP);
        int indentationInit = resources.getDimensionPixelSize(INDENT_LEFT_MARGIN_INIT);

        params.leftMargin = indentationInit + indentationStep * indentation;

        holder.uiIcon.setLayoutParams(params);
    }

    private void bindSectionViewHolder(SectionViewHolder holder, int position) {

        // Section rows report their own position when the add button is clicked.
        holder.addButton.setOnClickListener(v -> {
            if (mBaseRecyclerViewClickListener != null) {
                mBaseRecyclerViewClickListener.onRecyclerViewItemClick(v, position, 0);
            }
        });

        if(!mAllowFolderCreation) {
            holder.addButton.setVisibility(View.GONE);
        }
    }


    private void clear() {
        // Swaps in a new empty list rather than clearing in place, and leaves a null list null.
        if (mSystemFolderlist != null) {
            mSystemFolderlist = new ArrayList<>();
        }
    }

    private String createSortKey(String path) {
        // The flags value depends only on isTelekomAccount, so map keys, missing-folder lookups
        // and depth all use the same key form within one adapter.
        long flags = isTelekomAccount ? 1073741824L : 0;
        return FolderTable.makeSortKey(path, flags);
    }

    /**
     * Returns the index of the first entry whose path does not contain "INBOX", or -1. It reads
     * every entry's path, so it is called only in the branch of loadFolders where addAll has
     * inserted no null sections.
     */
    private int findSectionIndex() {
        int sectionIndex = -1;
        for (int i = 0; i < mSystemFolderlist.size(); i++) {
            if (!mSystemFolderlist.get(i).getFolderPath().getPath().contains("INBOX")) {
                sectionIndex = i;
                break;
            }
        }
        return sectionIndex;
    }

    private int getIndentationLevel(Folder item) {
        String sortKey = createSortKey(item.getFolderPath().getPath());
        return FolderTable.getDepth(sortKey);
    }

    public Folder getItem(int pos) {
        Folder mailFolder = null;
        // pos must not be negative. Section rows and positions at or past the end both yield null.
        if (
            this.mSystemFolderlist != null
                &&
            pos < this.mSystemFolderlist.size()
        ) {
            mailFolder = this.mSystemFolderlist.get(pos);
        }

        return mailFolder;
    }

    @Override
    public int getItemCount() {
        return this.mSystemFolderlist != null
            ? this.mSystemFolderlist.size()
            : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two types come out of this method: SECTION for null entries and SYSTEM_FOLDER for
        // every folder. CUSTOM_FOLDER is never returned.
        if (mSystemFolderlist == null || mSystemFolderlist.get(position) == null) {
            return FolderItem.SECTION.getIntegerValue();
        }

        FolderItem type = null;
        if (mSystemFolderlist.get(position) != null) {
            type = FolderItem.SYSTEM_FOLDER;
        } else {
            type = FolderItem.SECTION;
        }

        return type.getIntegerValue();
    }

    /**
     * @return id of layout resource
     */
    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    public int getPosition(Folder targetFolder) {
        int position = -1;
        if (mSystemFolderlist != null) {
            // Linear scan using Folder.equals that skips sections. If several entries are equal,
            // the last match wins, and -1 means no match.
            for (int i = 0; i < mSystemFolderlist.size(); i++) {
                // null entries are sections
                if (mSystemFolderlist.get(i) != null) {
                    if (mSystemFolderlist.get(i).equals(targetFolder)) {
                        position = i;
                    }
                }
            }
        }

        return position;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    private boolean isFolderDisabled(Folder folder) {
        boolean isFolderDisabled = folder.isDisabled();
        if (!isFolderDisabled && folderSelectionEnabledCallback != null) {
            isFolderDisabled = !folderSelectionEnabledCallback.isFolderSelectionEnabled(folder);
        }

        return isFolderDisabled;
    }

    private SortedMap<String, Folder> loadFoldersFromDatabase() {

        SortedMap<String, Folder> folders = null;

        Cursor cursor = folderAdapter.getCursor();

        // Returns null rather than an empty map when the cursor is null or empty, which makes
        // loadFolders skip both placeholder filling and addAll. A repeated sort key overwrites the
        // earlier folder, and the shared cursor is left past its last row.
        if (cursor != null && cursor.moveToFirst()) {

            folders = new TreeMap<>();

            do {

                Folder folder = new Folder(cursor);
                folders.put(createSortKey(folder.getFolderPath().getPath()), folder);

            } while (cursor.moveToNext());

        }


        return folders;
    }

    public void loadFolders() {

        // Order matters here. Placeholders must be in the map before addAll so they appear in key
        // order. The section for other accounts is inserted afterwards, which shifts every later
        // folder down one position. notifyDataSetChanged then has every position re-read.
        clear();

        SortedMap<String, Folder> folders = loadFoldersFromDatabase();

        if (folders != null) {
            addMissingFolders(folders);
            addAll(folders.values());
        }

        if(!isTelekomAccount && findSectionIndex() > -1){
            mSystemFolderlist.add(findSectionIndex(), null);
        }

        notifyDataSetChanged();
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void deselectFolder(){
        // With -1 no position compares equal, but no rebind is requested here.
        this.setSelectedItemPosition(-1);
    }

    public void setFolderSelectionEnabledCallback(FolderSelectionEnabledCallback folderSelectionEnabledCallback) {
        this.folderSelectionEnabledCallback = folderSelectionEnabledCallback;
    }

    public class SectionViewHolder extends BaseViewHolder {
        public TextView uiName;
        public AppCompatImageButton addButton;

        public SectionViewHolder(View itemView) {
            super(itemView);
            uiName = (TextView) itemView.findViewById(R.id.tv_section_title);
            addButton = (AppCompatImageButton) itemView.findViewById(R.id.bt_new_folder);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder headerHolder, int position) {

        // The holder's class, fixed by onCreateViewHolder from the view type, decides which bind
        // method runs.
        if (headerHolder instanceof FolderViewHolder) {
            bindFolderViewHolder((FolderViewHolder) headerHolder, position);
        } else if (headerHolder instanceof SectionViewHolder) {
            bindSectionViewHolder((SectionViewHolder) headerHolder, position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        BaseViewHolder holder = null;


        // Any view type other than SECTION is inflated with the caller's folder layout.
        if (viewType == FolderItem.SECTION.getIntegerValue()) {
            view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_folderlist_listview_section_item, parent, false);
            holder = new SectionViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
            holder = new FolderViewHolder(view);
        }

        return holder;
    }

    public enum FolderItem {
        SYSTEM_FOLDER(0),
        SECTION(1),
        CUSTOM_FOLDER(2);

        /**
         * The view type number that getItemViewType returns and onCreateViewHolder compares
         * against.
         */
        public int integerValue;

        private FolderItem(int integerValue) {
            this.integerValue = integerValue;
        }

        public int getIntegerValue() {
            return this.integerValue;
        }

    }

    /**
     * ViewHolder class for the selected item in the list
     */
    public class FolderViewHolder extends BaseViewHolder {
        public TextView uiName;
        public TextView uiUnreadCount;
        public ImageView uiIcon;
        public FrameLayout uiDisabler;
        public View root;

        /**
         * Both root and itemView receive the selected state in bindFolderViewHolder.
         */
        public FolderViewHolder(View itemView) {
            super(itemView);
            uiIcon = (ImageView) itemView.findViewById(R.id.content_folder_listview_item_folder_image);
            uiName = (TextView) itemView.findViewById(R.id.content_folder_listview_item_folder_name);
            uiUnreadCount = (TextView) itemView.findViewById(R.id.content_folder_listview_item_folder_counter);
            uiDisabler = (FrameLayout) itemView.findViewById(R.id.content_folder_listview_item_folder_disabler);
            root = itemView.findViewById(R.id.root);
        }
    }

}
