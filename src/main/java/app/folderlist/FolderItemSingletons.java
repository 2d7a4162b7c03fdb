package app.folderlist;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.resources.StringIds;

import de.meldalio.mail.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The folder row's static lambdas, so their identity never changes between recompositions.
 */
public final class FolderItemSingletons {
    public static final FolderItemSingletons INSTANCE = new FolderItemSingletons();
    public static Function2 iconButtonContent = ComposableLambdaKt.composableLambdaInstance(-1877340000, false, new IconButtonContent());

    public final Function2 getIconButtonContent() {
        return iconButtonContent;
    }

    /**
     * Content of the icon button beside the "my folders" label: the edit icon, described as
     * editing the folders.
     */
    static final class IconButtonContent implements Function2<Composer, Integer, Unit> {
        @Override
        public Unit invoke(Composer composer, Integer changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            IconKt.Icon(PainterResources_androidKt.painterResource(R.drawable.edit, composer, 0),
                    StringResources_androidKt.b(StringIds.editFolder, composer, 0), null, 0L, composer, 0, 12);
            return Unit.INSTANCE;
        }
    }
}
