/*
 * Zero-argument function bound to an AccountRepository. It calls AccountRepository.computeValue on
 * each invoke and caches nothing.
 */
package app.annotations;

import kotlin.jvm.functions.Function0;

public class OwnerProvider implements Function0 {
	public final AccountRepository owner;

	public OwnerProvider(AccountRepository owner) {
		this.owner = owner;
	}

	@Override
	public Object invoke() {
		return AccountRepository.computeValue(owner);
	}
}
