/*
 * Converts a stored folder record into the folder-list UI model, choosing the standard or custom
 * model by the folder's type. The item is marked selected when its path equals selectedFolderPath.
 */
package mail.mapping;

import kotlin.jvm.internal.Intrinsics;

import app.mail.model.FolderUiModel;
import app.mail.model.FolderUtils;

import mail.model2.FolderEntity;
import mail.model2.FolderType;

public abstract class FolderMappingKt {
    public static final FolderUiModel toFolderItem(FolderEntity folderEntity, String selectedFolderPath) {
        FolderUiModel folderUiModel2;
        Intrinsics.checkNotNullParameter(folderEntity, "folderEntity");
        Intrinsics.checkNotNullParameter(selectedFolderPath, "selectedFolderPath");
        if(folderEntity.getType() == FolderType.STANDARD) {
            folderUiModel2 = new FolderUiModel.StandardFolderUiModel(folderEntity.getPath(), folderEntity.getPath(), folderEntity.getPath(), Intrinsics.areEqual(folderEntity.getPath(), selectedFolderPath), folderEntity.getUnreadCount(), folderEntity.getTotalCount());
        }
        else {
            // Custom folders show only the last path segment as their name and keep the full path
            // as identifier. Standard folders pass the full path in all three text slots. For
            // example, a folder at level 5 is indented as level 3 but still carries 5 as its raw
            // level.
            String string = folderEntity.getPath();
            String string1 = FolderUtils.lastPathSegment(folderEntity.getPath());
            // The displayed hierarchy level is capped at 3.
            folderUiModel2 = new FolderUiModel.CustomFolderUiModel(folderEntity.getPath(), string1, string, Intrinsics.areEqual(folderEntity.getPath(), selectedFolderPath), folderEntity.getUnreadCount(), folderEntity.getTotalCount(), folderEntity.getHierarchyLevel() < 3 ? folderEntity.getHierarchyLevel() : 3, folderEntity.getHierarchyLevel());
        }
        return folderUiModel2;
    }
}
