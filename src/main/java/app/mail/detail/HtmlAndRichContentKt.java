/*
 * Shows an e-mail body in an Android WebView from Compose. HtmlAndRichContent turns the raw html
 * into final markup by one of three paths, chosen by inlineImages and useDarkThemeBlocked, then
 * remembers one ObservingWebViewClient and passes the markup state and the flags to
 * WebViewContent. The client is given applyPageScripts as its onPageFinished callback, handleClick
 * as its URL callback and onScaleChanged as its scale callback. WebViewContent sets up the
 * WebView, records the last touch-down point, and shows a popup near that point once an image URL
 * is reported; the popup's button launches an image viewer. JavaScript starts disabled and is
 * switched on only briefly by applyPageScripts, then switched off again by runPageScripts.
 */
package app.mail.detail;

import androidx.compose.ui.Modifier;
import kotlin.jvm.internal.Intrinsics;

import J0.G_2;

import androidx.compose.ui.platform.CompositionLocalsKt;

import U4.z_2;

import Wd.A_2;
import Wd.D_2;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import androidx.compose.material3.SnackbarHostState;
import Z.Y_2;

import kotlinx.coroutines.CoroutineScope;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import bottomsheet.BottomSheetController;
import bottomsheet.BottomSheetLocalsKt;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import e0.c1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.mail.inline.InlineAttachments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.attachments.RegexPatterns;

import app.resources.StringIds;

import kotlin.coroutines.EmptyCoroutineContext;

import mail.uicommon.resources.ThemeKt;

import ui.LinkOpener;
import ui.ViewUtilsKt;

import app.mail.ObservingWebViewClient;

import x0.g_2;
import x0.h_2;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Only a holder for static members: the two composables and the small lambdas they remember; it
 * keeps no instance state.
 */
