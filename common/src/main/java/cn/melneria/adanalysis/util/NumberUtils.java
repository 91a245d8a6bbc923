/*
 * Random numbers from ThreadLocalRandom, with no shared generator; nextInt needs a positive bound
 * or it throws IllegalArgumentException.
 */
package cn.melneria.adanalysis.util;

import java.util.concurrent.ThreadLocalRandom;

public class NumberUtils {

    /**
     * A random int in [0, bound).
     */
    public static int nextInt(final int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }
}
