/*
 * Holds further drawable resource ids as int constants for callers to name.
 */
package app.resources;

import de.meldalio.mail.R;

/** The drawable resource ids the callers name. */
public final class IconIds {
    public static final int composeMail = R.drawable.compose_mail;
    public static final int dataPrivacy = R.drawable.data_privacy;
    /**
     * The ic_ fields and the icon fields below are different resources: ic_delete and iconDelete,
     * for one, name two separate drawables.
     */
    public static final int ic_compose = R.drawable.ic_compose;
    public static final int ic_delete = R.drawable.ic_delete;
    public static final int ic_forward = R.drawable.ic_forward;
    public static final int ic_move = R.drawable.ic_move;
    public static final int ic_reply = R.drawable.ic_reply;
    public static final int iconDelete = R.drawable.icon_delete;
    public static final int iconForward = R.drawable.icon_forward;
    public static final int iconMove = R.drawable.icon_move;
    public static final int iconSearch = R.drawable.icon_search;
    public static final int listItemIcon = R.drawable.list_item_icon;

    /**
     * Private: no instances, only constants.
     */
    private IconIds() {
    }
}
