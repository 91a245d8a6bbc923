package cn.melneria.adanalysis.util;

import cn.melneria.adanalysis.exception.DataNotFoundException;

/**
 * Checks on data read from a store; a failed check answers 404.
 */
public class BusinessValidate {

    public static void notNull(final Object object) {
        if (object == null) {
            throw new DataNotFoundException();
        }
    }
}
