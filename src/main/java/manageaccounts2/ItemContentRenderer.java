/*
 * Draws one row of the account lazy list. It looks up the account at the row index, puts a divider
 * above the first row when asked, runs the supplied row content for that account, and closes every
 * row with a divider.
 */
package manageaccounts2;

import kotlin.jvm.internal.Lambda;

import app.uicommon.composable.ItemDivider;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import mail.model2.AccountEntity;

public final class ItemContentRenderer extends Lambda implements Function4 {

    public final List accounts;
    public final boolean showTopDivider;
    public final Function3 content;
    
    /**
     * The arity passed to Lambda is 4, matching the four arguments that invoke unpacks.
     */
    public ItemContentRenderer(List list0, boolean z, Function3 function30) {
        super(4);
        this.accounts = list0;
        this.showTopDivider = z;
        this.content = function30;
    }

    public final void renderItem(LazyItemScope itemScope, int index, Composer composer, int changed) {
        int n;
        if((changed & 6) == 0) {
            n = changed | (composer.changed(itemScope) ? 4 : 2);
        }
        else {
            n = changed;
        }
        if((changed & 0x30) == 0) {
            n |= (composer.changed(index) ? 0x20 : 16);
        }
        // Skips only when the caller's flags and the comparisons above mark both itemScope and
        // index as unchanged, and the composer allows skipping.
        if((n & 0x93) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, n, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
        }
        // The index comes from the lazy list, which builds rows for positions 0 up to
        // accounts.size() minus 1.
        AccountEntity item = (AccountEntity)this.accounts.get(index);
        composer.startReplaceableGroup(662703804);
        composer.startReplaceableGroup(1129756139);
        // With showTopDivider true and three accounts, the row shows one divider above row 0 and
        // one below each of rows 0, 1 and 2, so four dividers in all. With it false, only the
        // three lower dividers appear.
        if(index == 0 && this.showTopDivider) {
            ItemDivider.itemDivider(composer, 0);
        }
        composer.endReplaceableGroup();
        // The trailing 0 passes no change flags, so the row content compares the item itself.
        this.content.invoke(item, composer, 0);
        ItemDivider.itemDivider(composer, 0);
        composer.endReplaceableGroup();
        if(ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2, Object p3) {
        this.renderItem(((LazyItemScope)p0), ((Number)p1).intValue(), ((Composer)p2), ((Number)p3).intValue());
        return Unit.INSTANCE;
    }
}
