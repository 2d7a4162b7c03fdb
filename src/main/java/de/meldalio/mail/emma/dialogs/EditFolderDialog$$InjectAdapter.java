package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.EmailMessagingService;

import java.util.Set;

/**
 * A {@code Binding} of dependencies and a {@code dagger.MembersInjector} of injectable
 * members.
 */
public final class EditFolderDialog$$InjectAdapter extends Binding<EditFolderDialog> implements MembersInjector<EditFolderDialog> {
  public Binding<EmailMessagingService> emailMessagingService;
  public Binding<FolderSelectionDialog> supertype;

  /**
   * Creates a new binding to {@code de.meldalio.mail.emma.dialogs.EditFolderDialog}, injecting its members.
   */
  public EditFolderDialog$$InjectAdapter() {
    // The provide key is null because EditFolderDialog is abstract. This binding only fills fields
    // of existing instances and never constructs one.
    super(null, "members/de.meldalio.mail.emma.dialogs.EditFolderDialog", false, EditFolderDialog.class);
  }

  /**
   * Links this binding to others.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    this.emailMessagingService = (Binding<EmailMessagingService>)linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EditFolderDialog.class, EditFolderDialog$$InjectAdapter.class.getClassLoader());
    // The superclass members binding is requested so that FolderSelectionDialog's own injected
    // fields are filled as well.
    this.supertype = (Binding<FolderSelectionDialog>)linker.requestBinding("members/de.meldalio.mail.emma.dialogs.FolderSelectionDialog", EditFolderDialog.class, EditFolderDialog$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Collects this binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emailMessagingService);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(EditFolderDialog object) {
    object.emailMessagingService = emailMessagingService.get();
    // This class's field is set first, then the superclass's members.
    supertype.injectMembers(object);
  }
}
