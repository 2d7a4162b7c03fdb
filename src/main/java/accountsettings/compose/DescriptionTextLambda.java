/*
 * Renders four string resources as a vertical column of texts and gives the whole column one
 * combined semantics description built from the same four strings. renderDetails first reads all
 * four strings to build the description and attaches it through a semantics lambda. It then sets
 * up the column layout node and reads each string again to emit one TextKt.b call per string. Each
 * text gets a focus-properties lambda that calls h(false), and the third text is drawn bold.
 * invoke unboxes the Function2 arguments and calls renderDetails.
 */
package accountsettings.compose;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.TextKt;

import androidx.compose.foundation.layout.c_2;
import androidx.compose.foundation.layout.f_2;
import androidx.compose.foundation.layout.s_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.h_2;
import androidx.compose.ui.focus.j_2;
import androidx.compose.ui.platform.i_2;

import androidx.compose.ui.text.font.FontWeight;

import app.resources.StringIds;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.uicommon.resources.ThemeKt;

import androidx.compose.ui.Alignment;

import androidx.compose.ui.res.StringResources_androidKt;

public final class DescriptionTextLambda implements Function2 {

  public static final DescriptionTextLambda INSTANCE = new DescriptionTextLambda();

  public final void renderDetails(Composer composer, int i) {
    // Drawing is skipped only when the low two bits of the flags equal 2 and composer.i() is true;
    // in that case composer.J() is called and nothing else runs.
    if ((i & 3) == 2 && composer.i()) {
      composer.J();
      return;
    }
    if (ComposerKt.H()) {
      ComposerKt.Q(-570501141, i, -1, "de.meldalio.mail.ui.mail.settings.account.compose.ComposableSingletons$AccountSettingDetailScreenKt.lambda-1.<anonymous> (AccountSettingDetailScreen.kt:388)");
    }
    String title = StringResources_androidKt.b(StringIds.descriptionTitle, composer, 0);
    String subtitle = StringResources_androidKt.b(StringIds.descriptionSubtitle, composer, 0);
    String hint = StringResources_androidKt.b(StringIds.descriptionHint, composer, 0);
    String detail = StringResources_androidKt.b(StringIds.descriptionDetail, composer, 0);
    // The separators differ: a space follows the title and the subtitle, but a period and a space
    // follow the hint. For strings A, B, C and D the result is "A B C. D".
    String description = title + " " + subtitle + " " + hint + ". " + detail;

    Modifier.Companion companion = Modifier.Companion;
    // The string given to i_2.a is a fixed prefix followed by the whole combined description, so
    // it changes whenever any of the four strings changes.
    Modifier description1 = i_2.a(companion, "telekom_dialog_description=" + description);
    // Between composer.S(1194834700) and composer.M(), a new semantics lambda is built and stored
    // with composer.q only when composer.R(description) is true or composer.A() returns the
    // Composer.a.a() marker. Otherwise the held lambda is reused, so a changed description
    // produces a new lambda.
    composer.S(1194834700);
    boolean descriptionChanged = composer.R(description);
    Object value = composer.A();
    if (descriptionChanged || value == Composer.a.a()) {
      value = (Function1<SemanticsPropertyReceiver, Unit>) semantics -> setDescriptionSemantics(description, semantics);
      composer.q(value);
    }
    Function1 function1 = (Function1) value;
    composer.M();
    // The column's own semantics are replaced by the combined description.
    description1 = SemanticsModifierKt.a(description1, function1);

    // The measure policy comes from f_2.a with c_2.a.g() and Alignment.Companion.k(). keyHash,
    // localMap and the resolved modifiers are read here, before the node steps, so that they can
    // be written into the node below.
    MeasurePolicy column = f_2.a(c_2.a.g(), Alignment.Companion.k(), composer, 0);
    int keyHash = ComposablesKt.a(composer, 0);
    CompositionLocalMap localMap = composer.o();
    Modifier modifiers = androidx.compose.ui.ComposedModifierKt.e(composer, description1);
    Function0 function0 = ComposeUiNode.Companion.a();
    // If composer.j() returns null, ComposablesKt.c() is called before the node steps continue.
    if (composer.j() == null) {
      ComposablesKt.c();
    }
    composer.G();
    // composer.f() decides the branch: if true, composer.I receives the
    // ComposeUiNode.Companion.a() factory; otherwise composer.p() is called.
    if (composer.f()) {
      composer.I(function0);
    } else {
      composer.p();
    }
    Composer composer1 = Updater.a(composer);
    Updater.c(composer1, column, ComposeUiNode.Companion.c());
    Updater.c(composer1, localMap, ComposeUiNode.Companion.e());
    Function2 composeUiNode = ComposeUiNode.Companion.b();
    // keyHash is stored and passed to composer1.m with ComposeUiNode.Companion.b() only when
    // composer1.f() is true or composer1.A() no longer equals keyHash. An unchanged hash skips
    // both calls.
    if (composer1.f() || !Intrinsics.areEqual(composer1.A(), Integer.valueOf(keyHash))) {
      composer1.q(Integer.valueOf(keyHash));
      composer1.m(Integer.valueOf(keyHash), composeUiNode);
    }
    Updater.c(composer1, modifiers, ComposeUiNode.Companion.d());

    ColumnScopeInstance columnScope = ColumnScopeInstance.a;
    String text = StringResources_androidKt.b(StringIds.descriptionTitle, composer, 0);
    // Each of the four texts uses its own composer.S key (633542915, 633554243, 633565699 and
    // 633576419), so each stored focus lambda is read and written under a different key. A lambda
    // is stored only when composer.A() returns Composer.a.a(), because it captures no value that
    // could change.
    composer.S(633542915);
    Object value1 = composer.A();
    if (value1 == Composer.a.a()) {
      value1 = (Function1<h_2, Unit>) focusProperties -> disableFocusOnTitle(focusProperties);
      composer.q(value1);
    }
    Function1 focusable = (Function1) value1;
    composer.M();
    TextKt.b(text, j_2.a(companion, focusable),
      0L, 0L,
      null, null,
      null, 0L,
      null, null,
      0L, 0,
      false, 0,
      0, null,
      ThemeKt.getNormalTextStyle16dp(composer, 0),
      composer, 0, 0, 65532);
    // The same value of 10 goes through Dp.l for both spacers, one after the title and one after
    // the subtitle. The hint and detail texts follow each other with no spacer between them.
    float spacing = 10;
    SpacerKt.a(s_2.m(companion, 0.0F, Dp.l(spacing), 0.0F, 0.0F, 13, null), composer, 6);
    String text1 = StringResources_androidKt.b(StringIds.descriptionSubtitle, composer, 0);
    composer.S(633554243);
    Object value2 = composer.A();
    if (value2 == Composer.a.a()) {
      value2 = (Function1<h_2, Unit>) focusProperties -> disableFocusOnSubtitle(focusProperties);
      composer.q(value2);
    }
    Function1 focusable1 = (Function1) value2;
    composer.M();
    TextKt.b(text1, j_2.a(companion, focusable1),
      0L, 0L,
      null, null,
      null, 0L,
      null, null,
      0L, 0,
      false, 0,
      0, null,
      ThemeKt.getNormalTextStyle16dp(composer, 0),
      composer, 0, 0, 65532);
    SpacerKt.a(s_2.m(companion, 0.0F, Dp.l(spacing), 0.0F, 0.0F, 13, null), composer, 6);
    String text2 = StringResources_androidKt.b(StringIds.descriptionHint, composer, 0);
    composer.S(633565699);
    Object value3 = composer.A();
    if (value3 == Composer.a.a()) {
      value3 = (Function1<h_2, Unit>) focusProperties -> disableFocusOnHint(focusProperties);
      composer.q(value3);
    }
    Function1 focusable2 = (Function1) value3;
    composer.M();
    // Only the hint text uses a copy of the ThemeKt.getNormalTextStyle16dp style, made by
    // TextStyle.c with FontWeight(700), so it is drawn bold. The other three texts use that style
    // unchanged.
    TextKt.b(text2, j_2.a(companion, focusable2),
      0L, 0L,
      null, null,
      null, 0L,
      null, null,
      0L, 0,
      false, 0,
      0, null,
      TextStyle.c(ThemeKt.getNormalTextStyle16dp(composer, 0),
        0L, 0L,
        new FontWeight(700), null, null,
        null, null,
        0L, null, null,
        null, 0L,
        null, null,
        null, 0,
        0, 0L, null, null,
        null, 0, 0,
        null, 16777211, null),
      composer, 0, 0, 65532);
    String text3 = StringResources_androidKt.b(StringIds.descriptionDetail, composer, 0);
    composer.S(633576419);
    Object value4 = composer.A();
    if (value4 == Composer.a.a()) {
      value4 = (Function1<h_2, Unit>) focusProperties -> disableFocusOnDetail(focusProperties);
      composer.q(value4);
    }
    Function1 focusable3 = (Function1) value4;
    composer.M();
    TextKt.b(text3, j_2.a(companion, focusable3),
      0L, 0L,
      null, null,
      null, 0L,
      null, null,
      0L, 0,
      false, 0,
      0, null,
      ThemeKt.getNormalTextStyle16dp(composer, 0),
      composer, 0, 0, 65532);
    // composer.s() follows the last text and matches the composer.G() call made before the column
    // node was set up. The four texts are emitted between these two calls.
    composer.s();
    if (ComposerKt.H()) {
      ComposerKt.P();
    }
  }

