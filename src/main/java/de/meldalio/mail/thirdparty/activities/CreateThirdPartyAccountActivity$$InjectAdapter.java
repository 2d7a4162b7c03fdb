package de.meldalio.mail.thirdparty.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CreateThirdPartyAccountActivity$$InjectAdapter extends Binding<CreateThirdPartyAccountActivity> implements Provider<CreateThirdPartyAccountActivity>, MembersInjector<CreateThirdPartyAccountActivity> {
  public Binding<EventBus> eventBus;
  public Binding<TrackingManager> trackingManager;
  public Binding<ActionBarController> actionBarController;
  public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
  public Binding<ThirdPartySettingsProvider> settingsProvider;
  public Binding<Validator<ThirdPartyAccountData>> accountDataValidator;
  public Binding<BaseActivity> supertype;

  public CreateThirdPartyAccountActivity$$InjectAdapter() {
    // The first key provides instances, the second injects members only. false means instances are
    // not shared as singletons.
    super("de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity", "members/de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity", false, CreateThirdPartyAccountActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.  This method is only called initially to
   * link {@code this} {@code Binding} to the objects
   * it requires to instantiate and inject its instances.
   *
   * @param linker used to create and to link {@code Binding}s to
   *     this {@code Binding}'s dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Binding keys are fully qualified type names. For the validator, the type argument is part of
    // the key, so the provided binding must use the exact same generic type.
    eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    settingsProvider = (Binding<ThirdPartySettingsProvider>) linker.requestBinding("de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    accountDataValidator = (Binding<Validator<ThirdPartyAccountData>>) linker.requestBinding("de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData>", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader());
    // Requested through the members key so that BaseActivity's own injected fields are filled as
    // well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", CreateThirdPartyAccountActivity.class, CreateThirdPartyAccountActivity$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally to collect the transitive dependencies of this
   * {@code Binding}.
   *
   * @param getBindings a set to which you should add the transitive
   *     dependency {@code Binding}s for {@code this} binding to function.
   * @param injectMembersBindings a set to which you should add the
   *     {@code Binding}s for {@link #injectMembers} for
   *     {@code this} binding to function.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because get() calls a
    // constructor that takes no arguments.
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(trackingManager);
    injectMembersBindings.add(actionBarController);
    injectMembersBindings.add(thirdPartyAccountManager);
    injectMembersBindings.add(settingsProvider);
    injectMembersBindings.add(accountDataValidator);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CreateThirdPartyAccountActivity get() {
    // Builds the instance with the no-argument constructor, then injects it exactly as
    // injectMembers does for an existing instance.
    CreateThirdPartyAccountActivity result = new CreateThirdPartyAccountActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code Inject} annotated fields in the
   * supplied instance and then calls
   * {@link Binding#injectMembers} on the super binding.
   *
   * @param object the instance on which to set
   *     [field injectable] annotated fields.
   * @throws NullPointerException if the {@code object}
   *     parameter is {@code null}
   */
  @Override
  public void injectMembers(CreateThirdPartyAccountActivity object) {
    // This class's fields are set first, then BaseActivity's through the supertype binding.
    object.eventBus = eventBus.get();
    object.trackingManager = trackingManager.get();
    object.actionBarController = actionBarController.get();
    object.thirdPartyAccountManager = thirdPartyAccountManager.get();
    object.settingsProvider = settingsProvider.get();
    object.accountDataValidator = accountDataValidator.get();
    supertype.injectMembers(object);
  }
}
