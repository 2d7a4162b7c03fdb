/*
 * Holds eight string resource ids as constants under the names callers use; the private
 * constructor keeps the class from being instantiated, so it only serves as a namespace.
 */
package strings;

import de.meldalio.mail.R;

/** The string resource ids the callers name. */
public final class AppStrings {
    public static final int createFolder = R.string.create_folder;
    public static final int createSubfolder = R.string.create_subfolder;
    public static final int deleteFolder = R.string.delete_folder;
    public static final int folderName = R.string.folder_name;
    public static final int moveFolder = R.string.move_folder;
    public static final int offline_mode_unavailable_action_folder = R.string.offline_mode_unavailable_action_folder;
    public static final int renameFolder = R.string.rename_folder;
    public static final int selectMailFirst = R.string.select_mail_first;

    private AppStrings() {
    }
}
