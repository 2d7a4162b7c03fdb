/*
 * Gson fills the private folders tree from a reply, and toModel turns it into the app's
 * FolderList. listToModel and folderToModel call each other, so every nested SpicaFolder is
 * converted at any depth. Each folder gets its name and hierarchy level from the parts of its
 * slash-separated path.
 */
package de.meldalio.mail.service.internal.spica.data;

import com.google.gson.annotations.SerializedName;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.model.messaging.FolderList;
import de.meldalio.mail.model.messaging.FolderPath;

import java.util.List;

public class FolderListResponse {
    private static final String SPICA_HIERARCHY_SEPARATOR = "/";
    private static final String SPICA_BLANK = "";

    // business logic

    private static FolderList listToModel(List<SpicaFolder> spicaFolders) {
        // Returns an empty FolderList rather than null for a null or empty input, so leaf folders
        // get an empty subfolder list.
        final FolderList folders = new FolderList();

        if (spicaFolders != null && !spicaFolders.isEmpty()) {
            for (final SpicaFolder subSpicaFolder : spicaFolders) {
                folders.add(folderToModel(subSpicaFolder));
            }
        }

        return folders;
    }

    private static Folder folderToModel(SpicaFolder spicaFolder) {
        final Folder folder = new Folder();

        // A missing path yields a blank name, an empty FolderPath and level 0 instead of failing
        // at split.
        if(spicaFolder.folderPath == null || spicaFolder.folderPath.getPath() == null) {
            folder.setName(SPICA_BLANK);
            folder.setFolderPath(new FolderPath());
            folder.setHierarchyLevel(0);
        } else {
            final String path = spicaFolder.folderPath.getPath();
            // For "Inbox/Work/Drafts" split gives three parts, so the name is "Drafts" and the
            // level is 2; a top-level "Inbox" gives level 0.
            final String[] subPaths = path.split(SPICA_HIERARCHY_SEPARATOR);
            final String name = subPaths[subPaths.length - 1];
            final int hierarchyLevel = subPaths.length - 1;

            folder.setName(name);
            // The received FolderPath object is kept as is, not rebuilt from the parts.
            folder.setFolderPath(spicaFolder.folderPath);
            folder.setHierarchyLevel(hierarchyLevel);
        }

        folder.setUnseenCount(spicaFolder.unseenCount);
        folder.setTotalCount(spicaFolder.totalCount);
        folder.setTimestamp(spicaFolder.timestamp);
        // Each subfolder is converted the same way, so the model's depth follows the JSON nesting.
        folder.setSubFolders(listToModel(spicaFolder.subFolders));
        // Every converted folder is marked as able to hold messages; the reply carries no such
        // field.
        folder.setCanHoldMessages(true);

        return folder;
    }

    // public access

    public FolderList toModel() {
        // Converts afresh on each call; a folders field left null by Gson gives an empty list.
        return listToModel(folders);
    }

    // Spica API

    @SerializedName("folders")
    private List<SpicaFolder> folders;

    /**
     * Gson fills these private fields by reflection; only folderToModel reads them.
     */
    public static class SpicaFolder {
        @SerializedName("folderPath")
        private FolderPath folderPath;

        @SerializedName("unseenCount")
        private int unseenCount;

        @SerializedName("totalCount")
        private int totalCount;

        @SerializedName("timestamp")
        private long timestamp;

        @SerializedName("folders")
        private List<SpicaFolder> subFolders;
    }
}
