/*
 * Dagger 1 members-only binding for BaseActivity. Its provide key is null because the abstract
 * class is never constructed here; it only fills fields. attach requests four bindings by the
 * fully qualified names of their types, and getDependencies lists them as member-injection needs.
 * injectMembers copies one instance from each binding into the matching public field. Subclass
 * adapters reach this binding through its "members/" key.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * A {@code Binding<BaseActivity>} with its deps
 * already declared
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> implements MembersInjector<BaseActivity> {
    public Binding<InteractiveMediaAdsManager> interactiveMediaAdsManager;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<TrackingManager> trackingManager;
    public Binding<EmmaAccountManager> emmaAccountManager;

    public BaseActivity$$InjectAdapter() {
        super(null, "members/de.meldalio.mail.emma.activities.BaseActivity", false, BaseActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key string must equal the fully qualified name of the field's type; if that class
        // is renamed or moved, the linker can no longer resolve the key.
        interactiveMediaAdsManager = (Binding<InteractiveMediaAdsManager>) linker.requestBinding("de.meldalio.mail.ads.InteractiveMediaAdsManager", BaseActivity.class, BaseActivity$$InjectAdapter.class.getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", BaseActivity.class, BaseActivity$$InjectAdapter.class.getClassLoader());
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", BaseActivity.class, BaseActivity$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", BaseActivity.class, BaseActivity$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(interactiveMediaAdsManager);
        injectMembersBindings.add(emmaPreferences);
        injectMembersBindings.add(trackingManager);
        injectMembersBindings.add(emmaAccountManager);
    }

    @Override
    public void injectMembers(BaseActivity object) {
        // Each get() asks its bound provider at injection time, so a scoped binding hands out a
        // shared instance and an unscoped one a fresh instance.
        object.interactiveMediaAdsManager = interactiveMediaAdsManager.get();
        object.emmaPreferences = emmaPreferences.get();
        object.trackingManager = trackingManager.get();
        object.emmaAccountManager = emmaAccountManager.get();
    }

}
