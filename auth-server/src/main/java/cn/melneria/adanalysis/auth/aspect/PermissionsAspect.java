/*
 * Intercepts each method annotated with RequiresPermissions and throws AccessDeniedException
 * before the method runs unless the caller holds the listed permissions. The held codes come from
 * the role recorded in the caller's newest session, through the user, session and permission
 * services in that order. The annotation's logical setting decides whether every listed permission
 * or just one must be held.
 */
package cn.melneria.adanalysis.auth.aspect;

import cn.melneria.adanalysis.auth.annotation.RequiresPermissions;
import cn.melneria.adanalysis.auth.enums.Logical;
import cn.melneria.adanalysis.auth.enums.Permissions;
import cn.melneria.adanalysis.auth.po.Permission;
import cn.melneria.adanalysis.auth.service.PermissionService;
import cn.melneria.adanalysis.auth.service.SessionService;
import cn.melneria.adanalysis.auth.service.UserService;
import cn.melneria.adanalysis.util.Validate;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.annotation.Order;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Checks the auth @RequiresPermissions before the handler runs: CURRENT_* permissions hold for
 * every signed-in user, the others must be among the permissions of the caller's active role.
 */
@Aspect
@Order(1)
@Component
@RequiredArgsConstructor
public class PermissionsAspect {

    private final UserService userService;
    private final SessionService sessionService;
    private final PermissionService permissionService;

    /**
     * Matches any Spring-managed method carrying the auth RequiresPermissions annotation.
     */
    @Pointcut("@annotation(cn.melneria.adanalysis.auth.annotation.RequiresPermissions)")
    public void pointcut() {
    }

    /**
     * An exception thrown here stops the call, so the method runs only after the check passes.
     */
    @Before("cn.melneria.adanalysis.auth.aspect.PermissionsAspect.pointcut()")
    public void beforePointcut(JoinPoint joinPoint) {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        RequiresPermissions annotation = method.getAnnotation(RequiresPermissions.class);
        Permissions[] permissions = annotation.value();
        // An annotation that lists no permissions is a coding error and is refused outright,
        // rather than being treated as open or as closed.
        Validate.notEmpty(permissions, "权限（注解）设置错误，请联系开发");

        Set<String> codes = activeRoleCodes();
        // A permission with no id passes without a lookup. For example, with codes {A}, required
        // [A, B] is denied under AND and allowed under OR.
        Predicate<Permissions> held = permission -> permission.getId() == null || codes.contains(permission.getCode());
        boolean hasPermission = annotation.logical() == Logical.AND
                ? Arrays.stream(permissions).allMatch(held) : Arrays.stream(permissions).anyMatch(held);
        if (!hasPermission) {
            throw new AccessDeniedException("没有访问权限");
        }
    }

    /**
     * An unknown user or a user without a session gives an empty set, so only permissions with no
     * id can pass for them.
     */
    private Set<String> activeRoleCodes() {
        var user = userService.findByUsername(SecurityContextHolder.getContext().getAuthentication().getName());
        var session = user == null ? null : sessionService.findLastByUserId(user.getId());
        if (session == null) {
            return Set.of();
        }
        return permissionService.findByRoleId(session.getActiveRole()).stream()
                .map(Permission::getCode).collect(Collectors.toSet());
    }
}
