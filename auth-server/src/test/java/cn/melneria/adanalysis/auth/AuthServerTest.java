/*
 * Drives the auth server through MockMvc on top of the support base class. It covers the login
 * page, form sign-ins checked against database rows and the exception stored in the session, and
 * the password, refresh and authorization-code grants for the client web. Tests change shared
 * rows, such as locking alice, so each test sets up what it relies on.
 */
package cn.melneria.adanalysis.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.melneria.adanalysis.auth.exception.PcLockedException;
import cn.melneria.adanalysis.auth.exception.PcTokenException;

import com.jayway.jsonpath.JsonPath;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.web.WebAttributes;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class AuthServerTest extends AuthServerTestSupport {

    @Test
    void loginFormIsShown() throws Exception {
        mvc.perform(get("/login")).andExpect(status().isOk())
                .andExpect(content().string(Matchers.containsString("name=\"password\"")));
    }

    /**
     * A successful sign-in must leave a local user row for id 1001 with admin set and a sign-in
     * time, plus a newest session whose active role is mainRole.
     */
    @Test
    void signInCreatesTheLocalUserAndRefusesTheOthers() throws Exception {
        MvcResult alice = signIn("alice", "alice-pw");
        assertEquals("/", alice.getResponse().getRedirectedUrl());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM auth_user WHERE id = 1001 AND admin AND "
                + "username = 'alice' AND login_time IS NOT NULL", Integer.class));
        assertEquals(mainRole, jdbc.queryForObject(
                "SELECT active_role FROM auth_session WHERE uid = 1001 ORDER BY create_time DESC LIMIT 1", Long.class));

        // Wrong credentials, a user refused as locked, and a user refused for having no role each
        // map to a distinct exception class.
        assertEquals(PcTokenException.class, refusal("alice", "wrong"));
        assertEquals(PcLockedException.class, refusal("carol", "carol-pw"));
        // InsufficientAuthenticationException is what the provider raises when login refuses with
        // AccessDeniedException.
        assertEquals(InsufficientAuthenticationException.class, refusal("bob", "bob-pw"));
        // Once the local row is locked, correct credentials are refused as locked.
        jdbc.update("UPDATE auth_user SET locked = 1 WHERE id = 1001");
        assertEquals(PcLockedException.class, refusal("alice", "alice-pw"));
    }

    /**
     * A failed form login redirects to /login?error, and Spring Security stores the exception in
     * the session under AUTHENTICATION_EXCEPTION; the helper returns that exception's class.
     */
    private Class<?> refusal(String username, String password) throws Exception {
        MvcResult result = signIn(username, password);
        assertEquals("/login?error", result.getResponse().getRedirectedUrl());
        return result.getRequest().getSession().getAttribute(WebAttributes.AUTHENTICATION_EXCEPTION).getClass();
    }

    @Test
    void tokensAreIssuedStoredAndRefreshed() throws Exception {
        // The password grant must store one access-token row for alice and client web, and its
        // refresh token must then yield a new access token.
        String refresh = token(post("/oauth/token").param("grant_type", "password")
                .param("username", "alice").param("password", "alice-pw"), "refresh_token");
        assertEquals(1, jdbc.queryForObject(
                "SELECT COUNT(*) FROM oauth_access_token WHERE user_name = 'alice' AND client_id = 'web'", Integer.class));
        token(post("/oauth/token").param("grant_type", "refresh_token").param("refresh_token", refresh), "access_token");
        // bob's role-less sign-in is refused at the token endpoint with 401.
        mvc.perform(post("/oauth/token").with(httpBasic("web", "CLIENT_SECRET_PLACEHOLDER"))
                .param("grant_type", "password").param("username", "bob").param("password", "bob-pw"))
                .andExpect(status().isUnauthorized());

        jdbc.update("DELETE FROM oauth_access_token WHERE user_name = 'alice'");
        MockHttpSession session = session("alice", "alice-pw");
        String authorize = "/oauth/authorize?response_type=code&client_id=web&redirect_uri=http://localhost/callback";
        // A signed-in session asking for a code is forwarded to the approval page first.
        mvc.perform(get(authorize).session(session)).andExpect(forwardedUrl("/oauth/confirm_access"));
        String location = mvc.perform(post("/oauth/authorize").session(session).with(csrf())
                .param("user_oauth_approval", "true").param("scope.all", "true"))
                .andReturn().getResponse().getRedirectedUrl();
        assertTrue(location.startsWith("http://localhost/callback?code="), location);
        // split("=")[1] works only while the redirect carries no further equals sign, as with this
        // request, which sends no state.
        token(post("/oauth/token").param("grant_type", "authorization_code").param("code", location.split("=")[1])
                .param("redirect_uri", "http://localhost/callback"), "access_token");
    }

    /**
     * Adds the client's basic credentials, requires status 200 and a string access_token, and
     * returns the field asked for.
     */
    private String token(MockHttpServletRequestBuilder request, String field) throws Exception {
        String body = mvc.perform(request.with(httpBasic("web", "CLIENT_SECRET_PLACEHOLDER")))
                .andExpect(status().isOk()).andExpect(jsonPath("$.access_token").isString())
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(body, "$." + field);
    }
}
