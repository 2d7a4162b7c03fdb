/*
 * Supplies Dagger's runtime linker with the injection for SpicaGetMessageDetailProcessor. attach()
 * resolves the SpicaModuleAPI binding and the members binding of GetMessageDetailProcessor.
 * injectMembers() sets spicaModuleAPI and then delegates, so the content resolver and attachment
 * store from the parent are filled too.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * {@link Binding} for {@link SpicaGetMessageDetailProcessor}
 *
 */
public final class SpicaGetMessageDetailProcessor$$InjectAdapter extends Binding<SpicaGetMessageDetailProcessor> implements MembersInjector<SpicaGetMessageDetailProcessor> {
	public Binding<SpicaModuleAPI> spicaModuleAPI;
	public Binding<GetMessageDetailProcessor> supertype;
	
	public SpicaGetMessageDetailProcessor$$InjectAdapter() {
		// The null provide key means this binding only injects members into an instance created
		// elsewhere.
		super(null, "members/de.meldalio.mail.emma.services.messaging.messagedetail.SpicaGetMessageDetailProcessor", false, SpicaGetMessageDetailProcessor.class);
	}
	
	@Override
	public void attach(Linker linker) {
		spicaModuleAPI = (Binding<SpicaModuleAPI>)linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", SpicaGetMessageDetailProcessor.class, SpicaGetMessageDetailProcessor$$InjectAdapter.class.getClassLoader());
		// The parent members binding is requested without requiring it to have injections of its
		// own, and is flagged as library.
		supertype = (Binding<GetMessageDetailProcessor>)linker.requestBinding("members/de.meldalio.mail.emma.services.messaging.messagedetail.GetMessageDetailProcessor", SpicaGetMessageDetailProcessor.class, SpicaGetMessageDetailProcessor$$InjectAdapter.class.getClassLoader(), false, true);
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(spicaModuleAPI);
		injectMembersBindings.add(supertype);
	}
	
	@Override
	public void injectMembers(SpicaGetMessageDetailProcessor object) {
		object.spicaModuleAPI = spicaModuleAPI.get();
		// The delegation chains up through the parent adapter to BaseProcessor, so all three
		// levels are injected on the same object.
		supertype.injectMembers(object);
	}
	
}
