/*
 * Adds a debug submenu of three copy actions and, when one is picked, puts a deep-link value on
 * the clipboard and shows a toast. The static method builds the menu. An instance holding the
 * current email, folder path and message id handles the selection by comparing the item's title
 * text. Email and folder path are hashed with HashHelper.Hasher before copying, the folder path
 * the same way DeepLinkUtil hashes it for a link's folder segment. The message id is copied
 * unchanged.
 */
package de.meldalio.mail.emma.deeplink;

import android.content.Context;
import android.view.Menu;
import android.view.SubMenu;
import android.widget.Toast;

import app.core.common.util.ClipboardHelper;
import app.core.common.util.HashHelper;
import mail.telekom.de.util.Logger;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class DeepLinkDebugMenuUtils {

    public static final String TAG = DeepLinkDebugMenuUtils.class.getSimpleName();

    public static final String OPTION_COPY_EMAIL = "Copy current account email to clipboard";
    public static final String OPTION_COPY_FOLDER_PATH = "Copy folder path to clipboard";
    public static final String OPTION_COPY_MESSAGE_ID = "Copy message id to clipboard";

    public final String email;
    public final String folderPath;
    public final String messageId;

    public DeepLinkDebugMenuUtils(String email, String folderPath, String messageId) {
        this.email = email;
        this.folderPath = folderPath;
        this.messageId = messageId;
    }

    public static void addDeepLinkingDebugMenuOptions(Menu menu) {
        SubMenu subMenu = menu.addSubMenu("DEBUG DeepLink");
        subMenu.add(OPTION_COPY_EMAIL);
        subMenu.add(OPTION_COPY_FOLDER_PATH);
        subMenu.add(OPTION_COPY_MESSAGE_ID);
    }

    /**
     * Dispatches on title text, so the menu titles must equal the OPTION constants exactly. Any
     * other text returns false so the caller can handle the item itself.
     */
    public boolean handleDeepLinkingDebugMenuAction(Context context, String menuText) {
        switch (menuText) {
            case OPTION_COPY_EMAIL:
                handleCopyEmail(context);
                return true;

            case OPTION_COPY_FOLDER_PATH:
                handleCopyFolderPath(context);
                return true;

            case OPTION_COPY_MESSAGE_ID:
                handleCopyMessageId(context);
                return true;

            default:
                return false;
        }
    }

    private void handleCopyEmail(Context context) {
        try {
            // The email is lowercased before hashing, so addresses that differ only in case copy
            // the same hash. If hashing throws, the error is logged and neither the clipboard nor
            // a toast is touched.
            String hashedEmail = HashHelper.Hasher.hash(email.toLowerCase());
            ClipboardHelper.copy(context, DeepLink.ContentType.EMAIL.toString(), hashedEmail);
            Toast.makeText(context, email.toLowerCase() + " copied to clipboard (hashed)", Toast.LENGTH_SHORT).show();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.error(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Hashes with the same HashHelper call DeepLinkUtil uses for the folder segment, so the copied
     * text matches that segment of a generated link.
     */
    private void handleCopyFolderPath(Context context) {
        try {
            String hashedFolderPath = HashHelper.Hasher.hash(folderPath);
            ClipboardHelper.copy(context, "folder path", hashedFolderPath);
            Toast.makeText(context, folderPath + " copied to clipboard (hashed)", Toast.LENGTH_SHORT).show();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Logger.error(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Copied as is, like the plain message id segment DeepLinkUtil writes, so there is no failure
     * path here.
     */
    private void handleCopyMessageId(Context context) {
        ClipboardHelper.copy(context, "message id", messageId);
        Toast.makeText(context, messageId + " copied to clipboard", Toast.LENGTH_SHORT).show();
    }

}
