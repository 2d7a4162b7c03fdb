/*
 * Constructs the CachingThirdPartyStorageFactory for Dagger's graph by constructor injection.
 * attach resolves the application-qualified Context and the EventBus, getDependencies lists both
 * as construction needs, and get passes their current values to the constructor.
 */
package de.meldalio.mail.thirdparty.impl;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * Dagger binding for {@link CachingThirdPartyStorageFactory}.
 */
public final class CachingThirdPartyStorageFactory$$InjectAdapter extends Binding<CachingThirdPartyStorageFactory> implements Provider<CachingThirdPartyStorageFactory> {
  public Binding<Context> context;
  public Binding<EventBus> eventBus;

  public CachingThirdPartyStorageFactory$$InjectAdapter() {
    // The true argument marks this binding as a singleton, matching the class's @Singleton
    // annotation, so the graph keeps one factory.
    super("de.meldalio.mail.thirdparty.impl.CachingThirdPartyStorageFactory", "members/de.meldalio.mail.thirdparty.impl.CachingThirdPartyStorageFactory", true, CachingThirdPartyStorageFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the For(APPLICATION) qualifier, so the factory receives the application
    // Context and not an activity.
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", CachingThirdPartyStorageFactory.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", CachingThirdPartyStorageFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(eventBus);
  }

  @Override
  public CachingThirdPartyStorageFactory get() {
    return new CachingThirdPartyStorageFactory(context.get(), eventBus.get());
  }

}
