package app.folderlist;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Every folder item gets the null content type
public final class ItemKeyFunction extends Lambda implements Function1 {
    /**
     * One shared instance. The argument is never read, so every item, null included, maps to null.
     */
    public static final ItemKeyFunction INSTANCE = new ItemKeyFunction();

    public ItemKeyFunction() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Void invoke(Object item) {
        return null;
    }
}
