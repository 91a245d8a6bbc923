package cn.melneria.adanalysis.util;

import org.springframework.beans.BeanUtils;

public class PojoUtils {

    /**
     * Copies the source's bean properties into a new instance of the type; null gives null.
     */
    public static <T> T toBean(final Object source, final Class<T> type) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(type);
        BeanUtils.copyProperties(source, target);
        return target;
    }
}
