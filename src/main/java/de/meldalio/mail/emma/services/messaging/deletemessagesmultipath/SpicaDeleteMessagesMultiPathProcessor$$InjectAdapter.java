package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * A binding for members of de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.SpicaDeleteMessagesMultiPathProcessor
 * This class acts as an injector for members of {@link SpicaDeleteMessagesMultiPathProcessor}.
 */
public final class SpicaDeleteMessagesMultiPathProcessor$$InjectAdapter
		extends
			Binding<SpicaDeleteMessagesMultiPathProcessor>
		implements
			MembersInjector<SpicaDeleteMessagesMultiPathProcessor> {

	//bindings for all the @Inject annotated members
	public Binding<SpicaModuleAPI> spicaModuleAPI;
	public Binding<DeleteMessagesMultiPathProcessor> supertype;

	/**
	 * Creates new binding to inject members into {@link SpicaDeleteMessagesMultiPathProcessor}
	 */
	public SpicaDeleteMessagesMultiPathProcessor$$InjectAdapter() {
		// The null provide key makes this binding inject fields only. The processor itself is
		// created with new in newInstance.
		super(
				null,
				"members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.SpicaDeleteMessagesMultiPathProcessor",
				false,
				SpicaDeleteMessagesMultiPathProcessor.class);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Attach method to inject members
	 * @param linker to link members cross methods
	 */
	@Override
	public void attach(Linker linker) {
		spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding(
				"mail.telekom.de.spica.SpicaModuleAPI",
				SpicaDeleteMessagesMultiPathProcessor.class,
				getClass().getClassLoader());

		// The parent's members binding in turn injects databaseOpener and the base-class fields.
		supertype = (Binding<DeleteMessagesMultiPathProcessor>) linker
				.requestBinding("members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.DeleteMessagesMultiPathProcessor",
						SpicaDeleteMessagesMultiPathProcessor.class,
						getClass()
								.getClassLoader(),
						false,
						true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(spicaModuleAPI);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(
			SpicaDeleteMessagesMultiPathProcessor object) {
		// This processor's field is set first, then the parent chain fills inherited fields.
		// attach must have run before this.
		object.spicaModuleAPI = spicaModuleAPI.get();
		supertype.injectMembers(object);
	}

}
