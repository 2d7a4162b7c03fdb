package de.meldalio.mail.emma.services.messaging.folderlist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * Binding that injects the members of SpicaGetFolderListProcessor:
 * SpicaGetFolderListProcessor#spicaModuleAPI will be injected with SpicaModuleAPI,
 * the members of GetFolderListProcessor are injected by the supertype binding.
 */
public final class SpicaGetFolderListProcessor$$InjectAdapter extends Binding<SpicaGetFolderListProcessor> implements MembersInjector<SpicaGetFolderListProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<GetFolderListProcessor> supertype;

  public SpicaGetFolderListProcessor$$InjectAdapter() {
    // The key is for members only: fields are filled here, while instances come from the
    // constructor via newInstance.
    super(null, "members/de.meldalio.mail.emma.services.messaging.folderlist.SpicaGetFolderListProcessor", false, SpicaGetFolderListProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
	  spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaGetFolderListProcessor.class, SpicaGetFolderListProcessor$$InjectAdapter.class.getClassLoader());
	    // Chains to the GetFolderListProcessor members binding, which in turn chains to
	    // BaseProcessor.
	    supertype = (Binding<GetFolderListProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.folderlist.GetFolderListProcessor", SpicaGetFolderListProcessor.class, SpicaGetFolderListProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>>injectMembersBindings) {
	  // Both bindings must be linked before injectMembers can call get() or delegate.
	  injectMembersBindings.add(spicaModuleAPI);
	  injectMembersBindings.add(supertype);
  }

  /*
   * injects the member object to this object that should be injected (SpicaModuleAPI) 
   */
  @Override
  public void injectMembers(SpicaGetFolderListProcessor object) {
    // The Spica API is set first; the supertype call then sets folderListDao and the BaseProcessor
    // members.
    object.spicaModuleAPI = spicaModuleAPI.get();
    
    //inject also the members Injection of the supertype
    supertype.injectMembers(object);
  }
}
