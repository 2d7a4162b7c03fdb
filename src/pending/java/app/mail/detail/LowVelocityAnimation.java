/*
 * Adapts AnimationRunner to Animations.lowVelocityAnimate. run unboxes the position and velocity
 * to floats, and animateLowVelocity passes a signed distance, the start position, an
 * AnimationState built from the velocity, and the stored i_2 spec.
 */
package app.mail.detail;

import A.i_2;
import A.AnimationState;
import A.AnimationStateKt;

import kotlin.jvm.internal.Intrinsics;

import D.v_2;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class LowVelocityAnimation implements AnimationRunner {
    public final i_2 lowVelocitySpec;

    public LowVelocityAnimation(i_2 lowVelocityAnimationSpec) {
        Intrinsics.checkNotNullParameter(lowVelocityAnimationSpec, "lowVelocityAnimationSpec");
        this.lowVelocitySpec = lowVelocityAnimationSpec;
    }

    @Override
    public Object run(v_2 animationScope, Object startPosition, Object startVelocity, Function1 onUpdate, Continuation<? super AnimationResult> continuation) {
        // Non-Number arguments throw ClassCastException, and Double values are narrowed to float.
        return animateLowVelocity(animationScope, ((Number) startPosition).floatValue(), ((Number) startVelocity).floatValue(), onUpdate, continuation);
    }

    public Object animateLowVelocity(v_2 animationScope, float startPosition, float startVelocity, Function1 onUpdate, Continuation continuation) {
        // Worked values for the distance computed next: startPosition -30 gives 30 with velocity 5
        // and -30 with velocity -5. A velocity of exactly 0 gives signum 0, so the distance is 0
        // whatever the position.
        AnimationState initialState = AnimationStateKt.AnimationState$default(0.0f, startVelocity, 0L, 0L, false, 28, null);
        // Distance keeps the offset's magnitude but follows the direction of the velocity
        Object result = Animations.lowVelocityAnimate(animationScope, Math.abs(startPosition) * Math.signum(startVelocity), startPosition, initialState, this.lowVelocitySpec, onUpdate, continuation);
        // A result identical to IntrinsicsKt.getCOROUTINE_SUSPENDED() is returned uncast. Anything else must be an
        // AnimationResult, or the cast throws.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : (AnimationResult) result;
    }
}
