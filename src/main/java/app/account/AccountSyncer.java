package app.account;

import app.storage.AppStorage;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Each step takes a Kotlin Continuation, so callers invoke it as a suspending function.
 */
public interface AccountSyncer {

    Object prepareSync(Function1 showMessage, AppStorage appStorage, AccountCleanup accountCleanup, Continuation continuation);

    Object fetchSettings(AppStorage appStorage, Continuation continuation);

    Object applySettings(AppStorage appStorage, Function1 showMessage, Continuation continuation);
}
