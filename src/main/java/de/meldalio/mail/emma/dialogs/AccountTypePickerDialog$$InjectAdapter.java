/*
 * Dagger members-injection binding for AccountTypePickerDialog. attach resolves the
 * TrackingManager binding through the linker, and getDependencies reports it as a
 * members-injection dependency. injectMembers copies the provided instance into the dialog's
 * public trackingManager field. get builds a dialog with the no-argument constructor and injects
 * it, so attach must run before get or injectMembers; until then the trackingManager binding is
 * null.
 */
package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A java-based binding for members injection
 */
public final class AccountTypePickerDialog$$InjectAdapter extends Binding<AccountTypePickerDialog> implements Provider<AccountTypePickerDialog>, MembersInjector<AccountTypePickerDialog> {
    public Binding<TrackingManager> trackingManager;

    public AccountTypePickerDialog$$InjectAdapter() {
        // The two keys name the provision key and the members key. The false argument marks the
        // binding as not a singleton, so every get returns a new dialog.
        super("de.meldalio.mail.emma.dialogs.AccountTypePickerDialog", "members/de.meldalio.mail.emma.dialogs.AccountTypePickerDialog", false, AccountTypePickerDialog.class);
    }

    @Override
    public void attach(Linker linker) {
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", AccountTypePickerDialog.class, AccountTypePickerDialog$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(trackingManager);
    }

    @Override
    public AccountTypePickerDialog get() {
        AccountTypePickerDialog result = new AccountTypePickerDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AccountTypePickerDialog object) {
        object.trackingManager = trackingManager.get();
    }

}
