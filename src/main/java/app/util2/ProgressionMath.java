/*
 * getIntProgressionLast and its long twin trim end back to the nearest value reachable from start,
 * using the difference of both points taken modulo the step size.
 */
package app.util2;

// 항상 0 이상인 나머지 연산과 수열의 마지막 원소 계산
public abstract class ProgressionMath {

    public static final int getIntModularDifference(int a, int b, int mod) {
        return intModulo(intModulo(a, mod) - intModulo(b, mod), mod);
    }

    public static final long getLongModularDifference(long a, long b, long mod) {
        return longModulo(longModulo(a, mod) - longModulo(b, mod), mod);
    }

    /**
     * Example: start 0, end 10, step 3: mod(10,3)=1 minus mod(0,3)=0 gives 1, so the last element
     * is 9; when start is already at or past end, end is returned as is.
     */
    public static final int getIntProgressionLast(int start, int end, int step) {
        if (step > 0) {
            return start < end ? end - getIntModularDifference(end, start, step) : end;
        } else if (step < 0) {
            return start > end ? end + getIntModularDifference(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    public static final long getLongProgressionLast(long start, long end, long step) {
        if (step > 0L) {
            return start < end ? end - getLongModularDifference(end, start, step) : end;
        } else if (step < 0L) {
            return start > end ? end + getLongModularDifference(start, end, -step) : end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    /**
     * Java's % keeps the dividend's sign, so -7 % 3 is -1 and adding the divisor gives 2; a zero
     * divisor throws ArithmeticException.
     */
    public static final int intModulo(int value, int divisor) {
        int remainder = value % divisor;
        return remainder >= 0 ? remainder : remainder + divisor;
    }

    public static final long longModulo(long value, long divisor) {
        long remainder = value % divisor;
        return remainder >= 0 ? remainder : remainder + divisor;
    }
}
