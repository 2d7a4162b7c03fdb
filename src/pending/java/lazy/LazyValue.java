/*
 * Memoizes a ViewHost: the first getValue runs the initializer against a new ComponentBuilder,
 * builds, and caches the result; later calls return that cached instance.
 */
package lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import app.web.ViewHost;

import lazy.Lazy;

import r8.ComponentBuilder;

public final class LazyValue implements Lazy {
   public ViewHost cachedValue;
   public final Function1 initializer;

   public LazyValue(Function1 cmpDsl) {
      Intrinsics.checkNotNullParameter(cmpDsl, "cmpDsl");
      this.initializer = cmpDsl;
   }

   @Override
   public ViewHost getValue() {
      ViewHost cached = this.cachedValue;
      ViewHost value = cached;
      // A null build result is cached as null and then rejected by checkNotNull, so the next call
      // builds again.
      if(cached == null) {
         ComponentBuilder builder = new ComponentBuilder();
         this.initializer.invoke(builder);
         value = builder.build();
         this.cachedValue = value;
         Intrinsics.checkNotNull(value);
      }

      return value;
   }

   @Override
   public boolean isInitialized() {
      // True only once a non-null value is cached; the boxing below leaves that answer unchanged.
      boolean initialized;
      if(this.cachedValue != null) {
         initialized = true;
      } else {
         initialized = false;
      }

      Boolean initializedFlag = Boolean.valueOf(initialized);
      Object result = initializedFlag;
      if(!initializedFlag.booleanValue()) {
         result = null;
      }

      if(result == null) {
         return false;
      } else {
         return (Boolean)result;
      }
   }
}
