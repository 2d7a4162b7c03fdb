/*
 * Supplies the four injected fields of a LogoutProcessor, which is built by hand from a Context
 * and an Intent rather than by the graph. attach resolves each dependency by its class-name key.
 * injectMembers then reads the current instance from each binding and finally hands the object to
 * the BaseProcessor members binding, so fields declared higher up are filled as well. Calling
 * injectMembers before attach fails on the still-null binding fields.
 */
package de.meldalio.mail.emma.services.account.logout;

import android.content.ContentResolver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.BaseProcessor;

import java.util.Set;

public final class LogoutProcessor$$InjectAdapter extends Binding<LogoutProcessor> implements MembersInjector<LogoutProcessor> {
  public Binding<ContentResolver> contentResolver;
  public Binding<EmmaAccountManager> emmaAccountManager;
  public Binding<TelekomAccountManager> telekomAccountManager;
  public Binding<AppAccountDao> appAccountDao;
  public Binding<BaseProcessor> supertype;

  public LogoutProcessor$$InjectAdapter() {
    // Registered under the members key only, with a null provide key, so the graph can inject an
    // existing LogoutProcessor but cannot create one.
    super(null, "members/de.meldalio.mail.emma.services.account.logout.LogoutProcessor", false, LogoutProcessor.class);
  }

  @Override
  public void attach(Linker linker) {
    contentResolver = (Binding<ContentResolver>) linker.requestBinding("android.content.ContentResolver", LogoutProcessor.class, LogoutProcessor$$InjectAdapter.class.getClassLoader());
    emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", LogoutProcessor.class, LogoutProcessor$$InjectAdapter.class.getClassLoader());
    telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", LogoutProcessor.class, LogoutProcessor$$InjectAdapter.class.getClassLoader());
    appAccountDao = (Binding<AppAccountDao>) linker.requestBinding("de.meldalio.mail.emma.account.AppAccountDao", LogoutProcessor.class, LogoutProcessor$$InjectAdapter.class.getClassLoader());
    // The members/ prefix asks for the superclass's field injector rather than a provider of
    // BaseProcessor instances.
    supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", LogoutProcessor.class, LogoutProcessor$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(contentResolver);
    injectMembersBindings.add(emmaAccountManager);
    injectMembersBindings.add(telekomAccountManager);
    injectMembersBindings.add(appAccountDao);
    // All five go into the members-injection set and none into the set for provision, since
    // nothing here is passed to a constructor.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LogoutProcessor object) {
    object.contentResolver = contentResolver.get();
    object.emmaAccountManager = emmaAccountManager.get();
    object.telekomAccountManager = telekomAccountManager.get();
    object.appAccountDao = appAccountDao.get();
    supertype.injectMembers(object);
  }
}
