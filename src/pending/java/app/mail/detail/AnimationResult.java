/*
 * Pairs a result value, which may be null, with a non-null AnimationState; getAnimationState and
 * getCurrentAnimationState return the same field. DecayAnimation and LowVelocityAnimation cast
 * every result that is not the suspension marker to this type.
 */
package app.mail.detail;

import A.AnimationState;

import kotlin.jvm.internal.Intrinsics;

public final class AnimationResult {
    public final Object value;
    public final AnimationState currentAnimationState;

    public AnimationResult(Object value, AnimationState currentAnimationState) {
        Intrinsics.checkNotNullParameter(currentAnimationState, "currentAnimationState");
        this.value = value;
        this.currentAnimationState = currentAnimationState;
    }

    public final Object getValue() {
        return this.value;
    }

    public final AnimationState getAnimationState() {
        return this.currentAnimationState;
    }

    public final AnimationState getCurrentAnimationState() {
        return this.currentAnimationState;
    }
}
