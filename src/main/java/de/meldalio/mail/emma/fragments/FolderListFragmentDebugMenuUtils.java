/*
 * Builds a "DEBUG" submenu of test actions and dispatches a chosen item to the matching
 * MainActivity debug method. The menu item titles double as the dispatch keys, so
 * addDebugMenuOptions and handleDebugMenuItem must use the same constants.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.database.Contract;
import android.content.ContentValues;
import android.view.Menu;
import android.view.SubMenu;

import de.meldalio.mail.emma.activities.MainActivity;


public class FolderListFragmentDebugMenuUtils {
    /**
     * The titles are shown in the menu and also compared in handleDebugMenuItem, so renaming one
     * changes both the label and the match.
     */
    public static final String MENU_ITEM_INVALIDATE_AT = "invalidate AT";
    public static final String MENU_ITEM_INVALIDATE_RT = "invalidate RT";
    public static final String MENU_ITEM_INVALIDATE_ID_TOKEN = "invalidate id token";

    public static final String MENU_ITEM_INVALIDATE_FTU = "show ftu";

    public static final String MENU_ITEM_RUN_TOKEN_STRESS_TEST = "token stress test";

    public static final String MENU_ITEM_ADD_OUTBOX = "add outbox";

    public static final String MENU_ITEM_OPEN_TEST_ACTIVITY = "show TestActivity";

    public static final String MENU_ITEM_SHOW_TCF_CONSENT_DIALOG = "show TCF Consent";

    public static final String MENU_ITEM_TCF_RESET = "debug TCF reset";
    public static final String MENU_ITEM_OPEN_DATA_PRIVACY = "debug show dataprivacy";

    public static void addDebugMenuOptions(final Menu menu) {
        // The items are added in this order, so the submenu lists them in this order.
        final SubMenu subMenu = menu.addSubMenu("DEBUG");
        subMenu.add(MENU_ITEM_ADD_OUTBOX);

        subMenu.add(MENU_ITEM_INVALIDATE_AT);
        subMenu.add(MENU_ITEM_INVALIDATE_RT);
        subMenu.add(MENU_ITEM_INVALIDATE_ID_TOKEN);
        subMenu.add(MENU_ITEM_RUN_TOKEN_STRESS_TEST);

        subMenu.add(MENU_ITEM_INVALIDATE_FTU);

        subMenu.add(MENU_ITEM_SHOW_TCF_CONSENT_DIALOG);
        subMenu.add(MENU_ITEM_TCF_RESET);
        subMenu.add(MENU_ITEM_OPEN_TEST_ACTIVITY);
        subMenu.add(MENU_ITEM_OPEN_DATA_PRIVACY);
    }

    /**
     * Matches on the item's title string; it returns true when an action ran and false for any
     * other title, so the caller can keep handling it. A null title throws a NullPointerException
     * from the string switch.
     */
    public static boolean handleDebugMenuItem(MainActivity mainActivity, String title) {
        switch (title) {
            case MENU_ITEM_ADD_OUTBOX:  // eine Debug-Mail in den Outbox einfuegen
                // Only the subject column is filled; all other columns of the outbox row are left
                // to the provider's defaults.
                ContentValues debugCV = new ContentValues();
                debugCV.put("subject", "debug subject");
                mainActivity.getContentResolver().insert(Contract.Messages.Outbox.CONTENT_URI, debugCV);
                return true;

            case MENU_ITEM_INVALIDATE_AT:
                mainActivity.debugInvalidateAT();
                return true;

            case MENU_ITEM_INVALIDATE_RT:
                mainActivity.debugInvalidateRT();
                return true;

            case MENU_ITEM_INVALIDATE_ID_TOKEN:
                mainActivity.debugInvalidateIDToken();
                return true;

            case MENU_ITEM_RUN_TOKEN_STRESS_TEST:
                mainActivity.doTokenStressTest();
                return true;

            case MENU_ITEM_INVALIDATE_FTU:
                mainActivity.debugShowFTU();
                return true;

            case MENU_ITEM_SHOW_TCF_CONSENT_DIALOG:
                mainActivity.debugShowTcfConsent();
                return true;

            case MENU_ITEM_TCF_RESET:
                mainActivity.debugResetTCF();
                return true;

            case MENU_ITEM_OPEN_TEST_ACTIVITY:
                mainActivity.debugOpenTestActivity();
                return true;

            case MENU_ITEM_OPEN_DATA_PRIVACY:
                mainActivity.showDataPrivacy();
                return true;
        }
        return false;
    }
}
