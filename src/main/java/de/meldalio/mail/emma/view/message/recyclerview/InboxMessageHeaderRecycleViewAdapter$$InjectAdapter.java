/*
 * Dagger members injector for InboxMessageHeaderRecycleViewAdapter: it looks up bindings for the
 * adapter's three injected fields and for its base class, then copies their values into an
 * existing adapter. attach must run before injectMembers, because every binding field stays null
 * until the Linker has resolved it.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import mail.telekom.de.model.preferences.EmmaPreferences;

public final class InboxMessageHeaderRecycleViewAdapter$$InjectAdapter extends Binding<InboxMessageHeaderRecycleViewAdapter> implements MembersInjector<InboxMessageHeaderRecycleViewAdapter> {
  public Binding<EmmaPreferences> emmaPreferences;
  public Binding<TrackingManager> trackingManager;
  public Binding<DatabaseOpener> dbOpener;
  public Binding<BaseMessageHeaderRecycleViewAdapter> supertype;

  /**
   * Registers only a members key with a null provide key, so this binding injects fields into
   * adapters built elsewhere and never constructs one; the false marks it as not a singleton.
   */
  public InboxMessageHeaderRecycleViewAdapter$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter", false, InboxMessageHeaderRecycleViewAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each dependency is resolved by its fully qualified key string, and the adapter class is
    // named as the requester.
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", InboxMessageHeaderRecycleViewAdapter.class, InboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", InboxMessageHeaderRecycleViewAdapter.class, InboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
    dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", InboxMessageHeaderRecycleViewAdapter.class, InboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseMessageHeaderRecycleViewAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter", InboxMessageHeaderRecycleViewAdapter.class, InboxMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members-injection set and none into the get set, since no
    // constructor is called through this binding.
    injectMembersBindings.add(emmaPreferences);
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(dbOpener);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(InboxMessageHeaderRecycleViewAdapter object) {
    object.emmaPreferences = emmaPreferences.get();
    object.trackingManager = trackingManager.get();
    object.dbOpener = dbOpener.get();
    // The base class's fields are injected after this class's own three fields.
    supertype.injectMembers(object);
  }
}
