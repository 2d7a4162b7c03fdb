package com.zenleren.sdk.tracking.d360.rules.predicate;

/**
 * Not (logic negation). Evaluates the sub-predicate and returns true if the sub-predicate returns false and vice-versa.
 *
 * @param <T> Type of the object the {@link Predicate} evaluate.
 */
public final class NotPredicate<T> implements PredicateDecorator<T> {

	public final Predicate<T> mPredicate;

	public NotPredicate(Predicate<T> predicate) {
		mPredicate = predicate;
	}

	public static <T> Predicate<T> notPredicate(Predicate<T> predicate) throws PredicateException {
		if (predicate == null) {
			throw new PredicateException("Predicate must not be null");
		}
		return new NotPredicate<T>(predicate);
	}

	@Override
	public boolean evaluate(T object) {
		// Exceptions from the wrapped predicate propagate. Because ComparatorPredicate turns its
		// own errors into false, a negated comparison whose comparison failed evaluates to true.
		return !mPredicate.evaluate(object);
	}

	@Override
	public Predicate<T>[] getPredicates() {
		return new Predicate[] { mPredicate };
	}
}
