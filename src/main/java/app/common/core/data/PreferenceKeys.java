/*
 * Holds the string resource ids of the preference keys as int constants taken from the generated R
 * class, so that callers can name a key without going to R themselves. The private constructor
 * keeps other classes from making an instance.
 */
package app.common.core.data;

import de.meldalio.mail.R;

/** The string resource ids of the preference keys the callers name. */
public final class PreferenceKeys {
    /**
     * Each constant is a resource id, not the key text itself. A caller gets the key string by
     * resolving the id through the app's resources, for example with Context.getString.
     */
    public static final int KEY_DISPOSITION_NOTIFICATION = R.string.KEY_DISPOSITION_NOTIFICATION;
    public static final int KEY_EMAIL_RECALL = R.string.KEY_EMAIL_RECALL;
    public static final int KEY_EMIG_SHOW_FIRST_TIME = R.string.KEY_EMIG_SHOW_FIRST_TIME;
    public static final int KEY_PLAY_SOUNDS = R.string.KEY_PLAY_SOUNDS;
    public static final int KEY_RINGTONE = R.string.KEY_RINGTONE;
    public static final int KEY_SAVE_SENT_MESSAGE_IN_SENT_FOLDER = R.string.KEY_SAVE_SENT_MESSAGE_IN_SENT_FOLDER;
    public static final int KEY_SETTINGS_IMAGE_RESIZE = R.string.KEY_SETTINGS_IMAGE_RESIZE;
    public static final int KEY_SHOW_IMAGE_PREVIEW = R.string.KEY_SHOW_IMAGE_PREVIEW;
    public static final int KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT = R.string.KEY_SHOW_MOVE_MAIL_TO_SPAM_HINT;
    public static final int KEY_SHOW_SELECT_ALL_HINT = R.string.KEY_SHOW_SELECT_ALL_HINT;
    public static final int KEY_USER_DISPLAY_NAME = R.string.KEY_USER_DISPLAY_NAME;
    public static final int KEY_USER_ENABLE_AWARENESS_FOOTER = R.string.KEY_USER_ENABLE_AWARENESS_FOOTER;
    public static final int KEY_USER_PERSONAL_SIGNATURE = R.string.KEY_USER_PERSONAL_SIGNATURE;
    public static final int KEY_USER_PRELOAD_MAIL = R.string.KEY_USER_PRELOAD_MAIL;
    public static final int KEY_USER_PUSH_NOTIFICATION = R.string.KEY_USER_PUSH_NOTIFICATION;
    public static final int KEY_USER_PUSH_NOTIFICATION_ENR_ID = R.string.KEY_USER_PUSH_NOTIFICATION_ENR_ID;
    public static final int KEY_USER_PUSH_NOTIFICATION_SETTING = R.string.KEY_USER_PUSH_NOTIFICATION_SETTING;

    /**
     * Private because the class only carries constants and is not meant to be instantiated from
     * outside.
     */
    private PreferenceKeys() {
    }
}
