/*
 * Lists folders from a cursor as targets for moving messages, one indented row per folder. newView
 * inflates the row and caches its child views in a FolderViewHolder set as the view's tag.
 * bindView reads that tag back and fills it from the row's "name", "path" and "hierarchy_level"
 * columns. A row is enabled only when FolderTable.isMoveTarget accepts it and its path differs
 * from selectedPath. Set selectedPath before the list binds, so the folder whose path it holds
 * shows as disabled.
 */
package de.meldalio.mail.emma.view.message.folder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.database.FolderTable;
import de.meldalio.mail.emma.view.adapter.BaseCursorAdapter;
import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.util.ViewUtils;
import de.meldalio.mail.util.ViewFontUtils;

public class FolderMoveAdapter extends BaseCursorAdapter implements Injectable {

    private final int layoutResId;

    private final LayoutInflater inflater;
    private final Resources resources;

    /**
     * Starts empty, so no folder is excluded until setSelectedPath is called.
     */
    private String selectedPath = "";

    public FolderMoveAdapter(Context context, int layoutResId) {
        super(context, null, 0);
        this.layoutResId = layoutResId;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.resources = context.getResources();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View result = ViewFontUtils.prepareView(inflater.inflate(layoutResId, parent, false));

        FolderViewHolder holder = new FolderViewHolder();
        holder.folderIcon = (ImageView) result.findViewById(R.id.content_folder_listview_item_folder_image);
        holder.folderName = (TextView) result.findViewById(R.id.content_folder_listview_item_folder_name);
        holder.moveDisabler = (FrameLayout) result.findViewById(R.id.move_message_disabler);

        // bindView depends on this tag, so views not made by newView cannot be bound.
        result.setTag(holder);
        return result;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        FolderViewHolder holder = (FolderViewHolder) view.getTag();

        String name = cursor.getString(cursor.getColumnIndex("name"));
        String path = cursor.getString(cursor.getColumnIndex("path"));
        String folderName = Folder.getDisplayName(context, name, path);
        holder.folderName.setText(folderName);

        // calculate left margin according to folder level
        int folderLevel = cursor.getInt(cursor.getColumnIndex("hierarchy_level")) - 1;
        folderLevel = Math.min(3, folderLevel);
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) holder.folderIcon.getLayoutParams();
        // For hierarchy_level 3, folderLevel is 2, so leftMargin = 2 × bu_4 + bu_1. Level 1 or
        // below gets just bu_1.
        if (folderLevel > 0) {
            // bu_1 is cut to whole pixels before it is added to the scaled bu_4 step.
            float ref_dip = (int) resources.getDimension(R.dimen.bu_1);
            params.leftMargin = (int) (folderLevel * resources.getDimension(R.dimen.bu_4) + ref_dip);
        } else {
            params.leftMargin = (int) resources.getDimension(R.dimen.bu_1);
        }
        holder.folderIcon.setLayoutParams(params);

        // set folder icon according to its path
        int folderIcon = getFolderIcon(path);
        holder.folderIcon.setImageResource(folderIcon);

        // check if the current item can be chosen as move target
        if (FolderTable.isMoveTarget(cursor) && (TextUtils.isEmpty(selectedPath) || !selectedPath.equals(path))) {
            ViewUtils.setBackground(view, context.getResources().getDrawable(R.drawable.telekom_list_selector_mail_move));
            holder.moveDisabler.setVisibility(View.GONE);
        } else {
            ViewUtils.setBackground(view, context.getResources().getDrawable(R.drawable.telekom_list_selector_disabled));
            // The disabler overlay and the disabled selector are set together. Rows are recycled,
            // so both branches must reset both views.
            holder.moveDisabler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param folderPath
     *         path of the folder
     * @return int id resource for matching folder icon
     */
    private int getFolderIcon(String folderPath) {
        FolderPath path = new FolderPath(folderPath);
        int folderIcon;
        // The first match wins, and a path none of the checks accepts gets the generic folder
        // icon.
        if (path.isInbox()) {
            folderIcon = R.drawable.ic_inbox;
        } else if (path.isSent()) {
            folderIcon = R.drawable.ic_send;
        } else if (path.isDrafts()) {
            folderIcon = R.drawable.ic_draft;
        } else if (path.isSpam()) {
            folderIcon = R.drawable.ic_spam_message;
        } else if (path.isTrash()) {
            folderIcon = R.drawable.ic_trash;
        } else if (path.isVoicebox()) {
            folderIcon = R.drawable.ic_sprachbox;
        } else {
            folderIcon = R.drawable.ic_folder_authentic;
        }
        return folderIcon;
    }

    public void setSelectedPath(String path) {
        // This is not redrawn here; visible rows pick up the new value only when they are bound
        // again.
        this.selectedPath = path;
    }

    public String getSelectedPath() {
        return selectedPath;
    }

    public static class FolderViewHolder {
        ImageView folderIcon;
        TextView folderName;
        FrameLayout moveDisabler;
    }
}
