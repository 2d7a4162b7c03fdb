/*
 * Adds a debug submenu with two text options and turns the chosen option into a call that marks
 * one message seen or unseen through the messaging service. The option's title string links the
 * two methods: the selected item's text must equal one of the constants for the handler to act.
 */
package de.meldalio.mail.util;

import android.view.Menu;
import android.view.SubMenu;

import de.meldalio.mail.emma.services.EmailMessagingService;

import de.meldalio.mail.model.messaging.MessageHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;

public class MarkMessageSeenUnseenUtil {
    public static final String OPTION_MARK_UNSEEN = "Mark message as unseen";
    public static final String OPTION_MARK_SEEN = "Mark message as seen";

    public static void addSeenFlagDebugMenuOptions(Menu menu) {
        final SubMenu flagsSubMenu = menu.addSubMenu("DEBUG Seen/Unseen");

        flagsSubMenu.add(OPTION_MARK_UNSEEN);
        flagsSubMenu.add(OPTION_MARK_SEEN);
    }

    /**
     * Wraps the single message id in a one-entry map keyed by folder and passes that map to
     * markMessage. For any other option text it returns false without calling the service.
     */
    public static boolean handleSeenFlagDebugMenuAction(EmmaAccount account, String menuOption, String messageKey, String folderKey, boolean isUnified, EmailMessagingService emailMessagingService) {
        HashMap<String, List<MessageHeader>> messageUniqueIds = new HashMap<>();
        List<MessageHeader> messageUniqueIdsList = new ArrayList<>();

        MessageHeader addressListTypes = new MessageHeader();

        addressListTypes.setMessageId(messageKey);
        addressListTypes.setFlagged(true);

        messageUniqueIdsList.add(addressListTypes);

        messageUniqueIds.put(folderKey, messageUniqueIdsList);

        switch (menuOption) {
            case (OPTION_MARK_UNSEEN) :
                emailMessagingService.markMessage(account, messageUniqueIds, false, isUnified, null);
                return true;
            case (OPTION_MARK_SEEN) :
                emailMessagingService.markMessage(account, messageUniqueIds, true, isUnified, null);
                return true;
            default:
                return false;
        }
    }
}
