/*
 * Base for the auth server's integration tests. It starts an SSO application once per JVM on a
 * free port and points the auth server's pc auth properties at it. It also gives subclasses
 * MockMvc and JdbcTemplate against the real database. Before each test it clears earlier test rows
 * and creates role test-main for user 1001 with every permission row. After each test the same
 * clean-up runs. Subclasses sign in with signIn or session and reuse the returned session for
 * later requests.
 */
package cn.melneria.adanalysis.auth;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.melneria.adanalysis.auth.enums.Permissions;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;

import stubs.StubsApplication;

/**
 * The auth server on MariaDB, signing in through the SSO stand-in; the SSO's users 1001 to 1004
 * start with no local row, and alice holds the role test-main, which has every permission. Their
 * rows are removed after each test.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class AuthServerTestSupport {

    static final ConfigurableApplicationContext SSO = StubsApplication.start("--server.port=0");

    @DynamicPropertySource
    static void sso(DynamicPropertyRegistry registry) {
        // Spring Boot sets local.server.port once the embedded server has bound, so this is the
        // port actually in use.
        String url = "http://localhost:" + SSO.getEnvironment().getProperty("local.server.port");
        registry.add("app.auth.pc.auth-server", () -> url);
        registry.add("app.auth.pc.auth-uri", () -> url + "/security-server/login");
    }

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected JdbcTemplate jdbc;
    protected long mainRole;

    @AfterEach
    void removeTestRows() {
        // Clears only the SSO users 1001 to 1004 and roles named test-, leaving other data in the
        // shared database alone.
        jdbc.update("DELETE FROM auth_user WHERE id BETWEEN 1001 AND 1004");
        jdbc.update("DELETE FROM auth_user_role WHERE user_id BETWEEN 1001 AND 1004");
        jdbc.update("DELETE FROM auth_session WHERE uid BETWEEN 1001 AND 1004");
        jdbc.update("DELETE FROM auth_role WHERE name LIKE 'test-%'");
        // Must follow the role delete: it removes the permission links whose role row is now gone.
        jdbc.update("DELETE FROM auth_role_permission WHERE role_id NOT IN (SELECT id FROM auth_role)");
        jdbc.update("DELETE FROM oauth_access_token WHERE user_name = 'alice'");
    }

    @BeforeEach
    void resetUsers() {
        // Also runs before setup, so rows left behind by a run that stopped before its clean-up
        // don't collide with the inserts below.
        removeTestRows();
        // A fresh auto-increment id each test, so tests read it from mainRole instead of a fixed
        // number.
        mainRole = role("test-main");
        jdbc.update("INSERT INTO auth_user_role VALUES (1001, ?)", mainRole);
        for (Permissions permission : Permissions.values()) {
            // Entries with a null id are skipped; REPLACE makes the upsert repeatable across tests
            // without key clashes.
            if (permission.getId() != null) {
                jdbc.update("REPLACE INTO auth_permission (id, pid, name, code) VALUES (?, ?, ?, ?)",
                        permission.getId(), permission.getPid(), permission.getName(), permission.getCode());
            }
        }
        // Links the role to every row in auth_permission, including rows that existed before the
        // upsert above.
        jdbc.update("INSERT INTO auth_role_permission SELECT ?, id FROM auth_permission", mainRole);
    }

    protected long role(String name) {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(connection -> {
            PreparedStatement statement = connection.prepareStatement(
                    "INSERT INTO auth_role (name, create_time) VALUES (?, now())", Statement.RETURN_GENERATED_KEYS);
            statement.setString(1, name);
            return statement;
        }, key);
        // getKey returns the auto-increment id the insert generated for the new role.
        return key.getKey().longValue();
    }

    /**
     * Posts the login form; the result holds the session and where the browser is sent.
     */
    protected MvcResult signIn(String username, String password) throws Exception {
        // A new session per call keeps sign-ins apart; csrf() adds the token the login form needs.
        return mvc.perform(post("/login").param("username", username).param("password", password)
                .session(new MockHttpSession()).with(csrf())).andReturn();
    }

    protected MockHttpSession session(String username, String password) throws Exception {
        // The session the login request ran in, which holds the authentication when the sign-in
        // succeeded.
        return (MockHttpSession) signIn(username, password).getRequest().getSession();
    }
}
