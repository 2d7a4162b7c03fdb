/*
 * Builds the Webtrekk event names of the mail list, the mail detail, the drawer and the inbox ads
 * as dot-joined strings. Callers reach the instance methods through INSTANCE and the drawer events
 * through the Companion field; TrackingActions holds the same builders as static methods. Most
 * names come from WebtrekkTrackingManager.Events by folder path, and PageType.isDetail() picks the
 * detail or the list variant. Parts added here pass through suffix(), so each joins with exactly
 * one dot whether or not the caller gave one.
 */
package mail.telekom.de.tracking.events;

import de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager;
import de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager.Events;

/**
 * Webtrekk event names of the mail screens. Views are named by {@link TrackingViewNames}; the
 * names and suffixes come from {@link WebtrekkTrackingManager.Events}.
 */
public final class TrackingEvents {

    /**
     * The only instance, since the constructor is private; the instance methods keep no state, so
     * it can be shared freely.
     */
    public static final TrackingEvents INSTANCE = new TrackingEvents();
    /**
     * Gives callers the drawer builder as TrackingEvents.Companion.create(...) without making a
     * new object.
     */
    public static final Companion Companion = new Companion();

    private TrackingEvents() {
    }

    /**
     * Resolves the view name through TrackingViewNames, so a move page type gives the move-popup
     * view rather than the list view.
     */
    private static String view(String folderPath, PageType pageType) {
        return TrackingViewNames.getViewName(folderPath, pageType);
    }

    /**
     * Adds a leading dot unless there is one already: "open" gives ".open", and ".open" stays
     * ".open". A null name throws NullPointerException from startsWith.
     */
    private static String suffix(String name) {
        return name.startsWith(".") ? name : "." + name;
    }

    /** The back event of the list or the detail of the folder. */
    public String create(String folderPath, PageType pageType) {
        // isDetail() is true for DETAIL and MOVE_IN_DETAIL, so back pressed in the move popup over
        // a mail gives the detail back event, and over the list gives the list one.
        return pageType.isDetail() ? Events.getEmailDetailBackEventName(folderPath)
                : Events.getEmailListBackEventName(folderPath);
    }

    /** A choice in a popup shown over the view: {@code view.popup.choice}. */
    public String buildEvent(String viewName, PageType pageType, String popup, String choice) {
        // Only the view name, popup and choice make up the string: ("v", "spam", ".ok") gives
        // "v.spam.ok".
        return TrackingActions.create(viewName, pageType, popup, choice);
    }

    /** An action of the view: {@code view.action}. */
    public String actionEvent(String viewName, String action) {
        // e.g. ("v", "delete") gives "v.delete".
        return viewName + suffix(action);
    }

    /** A toast shown after an action of the view. */
    public String customEvent(String folderPath, PageType pageType, String result) {
        // The view name is resolved first from folder and page type, then handed to resultEvent,
        // which prefixes the toast name.
        return TrackingActions.resultEvent(view(folderPath, pageType), pageType, result);
    }

    /**
     * This method and the ones down to refreshEvent forward to the static builders in
     * TrackingActions, so the instance and static calls give the same name for the same input.
     */
    public String replyEvent(String folderPath, PageType pageType) {
        return TrackingActions.replyAction(folderPath, pageType);
    }

    public String replyAllEvent(String folderPath, PageType pageType) {
        return TrackingActions.replyToAllAction(folderPath, pageType);
    }

    public String forwardEvent(String folderPath, PageType pageType) {
        return TrackingActions.forwardAction(folderPath, pageType);
    }

    public String moveEvent(String folderPath, PageType pageType) {
        return TrackingActions.moveAction(folderPath, pageType);
    }

    public String spamEvent(String folderPath, PageType pageType) {
        return TrackingActions.spamAction(folderPath, pageType);
    }

    public String deleteEvent(String folderPath, PageType pageType) {
        return TrackingActions.deleteAction(folderPath, pageType);
    }

    /**
     * The list-only events take no page type; their names always come from the mail-list builders.
     */
    public String markAsReadEvent(String folderPath) {
        return TrackingActions.markRead(folderPath);
    }

    public String markAsUnreadEvent(String folderPath) {
        return TrackingActions.markUnread(folderPath);
    }

    public String selectAllEvent(String folderPath) {
        return TrackingActions.selectAll(folderPath);
    }

    public String checkEvent(String folderPath) {
        return TrackingActions.itemChecked(folderPath);
    }

    public String uncheckEvent(String folderPath) {
        return TrackingActions.itemUnchecked(folderPath);
    }

