/*
 * Builds UpdateFragment objects for the Dagger object graph and fills in their two injected
 * fields. The linker first calls attach to resolve the account manager and tracking manager
 * bindings, and getDependencies reports them. After that, get constructs a fragment and hands it
 * to injectMembers, which copies each binding's value into the fragment's public fields.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link UpdateFragment} instances and injects their {@code @Inject} members.
 */
public final class UpdateFragment$$InjectAdapter extends Binding<UpdateFragment> implements Provider<UpdateFragment>, MembersInjector<UpdateFragment> {
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<TrackingManager> trackingManager;

    public UpdateFragment$$InjectAdapter() {
        // The first key provides the type and the "members/"-prefixed key injects members; false
        // marks the binding as not a singleton.
        super(UpdateFragment.class.getName(), "members/" + UpdateFragment.class.getName(), false, UpdateFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // The binding fields stay null until attach runs, so get and injectMembers must not be
        // called before linking.
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding(EmmaAccountManager.class.getName(), UpdateFragment.class, UpdateFragment$$InjectAdapter.class.getClassLoader());
        trackingManager = (Binding<TrackingManager>) linker.requestBinding(TrackingManager.class.getName(), UpdateFragment.class, UpdateFragment$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled, because the no-argument constructor needs nothing from
        // the graph.
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(trackingManager);
    }

    @Override
    public UpdateFragment get() {
        UpdateFragment result = new UpdateFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UpdateFragment object) {
        object.emmaAccountManager = emmaAccountManager.get();
        object.trackingManager = trackingManager.get();
    }

}
