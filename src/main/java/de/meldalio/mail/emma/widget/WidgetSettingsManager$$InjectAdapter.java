/*
 * Dagger's binding for WidgetSettingsManager: attach asks the Linker for the application Context,
 * getDependencies reports it, and get calls the constructor with it. attach therefore has to run
 * before get.
 */
package de.meldalio.mail.emma.widget;

import android.content.Context;


import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link WidgetSettingsManager}: its constructor gets the application Context (bound under the APPLICATION
 * qualifier).
 */
public final class WidgetSettingsManager$$InjectAdapter extends Binding<WidgetSettingsManager> implements Provider<WidgetSettingsManager> {
  public Binding<Context> context;

  public WidgetSettingsManager$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the class's @Singleton.
    super("de.meldalio.mail.emma.widget.WidgetSettingsManager", "members/de.meldalio.mail.emma.widget.WidgetSettingsManager", true, WidgetSettingsManager.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", WidgetSettingsManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The Context is a constructor argument, so it goes only into the first set; nothing is
    // member-injected.
    getBindings.add(context);
  }

  @Override
  public WidgetSettingsManager get() {
    return new WidgetSettingsManager(context.get());
  }
}
