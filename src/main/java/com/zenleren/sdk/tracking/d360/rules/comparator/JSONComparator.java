package com.zenleren.sdk.tracking.d360.rules.comparator;

import com.zenleren.sdk.utils.D360Logger;
import com.zenleren.sdk.utils.JSONHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the {@link Comparator} interface to be used for predicate Comparison operations
 */
public class JSONComparator implements Comparator {
    public static final String LOG_PREFIX = JSONComparator.class.getSimpleName();

    public String jsonKeyPath;

    /**
     * The key is a dot-notation path into the JSON handed to compare as o2.
     */
    public JSONComparator(String key) {
        jsonKeyPath = key;
    }

    /**
     * Converts all numbers in the parameter list to compare them with higher precession.
     * Assuming that the biggest number of {@code getPrecision(value)} is the one we want the others to reach.
     * For example: in list {@code 10.12} will be converted to {@code 1012} and {@code 6} will become {@code 600}
     * so the real result will not be lost.
     * @param source The list of values that should be normalized.
     * @return ArrayList of Long objects that could be compared with normal Java comparison.
     */
    private ArrayList<Number> convertAllToComparableIntegers(Object... source) {
        // For example, with 10.12 and 6, precision is 2 and the multiplier is 100. That gives
        // "1012.0", which becomes 1012, and 600, which becomes 600. Both are returned as Long so
        // they compare with each other.
        ArrayList<Number> result = new ArrayList<>();
        int maxPrecision = 0;
        int multiplier;

        for (Object currentValue : source) {
            if (currentValue instanceof Number) {
                int precision = getPrecision(currentValue);
                if (precision > maxPrecision) {
                    maxPrecision = precision;
                }
            }
        }

        // This pass only finds the largest precision. Values that are not floating point add 0.
        multiplier = (int) Math.pow(10, maxPrecision);
        for (Object currentValue : source) {
            if (currentValue instanceof Number) {
                Number tempVal;
                // Only the five boxed types checked here are scaled. Any other Number class ends
                // the loop.
                if (currentValue.getClass() == Double.class){
                    tempVal = ((Double) currentValue) * multiplier;
                } else if (currentValue.getClass() == Float.class) {
                    tempVal = ((Float) currentValue) * multiplier;
                } else if (currentValue.getClass() == Integer.class) {
                    tempVal = ((Integer) currentValue) * (long) multiplier;
                } else if (currentValue.getClass() == Long.class) {
                    tempVal = ((Long) currentValue) * multiplier;
                } else if (currentValue.getClass() == Short.class){
                    tempVal = ((Short) currentValue) * (long) multiplier;
                } else {
                    break;
                }

                try {
                    // drop the fractional part left after the multiplication
                    String valueAsString = new BigDecimal(tempVal.toString()).toPlainString().split("\\.")[0];
                    tempVal = Long.valueOf(valueAsString);
                } catch (NumberFormatException nFE) {
                    D360Logger.e("[" + LOG_PREFIX + "#convertAllToComparableIntegers()] Can't convert " + tempVal + " to LONG! Message: " + nFE.getMessage());
                }
                result.add(tempVal);
            }
        }

        return result;
    }

    /**
     * Gets the precession of the value. Precession is the number of digits after decimal point.
     * @param value The value that should be checked for the precession.
     * @return The Integer representing the number of digits after decimal point.
     * Will return 0 for all values except from float point numbers.
     */
    private int getPrecision(Object value) {
        int result = 0;

        if (isFloatingPointNumber(value)) {
            // get the precision of the number by comparing string represent
            String number = value.toString();
            // get the precesseion of the number
            result = number.length() - number.indexOf(".") - 1;
        }

        return result;
    }

    /**
     * Returns true if the number value is the float point one.
     * @param value The number value to check.
     * @return true if the value is float point number, false for the rest.
     */
    private boolean isFloatingPointNumber(Object value) {
        Class<?> objClass = value.getClass();

        return ((objClass == Float.class) || (objClass == Double.class));
    }


    /**
     * Compare properties from the given JSON with the input {@code Object} and return
     * a negative integer, zero, or a positive integer as the traced value is less than,
     * equal to, or greater than the compared value.
     * @param o1 is the value to be compared to the traced value
     * @param o2 is the JSON that holds the traced value
     */
    @SuppressWarnings("unchecked")

    @Override
    public int compare(Object o1, Object o2) {
        JSONObject comparableConfig = (JSONObject) o2;
        Object o1Value;
        try {
            o1Value = JSONHelper.getWithDotNotation(comparableConfig, jsonKeyPath);
        } catch (JSONException e) {
            // Comparator.compare cannot throw checked exceptions, so the JSON failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
        // The roles are swapped: the result compares the traced JSON value against o1, so it is
        // negative when the traced value is smaller.
        Object o2Value = o1;
        if (o1Value instanceof Comparable && o2Value instanceof Comparable) {
            // check if we have normal comparison
            Comparable o1comparable = (Comparable) o1Value;
            Comparable cOrgVal = (Comparable) o2Value;
            // Two numbers are both converted to Long first, because compareTo between, say,
            // Integer and Double would throw ClassCastException.
            if (o1Value instanceof Number && o2Value instanceof Number) {
                // we have numbers - therefore we should make then the same format :)
                ArrayList<Number> tempResult;
                tempResult = convertAllToComparableIntegers(o1Value, o2Value);
                o1comparable = (Comparable) tempResult.get(0);
                cOrgVal = (Comparable) tempResult.get(1);
                D360Logger.i("[" + LOG_PREFIX + "#compare()] Will compare an object of class: " + cOrgVal.getClass() + " against the: " + o1comparable.getClass());
            }
            // Non-numeric values of different classes, such as a String and a Boolean, still throw
            // ClassCastException here.
            return o1comparable.compareTo(cOrgVal);
        } else {
            throw new ClassCastException("Cannot compare classes that are not Comparable " + o1Value + " and " + o2Value);
        }
    }
}
