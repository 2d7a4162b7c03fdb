/*
 * Draws a thin horizontal divider whose colour follows the current dark-theme setting. It skips
 * drawing when the composer allows it, and registers a restart so Compose can draw it again.
 */
package app.uicommon.composable;

import androidx.compose.material3.DividerKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

public abstract class ItemDivider {
    public static final void itemDivider(Composer $composer, final int $changed) {
        Composer $composer2 = $composer.startRestartGroup(-2045324319);
        // With no parameters, $changed equal to 0 means the parent passed nothing new, so the
        // divider can be skipped.
        if ($changed == 0 && $composer2.getSkipping()) {
            $composer2.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2045324319, $changed, -1, "com.example.mail.uicommon.composable.ItemDivider (ItemDivider.kt:11)");
            }
            boolean isDarkThemeEnabled = ThemeKt.isDarkThemeEnabled($composer2, 0);
            // The divider is 0.5 dp thick, using the light divider colour unless dark theme is on.
            DividerKt.b(null, Dp.l((float) 0.5), !isDarkThemeEnabled ? AppColors.getDividerColorLight() : AppColors.getDividerColorDark(), $composer2, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2<Composer, Integer, Unit>) (composer, force) -> restartItemDivider($changed, composer, force));
        }
    }

    /**
     * Re-runs itemDivider with bit 1 set in its flags.
     */
    public static final Unit restartItemDivider(int $changed, Composer composer, int force) {
        itemDivider(composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
        return Unit.INSTANCE;
    }
}
