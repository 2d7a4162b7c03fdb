/*
 * Draws nothing. renderContent only performs the flag check and the optional ComposerKt.Q and
 * ComposerKt.P bracket with key 851982988, the key this class is wrapped with in
 * AccountSettingDetailLambdas. invoke unboxes the arguments and returns Unit.
 */
package accountsettings.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NoOpLambdaTen implements Function2 {

  public static final NoOpLambdaTen INSTANCE = new NoOpLambdaTen();

  public final void renderContent(Composer composer, int i) {
    // With the low two bits equal to 2 and composer.i() true, composer.J() is called and the
    // method returns at once.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      ComposerKt.Q(851982988, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-10.<anonymous> (AccountSettingDetailScreen.kt:1160)");
    }
    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // The casts throw ClassCastException for a non-Composer or a non-Number argument.
    this.renderContent((Composer) composer,
      (int) ((Number) changed).intValue()
    );
    return Unit.INSTANCE;
  }
}
