/*
 * Wires a TrackingManager into RatingFragment through Dagger's binding API. attach asks the Linker
 * for the TrackingManager binding, getDependencies reports it as a members-injection dependency,
 * and injectMembers copies its value into the fragment's field. get builds a fragment with the
 * no-arg constructor and injects it. attach must run before get or injectMembers, because
 * trackingManager stays null until then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

public final class RatingFragment$$InjectAdapter extends Binding<RatingFragment> implements Provider<RatingFragment>, MembersInjector<RatingFragment> {
    public Binding<TrackingManager> trackingManager;

    public RatingFragment$$InjectAdapter() {
        super("de.meldalio.mail.emma.fragments.RatingFragment", "members/de.meldalio.mail.emma.fragments.RatingFragment", false, RatingFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", RatingFragment.class, RatingFragment$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(trackingManager);
    }

    @Override
    public RatingFragment get() {
        RatingFragment result = new RatingFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RatingFragment object) {
        object.trackingManager = trackingManager.get();
    }
}
