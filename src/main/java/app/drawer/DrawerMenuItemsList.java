/*
 * Renders the drawer's list of menu entries inside a Compose ConstraintLayout.
 * DrawerMenuItemsListContent links a lazy column to bottomMenuItemsList and hands each MenuItem to
 * DrawerMenuItem through LazyItemContent. DrawerMenuItem builds one row: a leading icon, the
 * title, an optional CountBadge and an optional trailing icon. Clicks and key presses go through
 * the same branching in dispatchMenuItemClick and dispatchMenuItemAction. The callbacks pass down
 * unchanged from the list to each row, and no-op defaults are used only when a caller omits one.
 * Each composable records a restart lambda that calls it again with the low bit of changed set.
 */
package app.drawer;

import androidx.compose.ui.graphics.painter.Painter;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.gestures.Orientation;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;

import kotlin.ranges.RangesKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsProperties_androidKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.gestures.ScrollableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusProperties;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.TestTagKt;

import app.modifiers.ModifierExtensions;

import navigation.NavigationDestination;
import app.navigation.routes.ContractChangeRoute;
import app.navigation.routes.MailboxRoute;
import app.navigation.routes.FensaTorWarningRoute;

import app.resources.StringIds;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.text.style.Hyphens;
import androidx.compose.ui.text.style.LineHeightStyle;

import java.util.List;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import mail.model2.AccountTerminationState;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.DrawerShapes;
import mail.uicommon.resources.ThemeKt;

import androidx.constraintlayout.compose.ConstrainScope;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.Dimension;
import androidx.constraintlayout.compose.HorizontalAnchorable;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.graphics.Color;

/**
 * Abstract holder for static composables and the small functions they cache as lambdas.
 */
