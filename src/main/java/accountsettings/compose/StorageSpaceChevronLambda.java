/*
 * Draws DrawableIds.chevron with no content description. Its modifier chain is tagged through
 * i_2.a with account_settings_storage_space_chevron and scaled by ModifiersKt.scaleWithFontSize at
 * Dp.l(16). invoke unboxes the Function2 arguments and delegates to renderContent.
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

public final class StorageSpaceChevronLambda implements Function2 {

  public static final StorageSpaceChevronLambda INSTANCE = new StorageSpaceChevronLambda();

  public final void renderContent(Composer composer, int i) {
    // When the low two bits of the flags equal 2 and composer.i() is true, composer.J() is called
    // and the icon is not drawn.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key -52565895 matches this class's entry in AccountSettingDetailLambdas.
      ComposerKt.Q(-52565895, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-4.<anonymous> (AccountSettingDetailScreen.kt:710)");
    }

    Modifier.Companion companion = Modifier.Companion;
    // Unlike the other chevron classes, which call s_2.m with the mask 11, this one starts the
    // chain with s_2.i(companion, Dp.l(4)).
    Modifier tag = i_2.a(
      s_2.i(companion, Dp.l(4)),
      "account_settings_storage_space_chevron");
    Modifier scaledIcon = ModifiersKt.scaleWithFontSize(tag, Dp.l(16), null, composer, 54, 2);

    IconKt.a(PainterResources_androidKt.c(DrawableIds.chevron, composer, 0), null, scaledIcon, 0L, composer, 48, 8);

    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // Both casts are unchecked, so arguments of the wrong type throw ClassCastException.
    this.renderContent((Composer) composer, (int) ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
