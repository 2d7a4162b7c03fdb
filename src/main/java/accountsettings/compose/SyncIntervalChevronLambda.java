/*
 * Draws DrawableIds.chevron with no content description. Its modifier chain is built from s_2.m,
 * tagged through i_2.a with account_settings_sync_interval_chevron, and passed through
 * ModifiersKt.scaleWithFontSize inside the IconKt.a call. invoke unboxes the Function2 arguments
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

public final class SyncIntervalChevronLambda implements Function2 {

  public static final SyncIntervalChevronLambda INSTANCE = new SyncIntervalChevronLambda();

  public final void renderContent(Composer composer, int i) {
    // The early return runs only when the low two bits of the flags are 2 and composer.i() is
    // true; composer.J() is called before it.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key -597097737 matches this class's entry in AccountSettingDetailLambdas.
      ComposerKt.Q(-597097737, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-7.<anonymous> (AccountSettingDetailScreen.kt:1022)");
    }

    Modifier.Companion companion = Modifier.Companion;

    Modifier tag = i_2.a(
      s_2.m(companion, 0, 0, Dp.l(4), 0, 11, null),
      "account_settings_sync_interval_chevron"
    );

    Modifier modifierContainer = tag;
    // iconSize is an int, and 16 is widened when it is passed to Dp.l, so the result equals
    // Dp.l(16) in the other chevron classes.
    int iconSize = 16;
    IconKt.a(PainterResources_androidKt.c(DrawableIds.chevron, composer, 0),
      null,
      ModifiersKt.scaleWithFontSize(
        modifierContainer,
        Dp.l(iconSize),
        null,
        composer,
        54,
        2),
      0L,
      composer,
      48,
      8);

    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // intValue() narrows the boxed Number to the flags that renderContent tests.
    this.renderContent((Composer) composer, (int) ((Number) changed).intValue()
    );
    return Unit.INSTANCE;
  }
}
