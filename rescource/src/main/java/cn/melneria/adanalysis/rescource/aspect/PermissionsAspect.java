/*
 * Runs a permission check before every method annotated with RequiresPermissions. The advice reads
 * the annotation from the called method and rejects an empty permission list. It then asks
 * SecurityUtils whether the current caller satisfies those permissions under the chosen Logical,
 * and throws UnauthorizedException otherwise.
 */
package cn.melneria.adanalysis.rescource.aspect;

import cn.melneria.adanalysis.rescource.annotation.RequiresPermissions;
import cn.melneria.adanalysis.rescource.enums.Permissions;
import cn.melneria.adanalysis.rescource.util.SecurityUtils;
import cn.melneria.adanalysis.upms.facade.v1.exception.UnauthorizedException;

import java.lang.reflect.Method;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Order(1)
@Component
public class PermissionsAspect {

    /**
     * logger
     */
    private static final Logger log = LoggerFactory.getLogger(PermissionsAspect.class);


    /**
     * Matches any method carrying RequiresPermissions; the body is empty because only the
     * expression matters.
     */
    @Pointcut("@annotation(cn.melneria.adanalysis.rescource.annotation.RequiresPermissions)")
    public void pointcut() {
    }

    @Before("cn.melneria.adanalysis.rescource.aspect.PermissionsAspect.pointcut()")
    public void beforePointcut(JoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        RequiresPermissions annotation = method.getAnnotation(RequiresPermissions.class);
        Permissions[] permissions = annotation.value();
        // An empty array such as @RequiresPermissions({}) fails here with an exception, before any
        // permission lookup is made.
        Validate.notEmpty(permissions, "权限（注解）设置错误，请联系开发");
        boolean hasPermission = SecurityUtils.hasPermissions(annotation.logical(), permissions);
        // Throwing from before-advice stops the call, so the annotated method's body is skipped.
        if (BooleanUtils.isFalse(hasPermission)) {
            throw new UnauthorizedException();
        }
    }
}
