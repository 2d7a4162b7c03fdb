package app.folderlist;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The folder list's static lambdas, so their identity never changes between recompositions.
 */
public final class ComposableSingletonsFolderListScreenKt {
    public static final ComposableSingletonsFolderListScreenKt INSTANCE = new ComposableSingletonsFolderListScreenKt();
    public static Function3 footerItem = ComposableLambdaKt.composableLambdaInstance(-1295000000, false, new FooterItem());

    public final Function3 getFooterItem() {
        return footerItem;
    }

    /**
     * The list's last item: free space below the last folder, so the compose button never covers
     * it.
     */
    static final class FooterItem implements Function3<LazyItemScope, Composer, Integer, Unit> {
        @Override
        public Unit invoke(LazyItemScope $this$item, Composer composer, Integer changed) {
            if ((changed & 17) == 16 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            SpacerKt.Spacer(SizeKt.height(Modifier.Companion, 80), composer, 6);
            return Unit.INSTANCE;
        }
    }
}
