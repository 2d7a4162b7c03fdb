package app.resources;

import de.meldalio.mail.R;

/**
 * The drawable of each standard folder, the same ones the older app shows: inbox and outbox share
 * one icon, and any other folder gets the generic folder icon.
 */
public final class FolderIcons {
    public static final int inbox = R.drawable.ic_inbox;
    public static final int outbox = R.drawable.ic_inbox;
    public static final int sent = R.drawable.ic_send;
    public static final int drafts = R.drawable.ic_draft;
    public static final int spam = R.drawable.ic_spam_message;
    public static final int trash = R.drawable.ic_trash;
    public static final int sprachBox = R.drawable.ic_sprachbox;
    public static final int folder = R.drawable.ic_folder;

    private FolderIcons() {
    }
}
