/*
 * Builds the content of a bottom sheet for a link or a mail address that was tapped. The sheet is
 * a column with the value as a two-line title, a divider, a list of option rows and bottom
 * spacers. A link gets open, copy and share rows, and an address gets write-mail and copy rows.
 * Each row is drawn by ReadMailUrlOption. Its click runs one of the static action methods below,
 * which does its work and then always calls onClose. Both composables register a restart lambda
 * that calls the composable again with the same arguments and adjusted flags.
 */
package mail.ui.readurl;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.Alignment;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import G.d0_2;
import G.j0_2;
import G.k0_2;
import androidx.compose.foundation.layout.ColumnScopeInstance;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.PainterResources_androidKt;

import androidx.compose.material3.SnackbarHostState;
import Z.h1_2;

import kotlinx.coroutines.CoroutineScope;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import app.uicommon.strings.CommonStrings;

import components.AppDividerKt;

import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;
import e0.s1_2;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import j1.t_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.resources.DrawableIds;
import app.resources.StringIds;

import kotlin.coroutines.EmptyCoroutineContext;

import mail.uicommon.resources.ThemeKt;

import ui.ViewUtilsKt;

public abstract class ReadMailUrlBottomSheetKt {

    /**
     * A non-null url takes precedence, so the address is ignored whenever a url is present; when
     * both are null, only the trailing spacer is drawn. The changed value holds one flag group per
     * parameter: url in mask 14 (values 2/4), mailAddress in 112 (16/32), snackbarHostState in 896
     * (128/256) and onClose in 7168 (1024/2048). Bits 1, 2, 4 and 8 of defaults mark each
     * parameter as defaulted.
     */
    public static final void ReadMailUrlBottomSheet(final String url, String mailAddress, final SnackbarHostState snackbarHostState, final Function0 onClose, Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(onClose, "onClose");
        Composer restartComposer = composer.h(799563304);
        // A set defaults bit stamps the group with 6 without asking the composer. Otherwise the
        // group is filled with 4 or 2 from R, but only when the caller left that group at zero.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.R(url) ? 4 : 2);
        }
        int addressDefault = defaults & 2;
        String address = mailAddress;
        if (addressDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.R(mailAddress) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.R(snackbarHostState) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.C(onClose) ? 2048 : 1024;
        }
        // Mask 1171 picks bit 0 plus the lower marker of each group (2, 16, 128, 1024). The body
        // is skipped, via J, only when the result is exactly 1170 and i() returns true. For
        // example, a url group of 4 gives 16+128+1024 = 1168 and forces the body to run.
        if ((dirty & 1171) != 1170 || !restartComposer.i()) {
            if (addressDefault != 0) {
                // A defaulted mailAddress is always null, whatever value the caller passed in that
                // position.
                address = null;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(799563304, dirty, -1, "de.meldalio.mail.ui.mail.mailbox.compose.bottomsheet.ReadMailUrlBottomSheet (ReadMailUrlBottomSheet.kt:46)");
            }
            final Context context = (Context) restartComposer.t(AndroidCompositionLocals_androidKt.g());
            final ClipboardManager clipboardManager = (ClipboardManager) restartComposer.t(CompositionLocalsKt.getLocalClipboardManager());
            // A new scope and canceller are created only when the value read equals the
            // composerCompanion.a() marker. The new canceller is then handed to q, and the
            // coroutineScope used by the open action always comes from whichever canceller is
            // held.
            Object scopeCanceller = restartComposer.A();
            Composer.Companion composerCompanion = Composer.a;
            if (scopeCanceller == composerCompanion.a()) {
                CoroutineScope newScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, restartComposer);
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(newScope);
                restartComposer.q(canceller);
                scopeCanceller = canceller;
            }
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) scopeCanceller).a();
            Modifier.Companion modifierCompanion = Modifier.Companion;
            MeasurePolicy columnPolicy = ColumnKt.a(Arrangement.a.g(), Alignment.Companion.k(), restartComposer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.o();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, modifierCompanion);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(nodeFactory);
            } else {
                restartComposer.p();
            }
            Composer updater = s1_2.a(restartComposer);
            s1_2.c(updater, columnPolicy, nodeCompanion.c());
            s1_2.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            // The key hash is written only when the composer reports insertion or when the stored
            // value differs from the current hash.
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materializedModifier, nodeCompanion.d());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // Only onClose's group is kept here. The value 2048 in it is what every action cache
            // below tests to rebuild a lambda that captured onClose.
            int onCloseChanged = dirty & 7168;
            if (url != null) {
                // Options for a link: open, copy, share
                restartComposer.S(-750486072);
                TextStyle titleStyle = ThemeKt.getBottomSheetTitleStyle(restartComposer, 0);
                int overflow = t_2.a.b();
                // The test tag is shared by the url and address titles, so a tag lookup finds the
                // title in either branch.
                Modifier titleModifier = TestTagKt.a(modifierCompanion, "telekom_dialog_title");
                // The same 24 dp is passed as both padding values of the title.
                float titlePadding = 24;
                Modifier paddedTitle = PaddingKt.j(titleModifier, androidx.compose.ui.unit.Dp.l(titlePadding), androidx.compose.ui.unit.Dp.l(titlePadding));
                // The url group sits in the lowest bits, so mask 14 isolates it; the value 4 there
                // is the flag that invalidates url-capturing actions.
                int urlChanged = dirty & 14;
                // The title call receives url's flags in its first group, and 48 fills the second
                // argument's group.
                h1_2.b(url, paddedTitle, 0L, 0L, null, null, null, 0L, null, null, 0L, overflow, false, 2, 0, null, titleStyle, restartComposer, urlChanged | 48, 3120, 55292);
                float spacing = 12;
                // Mask 7 leaves the first three padding values at zero, so only the fourth gets 12
                // dp.
                AppDividerKt.AppDivider(PaddingKt.m(modifierCompanion, 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l(spacing), 7, null), 0L, 0.0f, restartComposer, 6, 6);
                int openLabel = StringIds.openLinkLabel;
                int openIcon = DrawableIds.openLinkIcon;
                restartComposer.S(-1963853594);
                // The cached open action is rebuilt when C reports context or coroutineScope, when
                // url carries 4, snackbarHostState carries 256 (896 group) or onClose carries
                // 2048, or when the slot holds the empty marker. Otherwise the stored Function0 is
                // reused.
                boolean openInvalid = restartComposer.C(context) | (urlChanged == 4) | restartComposer.C(coroutineScope) | ((dirty & 896) == 256) | (onCloseChanged == 2048);
                Object openAction = restartComposer.A();
                if (openInvalid || openAction == composerCompanion.a()) {
                    openAction = new Function0() {
                        @Override
                        public final Object invoke() {
                            return ReadMailUrlBottomSheetKt.openUrlOrShowError$lambda$23$lambda$15$lambda$13$lambda$11(context, url, coroutineScope, snackbarHostState, onClose);
                        }
                    };
                    restartComposer.q(openAction);
                }
                Function0 openUrl = (Function0) openAction;
                restartComposer.M();
                // Each row gets changed 0, so ReadMailUrlOption checks its label, icon and click
                // arguments itself.
                ReadMailUrlOption(openLabel, openIcon, openUrl, restartComposer, 0);
                int copyLabel = StringIds.copyLinkLabel;
                int copyIcon = DrawableIds.copyIcon;
                restartComposer.S(-1963835059);
                // The copy lambda captures only clipboardManager, url and onClose, so only those
                // feed its rebuild check.
                boolean copyInvalid = restartComposer.C(clipboardManager) | (urlChanged == 4) | (onCloseChanged == 2048);
                Object copyAction = restartComposer.A();
                if (copyInvalid || copyAction == composerCompanion.a()) {
                    copyAction = new Function0() {
                        @Override
                        public final Object invoke() {
                            return ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet$lambda$23$lambda$15$lambda$16(clipboardManager, url, onClose);
                        }
                    };
                    restartComposer.q(copyAction);
                }
                Function0 copyUrl = (Function0) copyAction;
                restartComposer.M();
                ReadMailUrlOption(copyLabel, copyIcon, copyUrl, restartComposer, 0);
                int shareLabel = StringIds.shareLinkLabel;
                int shareIcon = DrawableIds.shareIcon;
                restartComposer.S(-1963824940);
                // The share lambda captures url, context and onClose; the snackbar state and scope
                // play no part here.
                boolean shareInvalid = (urlChanged == 4) | restartComposer.C(context) | (onCloseChanged == 2048);
                Object shareAction = restartComposer.A();
                if (shareInvalid || shareAction == composerCompanion.a()) {
                    shareAction = new Function0() {
                        @Override
                        public final Object invoke() {
                            return ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet$lambda$23$lambda$15$lambda$18$lambda$17(url, context, onClose);
                        }
                    };
                    restartComposer.q(shareAction);
                }
                Function0 shareUrl = (Function0) shareAction;
                restartComposer.M();
                ReadMailUrlOption(shareLabel, shareIcon, shareUrl, restartComposer, 0);
                // This 12 dp gap closes the option list before the shared bottom spacer.
                SpacerKt.Spacer(PaddingKt.m(modifierCompanion, 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l(spacing), 7, null), restartComposer, 6);
                restartComposer.M();
            } else if (address != null) {
                // Options for a mail address: write mail, copy
                final String currentAddress = address;
                restartComposer.S(-748542341);
                TextStyle titleStyle = ThemeKt.getBottomSheetTitleStyle(restartComposer, 0);
                int overflow = t_2.a.b();
                Modifier titleModifier = TestTagKt.a(modifierCompanion, "telekom_dialog_title");
                float titlePadding = 24;
                // Shifting right by 3 moves the address group into the first argument's slot, e.g.
                // 32 >> 3 = 4 and 16 >> 3 = 2.
                h1_2.b(currentAddress, PaddingKt.j(titleModifier, androidx.compose.ui.unit.Dp.l(titlePadding), androidx.compose.ui.unit.Dp.l(titlePadding)), 0L, 0L, null, null, null, 0L, null, null, 0L, overflow, false, 2, 0, null, titleStyle, restartComposer, ((dirty >> 3) & 14) | 48, 3120, 55292);
                float spacing = 12;
                AppDividerKt.AppDivider(PaddingKt.m(modifierCompanion, 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l(spacing), 7, null), 0L, 0.0f, restartComposer, 6, 6);
                int writeLabel = StringIds.writeMailLabel;
                int writeIcon = DrawableIds.mailIcon;
                restartComposer.S(-1963790545);
                // Mask 112 isolates the address group; 32 there makes both address actions
                // rebuild.
                int addressChanged = dirty & 112;
                boolean writeInvalid = restartComposer.C(context) | (addressChanged == 32) | (onCloseChanged == 2048);
                Object writeAction = restartComposer.A();
                if (writeInvalid || writeAction == composerCompanion.a()) {
                    writeAction = new Function0() {
                        @Override
                        public final Object invoke() {
                            return ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet$lambda$23$lambda$20$lambda$19(context, currentAddress, onClose);
                        }
                    };
                    restartComposer.q(writeAction);
                }
                Function0 writeMail = (Function0) writeAction;
                restartComposer.M();
                ReadMailUrlOption(writeLabel, writeIcon, writeMail, restartComposer, 0);
                int copyLabel = StringIds.copyAddressLabel;
                int copyIcon = DrawableIds.copyIcon;
                restartComposer.S(-1963772562);
                boolean copyInvalid = (addressChanged == 32) | restartComposer.C(clipboardManager) | (onCloseChanged == 2048);
                Object copyAction = restartComposer.A();
                if (copyInvalid || copyAction == composerCompanion.a()) {
                    copyAction = new Function0() {
                        @Override
                        public final Object invoke() {
                            return ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet$lambda$23$lambda$22$lambda$21(clipboardManager, currentAddress, onClose);
                        }
                    };
                    restartComposer.q(copyAction);
                }
                Function0 copyAddress = (Function0) copyAction;
                restartComposer.M();
                ReadMailUrlOption(copyLabel, copyIcon, copyAddress, restartComposer, 0);
                SpacerKt.Spacer(PaddingKt.m(modifierCompanion, 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l(spacing), 7, null), restartComposer, 6);
                restartComposer.M();
            } else {
                // Neither value is set, so the group opens and closes empty and only the common
                // spacer follows.
                restartComposer.S(-747206551);
                restartComposer.M();
            }
            // This spacer is added in every branch, after the options or alone.
            SpacerKt.Spacer(j0_2.a(modifierCompanion, k0_2.c(d0_2.a, restartComposer, 6)), restartComposer, 0);
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.J();
        }
        // The restart lambda is registered whether or not the body was skipped, so a later restart
        // can recompose with the same arguments.
        ScopeUpdateScope scopeUpdater = restartComposer.k();
        if (scopeUpdater != null) {
            // This is the address after defaulting. Because defaults goes through unchanged, a set
            // bit 1 resets it to null again on restart anyway.
            final String restartAddress = address;
            scopeUpdater.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ReadMailUrlBottomSheetKt.ReadMailUrlBottomSheet$lambda$24(url, restartAddress, snackbarHostState, onClose, changed, defaults, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Starts a VIEW activity for the parsed url. Only ActivityNotFoundException is turned into a
     * snackbar; it uses the sheet's coroutineScope and snackbarHostState with the
     * CommonStrings.errorNoAppForLink message.
     */
    public static final Unit openUrlOrShowError$lambda$23$lambda$15$lambda$13$lambda$11(Context context, String url, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, Function0 onClose) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException unused) {
            ViewUtilsKt.showSnackbar(coroutineScope, context.getString(CommonStrings.errorNoAppForLink), snackbarHostState, null, null, null, null, 120, null);
        }
        // The sheet is closed in both outcomes, after the start or after the snackbar call.
        onClose.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit ReadMailUrlBottomSheet$lambda$23$lambda$15$lambda$16(ClipboardManager clipboardManager, String url, Function0 onClose) {
        // The url string is wrapped and handed to the clipboard, then the sheet closes.
        clipboardManager.setText(new Y0.d_2(url, null, null, 6, null));
        onClose.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit ReadMailUrlBottomSheet$lambda$23$lambda$15$lambda$18$lambda$17(String url, Context context, Function0 onClose) {
        // A plain-text SEND intent carries the url as EXTRA_TEXT; it is started directly, without
        // a chooser.
        context.startActivity(new android.content.Intent().setAction("android.intent.action.SEND").putExtra("android.intent.extra.TEXT", url).setType("text/plain"));
        onClose.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit ReadMailUrlBottomSheet$lambda$23$lambda$20$lambda$19(Context context, String address, Function0 onClose) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto://?to=" + Uri.encode(address)));
        // Limiting the intent to the context's own package keeps the mailto view inside this app.
        // The IS_INTERNAL_LINK extra, set to true, travels with it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("IS_INTERNAL_LINK", true);
        context.startActivity(intent);
        onClose.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit ReadMailUrlBottomSheet$lambda$23$lambda$22$lambda$21(ClipboardManager clipboardManager, String address, Function0 onClose) {
        // This matches the url copy but stores the address text, then closes the sheet.
        clipboardManager.setText(new Y0.d_2(address, null, null, 6, null));
        onClose.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit ReadMailUrlBottomSheet$lambda$24(String url, String address, SnackbarHostState snackbarHostState, Function0 onClose, int changed, int defaults, Composer composer, int ignored) {
        // Bit 0 is ORed into the original changed flags before they pass through
        // updateChangedFlags. The lambda's integer argument is ignored, and defaults is reused as
        // given.
        ReadMailUrlBottomSheet(url, address, snackbarHostState, onClose, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Draws one full-row option: an icon, a 12 dp gap and the label text. The flag groups are
     * labelRes in mask 14, iconRes in 112 and onClick in 896; there is no defaults parameter.
     */
    public static final void ReadMailUrlOption(final int labelRes, final int iconRes, final Function0 onClick, Composer composer, final int changed) {
        int dirty = changed;
        Composer restartComposer = composer.h(1433106283);
        if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.c(labelRes) ? 4 : 2);
        }
        if ((changed & 48) == 0) {
            dirty |= restartComposer.c(iconRes) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            dirty |= restartComposer.C(onClick) ? 256 : 128;
        }
        // Mask 147 picks bit 0 plus the markers 2, 16 and 128. The body is skipped only when the
        // result equals 146 and i() returns true, e.g. an iconRes group of 32 gives 130 and forces
        // a redraw.
        if ((dirty & 147) != 146 || !restartComposer.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1433106283, dirty, -1, "de.meldalio.mail.ui.mail.mailbox.compose.bottomsheet.ReadMailUrlBottomSheetOption (ReadMailUrlBottomSheet.kt:145)");
            }
            Modifier.Companion modifierCompanion = Modifier.Companion;
            // ClickableKt wraps the modifier with onClick before padding is applied, so the padded
            // area is part of the click target.
            Modifier rowModifier = SizeKt.h(ClickableKt.d(modifierCompanion, false, null, null, onClick, 7, null), 0.0f, 1, null);
            float horizontalPadding = androidx.compose.ui.unit.Dp.l(24);
            float spacing = 12;
            // The row uses 24 dp as the first padding value and 12 dp as the second.
            Modifier paddedRow = PaddingKt.j(rowModifier, horizontalPadding, androidx.compose.ui.unit.Dp.l(spacing));
            MeasurePolicy rowPolicy = RowKt.b(Arrangement.a.f(), Alignment.Companion.l(), restartComposer, 0);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.o();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, paddedRow);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.a();
            if (restartComposer.j() == null) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(nodeFactory);
            } else {
                restartComposer.p();
            }
            Composer updater = s1_2.a(restartComposer);
            s1_2.c(updater, rowPolicy, nodeCompanion.c());
            s1_2.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), compositeKeyHash)) {
                updater.q(compositeKeyHash);
                updater.m(compositeKeyHash, setCompositeKeyHash);
            }
            s1_2.c(updater, materializedModifier, nodeCompanion.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // Shifting by 3 moves iconRes's group into the painter call's first slot, e.g. 32
            // becomes 4.
            Z.W_2.a(PainterResources_androidKt.c(iconRes, restartComposer, (dirty >> 3) & 14), null, null, Z.Y_2.a.a(restartComposer, Z.Y_2.b).x(), restartComposer, 48, 4);
            // The 12 dp width spacer separates the icon from the label.
            SpacerKt.Spacer(SizeKt.q(modifierCompanion, androidx.compose.ui.unit.Dp.l(spacing)), restartComposer, 6);
            // dirty & 14 passes labelRes's own flags to the string lookup, which resolves the
            // label text shown in the bottom-sheet text style.
            h1_2.b(StringResources_androidKt.b(labelRes, restartComposer, dirty & 14), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ThemeKt.getBottomSheetTextStyle(restartComposer, 0), restartComposer, 0, 0, 65534);
            restartComposer.s();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.J();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.k();
        if (scopeUpdater != null) {
            scopeUpdater.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ReadMailUrlBottomSheetKt.ReadMailUrlOption$lambda$26(labelRes, iconRes, onClick, changed, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Called by the restart lambda; it re-enters ReadMailUrlOption with bit 0 ORed into changed,
     * and the integer argument is ignored.
     */
    public static final Unit ReadMailUrlOption$lambda$26(int labelRes, int iconRes, Function0 onClick, int changed, Composer composer, int ignored) {
        ReadMailUrlOption(labelRes, iconRes, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
