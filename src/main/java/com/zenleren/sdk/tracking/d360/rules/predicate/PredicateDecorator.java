package com.zenleren.sdk.tracking.d360.rules.predicate;

/**
 * A predicate built on other predicates, which it exposes.
 */
public interface PredicateDecorator<T> extends Predicate<T> {

	Predicate<T>[] getPredicates();
}
