/*
 * Cursor-backed RecyclerView adapter base that finds rows either by item id or by a message key
 * built from the cursor's "msg_id" column and a folder column. It also holds click, long-click and
 * row-selection listeners for subclasses to use. Each constructor injects the adapter through its
 * Context, which must implement ObjectGraphProvider. Binding, view-holder creation, font
 * application and row removal have empty bodies here.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.emma.fragments.BaseRecyclerViewClickListener;
import de.meldalio.mail.emma.fragments.BaseRecyclerViewLongClickListener;
import de.meldalio.mail.emma.fragments.backgroundfragments.BaseRecyclerSelectRowListener;
import de.meldalio.mail.emma.view.PositionByIdAccessible;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import shared.app.base.core.Configurable;

public class BaseCursorRecyclerAdapter extends CursorRecyclerViewAdapter<BaseCursorRecyclerAdapter.BaseViewHolder>
        implements PositionByIdAccessible, Configurable, Injectable {

    public final Context context;

    /**
     * Listener fields are null until the matching setter below runs; a later call replaces the
     * earlier listener.
     */
    public BaseRecyclerViewClickListener mBaseRecyclerViewClickListener;
    public BaseRecyclerViewLongClickListener mBaseRecyclerViewLongClickListener;
    public BaseRecyclerSelectRowListener mBaseRecyclerSelectRowListener;

    private Context getContext() {
        return context;
    }

    public BaseCursorRecyclerAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        // Must come after the field assignment, because injection reads the context field and
        // would otherwise dereference null.
        injectIntoObjectGraph();
    }

    /**
     * The flags argument is neither passed on nor stored, so this behaves exactly like the
     * two-argument constructor.
     */
    public BaseCursorRecyclerAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor);
        this.context = context;
        injectIntoObjectGraph();
    }

    private void injectIntoObjectGraph() {
        try {
            ((ObjectGraphProvider) getContext()).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            // A Context that does not implement ObjectGraphProvider makes the constructor fail
            // with this exception, which names the concrete subclass.
            throw new IllegalArgumentException(getClass().getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    @Override
    public View applyFont(View view, String identifier) {
        return null;
    }

    /**
     * Returns the "folder_id" column index, otherwise the "folder_path" index, otherwise -1 when
     * neither column exists.
     */
    public int getFolderIdentifierIndex(Cursor c) {
        int index = c.getColumnIndex("folder_id");
        // Fall back to the folder path column when no folder id column exists
        if (index == -1) {
            index = c.getColumnIndex("folder_path");
        }
        return index;
    }

    @Override
    public int getPositionById(long offerId) {
        // Linear scan comparing each position's item id; the first match wins and -1 means no
        // match.
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == offerId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getPositionByUniqueSpicaId(String uniqueSpicaId) {
        // The scan moves the shared cursor and does not restore its position. It leaves the cursor
        // on the matched row, or on the last row when nothing matches.
        final Cursor c = getCursor();
        if (c != null) {

            final int folderIndex = getFolderIdentifierIndex(c);

            final int msgIdx = c.getColumnIndex("msg_id");
            final int count = c.getCount();
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);
                final String msgId = c.getString(msgIdx);
                final String folder = c.getString(folderIndex);
                String uniqueMsgId = getUniqueMsgId(msgId, folder);
                // Rows whose message id or folder is null produce a null key and are skipped.
                if (uniqueMsgId != null && uniqueMsgId.equals(uniqueSpicaId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getUniqueMsgId(String msgId, String folder) {
        if (msgId != null && folder != null) {
            // For example, message id "42" in folder "Inbox" gives the key "42/Inbox".
            return msgId + "/" + folder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, Cursor c) {

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    public void setRecyclerViewClickListener(BaseRecyclerViewClickListener recyclerViewClickListener) {
        mBaseRecyclerViewClickListener = recyclerViewClickListener;
    }

    public void setRecyclerViewLongClickListener(BaseRecyclerViewLongClickListener recyclerViewLongClickListener) {
        mBaseRecyclerViewLongClickListener = recyclerViewLongClickListener;
    }

    public void setSelectRowListener(BaseRecyclerSelectRowListener recyclerSelectRowListener) {
        mBaseRecyclerSelectRowListener = recyclerSelectRowListener;
    }

    public void removeRow(int pos) {

    }

    /**
     * Declared as an inner class, so every holder keeps a reference to its enclosing adapter.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

}
