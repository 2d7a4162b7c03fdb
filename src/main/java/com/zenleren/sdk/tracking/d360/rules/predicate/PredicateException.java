package com.zenleren.sdk.tracking.d360.rules.predicate;

/**
 * Thrown when a rule's predicates can't be built from its definition.
 */
public class PredicateException extends Exception {

	public PredicateException(String message) {
		super(message);
	}

	public PredicateException(String message, Throwable cause) {
		super(message, cause);
	}
}
