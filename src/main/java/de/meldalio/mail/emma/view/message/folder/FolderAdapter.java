/*
 * Binds rows of a folder cursor to list items. Each row's name and path give the display name and
 * icon. The unread_count column sets a counter that is shown only when it is positive. The number
 * of '/' characters in the folder_sort column sets the icon's left margin as a nesting indent, and
 * rows that FolderTable.canHoldMessages rejects get a visible disabler overlay. The cursor starts
 * null and is supplied later through changeCursor.
 */
package de.meldalio.mail.emma.view.message.folder;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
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
import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import mail.telekom.de.database.FolderTable;

/**
 * Adapter class for showing a list of folders.
 */
public class FolderAdapter extends BaseCursorRecyclerAdapter implements Injectable {

    /**
     * Dimension resource for the base left margin of a folder icon, which is used alone for
     * top-level rows.
     */
    public static final int INDENT_LEFT_MARGIN_INIT = R.dimen.bu_1;

    /**
     * Dimension resource added once per nesting level on top of the base margin.
     */
    public static final int INDENT_LEFT_MARGIN_STEP = R.dimen.bu_4;

    public final Context mContext;
    public final int layoutResourceId;
    public final Resources resources;
    public boolean isTelekomAccount;

    /**
     * @param context          the context
     * @param layoutResourceId the layout id for layouting the view, will be applied by {@link #onCreateViewHolder(android.view.ViewGroup, int)}
     */
    public FolderAdapter(Context context, int layoutResourceId) {
        // init the superclass, set cursor as null for better testability.
        // the cursor will be filled later by usage of changeCursor.
        super(context, null, 0);

        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        resources = mContext.getResources();
        isTelekomAccount = false;
    }

    /**
     * Debug method to display the current cursor.
     *
     * @param cursor the cursor
     */
    private void debugDisplayCursor(Cursor cursor) {
        // Logs a separator and then every column name and string value of the cursor's current
        // row, so the cursor must already sit on a row, as it does during onBindViewHolder.
        Logger.debug("cursor", "-------");

        // show all columns
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Logger.debug("cursor", i + " " + cursor.getColumnName(i) + " = "
                + cursor.getString(i));
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    /**
     * @return id of layout resource
     */
    public int getLayoutResourceId() {
        return layoutResourceId;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder1, final Cursor cursor) {
        super.onBindViewHolder(holder1, cursor);
        FontHelper.applyFont(holder1.itemView);

        // The cast holds because onCreateViewHolder only ever creates FolderViewHolder instances.
        final FolderViewHolder holder = (FolderViewHolder) holder1;
        holder.itemView.setOnClickListener(v -> {
            // The listener field is read at click time, not at bind time, so a listener set after
            // binding still receives clicks.
            if (mBaseRecyclerViewClickListener != null) {
                mBaseRecyclerViewClickListener.onRecyclerViewItemClick(v, 1, 0);
            }
        });

        debugDisplayCursor(cursor);

        //setting the folder name
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String sortKey = cursor.getString(cursor.getColumnIndex("folder_sort"));
        String displayName = Folder.getDisplayName(mContext, name, path);

        holder.uiName.setText(displayName);
        //setting the unreadCount
        int unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));

        // Currently we hide the counter when it is 0
        if (unreadCount > 0) {
            // When the count is zero, INVISIBLE rather than GONE keeps the counter's space, so the
            // row layout does not shift between rows.
            holder.uiUnreadCount.setText(String.valueOf(unreadCount));
            holder.uiUnreadCount.setVisibility(View.VISIBLE);
        } else {
            holder.uiUnreadCount.setVisibility(View.INVISIBLE);
        }

        // Indent use sub folders
        int numberOfDashes = 0;
        // Each '/' in the sort key counts as one level, so a key with two slashes gives 2. Any
        // exception, such as one from a null sort key, is printed and leaves the count at 0, so
        // the row gets the base indent.
        try {
            for (int x = 0; x < sortKey.length(); x++) {
                if (sortKey.charAt(x) == '/') {
                    numberOfDashes++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // changing Leftmargin
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)holder.uiIcon.getLayoutParams();
        // Both branches assign leftMargin, so a recycled holder from a deeper row is reset.
        // Example: if bu_1 resolves to 8px and bu_4 to 32px, depth 2 gives 8 + 32*2 = 72px, with
        // each step truncated to int.
        if(numberOfDashes > 0){
            float indentSize = (int) resources.getDimension(INDENT_LEFT_MARGIN_INIT) + resources.getDimension(INDENT_LEFT_MARGIN_STEP) * numberOfDashes;
            params.leftMargin = (int)indentSize;
        }else{
            params.leftMargin = (int)(resources.getDimension(INDENT_LEFT_MARGIN_INIT));
        }
        holder.uiIcon.setLayoutParams(params);
        //setting Icon
        holder.uiIcon.setImageResource(Folder.getDisplayIcon(path));

        //setting Disabler
        if(!FolderTable.canHoldMessages(cursor)){
           // The disabler covers rows that cannot hold messages. Other rows hide it with GONE,
           // which also clears it on recycled holders.
           holder.uiDisabler.setVisibility(View.VISIBLE);
        }else{
            holder.uiDisabler.setVisibility(View.GONE);
        }

        if(path.equals("OUTBOX")){
            Logger.debug("FOLDER_LIST_CURSOR_LOG", "Have outbox folder in the cursor");
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same layout and holder. attachToRoot is false because
        // RecyclerView attaches item views itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        FolderViewHolder holder = new FolderViewHolder(v);
        return holder;    }

    /**
     * ViewHolder class for the selected item in the list
     */
    public class FolderViewHolder extends BaseViewHolder {
        public TextView uiName;
        public TextView uiUnreadCount;
        public ImageView uiIcon;
        public FrameLayout uiDisabler;

        /**
         * Looks up the icon, name, counter and disabler views once per inflated item, so binding
         * does not repeat findViewById.
         */
        public FolderViewHolder(View itemView) {
            super(itemView);
            uiIcon = (ImageView) itemView.findViewById(R.id.content_folder_listview_item_folder_image);
            uiName = (TextView) itemView.findViewById(R.id.content_folder_listview_item_folder_name);
            uiUnreadCount = (TextView) itemView.findViewById(R.id.content_folder_listview_item_folder_counter);
            uiDisabler=(FrameLayout) itemView.findViewById(R.id.content_folder_listview_item_folder_disabler);
        }
    }
}
