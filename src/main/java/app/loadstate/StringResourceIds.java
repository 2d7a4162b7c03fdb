/*
 * Holds four int resource ids as constants. stringIdThird is assigned in a static block, so it is
 * not inlined into callers.
 */
package app.loadstate;

public abstract class StringResourceIds {
    public static final int stringIdFirst = 2131886688;
    public static final int stringIdFourth = 2131886881;
    public static final int stringIdSecond = 2131886867;
    public static final int stringIdThird;

    static {
        stringIdThird = 2131886880;
    }
}
