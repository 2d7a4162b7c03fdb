package com.zenleren.sdk.tracking.d360.rules.predicate;

/**
 * A condition of a rule, evaluated against one object.
 */
public interface Predicate<T> {

	boolean evaluate(T object);
}
