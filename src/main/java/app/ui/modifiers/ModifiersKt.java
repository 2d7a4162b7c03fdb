/*
 * Builds Compose modifiers that add keyboard handling, accessibility labels and font-scaled
 * sizing. Each key handler is stored with composer.rememberedValue and is rebuilt only when the
 * change bits or the composer report that a captured parameter changed. spaceAsEnter and
 * dismissWithEsc route through handleKeyEvent. The clickable and toggleable helpers chain a click
 * or toggle modifier, spaceAsEnter and a content description. The Enter/Space long-press handler
 * keeps its press start in the static pressStartTime field, which every copy of that handler reads
 * and writes.
 */
package app.ui.modifiers;

import input.AppEventInteractionRepository;
import input.DebugState;
import input.KeyEventHelper;
import input.KeyEventWrapper;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import semantics.SemanticsModifiers;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import android.view.KeyEvent;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.w_2;
import androidx.compose.foundation.selection.ToggleableKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.key.KeyInputModifierKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.ranges.RangesKt;

import units.Dimension;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ModifiersKt {
    // Start time of the Enter/Space press currently held down, or null when no press is in progress.
    public static Long pressStartTime;

    /**
     * Sizes the element from size and the current font scale. bound is optional. When it is given,
     * the scaled value is capped at bound.
     */
    public static final Modifier scaleWithFontSize(Modifier modifier, float size, Dimension bound, Composer composer, int changed, int defaults) {
        final float scaledSize;
        // Every path below reaches the matching endReplaceGroup, so the composer's groups stay
        // balanced.
        composer.startReplaceGroup(824402209);
        // When bit value 2 of defaults is set, the caller did not supply bound, so it is reset to
        // null whatever was passed.
        if ((defaults & 2) != 0) {
            bound = null;
        }
        // The trace calls run only while a trace is being recorded, and each traceEventStart is
        // paired with the traceEventEnd before returning.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(824402209, changed, -1, "com.example.mail.uicommon.composable.modifiers.scaleWithFontSize (Modifiers.kt:24)");
        }
        // The font scale comes from the LocalDensity composition local, so the result follows the
        // user's font setting on each composition.
        float fontScale = ((Density) composer.consume(CompositionLocalsKt.getLocalDensity())).getFontScale();
        // Grows the size by half of the font scale increase.
        final float scaled = Dimension.create(size * ((((fontScale - 1) / 2) * 1) + 1));
        // Example: size 20 at font scale 1.5 gives 20 * (0.25 + 1) = 25. With a bound of 22 the
        // cap picks 22; without a bound the value stays 25.
        if (bound == null) {
            scaledSize = scaled;
        } else {
            scaledSize = ((Dimension) RangesKt.coerceAtMost(Dimension.box(scaled), Dimension.box(bound.getValue()))).getValue();
        }
        // Only a font scale above 1 uses scaledSize. At 1.0 or below, such as 0.85, the plain size
        // is passed, so the element never shrinks and bound has no effect.
        Modifier result = modifier.then(fontScale > 1.0f ? w_2.q(Modifier.Companion, scaledSize) : w_2.q(Modifier.Companion, size));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    public static final Modifier spaceAsEnter(Modifier modifier, Function0<Unit> onClick, Composer composer, int changed) {
        composer.startReplaceGroup(1972073667);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1972073667, changed, -1, "com.example.mail.uicommon.composable.modifiers.spaceAsEnter (Modifiers.kt:39)");
        }
        // The mask keeps modifier's change bits (mask 14) and moves onClick's bits from the 48
        // slot to the 384 slot used for action. For example, 48 becomes 384. The key slot is left
        // at 0, so handleKeyEvent asks the composer whether the key changed.
        Modifier result = handleKeyEvent(modifier, DebugState.Companion.getSpace(), onClick, composer, (changed & 14) | ((changed << 3) & 896));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /** Enter or Space does what a tap does: runs onClick (the Kotlin screens' keyboardClickable). */
    public static final Modifier keyboardClickable(Modifier modifier, Function0<Unit> onClick, Composer composer, int changed) {
        // Delegates without opening a group and without using composer or changed.
        return ModifierExtensionsKt.keyboardClickable(modifier, onClick);
    }

    public static final Modifier dismissWithEsc(Modifier modifier, Function0<Unit> onDismiss, Composer composer, int changed) {
        composer.startReplaceGroup(1221890654);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1221890654, changed, -1, "com.example.mail.uicommon.composable.modifiers.dismissWithEsc (Modifiers.kt:42)");
        }
        // Uses the same bit mapping as spaceAsEnter, with onDismiss moved into handleKeyEvent's
        // action slot.
        Modifier result = handleKeyEvent(modifier, DebugState.Companion.getEscape(), onDismiss, composer, (changed & 14) | ((changed << 3) & 896));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    public static final Modifier handleKeyEvent(Modifier modifier, final long key, final Function0<Unit> action, Composer composer, int changed) {
        composer.startReplaceGroup(-383511603);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-383511603, changed, -1, "com.example.mail.uicommon.composable.modifiers.handleKeyEvent (Modifiers.kt:49)");
        }
        Modifier.Companion companion = Modifier.Companion;
        // The inner group scopes the remembered handler, so its slot stays stable across
        // recompositions.
        composer.startReplaceGroup(449783992);
        // The handler is recreated when the key or the action changed.
        boolean invalid = ((((changed & 112) ^ 48) > 32 && composer.changedLong(key)) || (changed & 48) == 32)
                | ((((changed & 896) ^ 384) > 256 && composer.changed(action)) || (changed & 384) == 256);
        Object remembered = composer.rememberedValue();
        // On first composition there is no stored value, so the Empty marker forces the handler to
        // be created.
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new Function1<KeyEventWrapper, Boolean>() {
                @Override
                public final Boolean invoke(KeyEventWrapper keyEventWrapper) {
                    KeyEvent event = keyEventWrapper.unbox();
                    // Key-up events, and key-downs of any other key, return false, which leaves
                    // the event unconsumed for other handlers.
                    if (!AppEventInteractionRepository.areEqual(KeyEventHelper.getType(event), AppEventInteractionRepository.ImProtocol.getKeyDown()) || !DebugState.areEqual(KeyEventHelper.getKey(event), key)) {
                        return Boolean.FALSE;
                    }
                    // The action runs on each matching key-down, including repeats while the key
                    // is held, and true marks the event as handled.
                    action.invoke();
                    return Boolean.TRUE;
                }
            };
            composer.updateRememberedValue(remembered);
        }
        composer.endReplaceGroup();
        // The remembered handler is attached to a fresh chain and then appended after the caller's
        // modifier, so the caller's earlier modifiers keep their order.
        Modifier result = modifier.then(KeyInputModifierKt.a(companion, (Function1) remembered));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    public static final Modifier onEnterOrSpaceLongPress(Modifier modifier, long longPressDelay, final Function0<Unit> onLongPress, final Function0<Unit> onPress, Composer composer, int changed, int defaults) {
        composer.startReplaceGroup(1636829876);
        // When bit value 1 of defaults is set, the caller did not supply a delay and 300
        // milliseconds is used.
        if ((defaults & 1) != 0) {
            longPressDelay = 300;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1636829876, changed, -1, "com.example.mail.uicommon.composable.modifiers.onEnterOrSpaceLongPress (Modifiers.kt:99)");
        }
        Modifier.Companion companion = Modifier.Companion;
        composer.startReplaceGroup(1866119199);
        // The handler is recreated when the delay or one of the callbacks changed.
        boolean invalid = ((((changed & 112) ^ 48) > 32 && composer.changedLong(longPressDelay)) || (changed & 48) == 32)
                | ((((changed & 896) ^ 384) > 256 && composer.changed(onLongPress)) || (changed & 384) == 256)
                | ((((changed & 7168) ^ 3072) > 2048 && composer.changed(onPress)) || (changed & 3072) == 2048);
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            // The delay is copied into the handler when it is built, so a new delay takes effect
            // only through the rebuild above.
            long delay = longPressDelay;
            remembered = new Function1<KeyEventWrapper, Boolean>() {
                @Override
                public final Boolean invoke(KeyEventWrapper keyEventWrapper) {
                    KeyEvent keyEvent = keyEventWrapper.unbox();
                    // Keys other than Enter and Space return false right away and leave
                    // pressStartTime untouched.
                    if (!DebugState.areEqual(KeyEventHelper.getKey(keyEvent), DebugState.Companion.getEnter())) {
                        if (!DebugState.areEqual(KeyEventHelper.getKey(keyEvent), DebugState.Companion.getSpace())) {
                            return Boolean.FALSE;
                        }
                    }
                    int type = KeyEventHelper.getType(keyEvent);
                    AppEventInteractionRepository.ImProtocol eventTypes = AppEventInteractionRepository.ImProtocol;
                    if (AppEventInteractionRepository.areEqual(type, eventTypes.getKeyDown())) {
                        // A fresh key-down records a time. Repeated key-downs while the key is
                        // held do not restart the timer.
                        if (ModifiersKt.getPressStartTime() == null || keyEvent.getRepeatCount() == 0) {
                            ModifiersKt.setPressStartTime(Long.valueOf(System.currentTimeMillis()));
                        }
                    } else if (AppEventInteractionRepository.areEqual(type, eventTypes.getKeyUp())) {
                        // The start time is shared, so a press begun on one element and released
                        // on another is timed from the first key-down.
                        Long startTime = ModifiersKt.getPressStartTime();
                        if (startTime != null) {
                            long startMillis = startTime.longValue();
                            // A press held longer than the delay counts as a long press.
                            if (System.currentTimeMillis() - startMillis > delay) {
                                onLongPress.invoke();
                            } else {
                                onPress.invoke();
                            }
                        }
                        // The start is cleared after every key-up, even when no start was
                        // recorded. In that case neither callback runs, but the event is still
                        // consumed.
                        ModifiersKt.setPressStartTime(null);
                    } else {
                        // Enter or Space events that are neither key-down nor key-up are not
                        // consumed.
                        return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                }
            };
            composer.updateRememberedValue(remembered);
        }
        composer.endReplaceGroup();
        // This handler is attached through KeyInputModifierKt.b rather than the a variant used by
        // handleKeyEvent.
        Modifier result = modifier.then(KeyInputModifierKt.b(companion, (Function1) remembered));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    public static final Modifier clickableWithSpace(Modifier modifier, final Function0<Unit> onClick, final String accessibilityLabel, Composer composer, int changed) {
        composer.startReplaceGroup(708840534);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(708840534, changed, -1, "com.example.mail.uicommon.composable.modifiers.clickableWithSpace (Modifiers.kt:82)");
        }
        Modifier.Companion companion = Modifier.Companion;
        // The button role is passed to ClickableKt.d along with the click action.
        final Role role = Role.box(Role.Companion.getButton());
        composer.startReplaceGroup(1118285414);
        // onClick's change bits sit in the 48 slot, so only a new onClick rebuilds the click
        // wrapper.
        boolean clickChanged = (((changed & 112) ^ 48) > 32 && composer.changed(onClick)) || (changed & 48) == 32;
        Object clickAction = composer.rememberedValue();
        if (clickChanged || clickAction == Composer.Companion.getEmpty()) {
            clickAction = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    onClick.invoke();
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(clickAction);
        }
        composer.endReplaceGroup();
        // The chain starts from Modifier.Companion and is joined to the caller's modifier only at
        // the end, so the caller's modifiers come first.
        Modifier clickable = ClickableKt.d(companion, false, null, role, (Function0) clickAction, 3, null);
        composer.startReplaceGroup(1118287146);
        // A second remembered wrapper for spaceAsEnter, keyed on the same onClick bits. A mouse
        // click and a Space or Enter key-down both end in onClick.
        boolean spaceChanged = (((changed & 112) ^ 48) > 32 && composer.changed(onClick)) || (changed & 48) == 32;
        Object spaceAction = composer.rememberedValue();
        if (spaceChanged || spaceAction == Composer.Companion.getEmpty()) {
            spaceAction = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    onClick.invoke();
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(spaceAction);
        }
        composer.endReplaceGroup();
        // Passing 0 as changed leaves every slot uncertain, so spaceAsEnter's handler relies on
        // composer comparisons to decide when to rebuild.
        Modifier withSpace = spaceAsEnter(clickable, (Function0) spaceAction, composer, 0);
        composer.startReplaceGroup(1118288388);
        // The label's bits sit in the 384 slot. A new label rebuilds the semantics block, which
        // captures it.
        boolean labelChanged = (((changed & 896) ^ 384) > 256 && composer.changed(accessibilityLabel)) || (changed & 384) == 256;
        Object semanticsBlock = composer.rememberedValue();
        if (labelChanged || semanticsBlock == Composer.Companion.getEmpty()) {
            semanticsBlock = new Function1<SemanticsPropertyReceiver, Unit>() {
                @Override
                public final Unit invoke(SemanticsPropertyReceiver semanticsPropertyReceiver) {
                    SemanticsPropertyReceiver semantics = semanticsPropertyReceiver;
                    // The label is set as the content description that accessibility services read
                    // for this element.
                    SemanticsPropertiesKt.setContentDescription(semantics, accessibilityLabel);
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(semanticsBlock);
        }
        composer.endReplaceGroup();
        // The semantics block wraps the click and key modifiers, so the description applies to the
        // same element that handles input.
        Modifier result = modifier.then(SemanticsModifiers.semantics(withSpace, false, (Function1) semanticsBlock, 1, null));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    public static final Modifier toggleableWithSpace(Modifier modifier, final boolean value, final Function0<Unit> onClick, final String accessibilityLabel, Composer composer, int changed) {
        composer.startReplaceGroup(486317556);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(486317556, changed, -1, "com.example.mail.uicommon.composable.modifiers.toggleableWithSpace (Modifiers.kt:66)");
        }
        Modifier.Companion companion = Modifier.Companion;
        // The toggle role is passed to ToggleableKt.c with the current value.
        final Role role = Role.box(Role.Companion.getToggle());
        composer.startReplaceGroup(1320958688);
        // The argument slots here are value at 48, onClick at 384 and the label at 3072, one slot
        // later than in clickableWithSpace.
        boolean toggleChanged = (((changed & 896) ^ 384) > 256 && composer.changed(onClick)) || (changed & 384) == 256;
        Object toggleAction = composer.rememberedValue();
        if (toggleChanged || toggleAction == Composer.Companion.getEmpty()) {
            toggleAction = new Function1<Boolean, Unit>() {
                @Override
                public final Unit invoke(Boolean bool) {
                    // The new checked state passed in is discarded and only onClick runs, so
                    // onClick must compute the new value from value itself.
                    bool.booleanValue();
                    onClick.invoke();
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(toggleAction);
        }
        composer.endReplaceGroup();
        Modifier toggleable = ToggleableKt.c(companion, value, false, role, (Function1) toggleAction, 2, null);
        composer.startReplaceGroup(1320961184);
        // Keyed on the same onClick bits as the toggle wrapper, so both rebuild together when
        // onClick changes.
        boolean spaceChanged = (((changed & 896) ^ 384) > 256 && composer.changed(onClick)) || (changed & 384) == 256;
        Object spaceAction = composer.rememberedValue();
        if (spaceChanged || spaceAction == Composer.Companion.getEmpty()) {
            spaceAction = new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    onClick.invoke();
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(spaceAction);
        }
        composer.endReplaceGroup();
        // Space or Enter runs onClick directly, so the keyboard path and the toggle path both
        // invoke the same callback.
        Modifier withSpace = spaceAsEnter(toggleable, (Function0) spaceAction, composer, 0);
        composer.startReplaceGroup(1320962426);
        // The label's change bits are read from the 3072 slot. A new label rebuilds the
        // content-description block.
        boolean labelChanged = (((changed & 7168) ^ 3072) > 2048 && composer.changed(accessibilityLabel)) || (changed & 3072) == 2048;
        Object semanticsBlock = composer.rememberedValue();
        if (labelChanged || semanticsBlock == Composer.Companion.getEmpty()) {
            semanticsBlock = new Function1<SemanticsPropertyReceiver, Unit>() {
                @Override
                public final Unit invoke(SemanticsPropertyReceiver semanticsPropertyReceiver) {
                    SemanticsPropertyReceiver semantics = semanticsPropertyReceiver;
                    SemanticsPropertiesKt.setContentDescription(semantics, accessibilityLabel);
                    return Unit.INSTANCE;
                }
            };
            composer.updateRememberedValue(semanticsBlock);
        }
        composer.endReplaceGroup();
        // As in clickableWithSpace, the caller's modifier comes first, followed by the semantics,
        // key and toggle modifiers.
        Modifier result = modifier.then(SemanticsModifiers.semantics(withSpace, false, (Function1) semanticsBlock, 1, null));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return result;
    }

    /**
     * The long-press handler reads the shared start time through this getter; null means no Enter
     * or Space press is being timed.
     */
    public static final Long getPressStartTime() {
        return pressStartTime;
    }

    /**
     * Writing null ends the press being timed. Any value written here is seen by every long-press
     * handler.
     */
    public static final void setPressStartTime(Long startTime) {
        pressStartTime = startTime;
    }
}
