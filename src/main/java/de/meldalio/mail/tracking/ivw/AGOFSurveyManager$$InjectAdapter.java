/*
 * Dagger members-injection adapter that fills the emmaPreferences field of an AGOFSurveyManager.
 * The linker calls attach to resolve the preferences binding, getDependencies reports it as a
 * members-injection dependency, and injectMembers copies the binding's value into the target's
 * package-visible field.
 */
package de.meldalio.mail.tracking.ivw;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import mail.telekom.de.model.preferences.EmmaPreferences;

import java.util.Set;

/**
 * Injects the members of {@code AGOFSurveyManager}.
 */
public final class AGOFSurveyManager$$InjectAdapter extends Binding<AGOFSurveyManager> implements MembersInjector<AGOFSurveyManager> {
  private Binding<EmmaPreferences> emmaPreferences;

  public AGOFSurveyManager$$InjectAdapter() {
    super(null, "members/de.meldalio.mail.tracking.ivw.AGOFSurveyManager", false, de.meldalio.mail.tracking.ivw.AGOFSurveyManager.class);
  }

  @Override
  public void attach(Linker linker) {
    // The binding is looked up by the fully qualified type name and stays null until attach runs,
    // so injectMembers only works after attach.
    emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", de.meldalio.mail.tracking.ivw.AGOFSurveyManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(emmaPreferences);
  }

  @Override
  public void injectMembers(AGOFSurveyManager object) {
    object.emmaPreferences = emmaPreferences.get();
  }

}
