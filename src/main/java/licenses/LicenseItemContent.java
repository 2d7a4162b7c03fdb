/*
 * Composes one row of the license list for the library at a given index. The row is a padded,
 * clickable box around a vertically centered row. That row holds a column with the library's d()
 * text and an optional badge for its first license, followed by the library's b() value as plain
 * text. Two remembered actions, one for the clickable modifier and one for spaceAsEnter, both open
 * the detail view through the shared onOpenLicenseDetail callback. Layout nodes are opened in box,
 * row, column order and closed in reverse at the end of drawItem.
 */
package licenses;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.text.TextStyle;

import Z.Y_2;
import Z.h1_2;

import androidx.compose.foundation.layout.e_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.foundation.layout.t_2;
import androidx.compose.ui.Modifier;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.CompositionLocalMap;

import java.util.List;

import units.measure.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import mail.uicommon.resources.AppColors;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Alignment;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;

public final class LicenseItemContent extends Lambda implements Function4 {
    /**
     * The filtered libraries from licenseListContent. The same list sizes the lazy items call, so
     * every index passed to drawItem falls inside it.
     */
    public final List items;
    /**
     * Callback from LicencesScreen that receives a FolderListState; both remembered click objects
     * capture it.
     */
    public final Function1 onOpenLicenseDetail;

    public LicenseItemContent(List list, Function1 function1) {
        super(4);
        this.items = list;
        this.onOpenLicenseDetail = function1;
    }

