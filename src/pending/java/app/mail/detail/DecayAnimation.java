/*
 * Adapts AnimationRunner to Animations.decayAnimate. run unboxes the position and velocity to
 * floats, and animateDecay builds an AnimationState from the velocity and passes it with the
 * position, the stored DecayAnimationSpec and onUpdate.
 */
package app.mail.detail;

import A.AnimationStateKt;
import A.DecayAnimationSpec;

import kotlin.jvm.internal.Intrinsics;

import D.v_2;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class DecayAnimation implements AnimationRunner {
    public final DecayAnimationSpec decayAnimationSpec;

    public DecayAnimation(DecayAnimationSpec decayAnimationSpec) {
        Intrinsics.checkNotNullParameter(decayAnimationSpec, "decayAnimationSpec");
        this.decayAnimationSpec = decayAnimationSpec;
    }

    @Override
    public Object run(v_2 animationScope, Object startPosition, Object startVelocity, Function1 onUpdate, Continuation<? super AnimationResult> continuation) {
        // startPosition and startVelocity must be Number instances, or the casts throw
        // ClassCastException; a Double is narrowed to float.
        return animateDecay(animationScope, ((Number) startPosition).floatValue(), ((Number) startVelocity).floatValue(), onUpdate, continuation);
    }

    public Object animateDecay(v_2 animationScope, float startPosition, float startVelocity, Function1 onUpdate, Continuation continuation) {
        // The AnimationState starts with 0.0f and startVelocity, while startPosition reaches
        // decayAnimate as a separate argument rather than through the state.
        Object result = Animations.decayAnimate(animationScope, startPosition, AnimationStateKt.AnimationState$default(0.0f, startVelocity, 0L, 0L, false, 28, null), this.decayAnimationSpec, onUpdate, continuation);
        // A result identical to IntrinsicsKt.getCOROUTINE_SUSPENDED() is returned uncast. Any other result must be an
        // AnimationResult, or the cast throws.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : (AnimationResult) result;
    }
}
