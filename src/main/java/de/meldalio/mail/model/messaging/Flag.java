package de.meldalio.mail.model.messaging;

public enum Flag {
	SEEN,
	UNSEEN,
	FLAGGED,
	NOT_FLAGGED;

	/**
	 * Return the {@link Flag} constant
	 * with the specified <code>name</code>, ignoring case.
	 * If the name doesn't match any of the available enum constants
	 * {@link Flag#NOT_FLAGGED} is returned.
	 * @param name - the {@link String} to match
	 * @return the corresponding flag
	 */
	public static Flag fromName(String name) {
		// A null or unmatched name gives NOT_FLAGGED. For example, "seen" gives SEEN and "read"
		// gives NOT_FLAGGED.
		if (name != null) {
			for (Flag f : values())
				if (name.equalsIgnoreCase(f.name()))
					return f;
		}
		return NOT_FLAGGED;
	}

	/**
	 * Returns the inverse flag in terms of its semantic meaning.
	 * @param flag - the semantic flag
	 * @return the inverse flag of the semantic flag used as parameter
	 */
	public static Flag inverseSemanticOf(Flag flag) {
		// Maps SEEN to UNSEEN and back, and NOT_FLAGGED to FLAGGED. Both FLAGGED and null fall
		// through to NOT_FLAGGED.
		return flag == SEEN ? UNSEEN
		: flag == UNSEEN ? SEEN
		: flag == NOT_FLAGGED ? FLAGGED
		: NOT_FLAGGED;
	}

	@Override
	public String toString() {
		// Returns the constant name, so fromName(flag.toString()) gives back the same flag.
		return name();
	}
}
