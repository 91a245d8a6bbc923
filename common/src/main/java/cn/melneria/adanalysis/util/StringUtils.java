package cn.melneria.adanalysis.util;

/**
 * The platform's string helpers: those of commons-lang3.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
