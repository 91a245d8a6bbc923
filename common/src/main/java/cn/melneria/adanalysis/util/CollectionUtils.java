package cn.melneria.adanalysis.util;

/**
 * The platform's collection helpers: those of Spring.
 */
public abstract class CollectionUtils extends org.springframework.util.CollectionUtils {
}
