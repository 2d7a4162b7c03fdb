/*
 * Handles a tap on one folder row. onFolderClick always receives the folder first. In selection
 * mode the folder is then checked against the depth limit and the standard-folder rule before its
 * getFolder() value goes to onSelectTargetFolder; outside selection mode the row opens the mail
 * list for email unless navigation is disabled.
 */
package app.folderlist;

import app.mail.model.FolderUiModel;

import de.meldalio.mail.common.AccountId;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReloadFolderListAction implements Function0 {
    public final Function1 onFolderClick;
    public final FolderUiModel folder;
    public final boolean isSelectable;
    public final boolean isRootFolder;
    public final int maxDepth;
    public final Function0 onSubfolderHierarchyExceeded;
    public final Function0 onNotPermittedSubfolderLocation;
    public final Function1 onSelectTargetFolder;
    public final boolean isNavigationDisabled;
    public final Function2 navigateToMailList;
    public final AccountId email;

    public ReloadFolderListAction(Function1 onFolderClick, FolderUiModel folder, boolean isSelectable, boolean isRootFolder, int maxDepth, Function0 onSubfolderHierarchyExceeded, Function0 onNotPermittedSubfolderLocation, Function1 onSelectTargetFolder, boolean isNavigationDisabled, Function2 navigateToMailList, AccountId email) {
        this.onFolderClick = onFolderClick;
        this.folder = folder;
        this.isSelectable = isSelectable;
        this.isRootFolder = isRootFolder;
        this.maxDepth = maxDepth;
        this.onSubfolderHierarchyExceeded = onSubfolderHierarchyExceeded;
        this.onNotPermittedSubfolderLocation = onNotPermittedSubfolderLocation;
        this.onSelectTargetFolder = onSelectTargetFolder;
        this.isNavigationDisabled = isNavigationDisabled;
        this.navigateToMailList = navigateToMailList;
        this.email = email;
    }

    // While selecting, folders that would exceed the allowed depth or that are standard folders are rejected
    public final void onClick() {
        this.onFolderClick.invoke(this.folder);
        if (this.isSelectable) {
            if (this.isRootFolder) {
                FolderUiModel folderUiModel = this.folder;
                if (folderUiModel instanceof FolderUiModel.CustomFolderUiModel) {
                    // Depth at or above maxDepth is rejected: with maxDepth 3, depth 3 calls
                    // onSubfolderHierarchyExceeded and stops, while depth 2 falls through to the
                    // next checks.
                    if (((FolderUiModel.CustomFolderUiModel) folderUiModel).getDepth() >= this.maxDepth) {
                        this.onSubfolderHierarchyExceeded.invoke();
                        return;
                    }
                }
            }
            // Both the depth check and this check apply only when isRootFolder is true; otherwise
            // every folder kind reaches onSelectTargetFolder.
            if (this.isRootFolder && this.folder instanceof FolderUiModel.StandardFolderUiModel) {
                this.onNotPermittedSubfolderLocation.invoke();
                return;
            }
            Function1 function1 = this.onSelectTargetFolder;
            // A null onSelectTargetFolder ends the click without a selection.
            if (function1 != null) {
                function1.invoke(this.folder.getFolder());
                return;
            }
            return;
        }
        // Navigation is reached only when isSelectable is false.
        if (!this.isNavigationDisabled) {
            this.navigateToMailList.invoke(this.email, this.folder.getFolder());
        }
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // invoke runs onClick and returns Unit, so the object can be used wherever a Function0 is
        // expected.
        onClick();
        return Unit.INSTANCE;
    }
}
