/*
 * Dagger members-injection binding that fills the emmaPreferences field of
 * WebtrekkTrackingManager. attach must run first to obtain the EmmaPreferences binding from the
 * Linker. getDependencies reports that binding so the graph can resolve it, and injectMembers then
 * copies its current instance into the target.
 */
package de.meldalio.mail.tracking.tealium;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A {@link Binding} inject adapter for {@link WebtrekkTrackingManager}.
 */
public final class WebtrekkTrackingManager$$InjectAdapter extends Binding<WebtrekkTrackingManager> implements MembersInjector<WebtrekkTrackingManager> {
    public Binding<EmmaPreferences> emmaPreferences;

    public WebtrekkTrackingManager$$InjectAdapter() {
        // A null provide key with only a members key makes this binding inject an existing
        // instance rather than construct one; false marks it as not a singleton.
        super(null, "members/de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager", false,
                WebtrekkTrackingManager.class);
    }

    @Override
    public void attach(Linker linker) {
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences",
                WebtrekkTrackingManager.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(emmaPreferences);
    }

    @Override
    public void injectMembers(WebtrekkTrackingManager object) {
        object.emmaPreferences = emmaPreferences.get();
    }
}
