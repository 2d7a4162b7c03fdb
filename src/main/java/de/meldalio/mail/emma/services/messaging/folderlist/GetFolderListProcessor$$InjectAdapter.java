package de.meldalio.mail.emma.services.messaging.folderlist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;

import java.util.Set;

import mail.telekom.de.database.dao.FolderListDao;

/**
 * Binding that injects the members of GetFolderListProcessor:
 * GetFolderListProcessor#folderListDao will be injected with FolderListDao,
 * the members of BaseProcessor are injected by the supertype binding.
 */
public final class GetFolderListProcessor$$InjectAdapter extends Binding<GetFolderListProcessor> implements MembersInjector<GetFolderListProcessor> {
  /*
   * need to be set to access dependencies 
   */
  public Binding<FolderListDao> folderListDao;
  public Binding<BaseProcessor> supertype;

  public GetFolderListProcessor$$InjectAdapter() {
    // The "members/" key marks a binding that only fills fields. Instances come from newInstance,
    // since this class is abstract.
    super(null, "members/de.meldalio.mail.emma.services.messaging.folderlist.GetFolderListProcessor", false, GetFolderListProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    folderListDao = (Binding<FolderListDao>) linker.requestBinding("mail.telekom.de.database.dao.FolderListDao", GetFolderListProcessor.class, GetFolderListProcessor$$InjectAdapter.class.getClassLoader());
    // The last two arguments request the BaseProcessor members binding as a library binding that
    // need not have injectable members.
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", GetFolderListProcessor.class, GetFolderListProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>>injectMembersBindings) {
    // Both bindings are member-injection dependencies, so the linker resolves them before
    // injectMembers runs.
    injectMembersBindings.add(folderListDao);
    injectMembersBindings.add(supertype);
  }

  /*
   * injects the member object to this object that should be injected (FolderListDao) 
   */
  @Override
  public void injectMembers(GetFolderListProcessor object) {
    // This class's own field is filled first, then the supertype binding fills the BaseProcessor
    // members.
    object.folderListDao = folderListDao.get();
    //inject also the members Injection of the supertype
    supertype.injectMembers(object);
  }
}
