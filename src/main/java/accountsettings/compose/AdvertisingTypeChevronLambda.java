/*
 * Draws DrawableIds.chevron as an icon with no content description. Its modifier chain is built
 * from s_2.m, tagged through i_2.a with the string account_settings_advertising_type_chevron, and
 * passed through ModifiersKt.scaleWithFontSize at Dp.l(16). invoke unboxes the Function2 arguments
 * and delegates to renderContent.
 */
package accountsettings.compose;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.material3.IconKt;

import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.i_2;

import app.resources.DrawableIds;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdvertisingTypeChevronLambda implements Function2 {

  public static final AdvertisingTypeChevronLambda INSTANCE = new AdvertisingTypeChevronLambda();

  public final void renderContent(Composer composer, int i) {
    // The method draws nothing only when the low two bits of the flags are exactly 2 and
    // composer.i() returns true; it then calls composer.J() and returns. Flag values such as 0 or
    // 3 fall through to drawing.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    // The ComposerKt.Q and ComposerKt.P calls bracket the drawing only while ComposerKt.H() is
    // true. The key -499334247 matches the one this class is wrapped with in
    // AccountSettingDetailLambdas.
    if (ComposerKt.H()) {
      ComposerKt.Q(-499334247, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-3.<anonymous> (AccountSettingDetailScreen.kt:610)");
    }

    Modifier.Companion companion = Modifier.Companion;
    Modifier tag = i_2.a(
      s_2.m(companion, 0, 0, Dp.l(4), 0, 11, null),
      "account_settings_advertising_type_chevron");
    // 54 equals 6 << 3 | 6, which is the form DisplayNameChevronLambda writes for the same value.
    Modifier scaledIcon = ModifiersKt.scaleWithFontSize(tag, Dp.l(16), null, composer, 54, 2);

    IconKt.a(PainterResources_androidKt.c(DrawableIds.chevron, composer, 0), null,
      scaledIcon,
      0L,
      composer,
      48, 8);

    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    this.renderContent((Composer) composer, (int) ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
