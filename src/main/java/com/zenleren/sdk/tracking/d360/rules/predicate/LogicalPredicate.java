/*
 * Combines child predicates with AND or OR. It evaluates them in list order and stops as soon as
 * the outcome is fixed. A child that throws a RuntimeException is logged and counted as false.
 * LogicalOperand also offers checks of the strings "and" and "or" that ignore case.
 */
package com.zenleren.sdk.tracking.d360.rules.predicate;

import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class LogicalPredicate implements Predicate<JSONObject> {

	public static final String LOG_PREFIX = LogicalPredicate.class.getSimpleName();

	public ArrayList<Predicate<JSONObject>> mChildPredicates;
	public LogicalOperand mOperand;

	public LogicalPredicate(ArrayList<Predicate<JSONObject>> childPredicates, LogicalOperand operand) {
		mChildPredicates = childPredicates;
		mOperand = operand;
	}

	@Override
	public boolean evaluate(JSONObject jsonObject) {
		boolean result = false;

		// With a null list or a null operand the result is false. With an empty list the loop does
		// not run, so the result is false for both AND and OR.
		if (mChildPredicates != null && mOperand != null) {
			for (Predicate<JSONObject> predicate : mChildPredicates) {
				try {
					result = predicate.evaluate(jsonObject);
				} catch (RuntimeException re) {
					D360Logger.d("[" + LOG_PREFIX + "#evaluate()] Can't get the result of the " + (predicate != null ? predicate.getClass().getSimpleName() : "null predicate") + " for the " + mOperand.toString() + " operand. Incorrect arguments given. Message: " + re.getMessage());
					result = false;
				}

				// OR returns on the first true and AND returns on the first false. Otherwise the
				// loop ends with the last child's value, which is true for AND when every child
				// passed and false for OR when no child passed.
				if (mOperand == LogicalOperand.OR && result == true) {
					return true;
				} else if (mOperand == LogicalOperand.AND && result == false) {
					return false;
				}
			}
		}
		return result;
	}

	public enum LogicalOperand {
		AND, OR;

		public static boolean isANDOperand(final String operand) {
			// Compares the upper-cased string with the constant's name, so "and", "And" and "AND"
			// all pass. A null string returns false.
			return operand != null && operand.toUpperCase().equals(AND.toString()) ? true : false;
		}

		public static boolean isOROperand(final String operand) {
			return operand != null && operand.toUpperCase().equals(OR.toString()) ? true : false;
		}

		public static boolean isLogicalOperand(final String operand) {
			if (!isANDOperand(operand) && !isOROperand(operand)) {
				return false;
			}
			return true;
		}
	}
}
