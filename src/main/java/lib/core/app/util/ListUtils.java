package lib.core.app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers of the older generation's core library: lists that repeat one element, and
 * conversions.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * A null list counts as empty.
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A list of howMany slots, each holding the same element.
     */
    public static <T> List<T> repeat(T element, int howMany) {
        List<T> result = new ArrayList<>(Math.max(howMany, 0));
        for (int i = 0; i < howMany; i++) {
            result.add(element);
        }
        return result;
    }

    /**
     * The same as repeat: a list of howMany copies of the element.
     */
    public static <T> List<T> createList(T element, int howMany) {
        return repeat(element, howMany);
    }

    /**
     * One folder path for each of count messages, as the move and delete requests take them.
     */
    public static List<String> createPathList(String path, int count) {
        return repeat(path, count);
    }

    /**
     * A null list gives an empty array; a null element counts as false.
     */
    public static boolean[] toBooleanArray(List<Boolean> booleans) {
        if (booleans == null) {
            return new boolean[0];
        }
        boolean[] result = new boolean[booleans.size()];
        for (int i = 0; i < result.length; i++) {
            Boolean b = booleans.get(i);
            result[i] = b != null && b;
        }
        return result;
    }
}
