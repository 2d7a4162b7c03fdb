/*
 * Dagger members-injection binding for EmailWidgetRemoteViewsFactory. attach looks up bindings for
 * the account manager and the widget settings manager through the Linker, getDependencies reports
 * both as members-injection dependencies, and injectMembers copies the instances they supply into
 * the factory's fields. attach must run before injectMembers, since both binding fields stay null
 * until then.
 */
package de.meldalio.mail.emma.widget;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;

import java.util.Set;

public final class EmailWidgetRemoteViewsFactory$$InjectAdapter extends Binding<EmailWidgetRemoteViewsFactory> implements MembersInjector<EmailWidgetRemoteViewsFactory> {
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<WidgetSettingsManager> widgetSettingsManager;

  public EmailWidgetRemoteViewsFactory$$InjectAdapter() {
    // With no provide key, this binding only fills fields of an instance created elsewhere, and it
    // is not a singleton.
    super(null, "members/de.meldalio.mail.emma.widget.EmailWidgetRemoteViewsFactory", false, EmailWidgetRemoteViewsFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is a fully qualified type name, resolved with this adapter's class loader.
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", EmailWidgetRemoteViewsFactory.class, EmailWidgetRemoteViewsFactory$$InjectAdapter.class.getClassLoader());
    widgetSettingsManager = (Binding<WidgetSettingsManager>) linker.requestBinding("de.meldalio.mail.emma.widget.WidgetSettingsManager", EmailWidgetRemoteViewsFactory.class, EmailWidgetRemoteViewsFactory$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Used internally to collect dependencies for Bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> eager, Set<Binding<?>> injectMembers) {
    injectMembers.add(emmaAccountManager);
    injectMembers.add(widgetSettingsManager);
  }

  /**
   * Used internally to inject dependencies into members for injected instances.
   */
  @Override
  public void injectMembers(EmailWidgetRemoteViewsFactory object) {
    // Each get() call asks the linked binding for an instance at the moment of injection.
    object.emmaAccountManager = emmaAccountManager.get();
    object.widgetSettingsManager = widgetSettingsManager.get();
  }

}
