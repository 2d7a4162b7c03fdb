/*
 * Dagger binding that builds a TransportSettingsActivity and fills its injected fields. attach
 * resolves three bindings by key string: the tracking manager, the storage factory and the members
 * injector of BaseActivity. getDependencies reports these bindings to the linker. get constructs
 * the activity and hands it to injectMembers, which sets this class's two fields and then
 * delegates to the BaseActivity injector. attach must run before get or injectMembers, because the
 * binding fields are null until then.
 */
package de.meldalio.mail.thirdparty.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link TransportSettingsActivity
 * TransportSettingsActivity}.
 *
 */
public final class TransportSettingsActivity$$InjectAdapter extends Binding<TransportSettingsActivity> implements Provider<TransportSettingsActivity>, MembersInjector<TransportSettingsActivity> {
    public Binding<TrackingManager> trackingManager;
    public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;
    public Binding<BaseActivity> supertype;

    public TransportSettingsActivity$$InjectAdapter() {
        // The first key lets others ask for an instance and the "members/" key lets them ask for
        // field injection only; false means get builds a new activity on every call.
        super("de.meldalio.mail.thirdparty.activities.TransportSettingsActivity", "members/de.meldalio.mail.thirdparty.activities.TransportSettingsActivity", false, TransportSettingsActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", TransportSettingsActivity.class, TransportSettingsActivity$$InjectAdapter.class.getClassLoader());
        thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", TransportSettingsActivity.class, TransportSettingsActivity$$InjectAdapter.class.getClassLoader());
        // The "members/" key requests BaseActivity's field injector rather than a provider of
        // BaseActivity instances.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", TransportSettingsActivity.class, TransportSettingsActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into getBindings, since the no-argument
        // constructor needs nothing injected.
        injectMembersBindings.add(trackingManager);
        injectMembersBindings.add(thirdPartyStorageFactory);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TransportSettingsActivity get() {
        TransportSettingsActivity result = new TransportSettingsActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TransportSettingsActivity object) {
        object.trackingManager = trackingManager.get();
        object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
        // This class's own fields are set first, then the parent injector fills whatever
        // BaseActivity declares.
        supertype.injectMembers(object);
    }

}
