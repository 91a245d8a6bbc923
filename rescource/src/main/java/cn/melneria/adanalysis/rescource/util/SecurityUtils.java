/*
 * Reads the current user's identity from the JWT claims of the OAuth2 authentication held in
 * Spring Security's context, and checks that user's role against permission codes returned by a
 * PermissionsProvider bean. Each getter decodes the token again through getClaims, and
 * hasPermissions combines these getters with the granted authorities. Spring stores the
 * application context statically through setApplicationContext, so hasPermissions works only after
 * this component has been created.
 */
package cn.melneria.adanalysis.rescource.util;

import cn.melneria.adanalysis.rescource.aspect.PermissionsProvider;
import cn.melneria.adanalysis.rescource.enums.Logical;
import cn.melneria.adanalysis.rescource.enums.Permissions;
import cn.melneria.adanalysis.util.CollectionUtils;
import cn.melneria.adanalysis.util.StringUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.stereotype.Component;

@Component
public class SecurityUtils implements ApplicationContextAware {

    private static final String X_ROLE = "x-role";

    private static final String CLAIMS_KEY_USER_ID = "user_id";
    private static final String CLAIMS_KEY_USER_NAME = "user_name";
    private static final String CLAIMS_KEY_ROLE_ID = "role_id";
    private static final String CLAIMS_KEY_ROLE = "role";

    /**
     * This is static so the static methods can look up beans, and it stays null until Spring sets
     * it.
     */
    private static ApplicationContext applicationContext;

    public static String getUsername() {
        return getClaims().getString(CLAIMS_KEY_USER_NAME);
    }

    public static long getUserId() {
        // If the claim is absent, getLong returns null and unboxing it throws
        // NullPointerException.
        return getClaims().getLong(CLAIMS_KEY_USER_ID);
    }

    public static long getRoleId() {
        return getClaims().getLong(CLAIMS_KEY_ROLE_ID);
    }

    public static String getRole() {
        return getClaims().getString(CLAIMS_KEY_ROLE);
    }

    public static boolean isCurrentUser(long userId) {
        return getUserId() == userId;
    }

    public static boolean isCurrentRole(long roleId) {
        return getRoleId() == roleId;
    }

    public static boolean isCurrentRole(String role) {
        return StringUtils.equals(getRole(), role);
    }

    public static JSONObject getClaims() {
        // The casts require an OAuth2 authentication whose details hold the raw token value, and
        // the token's claims segment is parsed as JSON.
        OAuth2Authentication authentication = (OAuth2Authentication) SecurityContextHolder.getContext()
                .getAuthentication();

        OAuth2AuthenticationDetails details = (OAuth2AuthenticationDetails) authentication.getDetails();
        Jwt jwt = JwtHelper.decode(details.getTokenValue());
        String claims = jwt.getClaims();

        return JSONObject.parseObject(claims);
    }

    public static List<String> getAuthorities() {
        return SecurityContextHolder.getContext()
                .getAuthentication()
                .getAuthorities()
                .stream()
                .map(GrantedAuthority::getAuthority)
                .collect(Collectors.toList());
    }

    public static boolean hasPermissions(Permissions... permissions) {
        // Defaults to OR, so it is true when any one of the given permissions is granted.
        return hasPermissions(Logical.OR, permissions);
    }

    public static boolean hasPermissions(Logical logical, Permissions... permissions) {
        // 获取登录用户信息
        long id = SecurityUtils.getUserId();
        String name = SecurityUtils.getUsername();
        // The role claim must also appear among the granted authorities, or the check below throws
        // IllegalArgumentException.
        String role = SecurityUtils.getRole();

        // 验证用户角色
        Validate.isTrue(getAuthorities().contains(role));

        // 验证用户权限
        Boolean[] hasPermissions = new Boolean[permissions.length];
        // The bean is fetched on each call, which fails while the stored context is still null.
        PermissionsProvider permissionsProvider = applicationContext.getBean(PermissionsProvider.class);

        List<String> allows = permissionsProvider.getByRole(role);
        // A role with no allowed codes is denied at once, whatever permissions were asked for.
        if (CollectionUtils.isEmpty(allows)) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            String code = permissions[i].getCode();
            hasPermissions[i] = allows.contains(code);
        }

        // With allowed codes {a, b}, asking for a and c gives false under AND and true under OR.
        // An empty permissions array makes BooleanUtils throw IllegalArgumentException.
        return logical == Logical.AND ? BooleanUtils.and(hasPermissions) : BooleanUtils.or(hasPermissions);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        SecurityUtils.applicationContext = applicationContext;
    }

}
