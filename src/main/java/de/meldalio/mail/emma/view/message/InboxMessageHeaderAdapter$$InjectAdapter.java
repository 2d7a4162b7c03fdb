/*
 * Dagger binding that injects the fields of InboxMessageHeaderAdapter and does not construct it,
 * since its provide key is null and only a members key is given. attach resolves the two field
 * bindings and the base class members binding through the Linker, and it must run before
 * injectMembers.
 */
package de.meldalio.mail.emma.view.message;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import mail.telekom.de.model.preferences.EmmaPreferences;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;

public final class InboxMessageHeaderAdapter$$InjectAdapter extends Binding<InboxMessageHeaderAdapter> implements MembersInjector<InboxMessageHeaderAdapter> {
  private Binding<EmmaPreferences> preferences;
  private Binding<TealiumTrackingManager> tealiumTrackingManager;
  private Binding<BaseMessageHeaderAdapter> supertype;

  public InboxMessageHeaderAdapter$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.view.message.InboxMessageHeaderAdapter", false, InboxMessageHeaderAdapter.class);
  }

  @Override public void attach(Linker linker) {
    preferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", InboxMessageHeaderAdapter.class, getClass().getClassLoader());
    tealiumTrackingManager = (Binding<TealiumTrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.tealium.TealiumTrackingManager", InboxMessageHeaderAdapter.class, getClass().getClassLoader());
    supertype = (Binding<BaseMessageHeaderAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.BaseMessageHeaderAdapter", InboxMessageHeaderAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Sets the two fields declared on the subclass, then passes the same object to the base class
   * binding so the fields declared there are injected too.
   */
  @Override public void injectMembers(InboxMessageHeaderAdapter object) {
    object.preferences = preferences.get();
    object.tealiumTrackingManager = tealiumTrackingManager.get();
    supertype.injectMembers(object);
  }
}
