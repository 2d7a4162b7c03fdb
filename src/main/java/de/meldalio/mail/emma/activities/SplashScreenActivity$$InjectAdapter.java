/*
 * Creates SplashScreenActivity instances and fills their injected fields from the Dagger object
 * graph. attach resolves the OsAccountsSynchronizer binding and BaseActivity's members injector,
 * and getDependencies reports both to the linker. get constructs the activity and passes it to
 * injectMembers, which sets the synchronizer field and then lets the BaseActivity injector fill
 * the inherited fields. attach must therefore come before any get or injectMembers call.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.OsAccountsSynchronizer;

import java.util.Set;

import javax.inject.Provider;

/**
 * The injector adapter of the SplashScreenActivity.
 */
public final class SplashScreenActivity$$InjectAdapter extends Binding<SplashScreenActivity> implements Provider<SplashScreenActivity>, MembersInjector<SplashScreenActivity> {
  public Binding<OsAccountsSynchronizer> osAccountsSynchronizer;
  public Binding<BaseActivity> supertype;

  public SplashScreenActivity$$InjectAdapter() {
    super("de.meldalio.mail.emma.activities.SplashScreenActivity", "members/de.meldalio.mail.emma.activities.SplashScreenActivity", false, SplashScreenActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    osAccountsSynchronizer = (Binding<OsAccountsSynchronizer>) linker.requestBinding("de.meldalio.mail.emma.account.OsAccountsSynchronizer", SplashScreenActivity.class, getClass().getClassLoader());
    // The members/ key selects BaseActivity's field injector, not a provider of BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", SplashScreenActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(osAccountsSynchronizer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SplashScreenActivity get() {
    SplashScreenActivity result = new SplashScreenActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SplashScreenActivity object) {
    object.osAccountsSynchronizer = osAccountsSynchronizer.get();
    supertype.injectMembers(object);
  }
}
