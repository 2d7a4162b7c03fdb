package mail.uicommon.res;

import de.meldalio.mail.R;

/** The drawable resource ids of the top app bar's icons. */
public final class SearchIcons {
    public static final int menu = R.drawable.drawer_icon;
    public static final int search = R.drawable.icon_search;

    private SearchIcons() {
    }
}
