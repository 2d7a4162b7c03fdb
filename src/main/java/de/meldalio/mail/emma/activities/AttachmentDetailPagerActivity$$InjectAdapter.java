/*
 * Dagger 1 binding that creates and fills AttachmentDetailPagerActivity. attach asks the linker
 * for the AttachmentStore binding and for BaseActivity's members binding. getDependencies reports
 * both as member-injection needs. get builds a new instance through the no-argument constructor
 * and fills it. injectMembers sets attachmentStore, then lets the supertype binding fill the
 * fields declared in BaseActivity.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.content.AttachmentStore;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<AttachmentDetailPagerActivity>} with its deps
 * already declared
 */
public final class AttachmentDetailPagerActivity$$InjectAdapter extends Binding<AttachmentDetailPagerActivity> implements Provider<AttachmentDetailPagerActivity>, MembersInjector<AttachmentDetailPagerActivity> {
    public Binding<AttachmentStore> attachmentStore;
    public Binding<BaseActivity> supertype;

    public AttachmentDetailPagerActivity$$InjectAdapter() {
        // The first key is used to provide instances and the "members/" key to inject fields;
        // false marks the binding as not a singleton.
        super("de.meldalio.mail.emma.activities.AttachmentDetailPagerActivity", "members/de.meldalio.mail.emma.activities.AttachmentDetailPagerActivity", false, AttachmentDetailPagerActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", AttachmentDetailPagerActivity.class, AttachmentDetailPagerActivity$$InjectAdapter.class.getClassLoader());
        // The supertype is requested by its "members/" key with two extra flags, unlike the plain
        // request above, so only its field injection is linked.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", AttachmentDetailPagerActivity.class, AttachmentDetailPagerActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(attachmentStore);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AttachmentDetailPagerActivity get() {
        AttachmentDetailPagerActivity result = new AttachmentDetailPagerActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AttachmentDetailPagerActivity object) {
        object.attachmentStore = attachmentStore.get();
        // Both bindings write different fields, so each part of the class hierarchy gets its own
        // dependencies.
        supertype.injectMembers(object);
    }

}
