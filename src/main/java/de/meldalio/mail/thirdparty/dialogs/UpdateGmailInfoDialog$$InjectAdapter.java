package de.meldalio.mail.thirdparty.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

/**
 * A class implementing this interface supports injecting the fields
 * of another class. These implementations are usually internal classes
 * of the dependency injection framework; do not invoke directly.
 */
public final  class UpdateGmailInfoDialog$$InjectAdapter extends Binding<UpdateGmailInfoDialog>implements Provider<UpdateGmailInfoDialog>, MembersInjector<UpdateGmailInfoDialog> {
  public Binding<EventBus> bus;

  public UpdateGmailInfoDialog$$InjectAdapter() {
    // The first key is the provider key and the second the members-injection key. false marks the
    // binding as not a singleton.
    super("de.meldalio.mail.thirdparty.dialogs.UpdateGmailInfoDialog", "members/de.meldalio.mail.thirdparty.dialogs.UpdateGmailInfoDialog", false, UpdateGmailInfoDialog.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
      // The key must be the fully qualified EventBus class name, or linking finds no binding.
      bus = (Binding<EventBus>) linker.requestBinding(
              "org.greenrobot.eventbus.EventBus",
              UpdateGmailInfoDialog.class,
              getClass().getClassLoader());
  }

  /**
   * Returns the binding's transitive dependencies.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listed only as a members dependency, because the constructor takes no arguments.
      injectMembersBindings.add(bus);
  }

  /**
   * Returns a provider that provides instances by fulfilling the
   * binding's dependencies.
   */
  @Override
  public UpdateGmailInfoDialog get() {
    UpdateGmailInfoDialog result = new UpdateGmailInfoDialog();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object},
   * which must be of the same type as this binding's {@link #get} method returns.
   */
  @Override
  public void injectMembers(UpdateGmailInfoDialog object) {
      // attach must have run first, since bus is null until then.
      object.bus = bus.get();
  }
}
