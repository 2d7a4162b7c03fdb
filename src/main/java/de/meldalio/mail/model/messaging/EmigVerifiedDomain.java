/*
 * Immutable value that pairs a domain string with a fully-trusted flag, both public and final;
 * toString prints the two values.
 */
package de.meldalio.mail.model.messaging;

public final class EmigVerifiedDomain {

	public final String domain;

	public final boolean fullyTrusted;

    public EmigVerifiedDomain(final String domain, final boolean fullyTrusted) {
		this.domain = domain;
		this.fullyTrusted = fullyTrusted;
	}

	@Override
	public String toString() {
		return "{" +
				"domain=" + domain +
                ", fullyTrusted=" + fullyTrusted +
				'}';
	}
}
