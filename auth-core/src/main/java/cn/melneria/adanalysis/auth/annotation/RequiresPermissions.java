/*
 * Marks a method, readable at runtime, with the permission constants it needs; by default holding
 * any one listed permission is enough, while Logical.AND asks for all of them.
 */
package cn.melneria.adanalysis.auth.annotation;

import cn.melneria.adanalysis.auth.enums.Logical;
import cn.melneria.adanalysis.auth.enums.Permissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPermissions {
	/**
	 * 编码
	 */
	Permissions[] value();

	/**
	 * 逻辑与或，默认或，只要有其中一个即可
	 */
	Logical logical() default Logical.OR;
}
