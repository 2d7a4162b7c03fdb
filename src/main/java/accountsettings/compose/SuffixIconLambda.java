/*
 * Draws DrawableIds.suffixIcon, whose tint depends on whether ThemeKt.isDarkThemeEnabled reports a
 * dark theme. It is the only three-argument lambda here: it takes a String, then the Composer,
 * then the int flags. invoke unboxes them in that order and calls renderSuffixIcon.
 */
package accountsettings.compose;

import kotlin.jvm.internal.Intrinsics;

import app.ui.modifiers.ModifiersKt;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.material3.IconKt;

import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import app.resources.DrawableIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SuffixIconLambda implements Function3 {

  public static final SuffixIconLambda INSTANCE = new SuffixIconLambda();

  public final void renderSuffixIcon(String modifierValue, Composer composer, int i) {
    Intrinsics.checkNotNullParameter(modifierValue, "it");
    // Because this lambda takes one more argument, the skip test uses the mask 17 and the value
    // 16, not 3 and 2. Drawing is skipped only when (i & 17) == 16 and composer.i() is true.
    if ((i & 17) == 16 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key 1994893787 matches suffixIconLambda in AccountSettingDetailLambdas.
      ComposerKt.Q(1994893787, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-12.<anonymous> (AccountSettingDetailScreen.kt:1242)");
    }
    // The chain starts from w_2.f(Modifier.Companion, 0.0F, 1, null) and is scaled at Dp.l(14),
    // while the chevrons here use 16.
    Modifier iconModifier = ModifiersKt.scaleWithFontSize(w_2.f(Modifier.Companion, 0.0F, 1, null), Dp.l(14), null, composer, 54, 2);
    // The tint is AppColors.iconTintDark() when the theme check returns true and
    // AppColors.iconTintLight() otherwise. The last flag passed is 0, where the chevron classes
    // pass 8.
    IconKt.a(PainterResources_androidKt.c(DrawableIds.suffixIcon, composer, 0), null, iconModifier,
      ThemeKt.isDarkThemeEnabled(composer, 0) ?
        AppColors.iconTintDark() : AppColors.iconTintLight(),
      composer, 48, 0);
    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object modifierValue, Object composer1, Object changed) {
    // A null first argument passes the cast but then fails the non-null check at the top of
    // renderSuffixIcon.
    this.renderSuffixIcon((String) modifierValue,
      (Composer) composer1,
      (int) ((Number) changed).intValue()
    );
    return Unit.INSTANCE;
  }
}
