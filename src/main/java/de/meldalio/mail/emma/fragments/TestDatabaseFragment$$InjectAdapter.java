/*
 * Dagger binding that creates TestDatabaseFragment and fills its injected fields. attach must run
 * first, so the linker resolves the ActionBarController, EmmaPreferences and BaseFragment members
 * bindings. getDependencies then reports those three bindings to the graph. get builds a fragment
 * through the no-arg constructor and hands it to injectMembers, which sets the two fields before
 * the BaseFragment binding injects the inherited ones.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.activities.ActionBarController;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

public final class TestDatabaseFragment$$InjectAdapter extends Binding<TestDatabaseFragment> implements Provider<TestDatabaseFragment>, MembersInjector<TestDatabaseFragment> {
    public Binding<ActionBarController> actionBarController;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<BaseFragment> supertype;

    public TestDatabaseFragment$$InjectAdapter() {
        // The first key is the provision key and the "members/" key is the injection key; false
        // marks the binding as not a singleton.
        super("de.meldalio.mail.emma.fragments.TestDatabaseFragment", "members/de.meldalio.mail.emma.fragments.TestDatabaseFragment", false, TestDatabaseFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", TestDatabaseFragment.class, getClass().getClassLoader());
        this.emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", TestDatabaseFragment.class, getClass().getClassLoader());
        // The trailing false and true ask for the supertype's members binding without requiring it
        // to have injections of its own, treating it as library code.
        this.supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", TestDatabaseFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> set, Set<Binding<?>> set2) {
        // Only the second set is filled, the one for members-injection dependencies; the first
        // set, for get-time dependencies, stays untouched.
        set2.add(this.actionBarController);
        set2.add(this.emmaPreferences);
        set2.add(this.supertype);
    }

    @Override
    public TestDatabaseFragment get() {
        TestDatabaseFragment testDatabaseFragment = new TestDatabaseFragment();
        injectMembers(testDatabaseFragment);
        return testDatabaseFragment;
    }

    @Override
    public void injectMembers(TestDatabaseFragment testDatabaseFragment) {
        // attach must already have run, otherwise these binding fields are still null.
        testDatabaseFragment.actionBarController = this.actionBarController.get();
        testDatabaseFragment.emmaPreferences = this.emmaPreferences.get();
        this.supertype.injectMembers(testDatabaseFragment);
    }
}
