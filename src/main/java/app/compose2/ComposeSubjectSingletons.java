/*
 * Holds one shared composable lambda that draws the subject icon: the iconSubject drawable with
 * its localized content description, a tint chosen by theme, and a modifier scaled through
 * scaleWithFontSize. The static lambda1 wraps SubjectSectionLambda.INSTANCE once, when the class
 * initializes, so every caller gets the same object. The getter only returns that field.
 */
package app.compose2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import app.resources.DrawableIds;
import app.resources.StringIds;
import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;
import app.ui.modifiers.ModifiersKt;
import units.measure.h_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSubjectSingletons {
    public static final ComposeSubjectSingletons INSTANCE = new ComposeSubjectSingletons();
    /**
     * The key given to composableLambdaInstance is the same number that render passes to
     * traceEventStart.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-336552587, false, SubjectSectionLambda.INSTANCE);

    public static final class SubjectSectionLambda implements Function2 {
        public static final SubjectSectionLambda INSTANCE = new SubjectSectionLambda();

        public final void render(Composer composer, int changed) {
            // The lambda is skipped when the low two bits equal 2 (binary 10) and the composer
            // reports skipping. For example, changed = 2 skips, while changed = 0 or 3 goes on to
            // draw.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-336552587, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$ComposeMailSubjectSectionKt.lambda-1.<anonymous> (ComposeMailSubjectSection.kt:164)");
            }
            Painter painterInvoke = PainterResources_androidKt.painterResource(DrawableIds.iconSubject, composer, 0);
            String stringInvoke = StringResources_androidKt.stringResource(StringIds.subjectIconDescription, composer, 0);
            // Dark theme takes the app's text color; otherwise the tint comes from
            // Color.Companion.a().
            long colorTextColor = ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.getTextColor() : Color.Companion.a();
            Modifier modifier = Modifier.Companion;
            // The modifier is built from the inside out: SizeKt.A is applied to the empty
            // Modifier, then scaleWithFontSize receives that result and h_2.l(16). The painter,
            // the description, this modifier and the color then go to Z.W_2.a.
            Z.W_2.a(painterInvoke, stringInvoke, ModifiersKt.scaleWithFontSize(SizeKt.A(modifier, null, false, 3, null), h_2.l(16), null, composer, 54, 2), colorTextColor, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            // Casts the generic arguments to a Composer and an int for render. A first argument of
            // any other type throws ClassCastException.
            render((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Returns whatever lambda1 holds, which is the instance created at class initialization unless
     * the public field is reassigned.
     */
    public final Function2 getLambda1$app_prodRuStoreRelease() {
        return lambda1;
    }
}
