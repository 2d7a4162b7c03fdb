/*
 * Builds and fills GmailLoginActivity for Dagger's object graph. attach looks up the bindings for
 * the two injected fields and for BaseActivity's members, and getDependencies reports all three as
 * members-injection needs. injectMembers copies the current ThirdPartyAccountManager and
 * AppAccountDao into the activity, then hands the same object to BaseActivity's binding. attach
 * must run before get or injectMembers, because the binding fields start out null.
 */
package de.meldalio.mail.thirdparty.gmail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.activities.BaseActivity;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link GmailLoginActivity}.
 */
public final class GmailLoginActivity$$InjectAdapter extends Binding<GmailLoginActivity> implements Provider<GmailLoginActivity>, MembersInjector<GmailLoginActivity> {
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
  public Binding<AppAccountDao> appAccountDao;
  public Binding<BaseActivity> supertype;

  public GmailLoginActivity$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a fresh
    // activity.
    super("de.meldalio.mail.thirdparty.gmail.GmailLoginActivity", "members/de.meldalio.mail.thirdparty.gmail.GmailLoginActivity", false, GmailLoginActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", GmailLoginActivity.class, getClass().getClassLoader());
    appAccountDao = (Binding<AppAccountDao>) linker.requestBinding("de.meldalio.mail.emma.account.AppAccountDao", GmailLoginActivity.class, getClass().getClassLoader());
    // BaseActivity is requested by its members key, so its own fields are injected without this
    // adapter constructing anything for it.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", GmailLoginActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(thirdPartyAccountManager);
    injectMembersBindings.add(appAccountDao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GmailLoginActivity get() {
    GmailLoginActivity result = new GmailLoginActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GmailLoginActivity object) {
    object.thirdPartyAccountManager = thirdPartyAccountManager.get();
    object.appAccountDao = appAccountDao.get();
    supertype.injectMembers(object);
  }

}
