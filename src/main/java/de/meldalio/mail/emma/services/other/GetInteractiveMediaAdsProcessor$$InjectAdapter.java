/*
 * Dagger members injector for GetInteractiveMediaAdsProcessor. attach resolves bindings for
 * InteractiveMediaAdsManager and for BaseProcessor's members, and getDependencies reports both.
 * injectMembers sets interactiveMediaAdsManager, then delegates to the supertype binding so
 * BaseProcessor's fields are filled on the same object. attach has to run first, because the
 * binding fields are null until then.
 */
package de.meldalio.mail.emma.services.other;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.emma.services.BaseProcessor;

import java.util.Set;

final public class GetInteractiveMediaAdsProcessor$$InjectAdapter extends Binding<GetInteractiveMediaAdsProcessor> implements MembersInjector<GetInteractiveMediaAdsProcessor> {
    public GetInteractiveMediaAdsProcessor$$InjectAdapter() {
        // With no provide key Dagger cannot construct the processor; it can only inject into an
        // existing instance.
        super(null, "members/de.meldalio.mail.emma.services.other.GetInteractiveMediaAdsProcessor", false, GetInteractiveMediaAdsProcessor.class);
    }

    public Binding<InteractiveMediaAdsManager> interactiveMediaAdsManager;

    public Binding<BaseProcessor> supertype;

    @Override
    public void attach(Linker linker) {
        interactiveMediaAdsManager = (Binding<InteractiveMediaAdsManager>) linker.requestBinding("de.meldalio.mail.ads.InteractiveMediaAdsManager", GetInteractiveMediaAdsProcessor.class, GetInteractiveMediaAdsProcessor$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", GetInteractiveMediaAdsProcessor.class, GetInteractiveMediaAdsProcessor$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(interactiveMediaAdsManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetInteractiveMediaAdsProcessor object) {
        object.interactiveMediaAdsManager = interactiveMediaAdsManager.get();
        supertype.injectMembers(object);
    }

}
