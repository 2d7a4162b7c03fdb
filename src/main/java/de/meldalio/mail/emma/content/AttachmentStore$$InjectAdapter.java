/*
 * Supplies AttachmentStore instances to a Dagger object graph. attach asks the Linker for the
 * bindings of the store's three constructor arguments. getDependencies reports those bindings to
 * the graph. get then builds a new AttachmentStore from their current values, so attach must run
 * before get.
 */
package de.meldalio.mail.emma.content;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

/**
 * {@link Binding Binding} of {@link AttachmentStore AttachmentStore} class
 * for use by dependency injector {@link dagger.ObjectGraph ObjectGraph}.
 *
 */
public final class AttachmentStore$$InjectAdapter extends Binding<AttachmentStore> implements Provider<AttachmentStore> {

    public Binding<SpicaApiService> apiService;
    public Binding<Context> applicationContext;
    public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;

    public AttachmentStore$$InjectAdapter() {
        // The arguments are the provide key, the members key, a false singleton flag, and the
        // class that requires the binding.
        super("de.meldalio.mail.emma.content.AttachmentStore", "members/de.meldalio.mail.emma.content.AttachmentStore", false, AttachmentStore.class);
    }

    @Override
    public void attach(Linker linker) {
        apiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", AttachmentStore.class, getClass().getClassLoader());
        // The qualifier in this key selects the Context bound for APPLICATION, not any unqualified
        // Context binding.
        applicationContext = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", AttachmentStore.class, getClass().getClassLoader());
        thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", AttachmentStore.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectableBindings) {
        // All three bindings go into getBindings and none into injectableBindings, because they
        // are only used as constructor arguments.
        getBindings.add(apiService);
        getBindings.add(applicationContext);
        getBindings.add(thirdPartyStorageFactory);
    }

    @Override
    public AttachmentStore get() {
        return new AttachmentStore(apiService.get(), applicationContext.get(), thirdPartyStorageFactory.get());
    }

}
