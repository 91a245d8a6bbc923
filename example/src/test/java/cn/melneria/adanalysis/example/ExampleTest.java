package cn.melneria.adanalysis.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.StubsApplication;

/**
 * The example service against the stand-ins, which the last test stops.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExampleTest {

    static final ConfigurableApplicationContext STUBS = StubsApplication.start("--server.port=0");

    static String standIns() {
        return "localhost:" + STUBS.getEnvironment().getProperty("local.server.port");
    }

    @DynamicPropertySource
    static void standIns(DynamicPropertyRegistry registry) {
        for (String service : List.of("pc-ad-analysis-upms")) {
            registry.add(service + ".ribbon.listOfServers", ExampleTest::standIns);
        }
    }

    @Autowired
    private TestRestTemplate rest;

    private String token(String username, String role) {
        return rest.postForObject("http://" + standIns() + "/upms/token?username={u}&role={r}", null, String.class,
                username, role);
    }

    private ResponseEntity<String> call(HttpMethod method, String path, String token, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null) {
            headers.setBearerAuth(token);
        }
        return rest.exchange(path, method, new HttpEntity<>(body, headers), String.class);
    }

    @Test
    void openApiNeedsNoToken() {
        assertEquals("hello", call(HttpMethod.GET, "/open-api/hello", null, null).getBody());
    }

    @Test
    void guardedHandlerAnswersTheCallerOfAPermittedRole() throws Exception {
        assertEquals(401, call(HttpMethod.GET, "/v1/me", null, null).getStatusCodeValue());
        JSONAssert.assertEquals("{\"userId\":1001,\"username\":\"alice\",\"role\":\"admin\"}",
                call(HttpMethod.GET, "/v1/me", token("alice", "admin"), null).getBody(), true);
        assertEquals(403, call(HttpMethod.GET, "/v1/me", token("alice", "viewer"), null).getStatusCodeValue());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stoppedStandInsGiveTheFallbacks() {
        String admin = token("alice", "admin");
        STUBS.close();
        assertEquals(403, call(HttpMethod.GET, "/v1/me", admin, null).getStatusCodeValue());
    }
}
