/*
 * Predicate that compares a fixed value with a JSON object using a supplied Comparator, then turns
 * the sign of the comparison into a boolean according to a Criterion. Criterion maps the short
 * operator strings "eq", "gt", "lt", "gte" and "lte" to these checks. Any exception thrown during
 * the comparison is logged and gives false.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import com.zenleren.sdk.utils.D360Logger;

import java.util.Comparator;

import org.json.JSONObject;

public class ComparatorPredicate implements Predicate<JSONObject> {

	public final String LOG_PREFIX = ComparatorPredicate.class.getSimpleName();
	public final Object mObject;
	public final Comparator mComparator;
	public final Criterion mCriterion;

	public static Predicate<JSONObject> comparatorPredicate(final Object object, final Comparator comparator, final Criterion criterion) {
		return new ComparatorPredicate(object, comparator, criterion);
	}

	public ComparatorPredicate(final Object object, final Comparator comparator, final Criterion criterion) {
		mObject = object;
		mComparator = comparator;
		mCriterion = criterion;
	}

	@Override
	public boolean evaluate(JSONObject jsonObject) {
		boolean result = false;

		try {
			// The stored value is passed as the first argument. A comp of 0 satisfies EQUAL,
			// GREATER_OR_EQUAL and LESS_OR_EQUAL; a comp of -1 satisfies LESS and LESS_OR_EQUAL
			// only; a positive comp satisfies GREATER and GREATER_OR_EQUAL.
			int comp = mComparator.compare(mObject, jsonObject);

			switch (mCriterion) {
			case EQUAL:
				if (comp == 0) {
					result = true;
				}
				break;
			case GREATER:
				if (comp > 0) {
					result = true;
				}
				break;
			case LESS:
				if (comp < 0) {
					result = true;
				}
				break;
			case GREATER_OR_EQUAL:
				if (comp >= 0) {
					result = true;
				}
				break;
			case LESS_OR_EQUAL:
				if (comp <= 0) {
					result = true;
				}
				break;
			// This exception is a RuntimeException and is caught below, so evaluate still returns
			// false. A null criterion fails at the switch with a NullPointerException and ends the
			// same way.
			default:
				throw new IllegalStateException("The current criterion '" + mCriterion + "' is invalid.");
			}
		} catch (ClassCastException cce) {
			D360Logger.e("[" + LOG_PREFIX + "#evaluate()] Can't compare two objects of different classes. Message: " + cce.getMessage());
		} catch (NullPointerException npe) {
			D360Logger.e("[" + LOG_PREFIX + "#evaluate()] Unexpected NULL value to compare. Message: " + npe.getMessage());
		} catch (RuntimeException re) {
			D360Logger.e("[" + LOG_PREFIX + "#evaluate()] RuntimeException caught! Message " + re.getMessage());
		}

		return result;
	}

	public enum Criterion {
		EQUAL("eq"), GREATER("gt"), LESS("lt"), GREATER_OR_EQUAL("gte"), LESS_OR_EQUAL("lte");

		public String val;
		Criterion(String value) {
			val = value;
		}

		/**
		 * Matches the short code without regard to case, so "GTE" gives GREATER_OR_EQUAL. An
		 * unknown or null string returns null.
		 */
		public static Criterion fromString(String value) {
			for (Criterion criterion : Criterion.values()) {
				if (criterion.val.equalsIgnoreCase(value)) {
					return criterion;
				}
			}
			return null;
		}
	}
}
