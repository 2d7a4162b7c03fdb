/*
 * Draws one lazy-list row: for index i it takes the i-th MenuItem from the captured list and
 * composes DrawerMenuItem with it. The style, callbacks and focus flag are the final fields set
 * when addMenuItems built this lambda, and every row shares them.
 */
package app.drawer;

import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.ui.text.TextStyle;

import navigation.NavigationDestination;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class LazyItemContent extends Lambda<Unit> implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    public final List<MenuItem> $items;
    public final TextStyle $textStyle;
    public final Function2<? super NavigationDestination, ? super String, Unit> $onNavigate;
    public final Function1<? super String, Unit> $onAccountClick;
    public final Function1<? super AccountId, Unit> $onAccountRelogin;
    public final Function0<Unit> $onCloseDrawer;
    public final boolean $canFocus;

    public LazyItemContent(List<MenuItem> list, TextStyle textStyle, Function2<? super NavigationDestination, ? super String, Unit> function2, Function1<? super String, Unit> function1, Function1<? super AccountId, Unit> function12, Function0<Unit> function0, boolean canFocus) {
        super(4);
        this.$items = list;
        this.$textStyle = textStyle;
        this.$onNavigate = function2;
        this.$onAccountClick = function1;
        this.$onAccountRelogin = function12;
        this.$onCloseDrawer = function0;
        this.$canFocus = canFocus;
    }

    @Override
    public Unit invoke(LazyItemScope lazyItemScope, Integer num, Composer composer, Integer num2) {
        invoke(lazyItemScope, num.intValue(), composer, num2.intValue());
        return Unit.INSTANCE;
    }

    /**
     * Skips only when dirty masked with 147 equals 146 and the composer allows skipping. Example:
     * a new index adds 32 instead of 16, so bit 4 drops out and the row is redrawn.
     */
    public final void invoke(LazyItemScope items, int index, Composer composer, int changed) {
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (composer.R(items) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.c(index) ? 32 : 16;
        }
        if ((dirty & 147) != 146 || !composer.i()) {
            if (ComposerKt.H()) {
                ComposerKt.Q(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
            }
            // The index is in range only while the list keeps the size addMenuItems passed to the
            // lazy column.
            final MenuItem menuItem = this.$items.get(index);
            composer.S(-1941824898);
            // Passing 0 for changed and defaults leaves every argument with unknown change state,
            // so DrawerMenuItem compares each one itself and resolves no defaults.
            DrawerMenuItemsList.DrawerMenuItem(menuItem, this.$textStyle, this.$onNavigate, this.$onAccountClick, this.$onAccountRelogin, this.$onCloseDrawer, this.$canFocus, composer, 0, 0);
            composer.M();
            if (ComposerKt.H()) {
                ComposerKt.P();
                return;
            }
            return;
        }
        composer.J();
    }
}
