package app.uicommon.icons;

import de.meldalio.mail.R;

/** The drawable resource ids of the search field's and the storage header's icons. */
public final class SearchIcons {
    public static final int Back = R.drawable.ic_arrow_left_white;
    public static final int Clear = R.drawable.icon_clear;
    public static final int Search = R.drawable.icon_search;

    private SearchIcons() {
    }
}
