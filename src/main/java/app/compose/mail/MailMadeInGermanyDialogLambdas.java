/*
 * Holds four fixed composable lambdas, created once in the static block and exposed through public
 * static fields. The first takes a String and draws an icon whose modifier is scaled with font
 * size from a base of 16 and whose tint follows the dark-theme setting. The other three share one
 * body and differ only in their keys: each emits a layout node and renders MailMadeInGermanyDialog
 * inside it with a remembered do-nothing callback. Each nested class's invoke casts the untyped
 * arguments and forwards them to its typed content method.
 */
package app.compose.mail;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.material3.IconKt;

import androidx.compose.ui.node.ComposeUiNode;

import app.resources.DrawableIds;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.ui.modifiers.ModifiersKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * The static fields are assigned once, in the static block; getContentLambda only reads
 * contentLambda.
 */
public final class MailMadeInGermanyDialogLambdas {
    public static final MailMadeInGermanyDialogLambdas INSTANCE = new MailMadeInGermanyDialogLambdas();
    /**
     * Three-argument lambda (String, Composer, changed bits) backed by MailMadeInGermanyLambda1.
     */
    public static Function3 contentLambda;
    /**
     * Backed by MailMadeInGermanyLambda2; the next two fields are backed by Lambda3 and Lambda4
     * and render the same content.
     */
    public static Function2 secondLambda;
    public static Function2 thirdLambda;
    public static Function2 fourthLambda;

    static {
        // Each lambda is wrapped with its own fixed int key and false as the second argument. The
        // same key appears again in the matching content method's ComposerKt.Q call, so keep the
        // two in step when editing either one.
        contentLambda = ComposableLambdaKt.composableLambdaInstance(-757869043, false, MailMadeInGermanyLambda1.INSTANCE);
        secondLambda = ComposableLambdaKt.composableLambdaInstance(1036348108, false, MailMadeInGermanyLambda2.INSTANCE);
        thirdLambda = ComposableLambdaKt.composableLambdaInstance(-2132951455, false, MailMadeInGermanyLambda3.INSTANCE);
        fourthLambda = ComposableLambdaKt.composableLambdaInstance(-548784155, false, MailMadeInGermanyLambda4.INSTANCE);
    }

    /**
     * Returns the shared static field, so every caller gets the same lambda object.
     */
    public final Function3 getContentLambda() {
        return contentLambda;
    }

    /**
     * Adapts the (String, Composer, int) call shape to Function3; INSTANCE is the object handed to
     * the static block.
     */
    public static final class MailMadeInGermanyLambda1 implements Function3 {
        public static final MailMadeInGermanyLambda1 INSTANCE = new MailMadeInGermanyLambda1();

        /**
         * The text argument must be non-null and is checked under the name "it". The changed
         * argument carries the caller's change bits, which drive the early-exit test below.
         */
        public final void content(String text, Composer composer, int changed) {
            Intrinsics.checkNotNullParameter(text, "it");
            // Early exit needs bit 16 set and bit 1 clear, plus a true result from composer.i().
            // For changed = 16, 16 & 17 = 16 passes the bit test; for changed = 17 the result is
            // 17 and drawing goes ahead.
            if ((changed & 17) == 16 && composer.i()) {
                composer.J();
                return;
            }
            // ComposerKt.Q and ComposerKt.P are each called only when ComposerKt.H() is true, and
            // the pair brackets the body with this lambda's key and a label.
            if (ComposerKt.H()) {
                ComposerKt.Q(-757869043, changed, -1, "de.acme.mail.ui.mail.composemail.compose.ComposableSingletons$MailMadeInGermanyDialogKt.lambda-1.<anonymous> (MailMadeInGermanyDialog.kt:57)");
            }
            // The modifier is built before the painter is loaded, as in the composition order
            Modifier modifier = ModifiersKt.scaleWithFontSize(w_2.f(Modifier.Companion, 0.0f, 1, null), Dp.l(16), null, composer, 54, 2);
            // The tint is AppColors.lightModeColor() when the dark theme is not enabled and
            // AppColors.darkModeColor() otherwise. The painter, a null, the scaled modifier and
            // that tint are passed to IconKt.a with flags 48 and 0.
            IconKt.a(PainterResources_androidKt.painterResource(DrawableIds.mailMadeInGermanyIcon, composer, 0), null, modifier, !ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.lightModeColor() : AppColors.darkModeColor(), composer, 48, 0);
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }

