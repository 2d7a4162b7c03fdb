package app.quanovik;

import kotlin.coroutines.Continuation;

/**
 * Callers must be suspending; the return value may be the coroutine-suspended marker.
 */
public interface EventTransformer {

  /**
   * Suspending call; the result is delivered through the given continuation.
   */
  Object transform(Continuation continuation);
}
