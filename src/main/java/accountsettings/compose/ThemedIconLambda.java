/*
 * Draws the filled Info vector from the Material icons set, tinted with AppColors.iconTint(). Its
 * size is scaled by ModifiersKt.scaleWithFontSize from X0_2.a.d(). invoke unboxes the Function2
 * arguments and calls renderContent.
 */
package accountsettings.compose;

import app.ui.modifiers.ModifiersKt;

import mail.uicommon.resources.AppColors;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.IconsKt;

import androidx.compose.material3.IconKt;
import Z.X0_2;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemedIconLambda implements Function2 {

  public static final ThemedIconLambda INSTANCE = new ThemedIconLambda();

  public final void renderContent(Composer composer, int i) {
    // When the low two bits of the flags equal 2 and composer.i() is true, composer.J() is called
    // and no icon is drawn.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      // The key -1134059892 matches themedIconLambda in AccountSettingDetailLambdas.
      ComposerKt.Q(-1134059892, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-2.<anonymous> (AccountSettingDetailScreen.kt:544)");
    }
    ImageVector icon = IconsKt.getInfo(Icons.Filled.INSTANCE);
    long tert_def = AppColors.iconTint();
    // This class uses IconKt.b with an ImageVector, where the others use IconKt.a with a painter.
    // The chain starts from the bare Modifier.Companion and passes the flag 6, not 54.
    IconKt.b(icon, null, ModifiersKt.scaleWithFontSize(Modifier.Companion, X0_2.a.d(),
      null, composer, 6, 2), tert_def, composer, 48, 0);
    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // Both arguments are cast unchecked; a non-Number second argument throws ClassCastException.
    this.renderContent((Composer) composer,
      (int) ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