public abstract class DrawerMenuItemsList {
    /**
     * Restart entry for DrawerMenuItemsListContent. OR-ing 1 into changed sets the force bit, so
     * the skip test in the content fails and the body runs again. changed1 and defaults pass
     * through as recorded, and this method's own flags argument is ignored.
     */
    public static final Unit DrawerMenuItemsListEntry(ConstraintLayoutScope constraintLayoutScope, Modifier modifier, ConstrainedLayoutReference menuItemsList, ConstrainedLayoutReference bottomMenuItemsList, List<MenuItem> items, TextStyle textStyle, Function2<? super NavigationDestination, ? super String, Unit> onNavigate, Function1<? super String, Unit> onAccountClick, Function1<? super AccountId, Unit> onAccountRelogin, Function0<Unit> onCloseDrawer, boolean canFocus, int changed, int changed1, int defaults, Composer composer, int flags) {
        DrawerMenuItemsListContent(constraintLayoutScope, modifier, menuItemsList, bottomMenuItemsList, items, textStyle, onNavigate, onAccountClick, onAccountRelogin, onCloseDrawer, canFocus, composer, RecomposeScopeImplKt.a(changed | 1), RecomposeScopeImplKt.a(changed1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws count as text in two nested boxes: the outer box takes modifier, the inner one a
     * theme-colored badge background. Bit 1 of defaults marks modifier as omitted, which resolves
     * to Modifier.Companion, and bit 2 marks count.
     */
    public static final void CountBadge(Modifier modifier, final int count, Composer composer, final int changed, final int defaults) {
        // dirty collects one bit group per parameter. It is 4 when the composer reports a change,
        // 2 when it does not, and 6 when the parameter is defaulted.
        int dirty = changed;
        // The fixed integer keys this composable's group, so its slots line up across
        // recompositions.
        Composer restarted = composer.h(1277881045);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restarted.R(modifier) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restarted.c(count) ? 32 : 16;
        }
        // The body runs unless both groups hold their unchanged low bit (dirty masked with 19
        // equals 18) and the composer allows skipping. Example: a new count adds 32 instead of 16,
        // so dirty & 19 becomes 2 and the badge is redrawn.
        if ((dirty & 19) != 18 || !restarted.i()) {
            if (modifierDefault != 0) {
                // The default modifier is substituted only here, after the change bits were
                // computed, so dirty still records it as defaulted.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(1277881045, dirty, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.CountBadge (DrawerMenuItemsList.kt:215)");
            }
            Alignment.Companion alignment = Alignment.Companion;
            // Outer layout node; each G() opens a node that one of the two s() calls at the end
            // closes, inner node first.
            MeasurePolicy outerPolicy = BoxKt.h(alignment.n(), false);
            int outerKeyHash = ComposablesKt.a(restarted, 0);
            CompositionLocalMap outerLocals = restarted.o();
            Modifier outerModifier = ComposedModifierKt.e(restarted, modifier);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 outerFactory = node.a();
            if (restarted.j() == null) {
                ComposablesKt.c();
            }
            restarted.G();
            // When f() is true a new node is created from the factory; otherwise the existing node
            // is reused and only updated.
            if (restarted.f()) {
                restarted.I(outerFactory);
            } else {
                restarted.p();
            }
            Composer outerUpdater = Updater.a(restarted);
            Updater.c(outerUpdater, outerPolicy, node.c());
            Updater.c(outerUpdater, outerLocals, node.e());
            Function2 outerSetKeyHash = node.b();
            // The composite key hash is written only on insertion or when the stored value
            // differs, so unchanged passes skip that update.
            if (outerUpdater.f() || !Intrinsics.areEqual(outerUpdater.A(), Integer.valueOf(outerKeyHash))) {
                outerUpdater.q(Integer.valueOf(outerKeyHash));
                outerUpdater.m(Integer.valueOf(outerKeyHash), outerSetKeyHash);
            }
            // The modifier is applied last, after measure policy, locals and key hash are set on
            // the node.
            Updater.c(outerUpdater, outerModifier, node.d());
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            // Inner box background uses a theme color clipped to the shared badge shape from
            // DrawerShapes.
            Modifier badgeBackground = BackgroundKt.a(Modifier.Companion, theme.a(restarted, stable).G(), DrawerShapes.getShapes().getBadgeShape());
            MeasurePolicy innerPolicy = BoxKt.h(alignment.o(), false);
            int innerKeyHash = ComposablesKt.a(restarted, 0);
            CompositionLocalMap innerLocals = restarted.o();
            Modifier innerModifier = ComposedModifierKt.e(restarted, badgeBackground);
            Function0 innerFactory = node.a();
            if (restarted.j() == null) {
                ComposablesKt.c();
            }
            restarted.G();
            if (restarted.f()) {
                restarted.I(innerFactory);
            } else {
                restarted.p();
            }
            Composer innerUpdater = Updater.a(restarted);
            Updater.c(innerUpdater, innerPolicy, node.c());
            Updater.c(innerUpdater, innerLocals, node.e());
            Function2 innerSetKeyHash = node.b();
            if (innerUpdater.f() || !Intrinsics.areEqual(innerUpdater.A(), Integer.valueOf(innerKeyHash))) {
                innerUpdater.q(Integer.valueOf(innerKeyHash));
                innerUpdater.m(Integer.valueOf(innerKeyHash), innerSetKeyHash);
            }
            Updater.c(innerUpdater, innerModifier, node.d());
            // The count is shown as its decimal text, e.g. 12 becomes "12"; no cap or abbreviation
            // is applied.
            String text = String.valueOf(count);
            long textColor = theme.a(restarted, stable).v();
            // Copies the theme text style with a font size of 14 text units and a LineHeightStyle;
            // the trailing mask tells TextStyle.c which positional arguments to keep from the
            // source style.
            TextStyle badgeStyle = TextStyle.c(theme.c(restarted, stable).b(), 0L, TextUnitKt.g(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, new LineHeightStyle(LineHeightStyle.Alignment.Companion.a(), LineHeightStyle.Trim.Companion.b(), null), 0, 0, null, 15728637, null);
            // Wraps content size with both optional arguments defaulted; the padding mask 10
            // leaves top and bottom at their defaults, so only start and end get 10dp.
            Modifier wrapped = SizeKt.A(Modifier.Companion, null, false, 3, null);
            float horizontalPadding = 10;
            Modifier padded = PaddingKt.m(wrapped, Dp.l(horizontalPadding), 0.0F, Dp.l(horizontalPadding), 0.0F, 10, null);
            // The clear-semantics block is stored once in this group and reused, so the modifier
            // sees the same function instance on every pass.
            restarted.S(1351470389);
            Object semanticsCached = restarted.A();
            if (semanticsCached == Composer.Companion.a()) {
                semanticsCached = (Function1<SemanticsPropertyReceiver, Unit>) DrawerMenuItemsList::clearCountBadgeSemantics;
                restarted.q(semanticsCached);
            }
            // Applied through clearAndSetSemantics, the empty block leaves the badge text with no
            // semantics of its own.
            Function1 clearSemantics = (Function1) semanticsCached;
            restarted.M();
            TextKt.b(text, SemanticsModifierKt.a(padded, clearSemantics), textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, badgeStyle, restarted, 0, 0, 65528);
            restarted.s();
            restarted.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            // Skipped pass: J() keeps the previous content of the group as it is.
            restarted.J();
        }
        // When k() returns a scope, the lambda re-enters through updateCountBadge with the
        // modifier resolved above.
        ScopeUpdateScope scope = restarted.k();
        if (scope != null) {
            final Modifier finalModifier = modifier;
            scope.a((Function2<Composer, Integer, Unit>) (updatedComposer, updatedFlags) -> updateCountBadge(finalModifier, count, changed, defaults, updatedComposer, updatedFlags));
        }
    }

    /**
     * Empty clearAndSetSemantics block that adds no properties; it throws if given null.
     */
    public static final Unit clearCountBadgeSemantics(SemanticsPropertyReceiver clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter(clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Restart target for CountBadge. changed | 1 forces the body to run, and defaults keeps the
     * same omitted-parameter bits.
     */
    public static final Unit updateCountBadge(Modifier modifier, int count, int changed, int defaults, Composer composer, int flags) {
        CountBadge(modifier, count, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Composes one drawer row for menuItem. Bits 1 to 64 of defaults mark menuItem, textStyle,
     * onNavigate, onAccountClick, onAccountRelogin, onCloseDrawer and canFocus as omitted. An
     * omitted style becomes a theme style, omitted navigate, account-click and relogin callbacks
     * become cached no-ops, and an omitted canFocus becomes false. onCloseDrawer has no
     * substitute, and it and menuItem must not be null.
     */
    public static final void DrawerMenuItem(final MenuItem menuItem, TextStyle textStyle, Function2<? super NavigationDestination, ? super String, Unit> onNavigate, Function1<? super String, Unit> onAccountClick, Function1<? super AccountId, Unit> onAccountRelogin, final Function0<Unit> onCloseDrawer, boolean canFocus, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        Intrinsics.checkNotNullParameter(onCloseDrawer, "onCloseDrawer");
        // Opens the restartable group whose scope is closed by k() at the end; the two calls must
        // stay paired.
        Composer restarted = composer.h(-486850428);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (restarted.C(menuItem) ? 4 : 2) | changed;
        }
        TextStyle style;
        // With bit 2 of defaults set, the style group gets 16 without asking the composer, because
        // the real value is chosen later from the theme.
        if ((changed & 48) == 0) {
            int styleFlag;
            if ((defaults & 2) == 0) {
                style = textStyle;
                styleFlag = restarted.R(textStyle) ? 32 : 16;
            } else {
                style = textStyle;
                styleFlag = 16;
            }
            dirty |= styleFlag;
        } else {
            style = textStyle;
        }
        int navigateDefault = defaults & 4;
        Function2 navigate;
        if (navigateDefault != 0) {
            dirty |= 384;
            navigate = onNavigate;
        } else if ((changed & 384) == 0) {
            navigate = onNavigate;
            dirty |= restarted.C(onNavigate) ? 256 : 128;
        } else {
            navigate = onNavigate;
        }
        int accountClickDefault = defaults & 8;
        Function1 accountClick;
        if (accountClickDefault != 0) {
            dirty |= 3072;
            accountClick = onAccountClick;
        } else if ((changed & 3072) == 0) {
            accountClick = onAccountClick;
            dirty |= restarted.C(onAccountClick) ? 2048 : 1024;
        } else {
            accountClick = onAccountClick;
        }
        int reloginDefault = defaults & 16;
        Function1 accountRelogin;
        if (reloginDefault != 0) {
            dirty |= 24576;
            accountRelogin = onAccountRelogin;
        } else if ((changed & 24576) == 0) {
            accountRelogin = onAccountRelogin;
            dirty |= restarted.C(onAccountRelogin) ? 16384 : 8192;
        } else {
            accountRelogin = onAccountRelogin;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= restarted.C(onCloseDrawer) ? 131072 : 65536;
        }
        int focusDefault = defaults & 64;
        if (focusDefault != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= restarted.a(canFocus) ? 1048576 : 524288;
        }
        // Mask 599187 covers the force bit and the low bit of each of the seven groups, and the
        // body is skipped only when the masked value equals 599186. Example: a changed canFocus
        // adds 1048576 instead of 524288, bit 19 drops out, and the row recomposes.
        if ((dirty & 599187) != 599186 || !restarted.i()) {
            restarted.E();
            // On a normal call the defaults are resolved here. On a restart (bit 1 of changed set)
            // they are recomputed only if L() reports them invalid; otherwise J() keeps the values
            // passed back by the restart lambda.
            if ((changed & 1) == 0 || restarted.L()) {
                if ((defaults & 2) != 0) {
                    // The default style is the theme typography entry returned by n().
                    style = MaterialTheme.INSTANCE.c(restarted, MaterialTheme.$stable).n();
                    // -113 clears bits 16, 32 and 64, the textStyle group, so the theme style is
                    // not marked as matching anything the caller passed.
                    dirty &= -113;
                }
                if (navigateDefault != 0) {
                    // Each default no-op is stored the first time A() returns the empty marker and
                    // reused afterwards, so its identity stays stable for the click caches below.
                    restarted.S(475399823);
                    Object navigateCached = restarted.A();
                    if (navigateCached == Composer.Companion.a()) {
                        navigateCached = (Function2<NavigationDestination, String, Unit>) DrawerMenuItemsList::ignoreNavigation;
                        restarted.q(navigateCached);
                    }
                    navigate = (Function2) navigateCached;
                    restarted.M();
                }
                if (accountClickDefault != 0) {
                    restarted.S(475401484);
                    Object accountClickCached = restarted.A();
                    if (accountClickCached == Composer.Companion.a()) {
                        accountClickCached = (Function1<String, Unit>) DrawerMenuItemsList::ignoreStringArgument;
                        restarted.q(accountClickCached);
                    }
                    accountClick = (Function1) accountClickCached;
                    restarted.M();
                }
                if (reloginDefault != 0) {
                    restarted.S(475403206);
                    Object reloginCached = restarted.A();
                    if (reloginCached == Composer.Companion.a()) {
                        reloginCached = (Function1<AccountId, Unit>) DrawerMenuItemsList::ignoreAccountClick;
                        restarted.q(reloginCached);
                    }
                    accountRelogin = (Function1) reloginCached;
                    restarted.M();
                }
                if (focusDefault != 0) {
                    // Without an explicit canFocus, rows pass false to setFocusProperties.
                    canFocus = false;
                }
            } else {
                restarted.J();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
            }
            final Function1 accountClickAction = accountClick;
            // Ends the section opened by E() in which the defaults were resolved.
            restarted.u();
            if (ComposerKt.H()) {
                ComposerKt.Q(-486850428, dirty, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerMenuItem (DrawerMenuItemsList.kt:109)");
            }
            String description;
            // Entries with a trailing icon get the action description with the title. Others get
            // the count description with title and count as text, e.g. a count of 3 passes "3".
            if (menuItem.getTrailingIconRes() != null) {
                restarted.S(475407923);
                description = StringResources_androidKt.c(StringIds.itemWithActionDescription, new Object[]{menuItem.getTitle()}, restarted, 0);
            } else {
                restarted.S(475410670);
                description = StringResources_androidKt.c(StringIds.itemWithCountDescription, new Object[]{menuItem.getTitle(), String.valueOf(menuItem.getCount())}, restarted, 0);
            }
            restarted.M();
            // The selection background depends on the theme mode, so the row recomposes its
            // background when that mode changes.
            boolean darkTheme = ThemeKt.isDarkThemeEnabled(restarted, 0);
            // Only selected items get a background, in the dark or light selection color;
            // unselected rows start from a bare Modifier.
            Modifier background = menuItem.isSelected() ? BackgroundKt.b(Modifier.Companion, darkTheme ? AppColors.getSelectedItemDarkBackground() : AppColors.getSelectedItemLightBackground(), null, 2, null) : Modifier.Companion;
            restarted.S(475425333);
            // Masking with 3670016 isolates the canFocus group, where 1048576 means the caller
            // passed a changed value; then the focus lambda is rebuilt, else the cached one is
            // kept.
            boolean focusChanged = (dirty & 3670016) == 1048576;
            Object focusCached = restarted.A();
            if (focusChanged || focusCached == Composer.Companion.a()) {
                final boolean focusable = canFocus;
                focusCached = (Function1<FocusProperties, Unit>) properties -> setFocusProperties(focusable, properties);
                restarted.q(focusCached);
            }
            Function1 focusAction = (Function1) focusCached;
            restarted.M();
            // Focus properties sit after the background, so they apply to the whole row built on
            // top of it.
            Modifier focusModifier = FocusPropertiesKt.a(background, focusAction);
            restarted.S(475429387);
            // The semantics lambda captures menuItem and the computed description, so it is
            // rebuilt whenever either differs from the last pass.
            boolean semanticsChanged = restarted.C(menuItem) | restarted.R(description);
            Object semanticsCached = restarted.A();
            if (semanticsChanged || semanticsCached == Composer.Companion.a()) {
                final String contentDescription = description;
                semanticsCached = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setMenuItemSemantics(menuItem, contentDescription, receiver);
                restarted.q(semanticsCached);
            }
            Function1 semanticsAction = (Function1) semanticsCached;
            restarted.M();
            // Row semantics are added without merging descendants, since the first optional
            // argument is left at its default false.
            Modifier fullWidth = SizeKt.h(SemanticsModifierKt.d(focusModifier, false, semanticsAction, 1, null), 0.0F, 1, null);
            restarted.S(475438307);
            boolean itemChanged = restarted.C(menuItem);
            // Each mask picks one callback's group. Here 16384, 256, 131072 and 2048 are the
            // changed codes for onAccountRelogin, onNavigate, onCloseDrawer and onAccountClick, so
            // the click handler is rebuilt when the item or any of these differ. A defaulted
            // callback holds code 6 in its group and does not trigger a rebuild.
            int reloginBits = dirty & 57344;
            int navigateBits = dirty & 896;
            int closeBits = dirty & 458752;
            int accountClickBits = dirty & 7168;
            boolean clickChanged = itemChanged | reloginBits == 16384 | navigateBits == 256 | closeBits == 131072 | accountClickBits == 2048;
            Object clickCached = restarted.A();
            if (clickChanged || clickCached == Composer.Companion.a()) {
                final Function1 relogin = accountRelogin;
                final Function2 navigateAction = navigate;
                // The handler captures the resolved callbacks rather than the raw parameters, so
                // omitted ones dispatch to the cached no-ops.
                Function0 clickAction = () -> dispatchMenuItemClick(menuItem, relogin, navigateAction, onCloseDrawer, accountClickAction);
                restarted.q(clickAction);
                clickCached = clickAction;
            }
            Function0 clickHandler = (Function0) clickCached;
            restarted.M();
            // Click handling uses the default enabled state and indication, covering the
            // full-width, semantics-bearing modifier.
            Modifier clickable = ClickableKt.d(fullWidth, false, null, null, clickHandler, 7, null);
            restarted.S(475482755);
            // Same rebuild rule as the click handler, applied to the key handler given to
            // ModifierExtensions.keyClickable.
            boolean keyChanged = restarted.C(menuItem) | reloginBits == 16384 | navigateBits == 256 | closeBits == 131072 | accountClickBits == 2048;
            Object keyCached = restarted.A();
            if (keyChanged || keyCached == Composer.Companion.a()) {
                final Function1 relogin = accountRelogin;
                final Function2 navigateAction = navigate;
                Function0 keyAction = () -> dispatchMenuItemAction(menuItem, relogin, navigateAction, onCloseDrawer, accountClickAction);
                restarted.q(keyAction);
                keyCached = keyAction;
            }
            Function0 keyHandler = (Function0) keyCached;
            restarted.M();
            // The row's test tag is the item's key, the same string handed to onNavigate.
            Modifier tagged = TestTagKt.a(ModifierExtensions.keyClickable(clickable, keyHandler, restarted, 0), menuItem.getKey());
            // spacing is both the row's horizontal padding and the gap after the icon. Vertical
            // padding is 16 times max(factor × 0.75, 1), truncated to an int, where factor comes
            // from the local Density. Example: 1.5 gives 18dp, while 1.4 gives 16.8, truncated to
            // 16dp.
            float spacing = 16;
            // Vertical padding grows with the font scale but never drops below 16dp.
            Modifier padded = PaddingKt.j(tagged, Dp.l(spacing), Dp.l((int) (16 * RangesKt.coerceAtLeast(((Density) restarted.t(CompositionLocalsKt.e())).h1() * 0.75, 1.0))));
            // Children are arranged from the start and share the vertical alignment alignment.i()
            // with the title and badge.
            Arrangement.Horizontal start = Arrangement.INSTANCE.d();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy rowPolicy = RowKt.b(start, alignment.i(), restarted, 54);
            int rowKeyHash = ComposablesKt.a(restarted, 0);
            CompositionLocalMap rowLocals = restarted.o();
            Modifier rowModifier = ComposedModifierKt.e(restarted, padded);
            ComposeUiNode.Companion node = ComposeUiNode.Companion;
            Function0 rowFactory = node.a();
            if (restarted.j() == null) {
                ComposablesKt.c();
            }
            restarted.G();
            if (restarted.f()) {
                restarted.I(rowFactory);
            } else {
                restarted.p();
            }
            Composer rowUpdater = Updater.a(restarted);
            Updater.c(rowUpdater, rowPolicy, node.c());
            Updater.c(rowUpdater, rowLocals, node.e());
            Function2 rowSetKeyHash = node.b();
            if (rowUpdater.f() || !Intrinsics.areEqual(rowUpdater.A(), Integer.valueOf(rowKeyHash))) {
                rowUpdater.q(Integer.valueOf(rowKeyHash));
                rowUpdater.m(Integer.valueOf(rowKeyHash), rowSetKeyHash);
            }
            Updater.c(rowUpdater, rowModifier, node.d());
            RowScope rowScope = RowScopeInstance.INSTANCE;
            // The leading icon has no content description and is tinted with a theme color.
            Painter leadingPainter = PainterResources_androidKt.c(menuItem.getIconRes(), restarted, 0);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            // The title below uses the same theme color x() as this icon.
            IconKt.a(leadingPainter, null, null, theme.a(restarted, stable).x(), restarted, 48, 4);
            Modifier.Companion emptyModifier = Modifier.Companion;
            // A 16dp spacer separates the icon from the title.
            SpacerKt.a(SizeKt.u(emptyModifier, Dp.l(spacing)), restarted, 6);
            String title = menuItem.getTitle();
            // The title style is the resolved style with only the hyphenation setting changed.
            TextStyle titleStyle = TextStyle.c(style, 0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, Hyphens.Companion.a(), null, 12582911, null);
            // Weight 1 lets the title take the remaining width, so the badge and trailing icon
            // follow at the row's end. The title's test tag is the item's description.
            Modifier titleModifier = TestTagKt.a(rowScope.b(RowScope.d(rowScope, emptyModifier, 1.0F, false, 2, null), alignment.i()), menuItem.getDescription());
            restarted.S(-1705819547);
            Object titleSemanticsCached = restarted.A();
            if (titleSemanticsCached == Composer.Companion.a()) {
                // Clearing the title's semantics leaves the row's own semantics from
                // setMenuItemSemantics as the only text set for it.
                titleSemanticsCached = (Function1<SemanticsPropertyReceiver, Unit>) DrawerMenuItemsList::clearMenuItemSemantics;
                restarted.q(titleSemanticsCached);
            }
            Function1 clearTitleSemantics = (Function1) titleSemanticsCached;
            restarted.M();
            TextKt.b(title, SemanticsModifierKt.a(titleModifier, clearTitleSemantics), theme.a(restarted, stable).x(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, restarted, 0, 0, 65528);
            restarted.S(-1705816684);
            // A badge appears only for a nonzero count. It gets 4dp start padding, the row's
            // vertical alignment, and the count text as its test tag.
            if (menuItem.getCount() != 0) {
                int count = menuItem.getCount();
                CountBadge(TestTagKt.a(rowScope.b(PaddingKt.m(emptyModifier, Dp.l(4), 0.0F, 0.0F, 0.0F, 14, null), alignment.i()), String.valueOf(menuItem.getCount())), count, restarted, 0, 0);
            }
            restarted.M();
            restarted.S(-1705805742);
            if (menuItem.getTrailingIconRes() != null) {
                // The trailing icon is drawn at a scaled 24dp size with a fixed color from
                // Color.Companion instead of a theme color.
                Painter trailingPainter = PainterResources_androidKt.c(menuItem.getTrailingIconRes(), restarted, 0);
                long tint = Color.Companion.h();
                IconKt.a(trailingPainter, null, ModifierExtensions.scaledSize(emptyModifier, Dp.l(24), null, restarted, 54, 2), tint, restarted, 3120, 0);
            }
            restarted.M();
            restarted.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            restarted.J();
        }
        // The restart lambda passes the resolved style, callbacks and canFocus, so a restart with
        // valid defaults reuses them instead of recomputing.
        ScopeUpdateScope scope = restarted.k();
        if (scope != null) {
            final TextStyle finalStyle = style;
            final Function2 finalNavigate = navigate;
            final Function1 finalAccountClick = accountClick;
            final Function1 finalRelogin = accountRelogin;
            final boolean finalCanFocus = canFocus;
            scope.a((Function2<Composer, Integer, Unit>) (updatedComposer, updatedFlags) -> updateDrawerMenuItem(menuItem, finalStyle, finalNavigate, finalAccountClick, finalRelogin, onCloseDrawer, finalCanFocus, changed, defaults, updatedComposer, updatedFlags));
        }
    }

    /**
     * Entries without an account id expose their own description, and account entries the string
     * built in DrawerMenuItem; the first call sets another boolean semantics property to true.
     */
    public static final Unit setMenuItemSemantics(MenuItem menuItem, String description, SemanticsPropertyReceiver semantics) {
        Intrinsics.checkNotNullParameter(semantics, "$this$semantics");
        SemanticsProperties_androidKt.a(semantics, true);
        SemanticsPropertiesKt.a0(semantics, menuItem.getAccountId() == null ? menuItem.getDescription() : description);
        return Unit.INSTANCE;
    }

    // Account entries either request a relogin or open the contract change route; other entries navigate.
    public static final Unit dispatchMenuItemClick(MenuItem menuItem, Function1 function1, Function2 function2, Function0 function0, Function1 function12) {
        // A trailing icon marks the account branch. With a null accountId neither relogin nor
        // navigation runs, but the drawer still closes.
        if (menuItem.getTrailingIconRes() != null) {
            // Any state other than YES_BETWEEN_151_AND_180_DAYS with an account id requests a
            // relogin for that id.
            if (menuItem.getAccountId() != null && menuItem.getTerminationState() != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS) {
                function1.invoke(menuItem.getAccountId());
            } else if (menuItem.getTerminationState() == AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS && menuItem.getAccountId() != null) {
                ContractChangeRoute contractChangeRoute = ContractChangeRoute.INSTANCE;
                // In the 151-to-180-day state, the route is built from the account id string, the
                // entry's title and the state, and passed with ContractChangeRoute as the
                // destination.
                function2.invoke(contractChangeRoute, contractChangeRoute.buildRoute(menuItem.getAccountId().getAccountId(), menuItem.getTitle(), menuItem.getTerminationState()));
            }
            // The drawer is closed after the account action, on every trailing-icon entry.
            function0.invoke();
        } else {
            // MailboxRoute and FensaTorWarningRoute entries report their title through
            // onAccountClick before navigating.
            if (Intrinsics.areEqual(menuItem.getDestination(), MailboxRoute.INSTANCE) || Intrinsics.areEqual(menuItem.getDestination(), FensaTorWarningRoute.INSTANCE)) {
                function12.invoke(menuItem.getTitle());
            }
            // Every non-account entry then navigates with its key as the second argument; this
            // branch does not call onCloseDrawer.
            function2.invoke(menuItem.getDestination(), menuItem.getKey());
        }
        return Unit.INSTANCE;
    }

    /**
     * Key-press counterpart given to keyClickable. It repeats the click branching case for case,
     * so mouse and key activation behave alike only while both keep the same cases.
     */
    public static final Unit dispatchMenuItemAction(MenuItem menuItem, Function1 function1, Function2 function2, Function0 function0, Function1 function12) {
        if (menuItem.getTrailingIconRes() != null) {
            if (menuItem.getAccountId() != null && menuItem.getTerminationState() != AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS) {
                function1.invoke(menuItem.getAccountId());
            } else if (menuItem.getTerminationState() == AccountTerminationState.YES_BETWEEN_151_AND_180_DAYS && menuItem.getAccountId() != null) {
                ContractChangeRoute contractChangeRoute = ContractChangeRoute.INSTANCE;
                function2.invoke(contractChangeRoute, contractChangeRoute.buildRoute(menuItem.getAccountId().getAccountId(), menuItem.getTitle(), menuItem.getTerminationState()));
            }
            function0.invoke();
        } else {
            if (Intrinsics.areEqual(menuItem.getDestination(), MailboxRoute.INSTANCE) || Intrinsics.areEqual(menuItem.getDestination(), FensaTorWarningRoute.INSTANCE)) {
                function12.invoke(menuItem.getTitle());
            }
            function2.invoke(menuItem.getDestination(), menuItem.getKey());
        }
        return Unit.INSTANCE;
    }

    /**
     * Empty clearAndSetSemantics block for the title text; it throws if given null.
     */
    public static final Unit clearMenuItemSemantics(SemanticsPropertyReceiver clearAndSetSemantics) {
        Intrinsics.checkNotNullParameter(clearAndSetSemantics, "$this$clearAndSetSemantics");
        return Unit.INSTANCE;
    }

    /**
     * Restart target for DrawerMenuItem. changed | 1 forces the body to run with the values
     * captured at the end of the previous pass.
     */
    public static final Unit updateDrawerMenuItem(MenuItem menuItem, TextStyle textStyle, Function2 function2, Function1 function1, Function1 function12, Function0 function0, boolean canFocus, int changed, int defaults, Composer composer, int flags) {
        DrawerMenuItem(menuItem, textStyle, function2, function1, function12, function0, canFocus, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Default onNavigate: it ignores both arguments but still throws if either is null.
     */
    public static final Unit ignoreNavigation(NavigationDestination navigationDestination, String str) {
        Intrinsics.checkNotNullParameter(navigationDestination, "<unused var>");
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        return Unit.INSTANCE;
    }

    /**
     * Default onAccountClick: it ignores the title, throwing only on null.
     */
    public static final Unit ignoreStringArgument(String str) {
        Intrinsics.checkNotNullParameter(str, "<unused var>");
        return Unit.INSTANCE;
    }

    /**
     * Used as the default onAccountRelogin; it ignores the id, throwing only on null.
     */
    public static final Unit ignoreAccountClick(AccountId it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * Applied per row with the captured canFocus; the requester passed to j() is the same fixed
     * value for every item.
     */
    public static final Unit setFocusProperties(boolean canFocus, FocusProperties focusProperties) {
        Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
        focusProperties.h(canFocus);
        focusProperties.j(FocusRequester.Companion.b());
        return Unit.INSTANCE;
    }

    /**
     * Lays out the scrolling list of items inside constraintLayoutScope. Every parameter except
     * textStyle and canFocus must be non-null. An omitted textStyle takes the theme style and an
     * omitted canFocus becomes false. changed carries ten parameter groups and changed1 the
     * eleventh, canFocus.
     */
    public static final void DrawerMenuItemsListContent(final ConstraintLayoutScope constraintLayoutScope, final Modifier modifier, final ConstrainedLayoutReference menuItemsList, final ConstrainedLayoutReference bottomMenuItemsList, final List<MenuItem> items, TextStyle textStyle, final Function2<? super NavigationDestination, ? super String, Unit> onNavigate, final Function1<? super String, Unit> onAccountClick, final Function1<? super AccountId, Unit> onAccountRelogin, final Function0<Unit> onCloseDrawer, boolean canFocus, Composer composer, final int changed, final int changed1, final int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(constraintLayoutScope, "constraintLayoutScope");
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        Intrinsics.checkNotNullParameter(menuItemsList, "menuItemsList");
        Intrinsics.checkNotNullParameter(bottomMenuItemsList, "bottomMenuItemsList");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onNavigate, "onNavigate");
        Intrinsics.checkNotNullParameter(onAccountClick, "onAccountClick");
        Intrinsics.checkNotNullParameter(onAccountRelogin, "onAccountRelogin");
        Intrinsics.checkNotNullParameter(onCloseDrawer, "onCloseDrawer");
        Composer restarted = composer.h(-425373023);
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // Bit 8 of changed chooses which of the composer's two comparisons, R or C, checks the
            // scope.
            dirty = (((changed & 8) == 0 ? restarted.R(constraintLayoutScope) : restarted.C(constraintLayoutScope)) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restarted.R(modifier) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restarted.R(menuItemsList) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restarted.R(bottomMenuItemsList) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restarted.C(items) ? 16384 : 8192;
        }
        TextStyle style;
        if ((changed & 196608) == 0) {
            int styleFlag;
            if ((defaults & 32) == 0) {
                style = textStyle;
                styleFlag = restarted.R(textStyle) ? 131072 : 65536;
            } else {
                style = textStyle;
                styleFlag = 65536;
            }
            dirty |= styleFlag;
        } else {
            style = textStyle;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= restarted.C(onNavigate) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= restarted.C(onAccountClick) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= restarted.C(onAccountRelogin) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= restarted.C(onCloseDrawer) ? 536870912 : 268435456;
        }
        int focusDefault = defaults & 1024;
        int dirty1;
        if (focusDefault != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restarted.a(canFocus) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        // The skip test spans both words: 306783378 is the unchanged low bit of each of the ten
        // groups in dirty, and dirty1 & 3 == 2 does the same for canFocus. Example: a new items
        // list adds 16384 instead of 8192, so the list recomposes.
        if ((dirty & 306783379) != 306783378 || (dirty1 & 3) != 2 || !restarted.i()) {
            restarted.E();
            if ((changed & 1) == 0 || restarted.L()) {
                if ((defaults & 32) != 0) {
                    // Same theme typography entry as DrawerMenuItem's default, so both levels
                    // agree when neither caller passes a style.
                    style = MaterialTheme.INSTANCE.c(restarted, MaterialTheme.$stable).n();
                    // -458753 clears bits 65536, 131072 and 262144, the textStyle group, after the
                    // theme style is substituted.
                    dirty &= -458753;
                }
                if (focusDefault != 0) {
                    canFocus = false;
                }
            } else {
                restarted.J();
                if ((defaults & 32) != 0) {
                    dirty &= -458753;
                }
            }
            restarted.u();
            if (ComposerKt.H()) {
                ComposerKt.Q(-425373023, dirty, dirty1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerMenuItemsList (DrawerMenuItemsList.kt:77)");
            }
            // Final copies for the lambda below, since style and canFocus may have been reassigned
            // while resolving defaults.
            final TextStyle itemStyle = style;
            final boolean itemsCanFocus = canFocus;
            // Provides a value built from B.U_2 and B.T_2 with a theme color around the list. The
            // content lambda is keyed with 1375668861 so its slots stay stable.
            CompositionLocalKt.a(B.U_2.a().d(new B.T_2(MaterialTheme.INSTANCE.a(restarted, MaterialTheme.$stable).D(), null, 2, null)), ComposableLambdaKt.e(1375668861, true, new Function2<Composer, Integer, Unit>() {
                // Links one horizontal anchor of the list to an anchor from constrainAs.g() and
                // the other to bottomAnchor with an 8dp margin, then sets a dimension from
                // Dimension.Companion.c().
                public static final Unit constrainMenuItemsList(ConstrainedLayoutReference bottomAnchor, ConstrainScope constrainAs) {
                    Intrinsics.checkNotNullParameter(constrainAs, "$this$constrainAs");
                    HorizontalAnchorable.b(constrainAs.i(), constrainAs.g().f(), 0.0F, 0.0F, 6, null);
                    HorizontalAnchorable.b(constrainAs.d(), bottomAnchor.f(), Dp.l(8), 0.0F, 4, null);
                    constrainAs.n(Dimension.Companion.c());
                    return Unit.INSTANCE;
                }

                // Adds list.size() rows without keys, so rows are matched by position, and every
                // content type is null through ItemContentTypeLookup and NullContentType. Each row
                // is drawn by LazyItemContent with the same style, callbacks and focus flag.
                public static final Unit addMenuItems(List list, TextStyle textStyle, Function2 function2, Function1 function1, Function1 function12, Function0 function0, boolean canFocus, LazyListScope lazyColumn) {
                    Intrinsics.checkNotNullParameter(lazyColumn, "$this$LazyColumn");
                    NullContentType nullContentType = NullContentType.INSTANCE;
                    lazyColumn.items(list.size(), null, new ItemContentTypeLookup(nullContentType, list), ComposableLambdaKt.c(-632812321, true, new LazyItemContent(list, textStyle, function2, function1, function12, function0, canFocus)));
                    return Unit.INSTANCE;
                }

                @Override
                public Unit invoke(Composer content, Integer flags) {
                    invoke(content, flags.intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(Composer content, int flags) {
                    // The content lambda skips only when its flags report no change and the
                    // composer allows skipping.
                    if ((flags & 3) != 2 || !content.i()) {
                        if (ComposerKt.H()) {
                            ComposerKt.Q(1375668861, flags, -1, "de.meldalio.mail.ui.mail.scaffold.compose.drawer.DrawerMenuItemsList.<anonymous>.<anonymous> (DrawerMenuItemsList.kt:80)");
                        }
                        ConstraintLayoutScope layoutScope = constraintLayoutScope;
                        Modifier listModifier = modifier;
                        ConstrainedLayoutReference listReference = menuItemsList;
                        content.S(-1430076049);
                        // The constraint block captures only bottomMenuItemsList, so it is rebuilt
                        // only when that reference changes.
                        boolean bottomChanged = content.R(bottomMenuItemsList);
                        final ConstrainedLayoutReference bottomReference = bottomMenuItemsList;
                        Object constrainCached = content.A();
                        if (bottomChanged || constrainCached == Composer.Companion.a()) {
                            constrainCached = (Function1<ConstrainScope, Unit>) constrainScope -> constrainMenuItemsList(bottomReference, constrainScope);
                            content.q(constrainCached);
                        }
                        Function1 constrainAction = (Function1) constrainCached;
                        content.M();
                        // The constrained modifier gets a fill size and vertical scrolling driven
                        // by a remembered scroll state that starts at position 0.
                        Modifier scrollableModifier = ScrollableKt.i(SizeKt.f(layoutScope.j(listModifier, listReference, constrainAction), 0.0F, 1, null), ScrollKt.a(0, content, 0, 1), Orientation.Vertical, false, false, null, null, 60, null);
                        // Only the bottom value of the four paddings is set, leaving 16dp after
                        // the last item.
                        PaddingValues contentPadding = PaddingKt.e(0.0F, 0.0F, 0.0F, Dp.l(16), 7, null);
                        content.S(-1430062619);
                        // The item builder is rebuilt when the list, the style, any callback or
                        // the focus flag changes, so the lazy column receives the new values.
                        boolean itemsChanged = content.C(items) | content.R(itemStyle) | content.R(onNavigate) | content.R(onAccountClick) | content.R(onAccountRelogin) | content.R(onCloseDrawer) | content.a(itemsCanFocus);
                        Object listCached = content.A();
                        if (itemsChanged || listCached == Composer.Companion.a()) {
                            Function1 itemsContent = (Function1<LazyListScope, Unit>) lazyColumn -> addMenuItems(items, itemStyle, onNavigate, onAccountClick, onAccountRelogin, onCloseDrawer, itemsCanFocus, lazyColumn);
                            content.q(itemsContent);
                            listCached = itemsContent;
                        }
                        Function1 listContent = (Function1) listCached;
                        content.M();
                        // LazyColumn receives the modifier, the content padding and the item
                        // builder; mask 250 leaves its other arguments at their defaults.
                        LazyDslKt.a(scrollableModifier, null, contentPadding, false, null, null, null, false, listContent, content, 384, 250);
                        if (ComposerKt.H()) {
                            ComposerKt.P();
                        }
                    } else {
                        content.J();
                    }
                }
            }, restarted, 54), restarted, ProvidedValue.$stable | 48);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        } else {
            restarted.J();
        }
        // A restart re-enters through DrawerMenuItemsListEntry with the resolved style and focus
        // flag and the original change and default bits.
        ScopeUpdateScope scope = restarted.k();
        if (scope != null) {
            final TextStyle finalStyle = style;
            final boolean finalCanFocus = canFocus;
            scope.a((Function2<Composer, Integer, Unit>) (updatedComposer, updatedFlags) -> DrawerMenuItemsListEntry(constraintLayoutScope, modifier, menuItemsList, bottomMenuItemsList, items, finalStyle, onNavigate, onAccountClick, onAccountRelogin, onCloseDrawer, finalCanFocus, changed, changed1, defaults, updatedComposer, updatedFlags));
        }
    }
}
