/*
 * Holds four shared composable lambdas for email suggestion content. Each lambda is created once
 * in a static field from a stateless singleton and is exposed through its own getter. Every render
 * method checks the changed flags and may skip, then wraps its body in optional trace markers. The
 * first two bodies draw nothing. The third draws the iconInfo drawable with a localized
 * description and a color from Color.Companion.h(). The fourth draws the filled check icon from
 * the Material icon set with its own description.
 */
package app.compose2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.IconsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import app.resources.DrawableIds;
import app.resources.StringIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmailSuggestionSingletons {
    public static final EmailSuggestionSingletons INSTANCE = new EmailSuggestionSingletons();
    /**
     * Each field's composableLambdaInstance key reappears as the first argument of traceEventStart
     * in the matching render.
     */
    public static Function2 lambda1 = ComposableLambdaKt.composableLambdaInstance(-1122864070, false, EmailSuggestionLambda1.INSTANCE);
    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(-473908998, false, EmailSuggestionLambda2.INSTANCE);
    public static Function2 lambda3 = ComposableLambdaKt.composableLambdaInstance(-61988850, false, EmailSuggestionLambda3.INSTANCE);
    public static Function2 lambda4 = ComposableLambdaKt.composableLambdaInstance(-643349303, false, EmailSuggestionLambda4.INSTANCE);

    public static final class EmailSuggestionLambda1 implements Function2 {
        public static final EmailSuggestionLambda1 INSTANCE = new EmailSuggestionLambda1();

        public final void render(Composer composer, int changed) {
            // All four renders share this skip rule. With changed = 2 and a skipping composer,
            // only skipToGroupEnd runs; any other pattern in the low two bits proceeds.
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1122864070, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$EmailSuggestionKt.lambda-1.<anonymous> (EmailSuggestion.kt:104)");
            }
            // Nothing is called between the trace start and end, so invoking this lambda emits no
            // UI.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            // A non-Composer first argument throws ClassCastException. Casting obj2 through Number
            // accepts any boxed numeric type.
            render((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class EmailSuggestionLambda2 implements Function2 {
        public static final EmailSuggestionLambda2 INSTANCE = new EmailSuggestionLambda2();

        public final void render(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-473908998, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$EmailSuggestionKt.lambda-2.<anonymous> (EmailSuggestion.kt:268)");
            }
            // As in EmailSuggestionLambda1, the body is empty: only the skip check and the trace
            // pair run.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            render((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class EmailSuggestionLambda3 implements Function2 {
        public static final EmailSuggestionLambda3 INSTANCE = new EmailSuggestionLambda3();

        public final void render(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-61988850, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$EmailSuggestionKt.lambda-3.<anonymous> (EmailSuggestion.kt:332)");
            }
            // The arguments are the info painter, its localized description, no modifier (null), a
            // tint from Color.Companion.h(), and the int flags 3072 and 4 for Z.W_2.a. Both
            // resource reads take the composer, so they must run during composition.
            Z.W_2.a(PainterResources_androidKt.painterResource(DrawableIds.iconInfo, composer, 0), StringResources_androidKt.stringResource(StringIds.infoIconDescription, composer, 0), (Modifier) null, Color.Companion.h(), composer, 3072, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            render((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class EmailSuggestionLambda4 implements Function2 {
        public static final EmailSuggestionLambda4 INSTANCE = new EmailSuggestionLambda4();

        public final void render(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-643349303, changed, -1, "com.example.mail.ui.mail.composemail.compose.component.ComposableSingletons$EmailSuggestionKt.lambda-4.<anonymous> (EmailSuggestion.kt:348)");
            }
            // Unlike lambda3, this calls Z.W_2.b with the vector from IconsKt.getCheck instead of
            // a Painter. It passes 0L as the color argument and 12 as the last flag.
            Z.W_2.b(IconsKt.getCheck(Icons.Filled.INSTANCE), StringResources_androidKt.stringResource(StringIds.suggestionIconDescription, composer, 0), (Modifier) null, 0L, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        @Override // kotlin.jvm.functions.Function2
        public Object invoke(Object obj, Object obj2) {
            // Same adapter as the other three: unboxes the arguments for render and returns
            // Unit.INSTANCE as Function2 requires.
            render((Composer) obj, ((Number) obj2).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * The four getters return the static fields as they stand; none of them creates a lambda.
     */
    public final Function2 getLambda1$app_prodRuStoreRelease() {
        return lambda1;
    }

    public final Function2 getLambda2$app_prodRuStoreRelease() {
        return lambda2;
    }

    public final Function2 getLambda3$app_prodRuStoreRelease() {
        return lambda3;
    }

    public final Function2 getLambda4$app_prodRuStoreRelease() {
        // lambda4 is the check-icon content built in EmailSuggestionLambda4.
        return lambda4;
    }
}