        @Override
        public Object invoke(Object text, Object composer, Object changed) {
            // Any argument other than a String, a Composer and a Number throws ClassCastException
            // here; the Number's int value becomes the changed mask.
            content((String) text, (Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Two-argument lambda whose body is repeated in MailMadeInGermanyLambda3 and
     * MailMadeInGermanyLambda4 with only the keys changed, so an edit must be made in all three.
     */
    public static final class MailMadeInGermanyLambda2 implements Function2 {
        public static final MailMadeInGermanyLambda2 INSTANCE = new MailMadeInGermanyLambda2();

        /**
         * Do-nothing callback returning Unit; it becomes the Function0 handed to the dialog, so
         * any call the dialog makes through it has no effect.
         */
        public static final Unit invoke$lambda$1$lambda$0() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            // Two-parameter form of the early-exit test. With changed = 2, 2 & 3 = 2, and the
            // method returns early if composer.i() is true; with changed = 3 or 0 it never exits
            // here.
            if ((changed & 3) == 2 && composer.i()) {
                composer.J();
                return;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(1036348108, changed, -1, "de.acme.mail.ui.mail.composemail.compose.ComposableSingletons$MailMadeInGermanyDialogKt.lambda-2.<anonymous> (MailMadeInGermanyDialog.kt:122)");
            }
            // The measure policy, key hash, local map and materialized modifier are all read
            // before G runs, because they are written into the node through the updater after the
            // I-or-p branch.
            Modifier modifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy measurePolicy = f_2.a(c_2.a.g(), Alignment.Companion.k(), composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap = composer.o();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            // A null from composer.j() triggers ComposablesKt.invalidApplier before any node work
            // starts.
            if (composer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            // The constructor from ComposeUiNode.Companion reaches composer.I only when
            // composer.f() is true; otherwise composer.p() is called and no constructor is used.
            if (composer.f()) {
                composer.I(constructor);
            } else {
                composer.p();
            }
            // The measure policy and locals are written first, then the key hash, and the modifier
            // last, each through its matching ComposeUiNode setter.
            Composer updater = Updater.a(composer);
            Updater.c(updater, measurePolicy, companion.getSetMeasurePolicy());
            Updater.c(updater, localMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is written only when updater.f() is true or updater.A() differs from
            // it. With 42 stored, 42 computed and f() false, both q and m are skipped.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // This S call is matched by the M call after the remembered value is settled; its
            // fixed key differs in each of the three copies.
            composer.S(-857156387);
            // A new no-op Function0 is built and stored with q only when A() returns the same
            // object as Composer.a.a(); otherwise the object A() returned is passed on unchanged.
            Object remembered = composer.A();
            if (remembered == Composer.a.a()) {
                remembered = (Function0<Unit>) () -> invoke$lambda$1$lambda$0();
                composer.q(remembered);
            }
            composer.M();
            // The dialog receives the remembered callback and flag value 6; composer.s() runs
            // after it and before the Q/P bracket closes.
            MailMadeInGermanyDialog.MailMadeInGermanyDialog((Function0) remembered, composer, 6);
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            // Same bridging as in MailMadeInGermanyLambda1, without the String argument.
            content((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Identical to MailMadeInGermanyLambda2 except for its wrapping key, its S key and its private
     * no-op helper.
     */
    public static final class MailMadeInGermanyLambda3 implements Function2 {
        public static final MailMadeInGermanyLambda3 INSTANCE = new MailMadeInGermanyLambda3();

        /**
         * No-op used as the dialog callback in this copy.
         */
        private static final Unit invoke$lambda$3$lambda$2() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.i()) {
                composer.J();
                return;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-2132951455, changed, -1, "de.acme.mail.ui.mail.composemail.compose.ComposableSingletons$MailMadeInGermanyDialogKt.lambda-3.<anonymous> (MailMadeInGermanyDialog.kt:134)");
            }
            Modifier modifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy measurePolicy = f_2.a(c_2.a.g(), Alignment.Companion.k(), composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap = composer.o();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            if (composer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(constructor);
            } else {
                composer.p();
            }
            Composer updater = Updater.a(composer);
            Updater.c(updater, measurePolicy, companion.getSetMeasurePolicy());
            Updater.c(updater, localMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            // This key differs from the other copies; everything around it matches
            // MailMadeInGermanyLambda2.
            composer.S(104465854);
            Object remembered = composer.A();
            if (remembered == Composer.a.a()) {
                remembered = (Function0<Unit>) () -> invoke$lambda$3$lambda$2();
                composer.q(remembered);
            }
            composer.M();
            MailMadeInGermanyDialog.MailMadeInGermanyDialog((Function0) remembered, composer, 6);
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            content((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Third copy of the dialog lambda, kept in step with MailMadeInGermanyLambda2 and
     * MailMadeInGermanyLambda3.
     */
    public static final class MailMadeInGermanyLambda4 implements Function2 {
        public static final MailMadeInGermanyLambda4 INSTANCE = new MailMadeInGermanyLambda4();

        private static final Unit invoke$lambda$5$lambda$4() {
            return Unit.INSTANCE;
        }

        public final void content(Composer composer, int changed) {
            if ((changed & 3) == 2 && composer.i()) {
                composer.J();
                return;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-548784155, changed, -1, "de.acme.mail.ui.mail.composemail.compose.ComposableSingletons$MailMadeInGermanyDialogKt.lambda-4.<anonymous> (MailMadeInGermanyDialog.kt:146)");
            }
            Modifier modifier = w_2.f(Modifier.Companion, 0.0f, 1, null);
            MeasurePolicy measurePolicy = f_2.a(c_2.a.g(), Alignment.Companion.k(), composer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap localMap = composer.o();
            Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.e(composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            if (composer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.G();
            if (composer.f()) {
                composer.I(constructor);
            } else {
                composer.p();
            }
            Composer updater = Updater.a(composer);
            Updater.c(updater, measurePolicy, companion.getSetMeasurePolicy());
            Updater.c(updater, localMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, companion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.a;
            composer.S(1066087999);
            Object remembered = composer.A();
            if (remembered == Composer.a.a()) {
                remembered = (Function0<Unit>) () -> invoke$lambda$5$lambda$4();
                composer.q(remembered);
            }
            composer.M();
            // Same dialog call and flag value as in the other two copies.
            MailMadeInGermanyDialog.MailMadeInGermanyDialog((Function0) remembered, composer, 6);
            composer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            content((Composer) composer, ((Number) changed).intValue());
            return Unit.INSTANCE;
        }
    }
}
