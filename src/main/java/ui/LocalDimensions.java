/*
 * Provides a Compose CompositionLocal of Dimensions: localDimens is built with a lambda that calls
 * defaultDimens, and getDimens, an accessor taking MaterialTheme as receiver, reads the current
 * value through the composer. theme is only checked for null and never read, so the result depends
 * on which Dimensions the enclosing composition provides, if any.
 */
package ui;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.material3.MaterialTheme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class LocalDimensions {
   public static final ProvidableCompositionLocal localDimens = CompositionLocalKt.f(() -> defaultDimens());

   public static final ProvidableCompositionLocal getLocalDimens() {
      return localDimens;
   }

   public static final Dimensions defaultDimens() {
      // Each call builds a new Dimensions with every float and long argument zero.
      return new Dimensions(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 67108863, null);
   }

   public static final Dimensions getDimens(MaterialTheme theme, Composer composer, int changed) {
      Intrinsics.checkNotNullParameter(theme, "<this>");
      composer.S(271444839);
      if (ComposerKt.H()) {
         ComposerKt.Q(271444839, changed, -1, "de.meldalio.mail.uicommon.utils.<get-dimens> (LocalDimensions.kt:47)");
      }

      // The value comes from reading localDimens through the composer, not from theme.
      Dimensions dimens = (Dimensions)composer.t(localDimens);
      if (ComposerKt.H()) {
         ComposerKt.P();
      }

      composer.M();
      return dimens;
   }
}
