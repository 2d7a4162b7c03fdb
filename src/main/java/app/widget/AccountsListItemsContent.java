/*
 * Adapts each index of a lazy items block to the account-row content. accountsListContent
 * registers it under key -1091073711 with a count of accounts.size(), so indices run from 0 to
 * size minus 1. Each call looks up the AccountEntity at its index and passes it to content inside
 * its own composer group; content is the WidgetAccountItemContent lambda handed down through
 * ShowAccountsList.
 */
package app.widget;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import mail.model2.AccountEntity;

// Renders the given content for the account at each list index
public final class AccountsListItemsContent extends Lambda implements Function4 {
    public final List accounts;
    public final Function3 content;

    public AccountsListItemsContent(List accounts, Function3 content) {
        super(4);
        this.accounts = accounts;
        this.content = content;
    }

    public final void itemContent(LazyItemScope itemScope, int index, Composer composer, int changed) {
        int dirty;
        // Two flag bits per parameter: itemScope uses mask 6 (4 changed, 2 same) and index uses
        // 0x30 (32 or 16); the composer is asked only when the caller left that pair at zero.
        if ((changed & 6) == 0) {
            dirty = (composer.R(itemScope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // Mask 0x93 keeps bit values 1, 2, 16 and 128; 146 means itemScope same (2), index same
        // (16), bit 1 clear and bit 128 set, and only then is composer.i() consulted.
        if ((dirty & 0x93) == 146 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
        }
        // The cast assumes accounts holds AccountEntity values; content always receives 0 as its
        // changed flags.
        AccountEntity account = (AccountEntity) accounts.get(index);
        composer.S(1900686066);
        content.invoke(account, composer, 0);
        composer.M();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2, Object o3) {
        itemContent((LazyItemScope) o, ((Number) o1).intValue(), (Composer) o2, ((Number) o3).intValue());
        return Unit.INSTANCE;
    }
}
