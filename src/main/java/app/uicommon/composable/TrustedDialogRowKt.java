/*
 * Builds a row, with the MeasurePolicy from RowKt.b, that can show an icon image, a logo image and
 * a caller-supplied content slot. TrustedDialogRow packs a three-bit change slot for each of the
 * first ten arguments into dirty and one for content into dirty1. Defaulted click callbacks are
 * replaced with remembered no-op Function0 objects, and then the code either calls
 * restartComposer.J() or builds the node. Inside the node, content is invoked directly when
 * visible is false or no logo is shown; otherwise it is only wrapped into the lambda passed with
 * the logo to ImageLoader.loadImage. Finally, a Function2 handed to the ScopeUpdateScope from k()
 * calls TrustedDialogRow again through updateTrustedDialogRow.
 */
package app.uicommon.composable;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import ui.LocalDimensions;

import androidx.compose.material3.MaterialTheme;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;

import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;

public abstract class TrustedDialogRowKt {
    /**
     * senderDisplayName, trustedDialogRowMode and content are null-checked first; the other
     * arguments are not. Bits 1 to 1024 of defaults mark, in order, modifier, visible, iconUrl,
     * logoUrl, showIcon, showLogo, senderDisplayName, trustedDialogRowMode, onLongClick, onClick
     * and content as defaulted.
     */
    public static final void TrustedDialogRow(Modifier modifier, boolean visible, String iconUrl, String logoUrl, Boolean showIcon, Boolean showLogo, String senderDisplayName, TrustedDialogRowMode trustedDialogRowMode, Function0 onLongClick, Function0 onClick, Function2 content, Composer composer, int changed, int changed1, int defaults) {
        // Each of the ten slots in dirty takes its lower bit (2, 16, 128 up to 268435456) when the
        // composer check (R, a or C) returns false, and its next bit (4, 32, 256 up to 536870912)
        // when it returns true. A defaulted argument sets both bits (6, 48, 384 and so on), and a
        // slot already non-zero in changed is kept.
        int dirty = changed;
        Intrinsics.checkNotNullParameter(senderDisplayName, "senderDisplayName");
        Intrinsics.checkNotNullParameter(trustedDialogRowMode, "trustedDialogRowMode");
        Intrinsics.checkNotNullParameter(content, "content");
        Composer restartComposer = composer.h(-2127326390);
        int modifierDefault = defaults & 1;
        Modifier currentModifier = modifier;
        if (modifierDefault != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = changed | (restartComposer.R(modifier) ? 4 : 2);
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            // The boolean visible is checked through a() rather than R, and the callbacks and
            // content through C; the slot bits follow the same pattern.
            dirty |= restartComposer.a(visible) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.R(iconUrl) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.R(logoUrl) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.R(showIcon) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 196608) == 0) {
            dirty |= restartComposer.R(showLogo) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 1572864) == 0) {
            dirty |= restartComposer.R(senderDisplayName) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 12582912) == 0) {
            dirty |= restartComposer.R(trustedDialogRowMode) ? 8388608 : 4194304;
        }
        // Whether each callback was defaulted is kept, because the building branch swaps a
        // defaulted callback for a no-op Function0.
        int longClickDefault = defaults & 256;
        Function0 currentOnLongClick = onLongClick;
        if (longClickDefault != 0) {
            dirty |= 100663296;
        } else if ((changed & 100663296) == 0) {
            dirty |= restartComposer.C(onLongClick) ? 67108864 : 33554432;
        }
        int clickDefault = defaults & 512;
        if (clickDefault != 0) {
            dirty |= 805306368;
        } else if ((changed & 805306368) == 0) {
            dirty |= restartComposer.C(onClick) ? 536870912 : 268435456;
        }
        // content's slot lives in bits 1 and 2 of dirty1, because bit 0 and the ten slots of dirty
        // already use bits 0 to 30.
        int dirty1;
        if ((defaults & 1024) != 0) {
            dirty1 = changed1 | 6;
        } else if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (restartComposer.C(content) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        Function0 currentOnClick;
        // 306783378 is the sum of every slot's lower bit, and the mask adds bit 0, so the test
        // passes only when no slot has its second bit set and bit 0 is clear. Example: if only
        // iconUrl's check returned true, dirty carries 256 instead of 128, so the masked value is
        // 306783250 and the node is built. Defaulted slots such as 6 mask down to 2 and still
        // allow the J() path.
        if ((dirty & 306783379) == 306783378 && (dirty1 & 3) == 2 && restartComposer.i()) {
            restartComposer.J();
            // On the J() path both callbacks keep the passed values, even when defaults marks them
            // as defaulted.
            currentOnClick = onClick;
        } else {
            if (modifierDefault != 0) {
                currentModifier = Modifier.Companion;
            }
            // A defaulted onLongClick becomes a Function0 that calls noOpClickA. A new one is
            // built and handed to q only when A() returns the same object as
            // Composer.Companion.a(); otherwise the object from A() is cast and used.
            if (longClickDefault != 0) {
                restartComposer.S(98381418);
                Object rememberedNoOp = restartComposer.A();
                if (rememberedNoOp == Composer.Companion.a()) {
                    rememberedNoOp = new Function0() {
                        @Override
                        public final Object invoke() {
                            return noOpClickA();
                        }
                    };
                    restartComposer.q(rememberedNoOp);
                }
                currentOnLongClick = (Function0) rememberedNoOp;
                restartComposer.M();
            }
            // A defaulted onClick follows the same scheme, with noOpClickB and its own group key.
            if (clickDefault != 0) {
                restartComposer.S(98382378);
                Object rememberedNoOp = restartComposer.A();
                if (rememberedNoOp == Composer.Companion.a()) {
                    rememberedNoOp = new Function0() {
                        @Override
                        public final Object invoke() {
                            return noOpClickB();
                        }
                    };
                    restartComposer.q(rememberedNoOp);
                }
                currentOnClick = (Function0) rememberedNoOp;
                restartComposer.M();
            } else {
                currentOnClick = onClick;
            }
            if (ComposerKt.H()) {
                ComposerKt.Q(-2127326390, dirty, dirty1, "com.example.mail.uicommon.composable.TrustedDialogRow (TrustedDialogRow.kt:36)");
            }
            // alignmentCompanion is kept in a local because the logo call below reuses it for its
            // h() argument.
            Alignment.Companion alignmentCompanion = Alignment.Companion;
            Alignment.Vertical verticalAlignment = alignmentCompanion.i();
            MeasurePolicy measurePolicy = RowKt.b(Arrangement.INSTANCE.f(), verticalAlignment, restartComposer, 48);
            int compositeKeyHash = ComposablesKt.a(restartComposer, 0);
            CompositionLocalMap localMap = restartComposer.o();
            Modifier materializedModifier = ComposedModifierKt.e(restartComposer, currentModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeFactory = nodeCompanion.a();
            // From here until restartComposer.s(), the node work follows the same order as in
            // AppSnackbarHost: G(), then I() or p(), then the measure policy, local map, key hash
            // (written only when f() is true or A() differs) and modifier.
            if (restartComposer.j() == null) {
                ComposablesKt.c();
            }
            restartComposer.G();
            if (restartComposer.f()) {
                restartComposer.I(nodeFactory);
            } else {
                restartComposer.p();
            }
            Composer updater = Updater.a(restartComposer);
            Updater.c(updater, measurePolicy, nodeCompanion.c());
            Updater.c(updater, localMap, nodeCompanion.e());
            Function2 setCompositeKeyHash = nodeCompanion.b();
            if (updater.f() || !Intrinsics.areEqual(updater.A(), Integer.valueOf(compositeKeyHash))) {
                updater.q(Integer.valueOf(compositeKeyHash));
                updater.m(Integer.valueOf(compositeKeyHash), setCompositeKeyHash);
            }
            Updater.c(updater, materializedModifier, nodeCompanion.d());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // Within this block, every S call is matched by exactly one M call on every path,
            // including the nested MailDetailMode groups; any new branch must keep that pairing.
            if (visible) {
                restartComposer.S(-40746022);
                restartComposer.S(-139862398);
                Boolean trueValue = Boolean.TRUE;
                // Comparing with Boolean.TRUE treats a null showIcon like false. For example,
                // showIcon null with a non-null iconUrl shows neither the icon nor the spacer.
                if (Intrinsics.areEqual(showIcon, trueValue) && iconUrl != null) {
                    Modifier.Companion companion = Modifier.Companion;
                    Modifier iconModifier = SizeKt.q(companion, Dp.l(18));
                    // The icon gets an empty string as its second argument (the logo gets
                    // senderDisplayName) and an 18 dp SizeKt.q modifier. (dirty >> 6) & 14 moves
                    // iconUrl's slot down for loadImage's first slot: 128 becomes 2, 256 becomes 4
                    // and 384 becomes 6.
                    ImageLoader.loadImage(iconUrl, "", iconModifier, null, null, null, null, 0.0f, 0, null, null, null, null, restartComposer, (dirty >> 6) & 14 | 432, 0, 8184);
                    // The spacer's size comes from LocalDimensions.getDimens(...).getSpacing(),
                    // and it appears only together with the icon.
                    SpacerKt.a(SizeKt.q(companion, LocalDimensions.getDimens(MaterialTheme.INSTANCE, restartComposer, MaterialTheme.$stable).getSpacing()), restartComposer, 0);
                }
                restartComposer.M();
                // The logo needs showLogo equal to Boolean.TRUE and a non-null logoUrl; a null or
                // false showLogo falls through to invoking content directly.
                if (Intrinsics.areEqual(showLogo, trueValue) && logoUrl != null) {
                    restartComposer.S(-40422010);
                    restartComposer.S(-139849938);
                    Modifier logoModifier;
                    // Only MailDetailMode attaches the callbacks. In any other mode the logo's
                    // modifier starts from plain Modifier.Companion, and neither callback is wired
                    // to it.
                    if (trustedDialogRowMode == TrustedDialogRowMode.MailDetailMode) {
                        Modifier.Companion companion = Modifier.Companion;
                        restartComposer.S(-139844164);
                        // 234881024 masks onLongClick's slot (bits 25 to 27), which equals
                        // 67108864 only when C(onLongClick) returned true or the caller passed
                        // that bit. A defaulted onLongClick gives 100663296, so its wrapper is
                        // built only when A() returns Composer.Companion.a().
                        boolean longClickChanged = (dirty & 234881024) == 67108864;
                        Object rememberedLongClick = restartComposer.A();
                        // The wrapper captures currentOnLongClick when it is created, so a reused
                        // wrapper keeps calling the action it captured earlier.
                        if (longClickChanged || rememberedLongClick == Composer.Companion.a()) {
                            final Function0 longClickAction = currentOnLongClick;
                            rememberedLongClick = new Function0() {
                                @Override
                                public final Object invoke() {
                                    return runFirstAction(longClickAction);
                                }
                            };
                            restartComposer.q(rememberedLongClick);
                        }
                        Function0 longClickHandler = (Function0) rememberedLongClick;
                        restartComposer.M();
                        restartComposer.S(-139840040);
                        // 1879048192 masks onClick's slot (bits 28 to 30) in the same way, and
                        // 536870912 is its middle bit.
                        boolean clickChanged = (dirty & 1879048192) == 536870912;
                        Object rememberedClick = restartComposer.A();
                        if (clickChanged || rememberedClick == Composer.Companion.a()) {
                            final Function0 clickAction = currentOnClick;
                            rememberedClick = new Function0() {
                                @Override
                                public final Object invoke() {
                                    return runSecondAction(clickAction);
                                }
                            };
                            restartComposer.q(rememberedClick);
                        }
                        Function0 clickHandler = (Function0) rememberedClick;
                        restartComposer.M();
                        logoModifier = ClickableKt.h(companion, false, null, null, null, longClickHandler, null, clickHandler, 47, null);
                    } else {
                        logoModifier = Modifier.Companion;
                    }
                    restartComposer.M();
                    // The logo passes senderDisplayName second and a content lambda keyed
                    // -280313339. In its flag int, (dirty >> 9) & 14 turns logoUrl's 1024 or 2048
                    // into 2 or 4, and (dirty >> 15) & 112 turns senderDisplayName's 524288 or
                    // 1048576 into 16 or 32.
                    ImageLoader.loadImage(logoUrl, senderDisplayName, SizeKt.i(SizeKt.h(logoModifier, 0.0f, 1, null), Dp.l(20)), null, ContentScale.Companion.c(), null, alignmentCompanion.h(), 0.0f, 0, null, null, null, ComposableLambdaKt.rememberComposableLambda(-280313339, true, new Function2() {
                        public final void drawContent(Composer composer2, int changed2) {
                            // The same low-two-bits rule applies: a changed2 of 2 or 6 lets
                            // composer2.i() decide whether J() replaces the content call.
                            if ((changed2 & 3) == 2 && composer2.i()) {
                                composer2.J();
                                return;
                            }
                            if (ComposerKt.H()) {
                                ComposerKt.Q(-280313339, changed2, -1, "com.example.mail.uicommon.composable.TrustedDialogRow.<anonymous>.<anonymous> (TrustedDialogRow.kt:62)");
                            }
                            // Here content gets 0 flags instead of dirty1 & 14, and it is reached
                            // only through the lambda handed to ImageLoader.loadImage, so on this
                            // path its invocation depends on that call.
                            content.invoke(composer2, 0);
                            if (ComposerKt.H()) {
                                ComposerKt.P();
                            }
                        }

                        @Override
                        public Object invoke(Object obj, Object obj2) {
                            drawContent((Composer) obj, ((Number) obj2).intValue());
                            return Unit.INSTANCE;
                        }
                    }, restartComposer, 54), restartComposer, ((dirty >> 9) & 14) | 1597440 | ((dirty >> 15) & 112), 384, 4008);
                    restartComposer.M();
                } else {
                    restartComposer.S(-39472046);
                    // Without a logo, content is invoked directly with dirty1 & 14, which passes
                    // on its own slot bits (2, 4 or 6).
                    content.invoke(restartComposer, dirty1 & 14);
                    restartComposer.M();
                }
                restartComposer.M();
            } else {
                restartComposer.S(-39415750);
                // When visible is false, no image call or spacer is made, and only content is
                // invoked.
                content.invoke(restartComposer, dirty1 & 14);
                restartComposer.M();
            }
            restartComposer.s();
            if (ComposerKt.H()) {
                ComposerKt.P();
            }
        }
        // When k() returns a ScopeUpdateScope, the Function2 handed to it passes the resolved
        // modifier and callbacks together with the original changed, changed1 and defaults.
        ScopeUpdateScope scopeUpdateScope = restartComposer.k();
        if (scopeUpdateScope != null) {
            // The anonymous class can capture only effectively final locals, and currentModifier
            // and both callbacks may be reassigned above.
            final Modifier finalModifier = currentModifier;
            final Function0 finalOnLongClick = currentOnLongClick;
            final Function0 finalOnClick = currentOnClick;
            scopeUpdateScope.a((Function2<Composer, Integer, Unit>) new Function2() {
                public final Object invoke(Object obj, Object obj2) {
                    return updateTrustedDialogRow(finalModifier, visible, iconUrl, logoUrl, showIcon, showLogo, senderDisplayName, trustedDialogRowMode, finalOnLongClick, finalOnClick, content, changed, changed1, defaults, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Does nothing and returns Unit; this is the body of the no-op used when bit 256 of defaults
     * marks onLongClick as defaulted.
     */
    public static final Unit noOpClickA() {
        return Unit.INSTANCE;
    }

    /**
     * Does nothing and returns Unit; this is the body of the no-op used when bit 512 of defaults
     * marks onClick as defaulted.
     */
    public static final Unit noOpClickB() {
        return Unit.INSTANCE;
    }

    /**
     * Invokes the captured callback and returns Unit; a null action throws NullPointerException at
     * the invoke call.
     */
    public static final Unit runFirstAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit runSecondAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    /**
     * 1 is ORed into changed, and bit 0 lies inside the skip mask 306783379, while changed1 gets
     * no such bit.
     */
    public static final Unit updateTrustedDialogRow(Modifier modifier, boolean visible, String iconUrl, String logoUrl, Boolean showIcon, Boolean showLogo, String senderDisplayName, TrustedDialogRowMode trustedDialogRowMode, Function0 onLongClick, Function0 onClick, Function2 content, int changed, int changed1, int defaults, Composer composer, int force) {
        TrustedDialogRow(modifier, visible, iconUrl, logoUrl, showIcon, showLogo, senderDisplayName, trustedDialogRowMode, onLongClick, onClick, content, composer, RecomposeScopeImplKt.a(changed | 1), RecomposeScopeImplKt.a(changed1), defaults);
        return Unit.INSTANCE;
    }
}
