/*
 * Supplies TestFragmentActivity instances to the Dagger graph and injects their fields. attach
 * resolves two bindings: OsAccountsSynchronizer for the activity's own field, and BaseActivity's
 * members injector for the inherited fields. Both are listed as members dependencies, since the
 * activity is built with its no-argument constructor. injectMembers assigns the activity's own
 * field first, then delegates upward.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.OsAccountsSynchronizer;

import java.util.Set;

import javax.inject.Provider;

/**
 * The injector adapter of the TestFragmentActivity.
 */
public final class TestFragmentActivity$$InjectAdapter extends Binding<TestFragmentActivity> implements Provider<TestFragmentActivity>, MembersInjector<TestFragmentActivity> {
    public Binding<OsAccountsSynchronizer> osAccountsSynchronizer;
    public Binding<BaseActivity> supertype;

    public TestFragmentActivity$$InjectAdapter() {
        // Passing false for the singleton flag means each get call builds a separate activity
        // object.
        super("de.meldalio.mail.emma.activities.TestFragmentActivity", "members/de.meldalio.mail.emma.activities.TestFragmentActivity", false, TestFragmentActivity.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        osAccountsSynchronizer = (Binding<OsAccountsSynchronizer>) linker.requestBinding("de.meldalio.mail.emma.account.OsAccountsSynchronizer", TestFragmentActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", TestFragmentActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(osAccountsSynchronizer);
        injectMembersBindings.add(supertype);
    }

    @Override
    public TestFragmentActivity get() {
        TestFragmentActivity result = new TestFragmentActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TestFragmentActivity object) {
        object.osAccountsSynchronizer = osAccountsSynchronizer.get();
        // Skipping this delegation would leave every field declared on BaseActivity unset.
        supertype.injectMembers(object);
    }
}
