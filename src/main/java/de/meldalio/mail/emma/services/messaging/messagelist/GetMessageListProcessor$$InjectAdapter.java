/*
 * Dagger binding that injects GetMessageListProcessor's fields. attach looks up the Spica API, the
 * database opener and the BaseProcessor members binding. getDependencies declares all three as
 * members-injection dependencies, and injectMembers copies the two values into the object before
 * delegating to BaseProcessor's binding. Subclass adapters call this binding as their own
 * supertype, so injecting a concrete processor fills its own fields, then these two, then the base
 * ones. attach must precede injectMembers.
 */
package de.meldalio.mail.emma.services.messaging.messagelist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;

import java.util.Set;

import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.spica.SpicaModuleAPI;

public final class GetMessageListProcessor$$InjectAdapter extends Binding<GetMessageListProcessor> implements MembersInjector<GetMessageListProcessor> {
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<DatabaseOpener> dbOpener;
  public Binding<BaseProcessor> supertype;

  public GetMessageListProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.messagelist.GetMessageListProcessor", false, GetMessageListProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", GetMessageListProcessor.class, GetMessageListProcessor$$InjectAdapter.class.getClassLoader());
    dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", GetMessageListProcessor.class, GetMessageListProcessor$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", GetMessageListProcessor.class, GetMessageListProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(dbOpener);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(GetMessageListProcessor object) {
    object.spicaModuleAPI = spicaModuleAPI.get();
    object.dbOpener = dbOpener.get();
    // Delegating last means BaseProcessor's fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }

}
