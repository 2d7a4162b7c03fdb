/*
 * Supplies the app's Compose theme: two fixed ColorScheme objects, a MailTheme wrapper that picks
 * one of them, and a set of getters that each yield a TextStyle. MailTheme takes a dark flag. When
 * bit 1 of i2 is set, it asks isDarkThemeEnabled instead, which reads AppCompatDelegate's default
 * night mode and can fall back to the system setting. It then provides a Dimensions through
 * LocalDimensions and hands the chosen scheme, Typefaces.typography(), FolderListState.shapes()
 * and the caller's content to Z_2.a. Most getters build a new TextStyle on each call from
 * Typefaces.fontFamily(), a size read through LocalDimensions.getDimens and a FontWeight, with
 * that work placed between composer.S and composer.M.
 */
package mail.uicommon.resources;

import androidx.compose.foundation.DarkThemeKt;

import kotlin.jvm.internal.Intrinsics;

import ui.Dimensions;
import ui.LocalDimensions;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.Shapes;
import Z.Y_2;
import Z.Z_2;
import androidx.compose.material3.Typography;
import androidx.compose.material3.ColorScheme;
import Z.u_2;

import androidx.compose.ui.text.font.FontWeight;
import d1.v_2;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.runtime.support.c_2;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeKt {
    /**
     * Built once when the class loads and shared by every MailTheme call whose flag is false;
     * getLightScheme returns this same instance. Only some positional slots get colours:
     * AppColors.surface() first, AppColors.background() sixth, Color.Companion values and one
     * ColorKt.Color literal. Editing a slot therefore means counting positions. 646155205 has no L
     * suffix, so Java sends it to the Int overload of ColorKt.Color, unlike the Long literals in
     * darkScheme.
     */
    public static final ColorScheme lightScheme = u_2.j(AppColors.surface(), Color.Companion.i(), 0L, 0L, 0L, AppColors.background(),
        Color.Companion.a(), 0L, 0L, 0L, 0L, 0L, 0L, Color.Companion.i(), Color.Companion.a(), Color.Companion.i(), Color.Companion.a(), 0L, 0L, ColorKt.Color(646155205), 0L, 0L,
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, Color.Companion.i(), Color.Companion.i(), Color.Companion.i(), Color.Companion.i(), 0L, 0L, 1073094556, 12, null);

    /**
     * Built once by u_2.e, a different member from the u_2.j that builds lightScheme.
     * getDarkScheme returns this instance, and MailTheme uses it when its flag is true. Like
     * lightScheme it has AppColors.surface() first, but its sixth slot is Color.Companion.i()
     * where the light scheme has AppColors.background(). The literal 4280558630L appears three
     * times, so changing that shade means changing each use. The trailing 14 differs from
     * lightScheme's 12, while 1073094556 is the same in both.
     */
    public static final ColorScheme darkScheme = u_2.e(AppColors.surface(), Color.Companion.i(), 0L, 0L, 0L, Color.Companion.i(), Color.Companion.a(),
        0L, 0L, 0L, 0L, 0L, 0L, Color.Companion.a(), Color.Companion.i(), ColorKt.Color(4280558630L), Color.Companion.i(), 0L, 0L, ColorKt.Color(4281940284L), 0L,
        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, ColorKt.Color(4280032286L), ColorKt.Color(4280558630L), ColorKt.Color(4280558630L), 0L, 0L, 0L,
        1073094556, 14, null);

    /**
     * Every getter below follows one pattern. composer.S(key) runs first and composer.M() runs
     * just before return. traceEventStart and traceEventEnd are both guarded by isTraceInProgress(), and traceEventStart uses the same key as S. A
     * return placed between S and M would skip M.
     */
    public static TextStyle getToolbarStyle(Composer composer, int i) {

        composer.S(2101354857);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2101354857, i, -1, "com.example.mail.uicommon.resources.<get-toolbarStyle> (Theme.kt:86)");
        }

        // This style passes 0L in the first slot where the others pass a colour, and ends with
        // 16777177 instead of 16777176. The weight is FontWeight(500 + 300), that is 800.
        TextStyle appMenuStyle = new TextStyle(
            0L,
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).toolbarTextSize(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777177,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        // A new TextStyle is returned on every call and nothing is cached, so callers that compare
        // styles must rely on TextStyle equality, not identity.
        return appMenuStyle;
    }

    /**
     * The mode is read on every call, so a change in AppCompatDelegate.getDefaultNightMode() takes effect on the next call.
     */
    public static boolean isDarkThemeEnabled(Composer composer, int i) {
        composer.S(1436696432);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1436696432, i, -1, "com.example.mail.uicommon.resources.isDarkThemeEnabled (Theme.kt:55)");
        }
        // 1 forces the light theme, 2 the dark theme, anything else follows the system setting
        int current = AppCompatDelegate.getDefaultNightMode();
        boolean systemDarkTheme;
        if (current != 1) {
            // DarkThemeKt.isSystemInDarkTheme(composer, 0) is called only when the mode is neither 1 nor 2.
            systemDarkTheme = current != 2 ? DarkThemeKt.isSystemInDarkTheme(composer, 0) : true;
        } else {
            // Mode 1 returns false here without querying the system setting, so a dark system
            // theme has no effect while this mode is set.
            systemDarkTheme = false;
        }
        // No branch above returns early, so all three paths (mode 1, mode 2, any other mode) reach
        // traceEventEnd and composer.M.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return systemDarkTheme;
    }

    /**
     * z is the dark flag and function2 the content. i carries the caller's changed bits and i2
     * marks defaulted parameters: when bit 1 of i2 is set, the z passed in is replaced by
     * isDarkThemeEnabled, unless the re-run branch below keeps it. checkNotNullParameter throws if
     * content is null, before composer.h is reached.
     */
    public static void MailTheme(boolean z, Function2<? super Composer, ? super Integer, Unit> function2, Composer composer, final int i, final int i2) {
        Intrinsics.checkNotNullParameter(function2, "content");
        Composer composerH = composer.h(-1229167452);
        // Bits 2 and 4 of i3 record z, and only when bits 6 of i are clear; otherwise i is taken
        // as is. Bit 4 is set when i2 bit 1 is clear and composerH.a(z) returns true, and bit 2 in
        // every other case. Example: i = 0, i2 = 0 and a(z) true give i3 = 4. With i2 = 1, a is
        // never called and i3 = 2.
        int i3 = (i & 6) == 0 ? ((i2 & 1) == 0 && composerH.a(z) ? 4 : 2) | i : i;
        // Bits 16 and 32 play the same part for function2. Setting i2 bit 2 ORs in 48, both bits,
        // without calling composerH.C. Continuing the example, i3 = 4 with C returning false gives
        // 4 | 16 = 20.
        if ((i2 & 2) != 0) {
            i3 |= 48;
        } else if ((i & 48) == 0) {
            i3 |= composerH.C(function2) ? 32 : 16;
        }
        // The body is skipped only when (i3 & 19) equals 18, that is bit 1 clear with bits 2 and
        // 16 set, and composerH.i() also returns true. With i3 = 20, 20 & 19 = 16, so the body
        // runs. If a(z) and C both return false, i3 = 2 | 16 = 18, 18 & 19 = 18, and skipping then
        // depends on composerH.i().
        if ((i3 & 19) == 18 && composerH.i()) {
            composerH.J();
        } else {
            composerH.E();
            // This branch needs bit 1 of i, which the recompose lambda below always sets, together
            // with composerH.L() returning false. Here z is not recomputed: it keeps the value
            // passed in, which on a re-run is z3 from the earlier run, so the night mode is not
            // read again.
            if ((i & 1) != 0 && !composerH.L()) {
                composerH.J();
                if ((i2 & 1) != 0) {
                    // -15 is the complement of 14, so this clears bits 2, 4 and 8 and keeps every
                    // other bit; for example 18 & -15 = 16.
                    i3 &= -15;
                }
            } else if ((i2 & 1) != 0) {
                z = isDarkThemeEnabled(composerH, 0);
                // The caller's z is replaced by the current night-mode answer, and the same three
                // bits are cleared as in the branch above.
                i3 &= -15;
            }
            composerH.u();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1229167452, i3, -1, "com.example.mail.uicommon.resources.ExampleMailTheme (Theme.kt:65)");
            }
            // Only the two static instances can be chosen, so for a given flag the scheme passed
            // on is the same object on every run.
            ColorScheme colorScheme = z ? darkScheme : lightScheme;

            final Function2<? super Composer, ? super Integer, Unit> function22 = function2;

            // A new Dimens with every numeric argument zero is built on each pass through this
            // branch and handed to LocalDimensions.getLocalDimens().d(...).
            CompositionLocalKt.CompositionLocalProvider(LocalDimensions.getLocalDimens().d(new Dimensions(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 67108863, null)),
                c_2.e(-1814525980, true, new Function2() {
                // content runs inside the provider. The key -1814525980 given to c_2.e is reused
                // here as its trace key, so a change to one should be made to both.
                public final void content(Composer composer3, int i5) {
                    // i5 = 2 gives 2 & 3 = 2 and, if composer3.i() returns true, leaves without
                    // calling Z_2.a. i5 = 0, 1 or 3 always runs the body.
                    if ((i5 & 3) == 2 && composer3.i()) {
                        composer3.J();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1814525980, i5, -1, "com.example.mail.uicommon.resources.ExampleMailTheme.<anonymous> (Theme.kt:74)");
                    }

                    // Despite the local names, state holds the Typography from Typefaces and
                    // typography holds the Shapes from FolderListState. Z_2.a receives them in the
                    // order scheme, shapes, typography, then the caller's content.
                    Typography state = Typefaces.typography();
                    Shapes typography = FolderListState.shapes();
                    // colorScheme is captured from the enclosing call when this anonymous class is
                    // created, so its value is the scheme chosen on that pass of MailTheme.
                    Z_2.a(colorScheme, typography, state, function22, composer3, 432, 0);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        return;
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    // The first argument is cast to Composer and the second unboxed through
                    // Number.intValue, so arguments of any other type throw ClassCastException.
                    content((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            }, composerH, 54), composerH, ProvidedValue.$stable | 48);

            // This closes the traceEventStart for key -1229167452. Both sit inside the else
            // branch, so a skipped body emits neither event.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // z3 holds z after any replacement by isDarkThemeEnabled, so the re-run passes the
        // resolved flag rather than the caller's original argument; when the body was skipped it
        // is the incoming z.
        final boolean z3 = z;
        ScopeUpdateScope scope = composerH.k();
        // composerH.k() may return null, and then no re-run lambda is registered.
        if (scope != null) {
            scope.a(new Function2() {
                public final void recompose(Composer composer3, int i5) {
                    // This passes i | 1 through updateChangedFlags and leaves i2 unchanged. The set 1 bit
                    // is what the check at the top of the body tests on the next run.
                    ThemeKt.MailTheme(z3, function2, composer3, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    recompose((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }

            });
        }

    }

    /**
     * The size is the subtitle size from the dimensions, and the weight is FontWeight(500).
     */
    public static TextStyle getWelcomeScreenTextStyle(Composer composer, int i) {

        composer.S(1795030953);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1795030953, i, -1, "com.example.mail.uicommon.resources.<get-WelcomeScreenTextStyle> (Theme.kt:223)");
        }

        // Like getSenderDetailText this reads subtitle(), but at weight 500. Its colour comes from
        // the Y_2.a.a(composer, Y_2.b).x() call, not from a fixed Color.
        TextStyle welcomeScreenTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).subtitle(),
            new FontWeight(500),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return welcomeScreenTextStyle;
    }

    /**
     * This uses bodySmall() and FontWeight(400). Like every style here that passes j1.e_2.b.a(), its
     * trailing int is 12582872 rather than 16777176.
     */
    public static TextStyle getAdContentTextStyle(Composer composer, int i) {

        composer.S(-185671639);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-185671639, i, -1, "com.example.mail.uicommon.resources.<get-AdContentTextStyle> (Theme.kt:139)");
        }

        TextStyle adContentTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodySmall(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return adContentTextStyle;
    }

    /**
     * This matches getAdContentTextStyle except for bodyLarge() and FontWeight(700), from 400 + 300.
     */
    public static TextStyle getAdTitleTextStyle(Composer composer, int i) {
        composer.S(-479924151);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-479924151, i, -1, "com.example.mail.uicommon.resources.<get-AdTitleTextStyle> (Theme.kt:128)");
        }

        // Same colour, size, trailing slots and final int as getSyneRenTitleTextStyle and
        // getDialogTitleTextStyle, which use weight 800 instead of 700.
        TextStyle adTitleTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(400 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return adTitleTextStyle;
    }

    /** The tour's page title in portrait, in the tour's title style. */
    public static TextStyle getSyneRenPortraitTitleTextStyle(Composer composer, int i) {
        // i is forwarded unchanged, so the trace events and the S/M pair come from
        // getSyneRenTitleTextStyle with its key 2009590953; this method adds none of its own.
        return getSyneRenTitleTextStyle(composer, i);
    }

    /**
     * bodyLarge() at FontWeight(800), with j1.e_2.b.a() and 12582872. getDialogTitleTextStyle
     * builds an identical argument list under a different key, so a change meant for both must be
     * made in each.
     */
    public static TextStyle getSyneRenTitleTextStyle(Composer composer, int i) {

        composer.S(2009590953);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2009590953, i, -1, "com.example.mail.uicommon.resources.<get-SyneRenTitleTextStyle> (Theme.kt:117)");
        }

        TextStyle syneRenTitleTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return syneRenTitleTextStyle;
    }

    /**
     * bodyMedium() at FontWeight(500) with 0 and 16777176. getOptionTextStyle and
     * getOverflowTextStyle pass the same arguments, so a change meant for all three has to be
     * repeated in each.
     */
    public static TextStyle getBottomSheetTextStyle(Composer composer, int i) {

        composer.S(2078424361);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2078424361, i, -1, "com.example.mail.uicommon.resources.<get-bottomSheetTextStyle> (Theme.kt:325)");
        }

        TextStyle bottomSheetTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(500),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return bottomSheetTextStyle;
    }

    /**
     * The only style here with a non-null fourth argument, v_2.c(v_2.b.a()), and the only one
     * ending in 16777168. Otherwise it matches getDoubleTextValueStyle and getNormalTextStyle16dp:
     * bodyMedium(), FontWeight(400) and 0 in the twenty-third slot.
     */
    public static TextStyle getBottomSheetTitleStyle(Composer composer, int i) {
        composer.S(-631366439);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-631366439, i, -1, "com.example.mail.uicommon.resources.<get-bottomSheetTitleStyle> (Theme.kt:314)");
        }

        TextStyle bottomSheetTitleStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(400),
            v_2.c(v_2.b.a()),
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777168,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return bottomSheetTitleStyle;
    }

    /**
     * This uses bodySmall() with FontWeight(800). Like the other styles passing j1.e_2.b.a(), it ends in
     * 12582872.
     */
    public static TextStyle getComposeTextStyle(Composer composer, int i) {
        composer.S(229948009);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(229948009, i, -1, "com.example.mail.uicommon.resources.<get-composeTextStyle> (Theme.kt:106)");
        }

        // The only getter that pairs bodySmall() with weight 800; the other two bodySmall() styles
        // use 400.
        TextStyle composeTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodySmall(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return composeTextStyle;
    }

    /**
     * Returns the shared static instance that MailTheme uses when its flag is true; no new scheme
     * is built.
     */
    public static ColorScheme getDarkScheme() {
        return darkScheme;
    }

    /**
     * The colour is the fixed Color.Companion.i(), not the Y_2.a.a(composer, Y_2.b) lookup most styles use.
     * The weight is 500 + 200, that is 700.
     */
    public static TextStyle getDialogTextButtonStyle(Composer composer, int i) {
        composer.S(-1191782305);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1191782305, i, -1, "com.example.mail.uicommon.resources.<get-dialogTextButtonStyle> (Theme.kt:303)");
        }

        // There are three styles here whose first argument is not Y_2.a.a(composer, Y_2.b).x():
        // this one, getToolbarStyle with 0L and getTextButtonTextStyle with .D(). This one's
        // colour does not depend on that lookup.
        TextStyle dialogTextButtonStyle = new TextStyle(
            Color.Companion.i(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(500 + 200),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return dialogTextButtonStyle;
    }

    /**
     * Argument for argument the same as getSyneRenTitleTextStyle; only the key passed to
     * composer.S and the trace label differ.
     */
    public static TextStyle getDialogTitleTextStyle(Composer composer, int i) {

        composer.S(1178323113);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1178323113, i, -1, "com.example.mail.uicommon.resources.<get-dialogTitleTextStyle> (Theme.kt:95)");
        }

        TextStyle dialogTitleTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return dialogTitleTextStyle;
    }

    /**
     * bodyLarge() at FontWeight(500) with 0 and 16777176. It differs from getNormalTextStyle in
     * weight and in passing 0 where that style passes j1.e_2.b.a(), with 12582872 at the end.
     */
    public static TextStyle getDoubleTextTitleStyle(Composer composer, int i) {
        composer.S(75392329);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(75392329, i, -1, "com.example.mail.uicommon.resources.<get-doubleTextTitleStyle> (Theme.kt:283)");
        }

        TextStyle doubleTextTitleStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(500),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return doubleTextTitleStyle;
    }

    /**
     * Same colour lookup and trailing slots as getDoubleTextTitleStyle, but sized by bodyMedium()
     * instead of bodyLarge() and at weight 400 instead of 500.
     */
    public static TextStyle getDoubleTextValueStyle(Composer composer, int i) {

        composer.S(-1037103767);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1037103767, i, -1, "com.example.mail.uicommon.resources.<get-doubleTextValueStyle> (Theme.kt:293)");
        }

        TextStyle doubleTextValueStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return doubleTextValueStyle;
    }

    /**
     * bodySmall() at FontWeight(400) with 0 and 16777176. getAdContentTextStyle has the same
     * colour, size and weight but passes j1.e_2.b.a() and ends in 12582872.
     */
    public static TextStyle getDropDownTextStyle(Composer composer, int i) {
        composer.S(-425582131);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-425582131, i, -1, "com.example.mail.uicommon.resources.<get-dropDownTextStyle> (Theme.kt:253)");
        }

        TextStyle dropDownTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodySmall(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return dropDownTextStyle;
    }

    /**
     * The only getter sized by headline(), at weight 800 with 0 and 16777176.
     */
    public static TextStyle getHeadingTextStyle(Composer composer, int i) {
        composer.S(-448118679);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-448118679, i, -1, "com.example.mail.uicommon.resources.<get-headingTextStyle> (Theme.kt:203)");
        }

        TextStyle headingTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).headline(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return headingTextStyle;
    }

    /**
     * Returns the shared static instance that MailTheme uses when its flag is false; no copy is
     * made.
     */
    public static ColorScheme getLightScheme() {
        return lightScheme;
    }

    /**
     * The size comes from caption(), and the weight is FontWeight(400).
     */
    public static TextStyle getNormal12Weight400TextStyle(Composer composer, int i) {

        composer.S(2112222569);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2112222569, i, -1, "com.example.mail.uicommon.resources.<get-normal12Weight400TextStyle> (Theme.kt:273)");
        }

        // caption() is read by no other getter, so a change to that dimension reaches only this
        // style.
        TextStyle normal12Weight400TextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).caption(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return normal12Weight400TextStyle;
    }

    /**
     * bodyLarge() at FontWeight(400) with j1.e_2.b.a() and 12582872. getCheckboxTextStyle returns
     * TextStylesKt.getNormalTextStyle, a method of another class, not this one.
     */
    public static TextStyle getNormalTextStyle(Composer composer, int i) {

        composer.S(459278905);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(459278905, i, -1, "com.example.mail.uicommon.resources.<get-normalTextStyle> (Theme.kt:162)");
        }

        TextStyle normalTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12582872,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return normalTextStyle;
    }

    /**
     * The only getter sized by label(), at FontWeight(400) with 0 and 16777176.
     */
    public static TextStyle getNormalTextStyle14dp(Composer composer, int i) {
        composer.S(-338674661);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-338674661, i, -1, "com.example.mail.uicommon.resources.<get-normalTextStyle14dp> (Theme.kt:183)");
        }

        TextStyle normalTextStyle14dp = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).label(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return normalTextStyle14dp;
    }

    /**
     * bodyMedium() at FontWeight(400) with 0 and 16777176. getDoubleTextValueStyle passes
     * identical arguments, and getNormalTextStyleBold16dp changes only the weight.
     */
    public static TextStyle getNormalTextStyle16dp(Composer composer, int i) {

        composer.S(-1354731113);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1354731113, i, -1, "com.example.mail.uicommon.resources.<get-normalTextStyle16dp> (Theme.kt:173)");
        }

        TextStyle normalTextStyle16dp = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return normalTextStyle16dp;
    }

    /**
     * This matches getNormalTextStyle16dp except for FontWeight(800), from 500 + 300, instead of
     * FontWeight(400).
     */
    public static TextStyle getNormalTextStyleBold16dp(Composer composer, int i) {

        composer.S(-1225974899);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1225974899, i, -1, "com.example.mail.uicommon.resources.<get-normalTextStyleBold16dp> (Theme.kt:193)");
        }

        TextStyle normalTextStyleBold16dp = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(500 + 300),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return normalTextStyleBold16dp;
    }

    /**
     * Same arguments as getBottomSheetTextStyle and getOverflowTextStyle; only the key and trace
     * label are its own.
     */
    public static TextStyle getOptionTextStyle(Composer composer, int i) {
        composer.S(-270407339);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-270407339, i, -1, "com.example.mail.uicommon.resources.<get-optionTextStyle> (Theme.kt:213)");
        }

        TextStyle optionTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(500),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return optionTextStyle;
    }

    /**
     * Identical arguments to getOptionTextStyle and getBottomSheetTextStyle, under key 1433990447.
     */
    public static TextStyle getOverflowTextStyle(Composer composer, int i) {

        composer.S(1433990447);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1433990447, i, -1, "com.example.mail.uicommon.resources.<get-overflowTextStyle> (Theme.kt:263)");
        }

        TextStyle overflowTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyMedium(),
            new FontWeight(500),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return overflowTextStyle;
    }

    /**
     * Sized by subtitle() at FontWeight(400). It alone passes a dimension in the eighteenth slot,
     * bodyLarge(), where every other style passes 0L, and it alone ends in 12451800. The two sizes
     * come from separate getDimens calls on the same composer.
     */
    public static TextStyle getSenderDetailText(Composer composer, int i) {
        composer.S(161312201);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(161312201, i, -1, "com.example.mail.uicommon.resources.<get-senderDetailText> (Theme.kt:150)");
        }

        TextStyle senderDetailText = new TextStyle(
            Y_2.a.a(composer, Y_2.b).x(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).subtitle(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            null,
            null,
            null,
            0,
            j1.e_2.b.a(),
            null,
            12451800,
            null);


        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return senderDetailText;
    }

    /**
     * The colour comes from .D() on the Y_2.a.a(composer, Y_2.b) result instead of the .x() used
     * by the other looked-up styles. Size and weight match getNormalTextStyle, but this style
     * passes 0 and 16777176 in place of j1.e_2.b.a() and 12582872.
     */
    public static TextStyle getTextButtonTextStyle(Composer composer, int i) {
        composer.S(1448472809);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1448472809, i, -1, "com.example.mail.uicommon.resources.<get-textButtonTextStyle> (Theme.kt:233)");
        }

        TextStyle textButtonTextStyle = new TextStyle(
            Y_2.a.a(composer, Y_2.b).D(),
            LocalDimensions.getDimens(Y_2.a, composer, Y_2.b).bodyLarge(),
            new FontWeight(400),
            null,
            null,
            Typefaces.fontFamily(),
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            null,
            0,
            0,
            0L,
            null,
            null,
            null,
            0,
            0,
            null,
            16777176,
            null);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.M();
        return textButtonTextStyle;
    }

    /**
     * The label beside a dialog's checkbox: body text, as TextStylesKt gives it.
     */
    public static TextStyle getCheckboxTextStyle(Composer composer, int i) {
        // The caller's i is not forwarded; 0 goes in its place, and this method opens no
        // composer.S/M pair of its own.
        return TextStylesKt.getNormalTextStyle(composer, 0);
    }
}
