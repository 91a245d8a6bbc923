/*
 * Checks a username and password through UserService.login and turns a role-less refusal into a
 * failed sign-in. It then refuses a locally locked user, and records a session keyed by the HTTP
 * session id with the first role as the active one. The returned token keeps only the username,
 * with no credentials and no authorities. loadUserByUsername gives Spring a user without a
 * password, with the local locked flag, for flows that look users up by name.
 */
package cn.melneria.adanalysis.auth.security;

import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.po.User;
import cn.melneria.adanalysis.auth.service.RoleService;
import cn.melneria.adanalysis.auth.service.SessionService;
import cn.melneria.adanalysis.auth.service.UserService;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Signs users in through the PC SSO, for the login form and the password grant alike. The
 * principal is the username; the session acts in the user's first role. A refresh token finds its
 * user here again, and a user locked here can't refresh.
 */
@Component
@RequiredArgsConstructor
public class PcAuthenticationProvider implements AuthenticationProvider, UserDetailsService {

    private final UserService userService;
    private final RoleService roleService;
    private final SessionService sessionService;

    @Override
    public Authentication authenticate(final Authentication authentication) {
        User user;
        try {
            // String.valueOf turns null credentials into the text null instead of throwing.
            user = userService.login(authentication.getName(), String.valueOf(authentication.getCredentials()));
        } catch (AccessDeniedException e) {
            // A user with no role is refused as a failed sign-in.
            throw new InsufficientAuthenticationException(e.getMessage(), e);
        }
        // This check runs after a successful login; Boolean.TRUE.equals treats a null flag as
        // unlocked.
        if (Boolean.TRUE.equals(user.getLocked())) {
            throw new PcLockedException();
        }

        // The random id and null IP are kept only when no servlet request is bound; in a web
        // request, getSession creates the HTTP session if needed, and its id becomes the session
        // row's id.
        String sid = UUID.randomUUID().toString();
        String ip = null;
        var attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
            sid = request.getSession().getId();
            ip = request.getRemoteAddr();
        }
        // The session row is saved before the token is returned, so PermissionsAspect can find the
        // active role on the next request.
        sessionService.generate(sid, user.getId(), roleService.findByUserId(user.getId()).get(0).getId(), ip);

        // Credentials are null, so the password is not kept in the authenticated token.
        return new UsernamePasswordAuthenticationToken(user.getUsername(), null, AuthorityUtils.NO_AUTHORITIES);
    }

    @Override
    public UserDetails loadUserByUsername(final String username) {
        User user = userService.findByUsername(username);
        if (user == null) {
            throw new UsernameNotFoundException(username);
        }
        // The empty password means this path never checks a password itself; accountLocked lets
        // Spring's user checks refuse a locked user.
        return org.springframework.security.core.userdetails.User.withUsername(username).password("")
                .accountLocked(Boolean.TRUE.equals(user.getLocked())).authorities(AuthorityUtils.NO_AUTHORITIES).build();
    }

    @Override
    public boolean supports(final Class<?> authentication) {
        // Only username-and-password tokens and their subclasses reach this provider.
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