    public final void drawItem(LazyItemScope itemScope, int index, Composer composer, int changed) {
        int changedBits;
        // Bits 1 and 2 carry itemScope's change state. When the caller left them at 0 they are
        // filled in here: 4 when composer.R(itemScope) is true, otherwise 2.
        if ((changed & 6) == 0) {
            if (composer.R(itemScope)) {
                changedBits = 4;
            } else {
                changedBits = 2;
            }
            changed |= changedBits;
        }
        // Same scheme for index in bits 16 and 32, decided by composer.c(index).
        if ((changed & 48) == 0) {
            if (composer.c(index)) {
                changed |= 32;
            } else {
                changed |= 16;
            }
        }
        // 147 keeps bits 0, 1, 2, 4 and 7 (1, 2, 16 and 128), and only 146 lets the row skip.
        // Example: changed = 128 with both checks false gives 128|2|16 = 146, so the row returns
        // early when composer.i() holds. If the scope check were true the flags would be 148, and
        // 148 & 147 = 144, so the row is drawn.
        if ((changed & 147) == 146 && composer.i()) {
            composer.J();
            return;
        }
        if (ComposerKt.H()) {
            ComposerKt.Q(-632812321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)");
        }
        // Index comes from the items call sized by visible.size(), so it stays below the list
        // length. Each element must be a Y7.c_2 for the cast.
        Y7.c_2 library = (Y7.c_2) this.items.get(index);
        composer.S(99828144);
        Modifier.Companion modifier = Modifier.Companion;
        Modifier padded = s_2.i(modifier, h_2.l(8));
        composer.S(418865273);
        // The single | evaluates both composer.R and composer.C on every pass. A new
        // LicenseNameClick is stored with q when either is true or when A() returns the
        // Composer.a.a() value; otherwise the stored object is reused.
        boolean nameClickChanged = composer.R(this.onOpenLicenseDetail) | composer.C(library);
        Object rememberedNameClick = composer.A();
        if (nameClickChanged || rememberedNameClick == Composer.a.a()) {
            rememberedNameClick = new LicenseNameClick(this.onOpenLicenseDetail, library);
            composer.q(rememberedNameClick);
        }
        Function0 onClick = (Function0) rememberedNameClick;
        composer.M();
        Modifier clickable = androidx.compose.foundation.b_2.d(padded, false, null, null, onClick, 7, null);
        composer.S(418869497);
        // Same rebuild rule as the click action, kept in its own S/M bracket so each stored object
        // has its own slot.
        boolean versionClickChanged = composer.R(this.onOpenLicenseDetail) | composer.C(library);
        Object rememberedVersionClick = composer.A();
        if (versionClickChanged || rememberedVersionClick == Composer.a.a()) {
            rememberedVersionClick = new LicenseVersionClick(this.onOpenLicenseDetail, library);
            composer.q(rememberedVersionClick);
        }
        Function0 onEnter = (Function0) rememberedVersionClick;
        composer.M();
        // Both remembered actions build identical FolderListState values, so either path opens the
        // same detail for this library.
        Modifier itemModifier = ModifiersKt.spaceAsEnter(clickable, onEnter, composer, 0);
        Alignment.Companion alignment = Alignment.Companion;
        MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.o(), false);
        int boxKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap boxLocals = composer.o();
        Modifier boxModifier = androidx.compose.ui.ComposedModifierKt.e(composer, itemModifier);
        ComposeUiNode.Companion node = ComposeUiNode.Companion;
        Function0 boxFactory = node.a();
        // With no applier from composer.j(), ComposablesKt.invalidApplier runs before the node is
        // opened.
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(boxFactory);
        } else {
            composer.p();
        }
        Composer boxUpdater = Updater.a(composer);
        Updater.c(boxUpdater, boxPolicy, node.c());
        Updater.c(boxUpdater, boxLocals, node.e());
        Function2 setBoxKeyHash = node.b();
        // The key hash is written only when composer.f() holds or the stored value differs from
        // boxKeyHash, so setBoxKeyHash is not called again with the same number. The row and
        // column repeat this pattern.
        if (boxUpdater.f() || !Intrinsics.areEqual(boxUpdater.A(), Integer.valueOf(boxKeyHash))) {
            boxUpdater.q(Integer.valueOf(boxKeyHash));
            boxUpdater.m(Integer.valueOf(boxKeyHash), setBoxKeyHash);
        }
        Updater.c(boxUpdater, boxModifier, node.d());
        e_2 boxScope = e_2.a;
        Alignment.Vertical centerVertically = alignment.i();
        androidx.compose.foundation.layout.c_2 arrangement = androidx.compose.foundation.layout.c_2.a;
        MeasurePolicy rowPolicy = t_2.b(arrangement.d(), centerVertically, composer, 54);
        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap rowLocals = composer.o();
        Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
        Function0 rowFactory = node.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(rowFactory);
        } else {
            composer.p();
        }
        Composer rowUpdater = Updater.a(composer);
        Updater.c(rowUpdater, rowPolicy, node.c());
        Updater.c(rowUpdater, rowLocals, node.e());
        Function2 setRowKeyHash = node.b();
        if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), Integer.valueOf(rowKeyHash))) {
            rowUpdater.q(Integer.valueOf(rowKeyHash));
            rowUpdater.m(Integer.valueOf(rowKeyHash), setRowKeyHash);
        }
        Updater.c(rowUpdater, rowModifier, node.d());
        Modifier weighted = RowScope.d(RowScopeInstance.INSTANCE, modifier, 1.0f, false, 2, null);
        MeasurePolicy columnPolicy = androidx.compose.foundation.layout.f_2.a(arrangement.g(), alignment.k(), composer, 0);
        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap columnLocals = composer.o();
        Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.e(composer, weighted);
        Function0 columnFactory = node.a();
        if (composer.j() == null) {
            ComposablesKt.invalidApplier();
        }
        composer.G();
        if (composer.f()) {
            composer.I(columnFactory);
        } else {
            composer.p();
        }
        Composer columnUpdater = Updater.a(composer);
        Updater.c(columnUpdater, columnPolicy, node.c());
        Updater.c(columnUpdater, columnLocals, node.e());
        Function2 setColumnKeyHash = node.b();
        if (columnUpdater.f() || !Intrinsics.areEqual(columnUpdater.A(), Integer.valueOf(columnKeyHash))) {
            columnUpdater.q(Integer.valueOf(columnKeyHash));
            columnUpdater.m(Integer.valueOf(columnKeyHash), setColumnKeyHash);
        }
        Updater.c(columnUpdater, columnModifier, node.d());
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // One spacing value feeds both the name padding and the badge padding, so changing it
        // moves both together.
        float spacing = 4;
        Modifier namePadding = s_2.i(modifier, h_2.l(spacing));
        String name = library.d();
        TextStyle nameStyle = Y_2.a.c(composer, Y_2.b).m();
        h1_2.b(name, namePadding, 0L, 0L, null, null, null, 0L, null, null, 0L, j1.t_2.a.b(), false, 3, 0, null, nameStyle, composer, 48, 3120, 55292);
        // Only the first element of library.c() is shown. An empty list gives null and no badge,
        // and the click classes read the same first element for the detail content.
        Y7.d_2 license = (Y7.d_2) CollectionsKt.firstOrNull((Iterable) library.c());
        // The S/M pair wraps the conditional, so the bracket is emitted whether or not the badge
        // is drawn.
        composer.S(-2000356284);
        if (license != null) {
            // A new LicenseBadge is created on every pass and handed to rememberComposableLambda
            // under -1619812141, the same number LicenseBadge passes to its ComposerKt.Q call.
            // AppColors.badgeContainerColor() supplies the container color.
            Z.e_2.a(s_2.i(modifier, h_2.l(spacing)), AppColors.badgeContainerColor(), 0L, ComposableLambdaKt.rememberComposableLambda(-1619812141, true, new LicenseBadge(license), composer, 54), composer, 3078, 4);
        }
        composer.M();
        // This s() matches the column's G(), so the next text becomes the row's second child after
        // the weighted column.
        composer.s();
        h1_2.b(String.valueOf(library.b()), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        // The next two s() calls match the row's and then the box's G(), and M() ends the bracket
        // opened with S(99828144).
        composer.s();
        composer.s();
        composer.M();
        if (ComposerKt.H()) {
            ComposerKt.P();
        }
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        drawItem((LazyItemScope) obj, ((Number) obj2).intValue(), (Composer) obj3, ((Number) obj4).intValue());
        return Unit.INSTANCE;
    }
}