public abstract class HtmlAndRichContentKt {
    /**
     * Prepares the markup, remembers a coroutine scope and one web client, then delegates drawing
     * to WebViewContent. Bit k of defaults marks parameter k as omitted: html is 1, inlineImages
     * 2, and so on up to enableDebugFocus at 1024. Only onWidthFits gets a substitute value, a
     * remembered no-op; for every other omitted parameter the code only sets its change slot to 6.
     */
    public static final void HtmlAndRichContent(String html, boolean inlineImages, float maxContentWidth, boolean useDarkThemeBlocked, Function1<? super Boolean, Unit> onWidthFits, boolean loadExternalImages, boolean wrapLongLines, boolean emailTapEnabled, SnackbarHostState snackbarHostState, Function0<Unit> onOpenStorageReminderUrl, boolean enableDebugFocus, Composer composer, int changed, int changed1, int defaults) {
        Composer composerStartRestartGroup = composer.h(426006700);
        // Each parameter owns a slot in dirty: html uses the values 2/4 at bits 1-2, inlineImages
        // uses 16/32, maxContentWidth uses 128/256, and so on in steps of three bits. A slot
        // already set in changed is kept. An omitted parameter gets 6. Otherwise the composer
        // call's boolean picks the upper value (4 for html) or the lower value (2).
        int dirty = (defaults & 1) != 0 ? changed | 6 : (changed & 6) == 0 ? changed | (composerStartRestartGroup.R(html) ? 4 : 2) : changed;
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.a(inlineImages) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.b(maxContentWidth) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.a(useDarkThemeBlocked) ? 2048 : 1024;
        }
        int onWidthFitsDefault = defaults & 16;
        if (onWidthFitsDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.C(onWidthFits) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= composerStartRestartGroup.a(loadExternalImages) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= composerStartRestartGroup.a(wrapLongLines) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= composerStartRestartGroup.a(emailTapEnabled) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= composerStartRestartGroup.R(snackbarHostState) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= composerStartRestartGroup.C(onOpenStorageReminderUrl) ? 536870912 : 268435456;
        }
        // The ten slots above already reach bits 28-29 (805306368), so enableDebugFocus gets its
        // own word, dirty1, with the same 2/4/6 encoding at bits 1-2.
        int dirty1;
        if ((defaults & 1024) != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composerStartRestartGroup.a(enableDebugFocus) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        Function1 widthFitsCallback;
        // 0x12492493 selects bit 0 plus the lower bit of every slot (bits 1, 4, 7, … 28), and
        // 306783378 is those same bits without bit 0. Skipping therefore needs every lower bit
        // set, bit 0 clear, dirty1 equal to 2 in its low two bits, and i() true. Example: if
        // wrapLongLines is flagged 1048576, its bit 19 is clear, the test fails and the body runs.
        if ((dirty & 0x12492493) == 306783378 && (dirty1 & 3) == 2 && composerStartRestartGroup.i()) {
            composerStartRestartGroup.J();
            // On the skip path no substitute is built, and onWidthFits is passed on exactly as
            // received.
            widthFitsCallback = onWidthFits;
        } else {
            // An omitted onWidthFits is replaced by a lambda that ignores its Boolean. The lambda
            // is built only when A() yields Composer.a.a(), so later runs reuse the same instance.
            if (onWidthFitsDefault != 0) {
                composerStartRestartGroup.S(853978187);
                Object objRememberedValue = composerStartRestartGroup.A();
                if (objRememberedValue == Composer.a.a()) {
                    objRememberedValue = (Function1) new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return HtmlAndRichContentKt.HtmlAndRichContent$lambda$3(((Boolean) obj).booleanValue());
                        }
                    };
                    composerStartRestartGroup.q(objRememberedValue);
                }
                widthFitsCallback = (Function1) objRememberedValue;
                composerStartRestartGroup.M();
            } else {
                widthFitsCallback = onWidthFits;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(426006700, dirty, dirty1, "org.example.mail.ui.mail.mailbox.compose.maildetail.HtmlAndRichContent (HtmlAndRichContent.kt:76)");
            }
            // Context feeds the web client and link opening. The density converts maxContentWidth
            // and is the reference for the scale comparison in onScaleChanged.
            Context context = (Context) composerStartRestartGroup.t(AndroidCompositionLocals_androidKt.g());
            k1.d_2 density = (k1.d_2) composerStartRestartGroup.t(CompositionLocalsKt.getLocalDensity());
            // The composition-bound coroutine scope is created once, wrapped in
            // CompositionScopedCoroutineScopeCanceller, and later passed to showSnackbar$default
            // when a link cannot be opened.
            Object objRememberedValue2 = composerStartRestartGroup.A();
            Composer.Companion composerCompanion = Composer.a;
            if (objRememberedValue2 == composerCompanion.a()) {
                CoroutineScope compositionScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composerStartRestartGroup);
                objRememberedValue2 = new CompositionScopedCoroutineScopeCanceller(compositionScope);
                composerStartRestartGroup.q(objRememberedValue2);
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) objRememberedValue2).getCoroutineScope();
            composerStartRestartGroup.S(853993260);
            String str;
            // Three paths. Image-width: inlineImages is set and useDarkThemeBlocked is clear.
            // Link-and-colour: useDarkThemeBlocked is set, whatever inlineImages is. Plain:
            // everything else. Only the second and third paths add the focus-visible style block.
            if (inlineImages && !useDarkThemeBlocked) {
                // maxContentWidth is in dp and is converted through density.j1 before
                // InlineAttachments.limitImageWidth receives it along with wrapLongLines; no links
                // or focus styles are added on this path.
                str = new InlineAttachments().limitImageWidth(html, density.j1(maxContentWidth), wrapLongLines);
            } else if (useDarkThemeBlocked) {
                composerStartRestartGroup.S(854000565);
                // The text colour stays black unless enableDebugFocus is false and the app theme
                // reports dark, which gives white. With enableDebugFocus true the theme is not
                // queried at all.
                String textColor = "black";
                if (!enableDebugFocus) {
                    composerStartRestartGroup.S(854003485);
                    boolean darkTheme = ThemeKt.isDarkThemeEnabled(composerStartRestartGroup, 0);
                    composerStartRestartGroup.M();
                    if (darkTheme) {
                        textColor = "white";
                    }
                }
                composerStartRestartGroup.M();
                RegexPatterns.Companion companion = RegexPatterns.Companion;
                // Both patterns are turned into strings and joined with |, so a single pass
                // handles URLs and addresses. Where both could match at one position, the URL
                // alternative is tried first.
                String strValueOf = String.valueOf(companion.getUrlPattern());
                String emailValueOf = String.valueOf(companion.getEmailPattern());
                // Matches plain URLs and e-mail addresses so they can be turned into links
                Regex linkRegex = new Regex(strValueOf + "|" + emailValueOf);
                composerStartRestartGroup.S(854017251);
                // The anchor-building lambda captures nothing, so it is built once and reused on
                // every run.
                Object objRememberedValue3 = composerStartRestartGroup.A();
                if (objRememberedValue3 == composerCompanion.a()) {
                    objRememberedValue3 = (Function1) new Function1() {
                        @Override
                        public final Object invoke(Object obj) {
                            return HtmlAndRichContentKt.HtmlAndRichContent$lambda$6$lambda$5$lambda$4((MatchResult) obj);
                        }
                    };
                    composerStartRestartGroup.q(objRememberedValue3);
                }
                Function1 function12 = (Function1) objRememberedValue3;
                composerStartRestartGroup.M();
                // Every match in the raw html is replaced by whatever
                // HtmlAndRichContent$lambda$6$lambda$5$lambda$4 returns for it: a mailto anchor,
                // an http anchor, an https-prefixed anchor, or the unchanged text.
                String strHtml = linkRegex.replace(html, function12);
                // A_2.N receives the '<body' marker with a style holding the chosen colour, plus
                // word-break:break-all when wrapLongLines is set. The result is passed again with
                // the '<head>' marker and a style block that gives focused elements a 2px outline.
                str = A_2.N(wrapLongLines
                        ? A_2.N(strHtml, "<body", "<body style=\"word-break:break-all;color:" + textColor + "\"", false, 4, null)
                        : A_2.N(strHtml, "<body", "<body style=\"color:" + textColor + "\"", false, 4, null), "<head>", "<head>\n            <style>\n                *:focus-visible {\n                    outline: 2px solid #2238DF !important;\n                }\n            </style>\n            ", false, 4, null);
            } else {
                String strHtml;
                // Plain path: the '<img' max-width and '<body' word-break styles are passed only
                // when wrapLongLines is set, while the '<head>' focus style below is passed in
                // both cases.
                if (wrapLongLines) {
                    strHtml = A_2.N(A_2.N(html, "<img", "<img style=\"max-width:100% !important;\"", false, 4, null), "<body", "<body style=\"word-break:break-all !important;\"", false, 4, null);
                } else {
                    strHtml = html;
                }
                str = A_2.N(strHtml, "<head>", "<head>\n            <style>\n                *:focus-visible {\n                    outline: 2px solid #2238DF !important;\n                }\n            </style>\n            ", false, 4, null);
            }
            composerStartRestartGroup.M();
            // The prepared markup str, with an empty second argument, goes to U4.w_2.M; its result
            // is the state handed to WebViewContent.
            z_2 webViewStateRememberWebViewStateWithHTMLData = U4.w_2.M(str, "", null, null, null, composerStartRestartGroup, 48, 28);
            composerStartRestartGroup.F(854080542, enableDebugFocus);
            composerStartRestartGroup.S(854082334);
            // The client is built only when A() yields Composer.a.a(), so its lambdas keep the
            // flags, callbacks and widthFitsCallback captured at that first build.
            Object objRememberedValue4 = composerStartRestartGroup.A();
            if (objRememberedValue4 == composerCompanion.a()) {
                // After a page finishes, applyPageScripts decides from the two flags whether
                // JavaScript is briefly enabled and which scripts run.
                Function1 onPageFinished = (Function1<WebView, Unit>) view -> applyPageScripts(useDarkThemeBlocked, enableDebugFocus, view);
                // Every URL callback goes through handleClick, which always answers true.
                Function2 onUrlClicked = (Function2<String, Boolean, Boolean>) (url, isForMainFrame) -> HtmlAndRichContent$lambda$1$handleClick(onOpenStorageReminderUrl, context, coroutineScope, snackbarHostState, url, isForMainFrame);
                // A local copy is needed because widthFitsCallback is assigned in two branches and
                // so cannot be captured by a Java lambda.
                Function1 function13 = widthFitsCallback;
                Function2 onScaleChanged = (Function2<Float, Float, Unit>) (oldScale, newScale) -> onScaleChanged(function13, density, oldScale, newScale);
                // The first callback ignores both of its arguments and returns Unit.
                objRememberedValue4 = new ObservingWebViewClient(context, (request, error) -> Unit.INSTANCE, onPageFinished, onUrlClicked, onScaleChanged);
                composerStartRestartGroup.q(objRememberedValue4);
            }
            ObservingWebViewClient webViewClient = (ObservingWebViewClient) objRememberedValue4;
            composerStartRestartGroup.M();
            composerStartRestartGroup.F(854140118, loadExternalImages);
            // The packing moves each slot to its position in WebViewContent. Examples:
            // useDarkThemeBlocked 2048>>3 gives 256 (mask 0x380); loadExternalImages 131072>>6
            // gives 2048 (0x1c00); emailTapEnabled 8388608>>9 gives 16384 (0xe000);
            // enableDebugFocus 4<<15 gives 131072 (0x70000); snackbarHostState 67108864>>6 gives
            // 1048576 (0x380000).
            int shiftedDirty = dirty >> 6;
            HtmlAndRichContentKt.WebViewContent(webViewStateRememberWebViewStateWithHTMLData, webViewClient, useDarkThemeBlocked, loadExternalImages, emailTapEnabled, enableDebugFocus, snackbarHostState, composerStartRestartGroup, dirty >> 3 & 0x380 | shiftedDirty & 0x1c00 | dirty >> 9 & 0xe000 | dirty1 << 15 & 0x70000 | shiftedDirty & 0x380000);
            composerStartRestartGroup.P();
            composerStartRestartGroup.P();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // If a restart scope exists, it re-invokes this function through
        // HtmlAndRichContent$lambda$7 with the original arguments, except that the resolved
        // widthFitsCallback is passed in place of onWidthFits.
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.k();
        if (scopeUpdateScopeEndRestartGroup != null) {
            Function1 function1 = widthFitsCallback;
            scopeUpdateScopeEndRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> HtmlAndRichContent$lambda$7(html, inlineImages, maxContentWidth, useDarkThemeBlocked, function1, loadExternalImages, wrapLongLines, emailTapEnabled, snackbarHostState, onOpenStorageReminderUrl, enableDebugFocus, changed, changed1, defaults, composer2, (int) force));
        }
    }

    /**
     * Substitute for an omitted onWidthFits: the fit result is discarded.
     */
    public static final Unit HtmlAndRichContent$lambda$3(boolean z) {
        return Unit.INSTANCE;
    }

    /**
     * Does nothing when useDarkThemeBlocked is true or view is null. Otherwise it enables
     * JavaScript and posts runPageScripts to the view's queue, so the scripts run after the
     * current callback returns and after JavaScript is already on.
     */
    public static final Unit applyPageScripts(boolean useDarkThemeBlocked, boolean enableDebugFocus, WebView view) {
        if (!useDarkThemeBlocked) {
            if (view != null) {
                WebSettings settings = view.getSettings();
                if (settings != null) {
                    settings.setJavaScriptEnabled(true);
                }
            }
            if (view != null) {
                view.post(() -> runPageScripts(view, enableDebugFocus));
            }
        }
        return Unit.INSTANCE;
    }

    // Fixes the body's minimum width, optionally removes dark color-scheme media rules, then disables JavaScript again
    public static final void runPageScripts(WebView view, boolean stripDarkMediaRules) {
        // Pins the body's min-width to its current scroll width. Example: a scrollWidth of 980
        // becomes min-width 980px.
        view.evaluateJavascript("(function() {  document.body.style.setProperty(\"min-width\", (document.body.scrollWidth)+\"px\"); })()",
                null);
        // This flag carries enableDebugFocus from applyPageScripts, so dark media rules are
        // removed only in that mode.
        if (stripDarkMediaRules) {
            // The loop walks each sheet's rules from the last index down, so deleteRule never
            // shifts a rule that has not been visited yet. The try/catch skips sheets whose rules
            // throw on access, such as cross-origin sheets.
            view.evaluateJavascript("(function(){const r=()=>{Array.from(document.styleSheets).forEach(sheet=>{try{const rules=sheet.cssRules||sheet.rules;for(let i=rules.length-1;i>=0;i--){const rule=rules[i];if(rule.type===CSSRule.MEDIA_RULE&&rule.conditionText&&/prefers-color-scheme:\\s*dark/i.test(rule.conditionText)){sheet.deleteRule(i);}}}catch(e){}});};r();})()",
                    null);
        }
        // Switching JavaScript back off here keeps it enabled only for the short window opened by
        // applyPageScripts.
        view.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Returns true for every input, including null and other schemes, which are ignored. Acting
     * requires A_2.T to be true for the 'http' or 'mailto:' prefix. The storage-reminder redirect
     * address then calls onOpenStorageReminderUrl; any other address goes to LinkOpener.openUrl,
     * whose message callback shows a snackbar.
     */
    public static final boolean HtmlAndRichContent$lambda$1$handleClick(Function0 onOpenStorageReminderUrl, Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String str, boolean isForMainFrame) {
        if (str != null && A_2.T(str, "http", false, 2, null) || str != null && A_2.T(str, "mailto:", false, 2, null)) {
            if (Intrinsics.areEqual(str, "https://services.mail.example/redirect/e-mail-center-speicher")) {
                onOpenStorageReminderUrl.invoke();
            } else {
                LinkOpener.openUrl(context, str, (Function1<String, Unit>) message -> HtmlAndRichContent$lambda$1$lambda$0$HtmlAndRichContent$lambda$1$handleClick$lambda$3(coroutineScope, snackbarHostState, message));
            }
        }
        return true;
    }

    /**
     * Relays a message string from LinkOpener.openUrl to the snackbar host, using the composition
     * coroutine scope.
     */
    public static final Unit HtmlAndRichContent$lambda$1$lambda$0$HtmlAndRichContent$lambda$1$handleClick$lambda$3(CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, String str) {
        ViewUtilsKt.showSnackbar$default(coroutineScope, str, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    /**
     * The content counts as fitting when the new scale does not exceed the screen density.
     * Example: density 2.75 and newScale 2.5 give true; newScale 3.0 gives false. oldScale is not
     * consulted.
     */
    public static final Unit onScaleChanged(Function1 onWidthFits, k1.d_2 density, float oldScale, float newScale) {
        onWidthFits.invoke(newScale <= density.getDensity());
        return Unit.INSTANCE;
    }

    /**
     * Restart entry: sets bit 0 of changed before updateChangedFlags and keeps defaults as given,
     * so omitted parameters are resolved again.
     */
    public static final Unit HtmlAndRichContent$lambda$7(String str, boolean z, float f, boolean z2, Function1 function1, boolean z3, boolean z4, boolean z5, SnackbarHostState snackbarHostState, Function0 function0, boolean z6, int changed, int changed1, int defaults, Composer composer, int force) {
        HtmlAndRichContent(str, z, f, z2, function1, z3, z4, z5, snackbarHostState, function0, z6, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), RecomposeScopeImplKt.updateChangedFlags(changed1), defaults);
        return Unit.INSTANCE;
    }

    public static final CharSequence HtmlAndRichContent$lambda$6$lambda$5$lambda$4(MatchResult matchResult) {
        if (D_2.Z(matchResult.getValue(), "@", false, 2, null) && !A_2.T(matchResult.getValue(), "http", false, 2, null)) {
            return "<a href=\"mailto:" + matchResult.getValue() + "\">" + matchResult.getValue() + "</a>";
        }
        if (A_2.T(matchResult.getValue(), "http", false, 2, null)) {
            return "<a href=\"" + matchResult.getValue() + "\">" + matchResult.getValue() + "</a>";
        }
        // The date pattern is anchored with ^ and $, so only a match that is entirely date-shaped
        // escapes linking. The Regex is rebuilt for every match that reaches this point.
        if (!new Regex("^" + RegexPatterns.Companion.getDatePattern() + "$").matches(matchResult.getValue())) {
            return "<a href=\"https://" + matchResult.getValue() + "\">" + matchResult.getValue() + "</a>";
        }
        return matchResult.getValue();
    }

    /**
     * Hosts the WebView: settings, touch tracking, tap and long-press forwarding to the bottom
     * sheet, and an image popup. It keeps three remembered states: the last touch point, the
     * popup's visibility, and the reported image URL.
     */
    public static final void WebViewContent(z_2 webViewState, U4.b_2 client, boolean useDarkThemeBlocked, boolean loadExternalImages, boolean emailTapEnabled, boolean enableDebugFocus, SnackbarHostState snackbarHostState, Composer composer, int changed) {
        int dirty;
        Composer composerStartRestartGroup = composer.h(1636153876);
        // The slot layout matches the packed flags from HtmlAndRichContent: webViewState 2/4,
        // client 16/32, useDarkThemeBlocked 128/256, loadExternalImages 1024/2048, emailTapEnabled
        // 8192/16384, enableDebugFocus 65536/131072, snackbarHostState 524288/1048576.
        if ((changed & 6) == 0) {
            dirty = changed | (composerStartRestartGroup.R(webViewState) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composerStartRestartGroup.C(client) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= composerStartRestartGroup.a(useDarkThemeBlocked) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            dirty |= composerStartRestartGroup.a(loadExternalImages) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            dirty |= composerStartRestartGroup.a(emailTapEnabled) ? 16384 : 8192;
        }
        if ((196608 & changed) == 0) {
            dirty |= composerStartRestartGroup.a(enableDebugFocus) ? 131072 : 65536;
        }
        if ((1572864 & changed) == 0) {
            dirty |= composerStartRestartGroup.R(snackbarHostState) ? 1048576 : 524288;
        }
        // 599187 selects bit 0 plus the lower bit of all seven slots, so the body is skipped only
        // when none is flagged with its upper value and bit 0 is clear.
        if ((599187 & dirty) == 599186 && composerStartRestartGroup.i()) {
            composerStartRestartGroup.J();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1636153876, dirty, -1, "org.example.mail.ui.mail.mailbox.compose.maildetail.WebView (HtmlAndRichContent.kt:186)");
            }
            // The bottom sheet controller receives taps and long presses when emailTapEnabled is
            // set. Context and the scope serve the popup's intent launch and its snackbar.
            BottomSheetController bottomSheetController = (BottomSheetController) composerStartRestartGroup.t(BottomSheetLocalsKt.getLocalBottomSheetController());
            Context context = (Context) composerStartRestartGroup.t(AndroidCompositionLocals_androidKt.g());
            Object objRememberedValue = composerStartRestartGroup.A();
            Composer.Companion composerCompanion = Composer.a;
            if (objRememberedValue == composerCompanion.a()) {
                CoroutineScope compositionScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composerStartRestartGroup);
                CompositionScopedCoroutineScopeCanceller scopeHolder = new CompositionScopedCoroutineScopeCanceller(compositionScope);
                composerStartRestartGroup.q(scopeHolder);
                objRememberedValue = scopeHolder;
            }
            CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) objRememberedValue).getCoroutineScope();
            composerStartRestartGroup.S(-1937488503);
            Object objRememberedValue2 = composerStartRestartGroup.A();
            if (objRememberedValue2 == composerCompanion.a()) {
                // Last touch-down position, written by the touch filter and read when the popup is
                // placed.
                objRememberedValue2 = c1_2.j(g_2.d(g_2.b.c()), null, 2, null);
                composerStartRestartGroup.q(objRememberedValue2);
            }
            MutableState mutableState = (MutableState) objRememberedValue2;
            composerStartRestartGroup.M();
            composerStartRestartGroup.S(-1937486461);
            Object objRememberedValue3 = composerStartRestartGroup.A();
            if (objRememberedValue3 == composerCompanion.a()) {
                // Popup visibility starts false; the image lambda sets it true, and both dismiss
                // and the button set it false.
                objRememberedValue3 = c1_2.j(Boolean.FALSE, null, 2, null);
                composerStartRestartGroup.q(objRememberedValue3);
            }
            MutableState mutableState2 = (MutableState) objRememberedValue3;
            composerStartRestartGroup.M();
            composerStartRestartGroup.S(-1937484597);
            Object objRememberedValue4 = composerStartRestartGroup.A();
            if (objRememberedValue4 == composerCompanion.a()) {
                // URL of the last reported image, null until the first report; the popup button
                // reads it.
                objRememberedValue4 = c1_2.j(null, null, 2, null);
                composerStartRestartGroup.q(objRememberedValue4);
            }
            MutableState mutableState3 = (MutableState) objRememberedValue4;
            composerStartRestartGroup.M();
            composerStartRestartGroup.F(-1937480331, enableDebugFocus);
            Modifier modifierTestTag = androidx.compose.ui.platform.i_2.a(androidx.compose.foundation.layout.w_2.h(Modifier.Companion, 0.0F, 1, null), "email_body");
            composerStartRestartGroup.S(-1937471799);
            Object objRememberedValue5 = composerStartRestartGroup.A();
            // Touch lambda built once; it writes only to mutableState.
            if (objRememberedValue5 == composerCompanion.a()) {
                objRememberedValue5 = (Function1) new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return HtmlAndRichContentKt.WebViewContent$lambda$11$lambda$10(mutableState, (MotionEvent) obj);
                    }
                };
                composerStartRestartGroup.q(objRememberedValue5);
            }
            Function1 function0 = (Function1) objRememberedValue5;
            composerStartRestartGroup.M();
            Modifier modifierPointerInteropFilter = G_2.c(modifierTestTag, null, function0, 1, null);
            composerStartRestartGroup.S(-1937458986);
            // Becomes 1 when loadExternalImages (2048), useDarkThemeBlocked (256) or
            // enableDebugFocus (131072) is flagged with its upper value. These are exactly the
            // values the settings lambda captures, so it is rebuilt whenever any of them changes.
            int settingsChanged = ((dirty & 0x1c00) == 2048 ? 1 : 0) | ((dirty & 0x380) == 256 ? 1 : 0)
                    | ((0x70000 & dirty) == 131072 ? 1 : 0);
            Object objRememberedValue6 = composerStartRestartGroup.A();
            if (settingsChanged != 0 || objRememberedValue6 == composerCompanion.a()) {
                objRememberedValue6 = (Function1) new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return HtmlAndRichContentKt.WebViewContent$lambda$13$lambda$12(loadExternalImages, useDarkThemeBlocked, enableDebugFocus, (WebView) obj);
                    }
                };
                composerStartRestartGroup.q(objRememberedValue6);
            }
            Function1 function1 = (Function1) objRememberedValue6;
            composerStartRestartGroup.M();
            composerStartRestartGroup.S(-1937411370);
            int tapFlags = 0xe000 & dirty;
            // The single | means the bottomSheetController check runs even when the
            // emailTapEnabled slot alone already forces a rebuild.
            boolean tapChanged = tapFlags == 16384 | composerStartRestartGroup.R(bottomSheetController);
            Object objRememberedValue7 = composerStartRestartGroup.A();
            if (tapChanged || objRememberedValue7 == composerCompanion.a()) {
                objRememberedValue7 = new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return HtmlAndRichContentKt.WebViewContent$lambda$15$lambda$14(emailTapEnabled, bottomSheetController, (String) obj);
                    }
                };
                composerStartRestartGroup.q(objRememberedValue7);
            }
            Function1 function12 = (Function1) objRememberedValue7;
            composerStartRestartGroup.M();
            composerStartRestartGroup.S(-1937402592);
            // Long press is kept by the same rule as tap: rebuilt when emailTapEnabled's slot is
            // 16384 or the controller check is true.
            boolean tapFlagsChanged = tapFlags == 16384;
            boolean longPressChanged = composerStartRestartGroup.R(bottomSheetController) | tapFlagsChanged;
            Object objRememberedValue8 = composerStartRestartGroup.A();
            if (longPressChanged || objRememberedValue8 == composerCompanion.a()) {
                objRememberedValue8 = (Function1) new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return HtmlAndRichContentKt.WebViewContent$lambda$17$lambda$16(emailTapEnabled, bottomSheetController, (String) obj);
                    }
                };
                composerStartRestartGroup.q(objRememberedValue8);
            }
            Function1 function13 = (Function1) objRememberedValue8;
            composerStartRestartGroup.M();
            composerStartRestartGroup.S(-1937397516);
            // Image lambda built once, because it only writes the two remembered states.
            Object objRememberedValue9 = composerStartRestartGroup.A();
            if (objRememberedValue9 == composerCompanion.a()) {
                objRememberedValue9 = (Function1) new Function1() {
                    @Override
                    public final Object invoke(Object obj) {
                        return HtmlAndRichContentKt.WebViewContent$lambda$19$lambda$18(mutableState2, mutableState3, (String) obj);
                    }
                };
                composerStartRestartGroup.q(objRememberedValue9);
            }
            Function1 function14 = (Function1) objRememberedValue9;
            composerStartRestartGroup.M();
            // dirty<<24 & 0x70000000 moves the client slot, e.g. 32 becomes 0x20000000. dirty &
            // 0xe keeps the webViewState slot, and the constant 0x6000180 adds fixed flags for the
            // remaining arguments.
            U4.w_2.u(webViewState, modifierPointerInteropFilter, false, null, function1, null, function12, function13, function14, client, null, null, composerStartRestartGroup,
                    dirty << 24 & 0x70000000 | (dirty & 0xe | 0x6000180), 0, 3112);
            composerStartRestartGroup.P();
            // The popup is composed only while the visibility state is true; hiding it removes it
            // from composition on the next run.
            if (WebViewContent$lambda$21(mutableState2)) {
                int touchX = (int) g_2.m(WebViewContent$lambda$1(mutableState));
                int touchY = (int) g_2.n(WebViewContent$lambda$1(mutableState));
                // The popup is placed 120 above the touch point. Example: a touch at (300.7,
                // 800.2) truncates to (300, 800) and yields an offset from (300, 680).
                long popupOffset = k1.o_2.a(touchX, touchY + (-120));
                composerStartRestartGroup.S(-1937392104);
                Object objRememberedValue10 = composerStartRestartGroup.A();
                if (objRememberedValue10 == composerCompanion.a()) {
                    objRememberedValue10 = (Function0) new Function0() {
                        @Override
                        public final Object invoke() {
                            return HtmlAndRichContentKt.WebViewContent$lambda$23$lambda$22(mutableState2);
                        }
                    };
                    composerStartRestartGroup.q(objRememberedValue10);
                }
                Function0 onDismiss = (Function0) objRememberedValue10;
                composerStartRestartGroup.M();
                // The popup content is a single rounded button; pressing it opens the recorded
                // image.
                o1.c_2.c(null, popupOffset, onDismiss, null, ComposableLambdaKt.rememberComposableLambda(-1096821572, true, new Function2() {
                    public static final Unit invoke$lambda$2$lambda$1(MutableState mutableState4, MutableState mutableState5, Context context2, CoroutineScope coroutineScope2, SnackbarHostState snackbarHostState2) {
                        // The popup is hidden before the launch is attempted, so it closes even if
                        // no app can handle the image.
                        HtmlAndRichContentKt.access$WebViewContent$lambda$22(mutableState4, false);
                        String imageUrl = HtmlAndRichContentKt.access$WebViewContent$lambda$25(mutableState5);
                        // A null URL, which means no image has been reported yet, closes the popup
                        // and does nothing else.
                        if (imageUrl != null) {
                            Uri uri = Uri.parse(imageUrl);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setDataAndType(uri, "image/*");
                            // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, letting the
                            // viewer read the given URI.
                            intent.setFlags(1);
                            try {
                                context2.startActivity(new Intent(intent));
                            } catch (ActivityNotFoundException e) {
                                ViewUtilsKt.showSnackbar$default(coroutineScope2, context2.getString(StringIds.no_app_for_image), snackbarHostState2, null, null, null, null, 120, null);
                            }
                        }
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Composer composer2, int changed2) {
                        // Skipped when the change bits are 2 and i() is true; in that case neither
                        // the button nor the trace runs.
                        if ((changed2 & 3) == 2 && composer2.i()) {
                            composer2.J();
                            return;
                        }
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1096821572, changed2, -1, "org.example.mail.ui.mail.mailbox.compose.maildetail.WebView.<anonymous> (HtmlAndRichContent.kt:266)");
                        }
                        androidx.compose.foundation.shape.RoundedCornerShape roundedCornerShape = N.g_2.c(
androidx.compose.ui.unit.Dp.l(5));
                        Z.h_2 buttonDefaults = Z.h_2.a;
                        Y_2 appTheme = Y_2.a;
                        int appThemeStable = Y_2.b;
                        androidx.compose.material3.ButtonColors buttonColors = buttonDefaults.b(appTheme.a(composer2, appThemeStable).I(), appTheme.a(composer2, appThemeStable).x(), 0L, 0L, composer2, Z.h_2.o << 12, 12);
                        Modifier modifierWrapContentSize = androidx.compose.foundation.layout.w_2.A(Modifier.Companion, null, false, 3, null);
                        composer2.S(755771958);
                        // The click lambda is rebuilt whenever the context, the scope or the
                        // snackbar host changes; the two states are stable objects and do not need
                        // checking.
                        boolean zChanged = composer2.C(context) | composer2.C(coroutineScope) | composer2.R(snackbarHostState);
                        // Local copies give the nested lambda effectively final variables to
                        // capture.
                        MutableState mutableState4 = mutableState2;
                        MutableState mutableState5 = mutableState3;
                        Context context3 = context;
                        CoroutineScope coroutineScope2 = coroutineScope;
                        SnackbarHostState snackbarHostState2 = snackbarHostState;
                        Object objRememberedValue11 = composer2.A();
                        if (zChanged || objRememberedValue11 == Composer.a.a()) {
                            Function0 onClick = () -> invoke$lambda$2$lambda$1(mutableState4, mutableState5, context3, coroutineScope2, snackbarHostState2);
                            composer2.q(onClick);
                            objRememberedValue11 = onClick;
                        }
                        Function0 onClick = (Function0) objRememberedValue11;
                        composer2.M();
                        // The button label comes from
                        // HtmlAndRichContentSingletons.Instance.getOpenImageLabel().
                        Z.j_2.a(onClick, modifierWrapContentSize, false, roundedCornerShape, buttonColors, null, null, null, null, HtmlAndRichContentSingletons.Instance.getOpenImageLabel()
, composer2, 805306416, 484);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }

                    @Override
                    public Object invoke(Object obj, Object obj2) {
                        invoke((Composer) obj, ((Number) obj2).intValue());
                        return Unit.INSTANCE;
                    }
                }, composerStartRestartGroup, 54), composerStartRestartGroup, 24960, 9);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.k();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.a((Function2<Composer, Integer, Unit>) (composer2, force) -> WebViewContent$lambda$27(webViewState, client, useDarkThemeBlocked, loadExternalImages, emailTapEnabled, enableDebugFocus, snackbarHostState, changed, composer2, (int) force));
        }
    }

    /**
     * Action 0 is MotionEvent.ACTION_DOWN, so only the first contact of a gesture records its
     * position. Returning false for every event leaves it unconsumed for the WebView.
     */
    public static final boolean WebViewContent$lambda$11$lambda$10(MutableState mutableState, MotionEvent event) {
        if (event.getAction() == 0) {
            WebViewContent$lambda$2(mutableState, h_2.a(event.getX(), event.getY()));
        }
        return false;
    }

    /**
     * Applies the WebView configuration: no scroll bars, zoom allowed without on-screen controls,
     * UTF-8 default encoding, and JavaScript, window opening, file access and geolocation all off.
     */
    public static final Unit WebViewContent$lambda$13$lambda$12(boolean loadExternalImages, boolean useDarkThemeBlocked, boolean enableDebugFocus, WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollContainer(true);
        webView.setOverScrollMode(0);
        webView.getSettings().setDisplayZoomControls(false);
        // Colour 0 is fully transparent, so the composable's background shows through the page.
        webView.setBackgroundColor(0);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript starts off here, and only applyPageScripts and runPageScripts toggle it
        // later.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setGeolocationEnabled(false);
        // With loadExternalImages false, automatic image loading and all network loads are both
        // blocked, so remote resources are not fetched.
        webView.getSettings().setLoadsImagesAutomatically(loadExternalImages);
        webView.getSettings().setBlockNetworkLoads(!loadExternalImages);
        // The wide viewport is enabled only outside the useDarkThemeBlocked path, matching the
        // fact that applyPageScripts adjusts layout only on that same path.
        if (!useDarkThemeBlocked) {
            webView.getSettings().setUseWideViewPort(true);
        }
        // API 33 and later use algorithmic darkening; earlier versions use force-dark. Both are
        // disabled when enableDebugFocus is true.
        if (Build.VERSION.SDK_INT >= 33) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(!enableDebugFocus);
        } else {
            webView.getSettings().setForceDark(enableDebugFocus ? WebSettings.FORCE_DARK_OFF : WebSettings.FORCE_DARK_AUTO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards a tap's string to the bottom sheet only when tapping is enabled; otherwise it is
     * dropped.
     */
    public static final Unit WebViewContent$lambda$15$lambda$14(boolean z, BottomSheetController bottomSheetController, String str) {
        if (z) {
            bottomSheetController.onTap(str);
        }
        return Unit.INSTANCE;
    }

    /**
     * Same rule as the tap handler, but for long presses.
     */
    public static final Unit WebViewContent$lambda$17$lambda$16(boolean z, BottomSheetController bottomSheetController, String str) {
        if (z) {
            bottomSheetController.onLongPress(str);
        }
        return Unit.INSTANCE;
    }

    /**
     * Sets the popup visible and records the reported string as the image URL; the popup reads the
     * URL only when its button is pressed.
     */
    public static final Unit WebViewContent$lambda$19$lambda$18(MutableState mutableState, MutableState mutableState2, String str) {
        WebViewContent$lambda$22(mutableState, true);
        WebViewContent$lambda$24(mutableState2, str);
        return Unit.INSTANCE;
    }

    /**
     * Unboxes the visibility state; it starts as Boolean.FALSE and is only ever written with
     * booleans.
     */
    public static final boolean WebViewContent$lambda$21(MutableState mutableState) {
        return (Boolean) mutableState.getValue();
    }

    public static final void WebViewContent$lambda$22(MutableState mutableState, boolean z) {
        mutableState.setValue(z);
    }

    /**
     * Dismiss callback: only hides the popup and leaves the recorded URL as it is.
     */
    public static final Unit WebViewContent$lambda$23$lambda$22(MutableState mutableState) {
        WebViewContent$lambda$22(mutableState, false);
        return Unit.INSTANCE;
    }

    /**
     * Restart entry for WebViewContent: sets bit 0 of changed before updateChangedFlags, then
     * calls it again with the same arguments.
     */
    public static final Unit WebViewContent$lambda$27(z_2 webViewState, U4.b_2 webViewClient, boolean z, boolean z2, boolean z3, boolean z4, SnackbarHostState snackbarHostState, int changed, Composer composer, int force) {
        WebViewContent(webViewState, webViewClient, z, z2, z3, z4, snackbarHostState, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Accessor that lets the popup's anonymous class change the visibility state.
     */
    public static final void access$WebViewContent$lambda$22(MutableState mutableState, boolean z) {
        WebViewContent$lambda$22(mutableState, z);
    }

    /**
     * Accessor that lets the popup's anonymous class read the recorded image URL.
     */
    public static final String access$WebViewContent$lambda$25(MutableState mutableState) {
        return WebViewContent$lambda$25(mutableState);
    }

    /**
     * Unwraps the stored g_2 value into its packed long through v().
     */
    public static final long WebViewContent$lambda$1(MutableState mutableState) {
        return ((g_2) mutableState.getValue()).v();
    }

    /**
     * Wraps the packed position from h_2.a with g_2.d before storing it, which is the form
     * WebViewContent$lambda$1 expects to read back.
     */
    public static final void WebViewContent$lambda$2(MutableState mutableState, long j) {
        mutableState.setValue(g_2.d(j));
    }

    public static final String WebViewContent$lambda$25(MutableState mutableState) {
        return (String) mutableState.getValue();
    }

    public static final void WebViewContent$lambda$24(MutableState mutableState, String str) {
        mutableState.setValue(str);
    }
}