    public String openEvent(String folderPath) {
        return TrackingActions.openMessage(folderPath);
    }

    public String refreshEvent(String folderPath) {
        return TrackingActions.refresh(folderPath);
    }

    /** Drawer events. */
    public static final class Companion {

        private Companion() {
        }

        /** A drawer event, e.g. ("icon", "open") gives "mail-app.drawer.icon.open". */
        public String create(String trigger, String action) {
            // Both parts are given with their leading dot, so getDrawerActionEventName receives
            // ".icon" and ".open" whatever form the caller used.
            return Events.getDrawerActionEventName(suffix(trigger), suffix(action));
        }
    }

    /** Event names of actions in the mail list and the mail detail. */
    public static final class TrackingActions {

        /**
         * Private, so TrackingActions is used only through its static methods.
         */
        private TrackingActions() {
        }

        /** A choice in a popup shown over the view: {@code view.popup.choice}. */
        public static String create(String viewName, PageType pageType, String popup, String choice) {
            // Each part goes through suffix, so "v" with "spam" and "ok" gives "v.spam.ok", as
            // does "v" with ".spam" and ".ok".
            return viewName + suffix(popup) + suffix(choice);
        }

        /** A popup shown over the view: {@code view.popup}. */
        public static String forPopup(String viewName, PageType pageType, String popup) {
            return viewName + suffix(popup);
        }

        /** The toast of a finished action, e.g. "email-sent". */
        public static String forAction(String viewName, PageType pageType, String result) {
            // Same name as resultEvent.
            return resultEvent(viewName, pageType, result);
        }

        /** The toast of a finished action, e.g. "emails-moved". */
        public static String resultEvent(String viewName, PageType pageType, String result) {
            // The result goes through suffix after the toast name: "emails-moved" is joined as
            // ".emails-moved".
            return Events.getToast(viewName) + suffix(result);
        }

        /** Back pressed in the view. */
        public static String forBack(String viewName, PageType pageType) {
            // BACK is appended as it stands, without suffix.
            return viewName + Events.BACK;
        }

        /** The move-to-spam popup over the view, or a choice in it (enabled, disabled, ok, cancel). */
        public static String build(String viewName, PageType pageType, String state) {
            // e.g. state "ok" gives the move-to-spam popup name followed by ".ok".
            return Events.getMoveToSpamViewName(viewName) + suffix(state);
        }

        public static String getMoveToSpamPopupName(String viewName, PageType pageType) {
            return Events.getMoveToSpamViewName(viewName);
        }

        /** The move-to-folder popup closed without a choice. */
        public static String getCancelEventName(String folderPath, PageType pageType) {
            // MOVE_IN_DETAIL and DETAIL pass true, LIST and MOVE_IN_LIST pass false.
            return Events.getMoveToFolderCloseEventName(folderPath, pageType.isDetail());
        }

        /** A target folder chosen in the move-to-folder popup. */
        public static String getMoveEventName(String folderPath, String targetFolderPath, PageType pageType) {
            return Events.getMoveToFolderClickedEventName(folderPath, targetFolderPath, pageType.isDetail());
        }

        /** A folder chosen in the folder list. */
        public static String getEventName(String folderPath) {
            // A folder choice is recorded under the list view name of that folder.
            return WebtrekkTrackingManager.Views.getEmailListViewNameByFolderPath(folderPath);
        }

        /** An ad of the inbox shown, opened or removed. */
        public static String adAction(String action) {
            // Switching on a String throws NullPointerException for a null action.
            switch (action) {
                case "open":
                    return Events.getEmailListAdOpenEventName();
                case "remove":
                    return Events.getEmailListAdRemoveEventName();
                case "show":
                    return Events.getEmailListAdShowEventName();
                default:
                    // Any other action is built by hand: "click" gives MAILBOX followed by
                    // ".inbox.ad.click".
                    return WebtrekkTrackingManager.Views.MAILBOX + ".inbox.ad" + suffix(action);
            }
        }

        /** Same as {@link #adAction(String)}. */
        public static String adsAction(String action) {
            return adAction(action);
        }

        /**
         * This overflow builder and the five after it choose the detail name when isDetail() is
         * true and the list name otherwise.
         */
        public static String replyAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailReplyOverflowEventName(folderPath)
                    : Events.getEmailListReplyOverflowEventName(folderPath);
        }

