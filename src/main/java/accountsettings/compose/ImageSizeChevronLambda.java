/*
 * Draws DrawableIds.chevron with no content description. Its modifier chain is built from s_2.m,
 * tagged through i_2.a with account_settings_image_size_chevron, and scaled by
 * ModifiersKt.scaleWithFontSize. The size and flags are spelled through locals and hex but
 * evaluate to the same values as the other chevron classes. invoke unboxes the Function2 arguments
 * and calls renderContent.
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

public final class ImageSizeChevronLambda implements Function2 {

  public static final ImageSizeChevronLambda INSTANCE = new ImageSizeChevronLambda();

  public final void renderContent(Composer composer, int i) {
    // When the low two bits of the flags are 2 and composer.i() returns true, composer.J() is
    // called and no icon is drawn.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key -276116936 matches this class's entry in AccountSettingDetailLambdas.
      ComposerKt.Q(-276116936, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-8.<anonymous> (AccountSettingDetailScreen.kt:1048)");
    }

    Modifier.Companion companion = Modifier.Companion;
    Modifier tag = i_2.a(
      s_2.m(companion, 0, 0, Dp.l(4), 0, 11, null),
      "account_settings_image_size_chevron"
    );

    Modifier modifier = tag;
    // sizeValue 16 goes through Dp.l into iconSize, which gives the same result as the inline
    // Dp.l(16) in the other chevron classes.
    float sizeValue = 16;
    float iconSize = Dp.l(sizeValue);

    Modifier mod = ModifiersKt.scaleWithFontSize(modifier, iconSize, null, composer, 54, 2);

    // 0x30 is 48, the value the other chevron classes pass at this position.
    IconKt.a(
      PainterResources_androidKt.c(DrawableIds.chevron, composer, 0),
      null,
      mod,
      0L,
      composer,
      0x30,
      8);

    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // The second argument must be a Number; its intValue() becomes the flags.
    this.renderContent((Composer) composer, (int) ((Number) changed).intValue()
    );
    return Unit.INSTANCE;
  }
}
