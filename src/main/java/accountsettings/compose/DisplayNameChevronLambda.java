/*
 * Draws DrawableIds.chevron with no content description. Its modifier chain is built from s_2.m,
 * tagged through i_2.a with account_settings_display_name_chevron, and passed through
 * ModifiersKt.scaleWithFontSize at Dp.l(16). invoke unboxes the Function2 arguments and delegates
 * to renderContent.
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

public final class DisplayNameChevronLambda implements Function2 {

  public static final DisplayNameChevronLambda INSTANCE = new DisplayNameChevronLambda();

  public final void renderContent(Composer composer, int i) {
    // Drawing stops early only when the low two bits of the flags equal 2 and composer.i() is
    // true; composer.J() then runs instead.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key -1560040140 matches the one in AccountSettingDetailLambdas. The Q and P bracket
      // runs only while ComposerKt.H() is true.
      ComposerKt.Q(-1560040140, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-6.<anonymous> (AccountSettingDetailScreen.kt:940)");
    }

    Modifier.Companion companion = Modifier.Companion;

    Modifier tag = i_2.a(
      s_2.m(companion, 0, 0, Dp.l(4), 0, 11, null),
      "account_settings_display_name_chevron");

    // 6 << 3 | 6 evaluates to 48 + 6 = 54, the same value the other chevron classes pass as a
    // literal.
    Modifier scaled = ModifiersKt.scaleWithFontSize(tag, Dp.l(16),
      null, composer, 6 << 3 | 6, 2);

    IconKt.a(PainterResources_androidKt.c(DrawableIds.chevron, composer, 0), null, scaled, 0L, composer, 48, 8);

    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // intValue() narrows the boxed Number to the int flags that renderContent tests.
    this.renderContent((Composer) composer, (int) ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
