/*
 * Marks a method for a permission check before it runs; PermissionsAspect reads value and logical
 * at runtime, with logical defaulting to OR.
 */
package cn.melneria.adanalysis.rescource.annotation;

import cn.melneria.adanalysis.rescource.enums.Logical;
import cn.melneria.adanalysis.rescource.enums.Permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPermissions {
    Permissions[] value();

    Logical logical() default Logical.OR;
}
