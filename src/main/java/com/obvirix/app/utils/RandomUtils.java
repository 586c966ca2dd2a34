/*
 * Produces random strings from fixed character sets, random integers in a half-open range, and
 * in-place partial shuffles and random subsets of arrays. The string helpers all go through
 * randomChars, which draws each character independently from a new java.util.Random. The shuffle
 * and subset methods use the same backward swap loop, built on randomIndex.
 */
package com.obvirix.app.utils;

import java.util.Random;

public class RandomUtils {

    public static final String alphaNumChars = "0123456789abcdefghijklmnopqrstuvwxyz" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String digitChars = "0123456789";

    public static final String letterChars = "abcdefghijklmnopqrstuvwxyz" +
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String upperChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String lowerChars = "abcdefghijklmnopqrstuvwxyz";

    private RandomUtils() {
        throw new AssertionError();
    }

    public static String randomAlphaNumeric(int length) {
        return randomString(alphaNumChars, length);
    }

    public static String randomDigits(int length) {
        return randomString(digitChars, length);
    }

    public static String randomLetters(int length) {
        return randomString(letterChars, length);
    }

    public static String randomUpperLetters(int length) {
        return randomString(upperChars, length);
    }

    public static String randomLowerLetters(int length) {
        return randomString(lowerChars, length);
    }

    public static String randomString(String chars, int length) {
        if (StringUtils.isEmpty(chars)) {
            return null;
        }
        return randomChars(chars.toCharArray(), length);
    }

    public static String randomChars(char[] chars, int length) {
        // A length of 0 gives an empty string, while a negative length gives null.
        if (chars == null || chars.length == 0 || length < 0) {
            return null;
        }

        StringBuilder buf = new StringBuilder(length);
        Random random = new Random();

        for (int i = 0; i < length; i++) {
            buf.append(chars[random.nextInt(chars.length)]);
        }

        return buf.toString();
    }

    public static int randomIndex(int arrayLength) {
        return randomInt(0, arrayLength);
    }

    public static int randomInt(int start, int end) {
        // Returns a value in [start, end). Equal bounds return start, so randomIndex(0) is 0, and
        // reversed bounds return 0, so randomInt(5, 2) is 0.
        if (start > end) {
            start = 0;
        } else if (start != end) {
            start += new Random().nextInt(end - start);
        }

        return start;
    }

    public static boolean shuffleRandomly(Object[] array) {
        if (array == null) {
            return false;
        }

        // The number of tail slots is itself random in [0, length), so a call may shuffle nothing.
        // A tail of 0 leaves the array as it is and still returns true.
        return shuffleTail(array, randomIndex(array.length));
    }

    /**
     * Each of the last tail slots is swapped with an index at or before it. The array is modified
     * in place.
     */
    public static boolean shuffleTail(Object[] array, int tail) {
        if (array == null || tail < 0 || array.length < tail) {
            return false;
        }

        int n = array.length;
        // At step i, slot n-i is swapped with a random index in [0, n-i], as in a partial
        // Fisher-Yates pass. For example, n=4 and tail=2 fill slot 3 from [0,3], then slot 2 from
        // [0,2].
        for (int i = 1; i <= tail; i++) {
            int j = randomIndex(n - i + 1);
            Object tmp = array[n - i];
            array[n - i] = array[j];
            array[j] = tmp;
        }

        return true;
    }

    public static int[] randomSubset(int[] array) {
        if (array == null) {
            return null;
        }

        // The subset length is random in [0, length), so only an empty array can give a subset
        // containing every element.
        return randomSubsetOfLength(array, randomIndex(array.length));
    }

    public static int[] randomSubsetOfLength(int[] array, int subsetLength) {
        if (array == null || subsetLength < 0 || array.length < subsetLength) {
            return null;
        }
        int n = array.length;
        int[] subset = new int[subsetLength];
        for (int i = 1; i <= subsetLength; i++) {
            int j = randomIndex(n - i + 1);
            // The picked element is swapped to the back so it cannot be drawn again, which also
            // reorders the caller's array in place.
            subset[i - 1] = array[j];
            int tmp = array[n - i];
            array[n - i] = array[j];
            array[j] = tmp;
        }

        return subset;
    }
}
