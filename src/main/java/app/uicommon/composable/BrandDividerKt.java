/*
 * Draws a divider by resolving the modifier, color and thickness and passing them to G_2.a. Each
 * parameter gets a 3-bit slot in the changed flags, and the body is skipped when those slots allow
 * it and composer3.i() is true. The method ends by handing the scope a lambda that calls it again
 * through BrandDivider$lambda$0 with the resolved values.
 */
package app.uicommon.composable;

import androidx.compose.ui.Modifier;
import Z.G_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

/**
 * Standard divider composable.
 */
public abstract class BrandDividerKt {
    /**
     * Bits 1, 2 and 4 of defaults mark modifier, color and thickness as omitted. Their changed
     * slots are the bit groups 14, 112 and 896, and 6, 48 and 384 are the two low bits of each
     * slot.
     */
    public static final void BrandDivider(Modifier modifier, long color, float thickness, Composer composer, int changed, int defaults) {
        int dirty;
        Modifier modifier2;
        float thickness2;
        long color2;
        Composer composer3 = composer.h(866539143);
        int modifierDefault = defaults & 1;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (composer3.R(modifier) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= (defaults & 2) == 0 && composer3.d(color) ? 32 : 16;
        }
        int thicknessDefault = defaults & 4;
        if (thicknessDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composer3.b(thickness) ? 256 : 128;
        }
        // The mask 147 tests bit 0 and the low bit of each slot. With changed 0 and defaults 7,
        // dirty is 6 | 16 | 384 = 406, and 406 & 147 = 146, so the body is skipped if
        // composer3.i() is true. A 4 from composer3.R(modifier) leaves bit 2 clear, so the body
        // runs.
        if ((dirty & 147) == 146 && composer3.i()) {
            composer3.J();
            modifier2 = modifier;
            color2 = color;
            thickness2 = thickness;
        } else {
            composer3.E();
            // BrandDivider$lambda$0 passes changed | 1, so on a re-run the captured values are
            // kept as given unless composer3.L() is true.
            if ((changed & 1) == 0 || composer3.L()) {
                // Apply default values for parameters that were not passed
                modifier2 = modifierDefault != 0 ? Modifier.Companion : modifier;
                if ((defaults & 2) != 0) {
                    color2 = ThemeKt.isDarkThemeEnabled(composer3, 0) ? AppColors.dividerDark() : AppColors.dividerLight();
                    // -113 is ~112, which zeroes the color slot so the theme-picked color is not
                    // reported with the caller's flags.
                    dirty &= -113;
                } else {
                    color2 = color;
                }
                thickness2 = thicknessDefault != 0 ? androidx.compose.ui.unit.Dp.l(1) : thickness;
            } else {
                composer3.J();
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
                modifier2 = modifier;
                color2 = color;
                thickness2 = thickness;
            }
            composer3.u();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(866539143, dirty, -1, "com.example.mail.uicommon.composable.BrandDivider (BrandDivider.kt:19)");
            }
            // The flags are reordered to match G_2.a's argument order. The modifier slot stays in
            // 14, thickness moves from 896 down to 112, and color moves from 112 up to 896.
            G_2.a(modifier2, thickness2, color2, composer3, (dirty & 14) | ((dirty >> 3) & 112) | ((dirty << 3) & 896), 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composer3.k();
        if (scope != null) {
            scope.a((Function2<Composer, Integer, Unit>) (nextComposer, force) -> BrandDivider$lambda$0(modifier2, color2, thickness2, changed, defaults, nextComposer, (int) force));
        }
    }

    public static final Unit BrandDivider$lambda$0(Modifier modifier, long color, float thickness, int changed, int defaults, Composer composer, int force) {
        BrandDivider(modifier, color, thickness, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }
}