        public static String replyToAllAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailReplyAllOverflowEventName(folderPath)
                    : Events.getEmailListReplyAllOverflowEventName(folderPath);
        }

        public static String forwardAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailForwardOverflowEventName(folderPath)
                    : Events.getEmailListForwardOverflowEventName(folderPath);
        }

        public static String moveAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailMoveOverflowEventName(folderPath)
                    : Events.getEmailListMoveOverflowEventName(folderPath);
        }

        public static String spamAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailReportSpamOverflowEventName(folderPath)
                    : Events.getEmailListReportSpamOverflowEventName(folderPath);
        }

        public static String deleteAction(String folderPath, PageType pageType) {
            return pageType.isDetail() ? Events.getEmailDetailDeleteOverflowEventName(folderPath)
                    : Events.getEmailListDeleteOverflowEventName(folderPath);
        }

        /**
         * Print exists only in the detail, so no page type is taken.
         */
        public static String printAction(String folderPath) {
            return Events.getEmailDetailPrintyOverflowEventName(folderPath);
        }

        /**
         * The short names down to trash forward to the matching *Action builders; trash maps to
         * deleteAction.
         */
        public static String reply(String folderPath, PageType pageType) {
            return replyAction(folderPath, pageType);
        }

        public static String replyAll(String folderPath, PageType pageType) {
            return replyToAllAction(folderPath, pageType);
        }

        public static String forward(String folderPath, PageType pageType) {
            return forwardAction(folderPath, pageType);
        }

        public static String move(String folderPath, PageType pageType) {
            return moveAction(folderPath, pageType);
        }

        public static String spam(String folderPath, PageType pageType) {
            return spamAction(folderPath, pageType);
        }

        public static String trash(String folderPath, PageType pageType) {
            return deleteAction(folderPath, pageType);
        }

        /**
         * The builders down to itemUnchecked exist only for the list and take just the folder
         * path.
         */
        public static String markRead(String folderPath) {
            return Events.getEmailListMarkAsReadOverflowEventName(folderPath);
        }

        public static String markUnread(String folderPath) {
            return Events.getEmailListMarkAsUnReadOverflowEventName(folderPath);
        }

        public static String selectAll(String folderPath) {
            return Events.getEmailListSelectAllOverflowEventName(folderPath);
        }

        public static String refresh(String folderPath) {
            return Events.getEmailListRefreshOverFlowEventName(folderPath);
        }

        public static String itemChecked(String folderPath) {
            return Events.getEmailListMailSelectedEventName(folderPath);
        }

        public static String itemUnchecked(String folderPath) {
            return Events.getEmailListMailUnselectedEventName(folderPath);
        }

        /** A mail of the folder's list opened: its detail view. */
        public static String openMessage(String folderPath) {
            // Opening a mail is recorded as the detail view name of its folder rather than as a
            // separate event name.
            return WebtrekkTrackingManager.Views.getEmailDetailViewName(folderPath);
        }

        public static String loadMore(String folderPath) {
            // ".load-more" is fixed text joined directly, not passed through suffix.
            return WebtrekkTrackingManager.Views.getEmailListViewNameByFolderPath(folderPath) + ".load-more";
        }

        /** The search icon of the folder's list, e.g. ("INBOX", "search-icon"). */
        public static String searchIcon(String folderPath, String label) {
            // The label goes through suffix: ("INBOX", "search-icon") gives the inbox list view
            // name followed by ".search-icon".
            return WebtrekkTrackingManager.Views.getEmailListViewNameByFolderPath(folderPath) + suffix(label);
        }

        /**
         * The builders from here to the end take only the folder path and return detail-screen
         * event names.
         */
        public static String jumpToAttachments(String folderPath) {
            return Events.getEmailDetailJumpAttachmentsEventName(folderPath);
        }

        public static String loadExternalContent(String folderPath) {
            return Events.getEmailDetailLoadExternalContentsClickedEventName(folderPath);
        }

        public static String downloadAttachment(String folderPath) {
            return Events.getEmailDetailDownloadAttachmentClickedEventName(folderPath);
        }

        public static String downloadAllAttachments(String folderPath) {
            return Events.getEmailDetailDownloadAllEventName(folderPath);
        }

        public static String loadAttachment(String folderPath) {
            return Events.getEmailDetailAttachmentClickEventName(folderPath);
        }

        public static String addressClicked(String folderPath) {
            return Events.getEmailDetailMailAddressClickedEventName(folderPath);
        }

        public static String moreDetailsChecked(String folderPath) {
            return Events.getEmailDetailExpandHeaderEventName(folderPath);
        }

        public static String moreDetailsUnchecked(String folderPath) {
            return Events.getEmailDetailCollapseHeaderEventName(folderPath);
        }
    }
}
