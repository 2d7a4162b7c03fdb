/*
 * Holds one shared, untracked composable lambda that wraps FolderSelectionTabContent, created once
 * when the class loads.
 */
package app.uicommon.composable;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class FolderSelectionTabComposables {
    public static final FolderSelectionTabComposables INSTANCE = new FolderSelectionTabComposables();
    public static Function2 content = ComposableLambdaKt.composableLambdaInstance(915045870, false, FolderSelectionTabContent.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
