/*
 * Describes one suspend-style animation run from a scope, start position, velocity and update
 * callback, which completes with an AnimationResult.
 */
package app.mail.detail;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;

import D.v_2;

public interface AnimationRunner {
    Object run(v_2 animationScope, Object startPosition, Object startVelocity, Function1 onUpdate, Continuation<? super AnimationResult> continuation);
}
