package mail.telekom.de.spica.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.FolderPath;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.Folder;

import java.util.List;

/**
 * Response structure containing a list of mail folders.
 */
public class FolderListResponse {

    /**
     * Single mail folder entity, optionally holding a list of nested sub-folders.
     */
    public static class SpicaFolder {

        /**
         * The full folder path, containing nested levels separated by slash.
         */
        @SerializedName("folderPath")
        public FolderPath folderPath;

        /**
         * Total number of messages in the mail folder.
         */
        @SerializedName("totalCount")
        public int totalCount;

        /**
         * Number of unseen messages in the folder.
         */
        @SerializedName("unseenCount")
        public int unseenCount;

        /**
         * True if the folder is a standard folder.
         */
        @SerializedName("standard")
        public boolean standard;

        /**
         * Time stamp of the folder.
         */
        @SerializedName("timestamp")
        public long timestamp;

        /**
         * Nested sub-folders of this folder.
         */
        @SerializedName("folders")
        public List<SpicaFolder> subFolders;
    }

    /**
     * Path levels are split on this separator. For example, "INBOX/Work" gives the name "Work" at
     * level 1.
     */
    public static final String SPICA_HIERARCHY_SEPARATOR = "/";
    public static final String SPICA_BLANK = "";

    /**
     * A list of mail folders.
     */
    @SerializedName("folders")
    public List<SpicaFolder> folders;


    // Parsing -------------------------------------------------------------------------------------

    public FolderList toModel() {
        return listToModel(folders);
    }

    /**
     * Null or empty input gives an empty, non-null list. Nested folders are converted by recursing
     * through folderToModel.
     */
    public static FolderList listToModel(final List<SpicaFolder> folders) {
        FolderList list = new FolderList();
        if (folders != null && !folders.isEmpty()) {
            for (SpicaFolder folder : folders) {
                list.add(folderToModel(folder));
            }
        }
        return list;
    }

    /**
     * The folder must be non-null. A missing path falls back to a blank name at level 0, so the
     * result never holds a null name or path.
     */
    public static Folder folderToModel(final SpicaFolder folder) {
        Folder mailFolder = new Folder();

        if (folder.folderPath != null && folder.folderPath.getPath() != null) {
            // A leading slash counts as a level, so "/A" gives level 1. A trailing slash does not,
            // so "A/B/" still gives "B" at level 1.
            final String[] pathParts = folder.folderPath.getPath().split(SPICA_HIERARCHY_SEPARATOR);
            mailFolder.setName(pathParts[pathParts.length - 1]);
            mailFolder.setFolderPath(folder.folderPath);
            mailFolder.setHierarchyLevel(pathParts.length - 1); // level is derived only when a path is present
        } else {
            mailFolder.setName(SPICA_BLANK);
            mailFolder.setFolderPath(new FolderPath());
            mailFolder.setHierarchyLevel(0);
        }
        // Counts and timestamp are copied unchanged; keys missing from the response arrive as 0.
        mailFolder.setUnseenCount(folder.unseenCount);
        mailFolder.setTotalCount(folder.totalCount);
        mailFolder.setTimestamp(folder.timestamp);
        // Recursion goes as deep as the folder nesting; a null sub-folder list becomes an empty
        // list.
        mailFolder.setSubFolders(listToModel(folder.subFolders));
        mailFolder.setCanHoldMessages(true); // every folder from spica is treated as selectable
        mailFolder.setStandard(folder.standard);
        return mailFolder;
    }
}
