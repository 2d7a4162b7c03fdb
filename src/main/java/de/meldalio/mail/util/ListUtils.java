/*
 * Static list helpers for null-tolerant emptiness checks, filled lists, equality tests and
 * unboxing Booleans.
 */
package de.meldalio.mail.util;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {
    private ListUtils() {
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Adds the same reference howMany times. Zero gives an empty list, and a negative count makes
     * the ArrayList constructor throw.
     */
    public static <T> List<T> newListWith(T element, int howMany) {
        List<T> result = new ArrayList<>(howMany);
        for (int i = 0; i < howMany; i++) {
            result.add(i, element);
        }
        return result;
    }

    /**
     * Compares each element with its neighbour via equals, so [a, a, b] fails at the second pair.
     * A null element before the last one throws.
     */
    public static <T> boolean isEverythingTheSame(List<T> list) {
        if (list == null || list.size() <= 1) {
            return true;
        }
        for (int i = 0; i < list.size() - 1; i++) {
            if (!list.get(i).equals(list.get(i + 1))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order-insensitive: sorted copies are compared, so [A, B] equals [B, A], while [A, A, B] and
     * [A, B, B] differ. The inputs stay unsorted, and sorting relies on the elements' natural
     * ordering.
     */
    public static boolean equalLists(List<EmailDetailPagerMessageInformation> oneList, List<EmailDetailPagerMessageInformation> anotherList) {
        boolean z = true;
        if (oneList == null && anotherList == null) {
            return true;
        }
        if ((oneList == null && anotherList != null) || (oneList != null && anotherList == null)) {
            return false;
        }
        if (oneList.size() != anotherList.size()) {
            return false;
        }
        List tempOneList = new ArrayList(oneList);
        List tempAnotherList = new ArrayList(anotherList);
        Collections.sort(tempOneList);
        Collections.sort(tempAnotherList);
        if (!tempOneList.equals(tempAnotherList)) {
            z = false;
        }
        return z;
    }

    /**
     * A null Boolean in the list throws when unboxed.
     */
    public static boolean[] toPrimitiveArray(List<Boolean> booleans) {
        boolean[] primitiveArray = new boolean[booleans.size()];
        int i = 0;
        for (Boolean b : booleans) {
            primitiveArray[i] = b.booleanValue();
            i++;
        }
        return primitiveArray;
    }
}
