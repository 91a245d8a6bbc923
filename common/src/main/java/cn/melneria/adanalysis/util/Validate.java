package cn.melneria.adanalysis.util;

/**
 * Argument checks of commons-lang3, plus gtZero; a failed check throws IllegalArgumentException.
 */
public class Validate extends org.apache.commons.lang3.Validate {

    public static void gtZero(final Long value) {
        isTrue(value != null && value > 0, "The value must be greater than zero: %s", value);
    }
}
