/*
 * Runs the example service on a random port and checks it end to end against two separate
 * StubsApplication contexts. The static fields start both contexts when the class loads. The
 * @DynamicPropertySource method points upms at STUBS and the four other services at SERVICES. Each
 * test takes a JWT from STUBS, sends it as a bearer token and reads the `result` field of the JSON
 * reply. Tests that check something only visible in the log poll the captured standard output,
 * which also holds the logs of both contexts because they run in the same JVM. The last test
 * closes both contexts, so it must stay last.
 */
package cn.melneria.adanalysis.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.LocationDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.event.LocationPublishedEvent;
import cn.melneria.adanalysis.add.admin.bus.v1.event.LocationRequiredEvent;

import com.jayway.jsonpath.JsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.extension.ExtendWith;
import org.skyscreamer.jsonassert.JSONAssert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stubs.StubsApplication;

/**
 * The example service against two instances of the stand-ins, one for upms and one for the other
 * services, which the last test stops.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@ExtendWith(OutputCaptureExtension.class)
class ExampleTest {

    /**
     * With server.port=0 each context takes a free port. The real port becomes readable as
     * local.server.port once the context is running. Starting the contexts in static fields means
     * both are up before the Spring test context is built and asks for their addresses.
     */
    static final ConfigurableApplicationContext STUBS = StubsApplication.start("--server.port=0");
    /**
     * This is a second instance of the same app, kept apart from STUBS so the final test can stop
     * the other services while upms still answers.
     */
    static final ConfigurableApplicationContext SERVICES = StubsApplication.start("--server.port=0");

    static String address(ConfigurableApplicationContext context) {
        return "localhost:" + context.getEnvironment().getProperty("local.server.port");
    }

    /**
     * The values are suppliers, so each port is read only when Spring resolves the property.
     */
    @DynamicPropertySource
    static void standIns(DynamicPropertyRegistry registry) {
        registry.add("pc-ad-analysis-upms.ribbon.listOfServers", () -> address(STUBS));
        // Each name builds a key such as "pc-ad-analysis-add-admin.ribbon.listOfServers". All four
        // services share the SERVICES address.
        for (String service : List.of("ad", "add-admin", "client", "post")) {
            registry.add("pc-ad-analysis-" + service + ".ribbon.listOfServers", () -> address(SERVICES));
        }
    }

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ApplicationEventPublisher publisher;

    /**
     * Posts straight to STUBS with an absolute URL rather than through the service under test. It
     * returns the reply body, which is the signed token.
     */
    private String token(String username, String role) {
        return rest.postForObject("http://" + address(STUBS) + "/upms/token?username={u}&role={r}", null, String.class,
                username, role);
    }

    /**
     * The relative path is resolved by TestRestTemplate against the random port of the service
     * under test. With a null token no Authorization header is sent, which the open-API and 401
     * checks rely on. The reply stays a raw String, so error bodies and statuses can be read
     * without an exception.
     */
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
        // The final true makes the comparison strict, so any extra field in the reply fails the
        // test.
        JSONAssert.assertEquals("{\"userId\":1001,\"username\":\"alice\",\"role\":\"admin\"}",
                call(HttpMethod.GET, "/v1/me", token("alice", "admin"), null).getBody(), true);
        // A token that is valid but issued for a role without the handler's permission gives 403,
        // while no token at all gave 401.
        assertEquals(403, call(HttpMethod.GET, "/v1/me", token("alice", "viewer"), null).getStatusCodeValue());
    }

    /**
     * Fails with the reply body as the message unless the status is 200. It then appends jsonPath
     * to "$.result". For example, "[*].launchId" yields the list of launch ids, and "" yields the
     * whole result. T is whatever JsonPath returns, cast unchecked.
     */
    private <T> T result(HttpMethod method, String path, Object body, String jsonPath) {
        ResponseEntity<String> response = call(method, path, token("alice", "admin"), body);
        assertEquals(200, response.getStatusCodeValue(), response.getBody());
        return JsonPath.read(response.getBody(), "$.result" + jsonPath);
    }

    private static void await(CapturedOutput output, String text) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart, so it waits about ten seconds before the
        // assertion below fails. This lets a line that is logged after the HTTP reply has already
        // returned still be found.
        for (int i = 0; i < 100 && !output.getOut().contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue(output.getOut().contains(text), text);
    }

    @Test
    void adLaunchesAreFilteredByTheQueryInTheBody() {
        assertEquals(List.of(1), result(HttpMethod.GET, "/v1/adLaunches?adId=10&status=PUBLISHED", null, "[*].launchId"));
        assertEquals(List.of(3), result(HttpMethod.GET, "/v1/adLaunches?adLocation=home-top&adId=20", null, "[*].launchId"));
    }

    @Test
    void adReferersAreFilteredByAdAndRefererOrByLocation() {
        assertEquals(List.of(3), result(HttpMethod.GET, "/v1/adReferers?adId=20&referer=https://news.example/", null, "[*].id"));
        assertEquals(List.of(2), result(HttpMethod.GET, "/v1/locationReferers?location=list-side", null, "[*].id"));
    }

    @Test
    void simulatedRefererIsPublished(CapturedOutput output) throws Exception {
        // The path "" only confirms the 200 reply. The effect itself is checked in the log of the
        // SERVICES context.
        result(HttpMethod.POST, "/v1/simulatedReferers", Map.of("from", "https://from.example/", "keepEnv", true), "");
        // The text is the DTO's toString as SERVICES logs it. Fields that were not sent show as
        // null.
        await(output, "simulated referer published: SimulatedRefererDTO(from=https://from.example/, to=null, code=null, charset=null, keepEnv=true)");
    }

    @Test
    void activeClientsAndBanListsAreRead() {
        // ".G1" selects the G1 entry of the active-clients map.
        assertEquals(List.of("10.0.1.1"), result(HttpMethod.GET, "/v1/activeClients", null, ".G1"));
        // The POST body "task-1" is the name of the ban list. The GET below asks for the same list
        // by name and gets it joined with commas.
        assertEquals(List.of("1.2.3.4", "5.6.7.8"), result(HttpMethod.POST, "/v1/banList", "task-1", ""));
        assertEquals("1.2.3.4,5.6.7.8", result(HttpMethod.GET, "/v1/banList?name=task-1", null, ""));
    }

    @Test
    void eventsReachTheServicesTheyAreAddressedTo(CapturedOutput output) throws Exception {
        String id = result(HttpMethod.POST, "/v1/taskEvents?action=UPDATE", Map.of("id", 7, "url", "https://t.example/"), "");
        // Only the start of the logged line is matched, because the DTO's toString goes on past
        // url.
        await(output, "bus event TaskEvent from pc-ad-analysis-add-admin:example to pc-ad-analysis-add:**: action UPDATE, "
                + "data TaskDTO(id=7, ipLimit=null, ipLimitKey=null, url=https://t.example/");
        LocationDTO location = new LocationDTO();
        location.setId(5L);
        // The Required event is published before the Published one. Its absence is checked only
        // after the later event's log line has appeared.
        publisher.publishEvent(new LocationRequiredEvent(this, location));
        publisher.publishEvent(new LocationPublishedEvent(this, location));
        await(output, "bus event LocationPublishedEvent");
        assertFalse(output.getOut().contains("bus event LocationRequiredEvent"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void stoppedStandInsGiveTheFallbacks(CapturedOutput output) throws Exception {
        // Once SERVICES is closed, each Feign call to it fails. The replies then come from the
        // fallbacks: an empty list, an empty map, and a logged publish error.
        SERVICES.close();
        assertEquals(List.of(), result(HttpMethod.GET, "/v1/adLaunches?adId=10", null, ""));
        assertEquals(Map.of(), result(HttpMethod.GET, "/v1/activeClients", null, ""));
        result(HttpMethod.POST, "/v1/simulatedReferers", Map.of("from", "https://lost.example/"), "");
        await(output, "publish https://lost.example/ error");

        // The token must be taken before STUBS closes, because STUBS issues it. After that the
        // permission lookup falls back to an empty list, so a valid token gets 403 rather than
        // 401.
        String admin = token("alice", "admin");
        STUBS.close();
        assertEquals(403, call(HttpMethod.GET, "/v1/me", admin, null).getStatusCodeValue());
    }
}
