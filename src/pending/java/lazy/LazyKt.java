/*
 * Wraps dsl in a LazyValue, so building waits until the first getValue.
 */
package lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import lazy.Lazy;

public abstract class LazyKt {
   public static final Lazy lazy(Function1 dsl) {
      Intrinsics.checkNotNullParameter(dsl, "dsl");
      return (Lazy)(new LazyValue(dsl));
   }
}
