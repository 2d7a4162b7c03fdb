/*
 * Shows a dialog whose body is an image above a styled text. The text is built before the dialog
 * call and captured by the content lambda. It holds a company string followed by a link-annotated
 * run: a title string, a space and an inline placeholder with the id "linkIcon". That id is the
 * key of the inline-content map built first and later passed with the text to O.d_2.a. Both dialog
 * callbacks ignore their Boolean and call onDismiss. At the end, when k() returns non-null, a
 * lambda is handed to that scope that calls MailMadeInGermanyDialogWrapper with the same onDismiss
 * and the incoming i.
 */
package app.compose.mail;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.ImageKt;

import androidx.compose.ui.layout.MeasurePolicy;

import O.p_2;
import O.q_2;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import Y0.D_2;
import Y0.N_2;
import androidx.compose.ui.text.TextStyle;
import Y0.d_2;
import Y0.i_2;
import Y0.x_2;
import Y0.y_2;

import Z.Y_2;

import androidx.compose.foundation.layout.c_2;

import app.uicommon.composable.AppDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import e0.s1_2;

import java.util.Map;

import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.collections.MapsKt;

import resources.ImageIds;
import app.resources.StringIds;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import ui.LocalDimensions;

import androidx.compose.ui.graphics.Color;
import kotlin.Pair;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public abstract class MailMadeInGermanyDialog {
    public static final void MailMadeInGermanyDialog(final Function0 onDismiss, Composer composer, final int i) {
        int dirty = i;
        final Map mapOf;
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Composer startRestartGroup = composer.h(-299162379);
        // If bits 1–2 of i are clear, onDismiss's field is filled from C(onDismiss): 4 when true,
        // 2 otherwise. For example, i = 0 with C true gives dirty = 4.
        if ((i & 6) == 0) {
            dirty = (startRestartGroup.C(onDismiss) ? 4 : 2) | i;
        }
        // The body is skipped only when bits 1–2 of dirty equal 2 and i() is true, so dirty = 4
        // always runs it.
        if ((dirty & 3) != 2 || !startRestartGroup.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-299162379, dirty, -1, "com.example.mail.ui.mail.composemail.compose.MailMadeInGermanyDialog (MailMadeInGermanyDialog.kt:43)");
            }
            // The map has a single entry keyed "linkIcon". Its p_2 is built from an x_2 whose two
            // sizes both come from TextUnitKt.g(16), plus the content lambda from
            // MailMadeInGermanyDialogLambdas. The key must match the id passed to q_2.b below.
            mapOf = MapsKt.mapOf(new Pair("linkIcon", new p_2(new x_2(TextUnitKt.g(16), TextUnitKt.g(16), y_2.a.c(), null), MailMadeInGermanyDialogLambdas.INSTANCE.getContentLambda())));
            // The S calls here and below are closed by the two M calls after the text is built, in
            // reverse order. Keep them paired and nested when moving code between them.
            startRestartGroup.S(-372485615);
            d_2.a_2 builder = new d_2.a_2(0, 1, null);
            builder.j(StringResources_androidKt.b(StringIds.sharejoy_register_dialog_txt_company, startRestartGroup, 0));
            builder.j(" ");
            startRestartGroup.S(-372481006);
            // The link annotation spans the link text and the inline icon until it is popped.
            int linkIndex = builder.n(new i_2.b_2("https://services.example/redirects/info", new N_2(new D_2(!ThemeKt.isDarkThemeEnabled(startRestartGroup, 0) ? AppColors.linkColorLight() : AppColors.linkColorDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null), new D_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, Color.Companion.e(), null, null, null, null, 63487, null), null, null, 12, null), null, 4, null));
            // The finally block hands linkIndex back to builder.m even if a string lookup inside
            // the try throws, so the annotation is always closed before r() runs.
            try {
                builder.j(StringResources_androidKt.b(StringIds.hilfe_mail_erleben_title_l, startRestartGroup, 0));
                builder.j(" ");
                q_2.b(builder, "linkIcon", null, 2, null);
                Unit unit = Unit.INSTANCE;
            } finally {
                builder.m(linkIndex);
            }
            startRestartGroup.M();
            // annotatedString is final so the content lambda can capture it. It is rebuilt on
            // every run of the body.
            final d_2 annotatedString = builder.r();
            startRestartGroup.M();
            // Dp.l(320) goes through w_2.u on the bare Modifier, and the result is the dialog's
            // first argument.
            Modifier modifier = androidx.compose.foundation.layout.w_2.u(Modifier.Companion, androidx.compose.ui.unit.Dp.l(320));
            String stringResource = StringResources_androidKt.b(StringIds.jojo_germany_header_l, startRestartGroup, 0);
            String stringResource2 = StringResources_androidKt.b(StringIds.main_no, startRestartGroup, 0);
            startRestartGroup.S(-372454688);
            // changed is true only when bits 1–3 of dirty equal 4, which happens when C(onDismiss)
            // returned true. Otherwise the stored lambda is reused unless it equals
            // Composer.a.a(). For example, dirty = 2 gives 2 & 14 = 2, so the stored lambda is
            // reused.
            boolean changed = (dirty & 14) == 4;
            Object rememberedValue = startRestartGroup.A();
            if (changed || rememberedValue == Composer.a.a()) {
                // The Boolean argument is dropped, so this callback only closes the dialog through
                // onDismiss.
                rememberedValue = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return MailMadeInGermanyDialog.onLinkToggle(onDismiss, ((Boolean) obj).booleanValue());
                    }
                };
                startRestartGroup.q(rememberedValue);
            }
            Function1 function1 = (Function1) rememberedValue;
            startRestartGroup.M();
            // This block mirrors the one above with its own key. Its lambda becomes the twelfth
            // dialog argument, and the first one becomes the ninth.
            startRestartGroup.S(-372458176);
            boolean changed2 = (dirty & 14) == 4;
            Object rememberedValue2 = startRestartGroup.A();
            if (changed2 || rememberedValue2 == Composer.a.a()) {
                rememberedValue2 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return MailMadeInGermanyDialog.onDismissToggle(onDismiss, ((Boolean) obj).booleanValue());
                    }
                };
                startRestartGroup.q(rememberedValue2);
            }
            startRestartGroup.M();
            // The content is wrapped by rememberComposableLambda, and it captures annotatedString and mapOf from
            // this composition.
            AppDialogKt.AppContentDialog(modifier, stringResource, null, null, false, null, null, stringResource2, function1, null, false, (Function1) rememberedValue2, false, null, null, false, false, ComposableLambdaKt.rememberComposableLambda(-799122505, true, new Function2() {
                // The lambda skips its body only when the low two bits of flags equal 2 and i() is
                // true.
                public final void invoke(Composer composer2, int flags) {
                    if ((flags & 3) == 2 && composer2.i()) {
                        composer2.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-799122505, flags, -1, "com.example.mail.ui.mail.composemail.compose.MailMadeInGermanyDialog.<anonymous> (MailMadeInGermanyDialog.kt:93)");
                    }
                    Modifier.Companion columnModifierBase = Modifier.Companion;
                    Y_2 appTheme = Y_2.a;
                    int themeFlags = Y_2.b;
                    // Only this modifier carries the background color from appTheme.a(...).I(),
                    // and it is the one materialized for the column node. The child modifiers
                    // start again from the bare columnModifierBase, so they do not repeat the
                    // background.
                    Modifier background = androidx.compose.foundation.a_2.b(columnModifierBase, appTheme.a(composer2, themeFlags).I(), null, 2, null);
                    d_2 annotated = annotatedString;
                    Map map = mapOf;
                    c_2.m_2 verticalArrangement = c_2.a.g();
                    Alignment.Companion alignment = Alignment.Companion;
                    // The measure policy comes from c_2.a.g() and alignment.k(), and is the first
                    // value set on the new node below.
                    MeasurePolicy measurePolicy = androidx.compose.foundation.layout.f_2.a(verticalArrangement, alignment.k(), composer2, 0);
                    int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer2, 0);
                    CompositionLocalMap localMap = composer2.o();
                    Modifier materialized = androidx.compose.ui.ComposedModifierKt.e(composer2, background);
                    ComposeUiNode.Companion node = ComposeUiNode.Companion;
                    Function0 factory = node.a();
                    // j() returning null triggers ComposablesKt.invalidApplier() before the node is created.
                    if (composer2.j() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer2.G();
                    if (composer2.f()) {
                        composer2.I(factory);
                    } else {
                        composer2.p();
                    }
                    // The node values are set in this order: measure policy, local map, composite
                    // key hash, then the materialized modifier.
                    Composer constructor = s1_2.a(composer2);
                    s1_2.c(constructor, measurePolicy, node.c());
                    s1_2.c(constructor, localMap, node.e());
                    Function2 setCompositeKeyHash = node.b();
                    // The hash is written only when f() is true or the stored value differs from
                    // compositeKeyHash, so an unchanged hash skips q and m.
                    if (constructor.f() || !Intrinsics.areEqual(constructor.A(), compositeKeyHash)) {
                        constructor.q(compositeKeyHash);
                        constructor.m(compositeKeyHash, setCompositeKeyHash);
                    }
                    s1_2.c(constructor, materialized, node.d());
                    // The image gets 173 by 74 dp through w_2.r and is aligned with alignment.g()
                    // inside the column. It uses the made_in_germany painter, a content
                    // description from StringIds, and the Inside content scale.
                    Modifier modifier2 = ColumnScopeInstance.INSTANCE.b(androidx.compose.foundation.layout.w_2.r(columnModifierBase, androidx.compose.ui.unit.Dp.l(173), androidx.compose.ui.unit.Dp.l(74)), alignment.g());
                    ImageKt.Image(PainterResources_androidKt.c(ImageIds.made_in_germany, composer2, 0), StringResources_androidKt.b(StringIds.failure_account_conn_image_desc_g, composer2, 0), modifier2, null, androidx.compose.ui.layout.ContentScale.Companion.getInside(), 0.0f, null, composer2, 24576, 104);
                    TextStyle typography = appTheme.c(composer2, themeFlags).a();
                    long fontSize = LocalDimensions.getDimens(appTheme, composer2, themeFlags).getFontSize();
                    // The theme typography is copied with the color from appTheme.a(...).x() and
                    // the font size from LocalDimensions. All other fields are left at the
                    // defaults the mask selects.
                    TextStyle textStyle = TextStyle.c(typography, appTheme.a(composer2, themeFlags).x(), fontSize, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null);
                    // 26 dp is the only value given; the other three are 0 and defaulted by the
                    // mask 13.
                    Modifier textModifier = androidx.compose.foundation.layout.s_2.m(columnModifierBase, 0.0f, androidx.compose.ui.unit.Dp.l(26), 0.0f, 0.0f, 13, null);
                    // map is passed alongside the annotated text, and supplies the content for the
                    // "linkIcon" placeholder.
                    O.d_2.a(annotated, textModifier, textStyle, null, 0, false, 0, 0, map, null, composer2, 48, 760);
                    // s() comes after both children and pairs with the G() call made before the
                    // node was created.
                    composer2.s();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    invoke((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }, startRestartGroup, 54), startRestartGroup, 6, 12582912, 128636);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.J();
        }
        // The lambda captures the incoming i, not dirty, so a rerun starts from the caller's
        // flags.
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return MailMadeInGermanyDialog.MailMadeInGermanyDialogWrapper(onDismiss, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Ignores z and always calls onDismiss.
     */
    public static final Unit onLinkToggle(Function0 onDismiss, boolean z) {
        onDismiss.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Ignores z and always calls onDismiss, the same as onLinkToggle.
     */
    public static final Unit onDismissToggle(Function0 onDismiss, boolean z) {
        onDismiss.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Rerun entry: ORs bit 1 into the original flags before updateChangedFlags.
     */
    public static final Unit MailMadeInGermanyDialogWrapper(Function0 onDismiss, int i, Composer composer, int i2) {
        MailMadeInGermanyDialog(onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
