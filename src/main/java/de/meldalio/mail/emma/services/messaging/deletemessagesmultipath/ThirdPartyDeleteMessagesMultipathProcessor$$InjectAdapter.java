package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

/**
 * A binding for members of de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.ThirdPartyDeleteMessagesMultipathProcessor
 * This class acts as an injector for members of {@link ThirdPartyDeleteMessagesMultipathProcessor}.
 */
public final class ThirdPartyDeleteMessagesMultipathProcessor$$InjectAdapter
		extends
			Binding<ThirdPartyDeleteMessagesMultipathProcessor>
		implements
			MembersInjector<ThirdPartyDeleteMessagesMultipathProcessor> {

	//bindings for all the @Inject annotated members
	public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;
	public Binding<DeleteMessagesMultiPathProcessor> supertype;

	/**
	 * Creates new binding to inject members into {@link ThirdPartyDeleteMessagesMultipathProcessor}
	 */
	public ThirdPartyDeleteMessagesMultipathProcessor$$InjectAdapter() {
		// The null provide key makes this binding inject fields only. The processor itself is
		// created with new in newInstance.
		super(
				null,
				"members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.ThirdPartyDeleteMessagesMultipathProcessor",
				false,
				ThirdPartyDeleteMessagesMultipathProcessor.class);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Attach method to inject members
	 * @param linker to link members cross methods
	 */
	@Override
	public void attach(Linker linker) {
		thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker
				.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory",
						ThirdPartyDeleteMessagesMultipathProcessor.class,
						getClass().getClassLoader());

		// The parent's members binding injects databaseOpener and base-class fields, so the whole
		// chain gets filled.
		supertype = (Binding<DeleteMessagesMultiPathProcessor>) linker
				.requestBinding("members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.DeleteMessagesMultiPathProcessor",
						ThirdPartyDeleteMessagesMultipathProcessor.class,
						getClass()
								.getClassLoader(),
						false,
						true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(thirdPartyStorageFactory);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(
			ThirdPartyDeleteMessagesMultipathProcessor object) {
		// The factory must be set before run(), since getDeleteMessagesFromFolderCallable calls it
		// for every folder. The parent chain follows.
		object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
		supertype.injectMembers(object);
	}

}
