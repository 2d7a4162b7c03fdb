/*
 * Abstract cursor-backed adapter base that injects Injectable subclasses from the context's object
 * graph and applies fonts. It returns a null item when the cursor is missing or closed. It finds a
 * row's position either by row id or by a key joining message id and folder, and both lookups scan
 * rows one by one.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;

import de.meldalio.mail.emma.view.ParameterizedAdapter;
import de.meldalio.mail.emma.view.PositionByIdAccessible;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

public abstract class BaseCursorAdapter extends CursorAdapter implements ParameterizedAdapter<Cursor>,
        PositionByIdAccessible, FontApplicable {

    /**
     * Kept so injection can cast it to ObjectGraphProvider; the two constructors that call super
     * set it before injecting.
     */
    public final Context context;

    private Context getContext() {
        return context;
    }

    public BaseCursorAdapter(Context context, Cursor c) {
        // The delegated constructor has already injected, so an Injectable subclass is injected
        // there and again here.
        this(context, c, 0);
        injectIntoObjectGraph();
    }

    public BaseCursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
        injectIntoObjectGraph();
    }

    public BaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.context = context;
        injectIntoObjectGraph();
    }

    private void injectIntoObjectGraph() {
        if (this instanceof Injectable) {
            try {
                ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getContext();
                objectGraphProvider.injectFromObjectGraph((Injectable) this);
            } catch (ClassCastException e) {
                // Unlike the array adapter base, the message names this base class rather than the
                // concrete subclass.
                throw new IllegalArgumentException(BaseCursorAdapter.class.getSimpleName()
                        + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
            }
        }
    }

    @Override
    public View applyFont(View root, String style) {
        return style != null ? FontHelper.applyFont(root, style) : FontHelper.applyFont(root);
    }

    @Override
    public Cursor getItem(int position) {
        Cursor cursor = getCursor();
        // A closed cursor gets the same null result as a missing one instead of being moved.
        if (cursor != null && !cursor.isClosed()) {
            return (Cursor) super.getItem(position);
        } else {
            return null;
        }
    }

    /**
     * @param cursor
     * @return index of the folder id column, or of the folder path column if there is no folder id column
     */
    public int getFolderIdentifierIndex(Cursor cursor) {
        // getColumnIndex gives -1 for a missing column, so the result is -1 when neither column
        // exists.
        int index = cursor.getColumnIndex("folder_id");
        if (index == -1) {
            index = cursor.getColumnIndex("folder_path");
        }
        return index;
    }

    public String getUniqueMsgId(String msgId, String folder) {
        // A message "42" in folder "INBOX" gives the key "42/INBOX".
        return msgId + "/" + folder;
    }

    /**
     * Compares against getItemId, which for a CursorAdapter comes from the _id column; -1 when no
     * row matches.
     */
    @Override
    public int getPositionById(long id) {
        int pos = -1;
        final int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == id) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getPositionByUniqueSpicaId(String id) {
        // Moves the shared cursor and leaves it on the matching or last row, so callers that rely
        // on the cursor position must set it again. Returns -1 when there is no cursor or no
        // match.
        Cursor cursor = getCursor();
        if (cursor != null) {
            int folderIndex = getFolderIdentifierIndex(cursor);
            int msgIdIndex = cursor.getColumnIndex("msg_id");
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String uniqueMsgId = getUniqueMsgId(cursor.getString(msgIdIndex), cursor.getString(folderIndex));
                if (uniqueMsgId.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
