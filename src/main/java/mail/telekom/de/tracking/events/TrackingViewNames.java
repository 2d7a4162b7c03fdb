package mail.telekom.de.tracking.events;

import de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager;

/**
 * Webtrekk view names of the mail screens, from a folder path (or the search view's name) and the
 * page type. The names come from {@link WebtrekkTrackingManager.Views}.
 */
public final class TrackingViewNames {

    private TrackingViewNames() {
    }

    /** The view name of the folder's list, its mail detail or the move popup over either. */
    public static String getViewName(String folderPath, PageType pageType) {
        switch (pageType) {
            case DETAIL:
                return WebtrekkTrackingManager.Views.getEmailDetailViewName(folderPath);
            case MOVE_IN_LIST:
                return WebtrekkTrackingManager.Views.getMoveToFolderViewName(folderPath, false);
            case MOVE_IN_DETAIL:
                return WebtrekkTrackingManager.Views.getMoveToFolderViewName(folderPath, true);
            case LIST:
            default:
                return WebtrekkTrackingManager.Views.getEmailListViewNameByFolderPath(folderPath);
        }
    }

    /** Same as {@link #getViewName(String, PageType)}. */
    public static String build(String folderPath, PageType pageType) {
        return getViewName(folderPath, pageType);
    }

    /** Same as {@link #getViewName(String, PageType)}. */
    public static String forFolder(String folderPath, PageType pageType) {
        return getViewName(folderPath, pageType);
    }

    /** Same as {@link #getViewName(String, PageType)}. */
    public static String create(String folderPath, PageType pageType) {
        return getViewName(folderPath, pageType);
    }
}
