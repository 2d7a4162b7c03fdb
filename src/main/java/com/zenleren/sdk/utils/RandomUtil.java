package com.zenleren.sdk.utils;

import java.util.Random;

public class RandomUtil {

    /**
     * The function can produce a duplicate
     * @return Random number ranging from 0 to 999999998
     */
    public static int getRandomNumber() {
        Random random = new Random();

        return random.nextInt(999999999);
    }

    public static int getRandomNumberFromRange(int minValue, int maxValue) {
        Random random = new Random();

        // Both bounds are inclusive: min 1 and max 6 give 1 to 6. A new Random is created on every
        // call.
        return random.nextInt(maxValue - minValue + 1) + minValue;
    }
}
