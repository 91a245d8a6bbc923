package cn.melneria.adanalysis.util;

/**
 * The platform's object helpers: those of commons-lang3.
 */
public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
