/*
 * Drives the auth server's /v1 API as alice, SSO user 1001, whose role test-main holds every
 * permission. Response bodies are checked with JSON paths and database state with jdbc. JUnit runs
 * the superclass reset before signInAlice, so each test starts with a clean database and a fresh
 * session. Every request goes through call, which attaches alice's session and a CSRF token. The
 * tests cover permission listing, role CRUD, role-permission and user-role assignment, locking and
 * deleting users, SSO user search, and switching the active role.
 */
package cn.melneria.adanalysis.auth.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.melneria.adanalysis.auth.AuthServerTestSupport;

import com.jayway.jsonpath.JsonPath;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class ApiTest extends AuthServerTestSupport {

    private MockHttpSession alice;

    @BeforeEach
    void signInAlice() throws Exception {
        alice = session("alice", "alice-pw");
    }

    /**
     * A null json sends no body and no content type, as for the GET and DELETE calls.
     */
    private ResultActions call(MockHttpServletRequestBuilder request, String json) throws Exception {
        if (json != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(json);
        }
        return mvc.perform(request.session(alice).with(csrf()));
    }

    @Test
    void permissionsAreListed() throws Exception {
        // Expects a total of 48 permissions, with id 9210 carrying the code auth:role:view.
        call(get("/v1/permissions"), null).andExpect(jsonPath("$.total").value(48))
                .andExpect(jsonPath("$.records[?(@.id == 9210)].code").value("auth:role:view"));
    }

    @Test
    void rolePermissionsFollowTheRequest() throws Exception {
        long role = role("test-r");
        // The role starts with 9120, so the answer shows whether the PUT replaces the old set or
        // adds to it.
        jdbc.update("INSERT INTO auth_role_permission VALUES (?, 9120)", role);
        // 9110 is sent twice, once as a number and once as a string, and 9100 is also sent; only
        // 9110 and 9210 are expected back, so duplicates collapse, 9100 is absent and 9120 is
        // gone.
        call(put("/v1/roles/" + role + "/permissions"), "{\"permissionIds\": [9110, \"9110\", 9100, 9210]}")
                .andExpect(jsonPath("$").value(Matchers.contains(9110, 9210)));
        call(get("/v1/roles/" + role + "/permissions"), null).andExpect(jsonPath("$.records[*].id").value(Matchers.contains(9110, 9210)));
        // Role 0 does not exist and must answer 404 even with an empty list.
        call(put("/v1/roles/0/permissions"), "{\"permissionIds\": []}").andExpect(status().isNotFound());
    }

    @Test
    void rolesAreCreatedReadUpdatedAndDeleted() throws Exception {
        // The created role comes back with createTime as a string and the new id, which the later
        // calls reuse.
        String body = call(post("/v1/roles"), "{\"name\": \"test-new\"}").andExpect(jsonPath("$.createTime").isString())
                .andReturn().getResponse().getContentAsString();
        Integer id = JsonPath.read(body, "$.id");
        call(patch("/v1/roles/" + id), "{\"name\": \"test-renamed\"}").andExpect(jsonPath("$.name").value("test-renamed"));
        call(get("/v1/roles/" + id), null).andExpect(jsonPath("$.name").value("test-renamed"));
        // A name filter with size=5 must find exactly the renamed role and echo the requested page
        // size.
        call(get("/v1/roles?name=test-renamed&size=5"), null).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.size").value(5));
        call(delete("/v1/roles/" + id), null).andExpect(status().isOk());
        // After the delete, reading, deleting again and renaming the same id all answer 404.
        call(get("/v1/roles/" + id), null).andExpect(status().isNotFound());
        call(delete("/v1/roles/" + id), null).andExpect(status().isNotFound());
        call(patch("/v1/roles/" + id), "{\"name\": \"x\"}").andExpect(status().isNotFound());
    }

    @Test
    void userRolesFollowTheRequest() throws Exception {
        long role = role("test-r");
        // The same role id, sent once as a number and once as a string, is expected to come back
        // once.
        call(post("/v1/users/1001/roles"), "{\"roleIds\": [" + role + ", \"" + role + "\"]}")
                .andExpect(jsonPath("$").value(Matchers.contains((int) role)));
        call(get("/v1/users/1001/roles"), null).andExpect(jsonPath("$.records[*].name").value(Matchers.contains("test-r")));
        // User 1009 has no local row, so assigning roles to it answers 404.
        call(post("/v1/users/1009/roles"), "{\"roleIds\": []}").andExpect(status().isNotFound());
    }

    @Test
    void usersAreListedLockedAndDeleted() throws Exception {
        call(get("/v1/users?username=alice"), null).andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.records[0].roleIds").value(Matchers.contains((int) mainRole)));
        call(patch("/v1/users/1001"), "{\"locked\": true}").andExpect(status().isOk());
        // The lock flag is checked in the auth_user row itself, not only in the HTTP answer.
        assertEquals(true, jdbc.queryForObject("SELECT locked FROM auth_user WHERE id = 1001", Boolean.class));
        call(patch("/v1/users/1001"), "{\"locked\": false}").andExpect(status().isOk());
        assertEquals(false, jdbc.queryForObject("SELECT locked FROM auth_user WHERE id = 1001", Boolean.class));
        call(patch("/v1/users/1009"), "{\"locked\": true}").andExpect(status().isNotFound());
        // SSO users start with no local row, so bob signs in first to give user 1002 a row to
        // delete; the second delete then answers 404.
        signIn("bob", "bob-pw");
        call(delete("/v1/users/1002"), null).andExpect(status().isOk());
        call(delete("/v1/users/1002"), null).andExpect(status().isNotFound());
    }

    @Test
    void pcUsersAreSearched() throws Exception {
        // Searching "a" is expected to find three SSO users, with alice first and her department
        // text as given.
        call(get("/v1/pcUser?username=a"), null).andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.records[0].account").value("alice"))
                .andExpect(jsonPath("$.records[0].department").value("Ads - Analysis"));
    }

    @Test
    void handlersCheckTheActiveRole() throws Exception {
        long viewer = role("test-viewer");
        jdbc.update("INSERT INTO auth_role_permission VALUES (?, 9210)", viewer);
        // Switching to a role alice does not hold answers 403.
        call(patch("/v1/sessions"), "{\"roleId\": " + role("test-not-held") + "}").andExpect(status().isForbidden());
        jdbc.update("INSERT INTO auth_user_role VALUES (1001, ?)", viewer);
        call(patch("/v1/sessions"), "{\"roleId\": " + viewer + "}").andExpect(status().isOk());
        // The viewer role holds only 9210, so after the switch the user list is refused while role
        // reads still pass.
        call(get("/v1/users"), null).andExpect(status().isForbidden());
        call(get("/v1/roles"), null).andExpect(status().isOk());
        call(get("/v1/users/1001/roles"), null).andExpect(status().isOk());
        // Switching back to the main role restores access to the user list.
        call(patch("/v1/sessions"), "{\"roleId\": " + mainRole + "}").andExpect(status().isOk());
        call(get("/v1/users"), null).andExpect(status().isOk());
    }
}
