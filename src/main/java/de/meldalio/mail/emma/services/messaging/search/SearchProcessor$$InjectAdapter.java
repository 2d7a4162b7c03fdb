/*
 * Members-injects a SearchProcessor. attach requests bindings for ContentResolver, DatabaseOpener,
 * SpicaModuleAPI and the BaseProcessor members, and getDependencies reports all four.
 * injectMembers sets the three fields and then lets the superclass binding inject the rest. attach
 * has to run first, because the binding fields start out null.
 */
package de.meldalio.mail.emma.services.messaging.search;

import android.content.ContentResolver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * A class for Dagger to do members-injection
 */
public final class SearchProcessor$$InjectAdapter extends Binding<SearchProcessor> implements MembersInjector<SearchProcessor> {
  public Binding<ContentResolver> contentResolver;
  public Binding<DatabaseOpener> dbOpener;
  public Binding<SpicaModuleAPI> spicaModuleAPI;
  public Binding<BaseProcessor> supertype;

  /**
   * Only a members key is given and the provide key is null, so this binding fills fields of an
   * instance that already exists. It is reached through subclass adapters, since SearchProcessor
   * is abstract.
   */
  public SearchProcessor$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.emma.services.messaging.search.SearchProcessor", false, de.meldalio.mail.emma.services.messaging.search.SearchProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", de.meldalio.mail.emma.services.messaging.search.SearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SearchProcessor$$InjectAdapter.class.getClassLoader());
    dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", de.meldalio.mail.emma.services.messaging.search.SearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SearchProcessor$$InjectAdapter.class.getClassLoader());
    spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", de.meldalio.mail.emma.services.messaging.search.SearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SearchProcessor$$InjectAdapter.class.getClassLoader());
    // The last two arguments request the superclass members binding as one that needs no
    // injections of its own and as library code.
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", de.meldalio.mail.emma.services.messaging.search.SearchProcessor.class, de.meldalio.mail.emma.services.messaging.search.SearchProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(contentResolver);
    injectMembersBindings.add(dbOpener);
    injectMembersBindings.add(spicaModuleAPI);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SearchProcessor object) {
    object.contentResolver = contentResolver.get();
    object.dbOpener = dbOpener.get();
    object.spicaModuleAPI = spicaModuleAPI.get();
    // Fields declared here are set first and the superclass fields after, on the same object.
    supertype.injectMembers(object);
  }

}
