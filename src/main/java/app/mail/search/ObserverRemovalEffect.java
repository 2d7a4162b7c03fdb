/*
 * Pairs a lifecycle with one observer registered on it; when Compose disposes the effect that
 * returned this object, dispose unregisters that observer so it stops receiving lifecycle events.
 */
package app.mail.search;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import androidx.compose.runtime.DisposableEffectResult;

public final class ObserverRemovalEffect implements DisposableEffectResult {
    public final Lifecycle lifecycle;
    public final LifecycleObserver observer;

    public ObserverRemovalEffect(Lifecycle lifecycle, LifecycleObserver lifecycleObserver) {
        this.lifecycle = lifecycle;
        this.observer = lifecycleObserver;
    }

    @Override // runtime.DisposableEffectResult
    public void dispose() {
        this.lifecycle.removeObserver(this.observer);
    }
}
