package de.meldalio.mail.emma.content;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

/**
 * A binding for {@link AttachmentStore}: its constructor gets the Spica API service, the
 * application Context (bound under the APPLICATION qualifier) and the third-party storage factory.
 */
public final class AttachmentStore$$InjectAdapter extends Binding<AttachmentStore> implements Provider<AttachmentStore> {
  public Binding<SpicaApiService> apiService;
  public Binding<Context> context;
  public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;

  public AttachmentStore$$InjectAdapter() {
    super("de.meldalio.mail.emma.content.AttachmentStore", "members/de.meldalio.mail.emma.content.AttachmentStore", false, AttachmentStore.class);
  }

  @Override
  public void attach(Linker linker) {
    apiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", AttachmentStore.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", AttachmentStore.class, getClass().getClassLoader());
    thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", AttachmentStore.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(apiService);
    getBindings.add(context);
    getBindings.add(thirdPartyStorageFactory);
  }

  @Override
  public AttachmentStore get() {
    return new AttachmentStore(apiService.get(), context.get(), thirdPartyStorageFactory.get());
  }
}
