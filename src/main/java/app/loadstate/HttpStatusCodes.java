/*
 * Defines HTTP status codes and inclusive ranges for success, client errors and server errors,
 * with a getter for each except redirectCodes. successRange is set inline and the rest in the
 * static block. Both run in textual order when the class is first used.
 */
package app.loadstate;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class HttpStatusCodes {
    public static final List redirectCodes = CollectionsKt.listOf(new Integer[]{302, 304});
    /**
     * kotlin IntRange is closed at both ends, so 200 and 299 both count as success.
     */
    public static final kotlin.ranges.IntRange successRange = new kotlin.ranges.IntRange(200, 299);
    public static final int unauthorizedCode;
    public static final kotlin.ranges.IntRange clientErrorRange;
    public static final kotlin.ranges.IntRange serverErrorRange;
    public static final int tooManyRequestsCode;
    public static final int undefinedStatusCode;

    static {
        // 401 and 429 both lie inside clientErrorRange, so a range test alone does not tell them
        // apart from other 4xx codes.
        unauthorizedCode = 401;
        clientErrorRange = new kotlin.ranges.IntRange(400, 499);
        serverErrorRange = new kotlin.ranges.IntRange(500, 599);
        tooManyRequestsCode = 429;
        // Lies outside every range defined here, so it matches none of them.
        undefinedStatusCode = 9999;
    }

    public static final kotlin.ranges.IntRange getClientErrorRange() {
        return clientErrorRange;
    }

    public static final int getTooManyRequestsCode() {
        return tooManyRequestsCode;
    }

    public static final int getUndefinedStatusCode() {
        return undefinedStatusCode;
    }

    public static final kotlin.ranges.IntRange getServerErrorRange() {
        return serverErrorRange;
    }

    public static final kotlin.ranges.IntRange getSuccessRange() {
        return successRange;
    }

    public static final int getUnauthorizedCode() {
        return unauthorizedCode;
    }
}
