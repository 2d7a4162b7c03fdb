package com.zenleren.sdk.tracking.d360.rules.predicate;

import com.zenleren.sdk.tracking.d360.rules.comparator.JSONComparator;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The father of Predicates. This class can be used to create predicates from {@link JSONObject}s.
 */
public class PredicateFactory {
	public static final String LOG_PREFIX = PredicateFactory.class.getSimpleName();

	/**
	 * Creates a {@link Predicate} from a {@link JSONObject}
	 *
	 * @param JSONRules The JSON with all predicate information. A leaf filter maps a key path to an
	 *                  operator and the value to compare, e.g. { "$session.panelid" : { "eq" : "1234523" } }.
	 *                  Filters can be combined with the logical operators "and" / "or" mapped to an array of filters.
	 * @return A new Predicate instance based on the given JSON, or null if no predicate could be created.
	 */
	public static Predicate<JSONObject> createFilterPredicate(JSONObject JSONRules) throws PredicateException {
		// Only the first accumulated predicate is returned, so a top-level array with several
		// filters keeps just its first one. Null or an empty object gives null.
		ArrayList<Predicate<JSONObject>> result = new ArrayList<Predicate<JSONObject>>();
		cumulatePredicates(result, JSONRules);

		if (result.size() > 0) {
			return result.get(0);
		}

		return null;
	}

	public static void cumulatePredicates(ArrayList<Predicate<JSONObject>> accumulatedPredicates, Object filtersSet) throws PredicateException {

		// If the given filtersSet is null, just ignore it.
		if (filtersSet == null) {

			return;
		}
		// Filters can both be passed as arrays or as simple JSONObjects.
		if (filtersSet instanceof JSONArray) {
			JSONArray filtersArr = (JSONArray) filtersSet;
			ArrayList<Predicate<JSONObject>> childs = new ArrayList<Predicate<JSONObject>>();

			for (int i = 0; i < filtersArr.length(); i++) {
				try {
					// An element that is not a JSON object is logged and skipped, so the remaining
					// elements still produce predicates.
					cumulatePredicates(childs, filtersArr.getJSONObject(i));
				} catch (JSONException je) {
					D360Logger.d("[" + LOG_PREFIX + "#cumulatePredicates()] Unable to create predicates for the following filters: " + filtersArr.toString() + ". Message: " + je.getMessage());
				}
			}

			accumulatedPredicates.addAll(childs);
		} else if (filtersSet instanceof JSONObject) {
			JSONObject filtersObj = (JSONObject) filtersSet;
			Object args = null;

			// Just ignore the given filtersObj if it is empty.
			if (!(filtersObj.length() == 0)) {
				// Let's get the operand (this should be a unique key on the JSONObject).
				String operator = (String) filtersObj.keys().next();

				try {
					args = filtersObj.get(operator);
				} catch (JSONException je) {
					throw new PredicateException("Could not get child arguments for operand " + operator, je);
				}

				if (LogicalPredicate.LogicalOperand.isLogicalOperand(operator)) {
					ArrayList<Predicate<JSONObject>> childs = new ArrayList<Predicate<JSONObject>>();
					// Logical operators normally take an array of filters. A single object is also
					// accepted and becomes the only child, while any other value type throws.
					cumulatePredicates(childs, args);
					// The operator is uppercased here, which matches the case-insensitive
					// isLogicalOperand check above, so valueOf cannot fail.
					accumulatedPredicates.add(new LogicalPredicate(childs, Enum.valueOf(LogicalPredicate.LogicalOperand.class, operator.toUpperCase())));
				} else {
					accumulatedPredicates.add(leafPredicate(filtersObj));
				}
			}
		} else {
			throw new PredicateException("Expected a JSON Object");
		}
	}

	public static Predicate<JSONObject> leafPredicate(JSONObject filtersObj) throws PredicateException {
		String key;
		Object val;
		try {
			key = (String) filtersObj.keys().next();
			val = filtersObj.get(key);
			// This returns null instead of throwing, and the caller adds that null as is. Inside a
			// LogicalPredicate the null child then evaluates as false.
			if (!(val instanceof JSONObject && ((JSONObject)val).length() > 0)) {
				return null;
			}
			String operand = (String)((JSONObject) val).keys().next();
			return simplePredicate(key, operand, filtersObj.getJSONObject(key).get(operand));
		} catch (JSONException je) {
			throw new PredicateException("Unable to create leaf predicate for filters set: " + filtersObj.toString(), je);
		}
	}

	public static Predicate<JSONObject> simplePredicate(final String keyPath, String operand, final Object valueToCompare) throws PredicateException {
		Predicate<JSONObject> result = null;
		boolean invert = false;

		// "neq" and "not_" operators become the base operator wrapped in NotPredicate. For
		// example, "not_in" becomes "in" negated and "neq" becomes "eq" negated.
		if (operand.equals("neq")) {
			invert = true;
			operand = "eq";
		}

		if (operand.startsWith("not_")) {
			invert = true;
			// replace strips every "not_" occurrence, not only the prefix.
			operand = operand.replace("not_", "");
		}

		ComparatorPredicate.Criterion comparisonCriterion = ComparatorPredicate.Criterion.fromString(operand);

		// Comparison operators accept any value type. "in" needs an array and "contains" needs a
		// string, and any other case throws below.
		if (comparisonCriterion != null) {
			result = ComparatorPredicate.comparatorPredicate(valueToCompare, new JSONComparator(keyPath), comparisonCriterion);
		} else if (operand.equalsIgnoreCase("in") && valueToCompare instanceof JSONArray) {
			result = new InPredicate((JSONArray) valueToCompare, keyPath);
		} else if (operand.equalsIgnoreCase("contains") && valueToCompare instanceof String) {
			result = new ContainsPredicate((String) valueToCompare, keyPath);
		}

		if (result == null) {
			throw new PredicateException("No predicate found for operator " + operand);
		}

		if (invert) {
			result = NotPredicate.notPredicate(result);
		}

		return result;
	}
}
