/*
 * Forwards a target folder path to a wrapped Function1 that may be null, in which case the path is
 * dropped. A null path throws from checkNotNullParameter first, and invoke casts its argument to
 * String and returns Unit.
 */
package app.folderlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FolderPathCallback implements Function1 {
    public final Function1 callback;

    public FolderPathCallback(Function1 callback) {
        this.callback = callback;
    }

    public final void onTargetFolderPath(String targetFolderPath) {
        Intrinsics.checkNotNullParameter(targetFolderPath, "targetFolderPath");
        Function1 function1 = this.callback;
        if (function1 != null) {
            function1.invoke(targetFolderPath);
        }
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object targetFolderPath) {
        onTargetFolderPath((String) targetFolderPath);
        return Unit.INSTANCE;
    }
}
