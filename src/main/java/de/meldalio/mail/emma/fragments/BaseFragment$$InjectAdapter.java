/*
 * Injects three fields of BaseFragment for Dagger's runtime object graph. The constructor
 * registers the members key. attach asks the linker for one binding per field by type name,
 * getDependencies reports those bindings, and injectMembers copies each binding's value into the
 * fragment. attach must run before injectMembers, since the binding fields stay null until then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

/**
 * A {@code Binding<BaseFragment>} implementation which satisfies Dagger's
 * infrastructure requirements to inject dependencies into BaseFragment.
 */
public final class BaseFragment$$InjectAdapter extends Binding<BaseFragment> implements MembersInjector<BaseFragment> {

    public Binding<ActionBarController> actionBarController;

    public Binding<EmmaAccountManager> emmaAccountManager;

    public Binding<TrackingManager> trackingManager;

    public BaseFragment$$InjectAdapter() {
        // Passing no provide key makes this a members-only binding, and the members key string is
        // what the linker looks it up by.
        super(null, "members/de.meldalio.mail.emma.fragments.BaseFragment", false,
                BaseFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each request names BaseFragment as the requester and resolves the type through this
        // adapter's class loader.
        actionBarController = (Binding<ActionBarController>) linker.requestBinding(
                "de.meldalio.mail.emma.activities.ActionBarController", BaseFragment.class,
                BaseFragment$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding(
                "de.meldalio.mail.emma.account.EmmaAccountManager", BaseFragment.class,
                BaseFragment$$InjectAdapter.class.getClassLoader());
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", BaseFragment.class, BaseFragment$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These go into the member-injection set rather than getBindings, because they feed
        // fields, not a constructor.
        injectMembersBindings.add(actionBarController);
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(trackingManager);
    }

    @Override
    public void injectMembers(BaseFragment object) {
        object.actionBarController = actionBarController.get();
        object.emmaAccountManager = emmaAccountManager.get();
        object.trackingManager = trackingManager.get();
    }

}