  /**
   * Receives the description captured during composition and passes it to SemanticsPropertiesKt.a0
   * for the receiver. A null receiver fails the check before that call.
   */
  private static final Unit setDescriptionSemantics(String description, SemanticsPropertyReceiver semantics) {
    Intrinsics.checkNotNullParameter(semantics, "$this$clearAndSetSemantics");
    SemanticsPropertiesKt.a0(semantics, description);
    return Unit.INSTANCE;
  }

  /**
   * The four focus handlers have identical bodies: each rejects a null receiver and then calls
   * h(false) on it. Each text stores its own handler under its own key.
   */
  public static final Unit disableFocusOnTitle(h_2 focusProperties) {
    Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
    focusProperties.h(false);
    return Unit.INSTANCE;
  }

  public static final Unit disableFocusOnSubtitle(h_2 focusProperties) {
    Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
    focusProperties.h(false);
    return Unit.INSTANCE;
  }

  public static final Unit disableFocusOnHint(h_2 focusProperties) {
    Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
    focusProperties.h(false);
    return Unit.INSTANCE;
  }

  public static final Unit disableFocusOnDetail(h_2 focusProperties) {
    Intrinsics.checkNotNullParameter(focusProperties, "$this$focusProperties");
    focusProperties.h(false);
    return Unit.INSTANCE;
  }

  @Override
  public Object invoke(Object composer, Object changed) {
    // Both arguments are cast without checks, so a non-Composer first argument or a non-Number
    // second argument throws ClassCastException.
    this.renderDetails((Composer) composer, (int) ((Number) changed).intValue());
    return Unit.INSTANCE;
  }
}
