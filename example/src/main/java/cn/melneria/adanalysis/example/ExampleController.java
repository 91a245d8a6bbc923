/*
 * REST handlers of the example service. Each guarded handler carries @RequiresPermissions, calls
 * one Feign client or the event publisher, and passes the result to answer. answer adds the
 * caller's username from SecurityUtils. /open-api/hello is the only handler without a permission
 * annotation.
 */
package cn.melneria.adanalysis.example;

import cn.melneria.adanalysis.ad.facade.v1.AdLaunchFacade.AdLaunchQuery;
import cn.melneria.adanalysis.ad.facade.v1.enums.AdLaunchStatus;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.event.TaskEvent;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.client.facade.v1.client.ClientFacadeClient;
import cn.melneria.adanalysis.rescource.annotation.RequiresPermissions;
import cn.melneria.adanalysis.rescource.enums.Permissions;
import cn.melneria.adanalysis.rescource.util.SecurityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Each guarded handler answers with the caller, from SecurityUtils, and its result.
 */
@RestController
@RequiredArgsConstructor
public class ExampleController {

    private final Clients.AdLaunchClient adLaunchClient;
    private final Clients.AdRefererClient adRefererClient;
    private final Clients.SimulatedRefererClient simulatedRefererClient;
    private final Clients.IpLimitClient ipLimitClient;
    private final ClientFacadeClient clientFacadeClient;
    private final ApplicationEventPublisher publisher;

    @GetMapping("/open-api/hello")
    public String hello() {
        return "hello";
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/me")
    public Map<String, Object> me() {
        // Map.of rejects null values, so a null user id, username or role from SecurityUtils
        // throws NullPointerException here.
        return Map.of("userId", SecurityUtils.getUserId(), "username", SecurityUtils.getUsername(),
                "role", SecurityUtils.getRole());
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/adLaunches")
    public Map<String, Object> adLaunches(@RequestParam(required = false) Long launchId,
                                          @RequestParam(required = false) Long adId,
                                          @RequestParam(required = false) String adLocation,
                                          @RequestParam(required = false) AdLaunchStatus status) {
        // Parameters left out of the request reach the query builder as null.
        return answer(adLaunchClient.list(AdLaunchQuery.builder().launchId(launchId).adId(adId)
                .adLocation(adLocation).status(status).build()));
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/adReferers")
    public Map<String, Object> adReferers(@RequestParam(required = false) Long adId, @RequestParam String referer) {
        // adId is optional but referer is required; Spring answers 400 when referer is missing.
        return answer(adRefererClient.list(adId, referer));
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/locationReferers")
    public Map<String, Object> locationReferers(@RequestParam String location) {
        return answer(adRefererClient.list(location));
    }

    @RequiresPermissions(Permissions.ADD_TASK_ADD)
    @PostMapping("/v1/simulatedReferers")
    public Map<String, Object> publishSimulatedReferer(@RequestBody SimulatedRefererDTO simulatedReferer) {
        // The answer echoes the request body, not anything returned by the remote call.
        simulatedRefererClient.plainPublish(simulatedReferer);
        return answer(simulatedReferer);
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @PostMapping("/v1/banList")
    public Map<String, Object> banList(@RequestBody String name) {
        return answer(ipLimitClient.banList(name));
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/banList")
    public Map<String, Object> banListTemp(@RequestParam String name) {
        // Shares the /v1/banList path with the POST handler; the HTTP method decides which facade
        // call runs.
        return answer(ipLimitClient.banListTemp(name));
    }

    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/activeClients")
    public Map<String, Object> activeClients() {
        return answer(clientFacadeClient.active());
    }

    /**
     * Publishes the task on the bus, to the add service.
     */
    @RequiresPermissions(Permissions.ADD_TASK_EDIT)
    @PostMapping("/v1/taskEvents")
    public Map<String, Object> publishTask(@RequestParam CurdEventAction action, @RequestBody TaskDTO task) {
        // The action query parameter must be a CurdEventAction constant name, or Spring answers
        // 400; the controller is the event source.
        TaskEvent event = new TaskEvent(this, task, action);
        publisher.publishEvent(event);
        // Answers the event's id so the caller can match it to the bus event.
        return answer(event.getId());
    }

    private static Map<String, Object> answer(Object result) {
        // A LinkedHashMap keeps caller before result in the JSON and, unlike Map.of, accepts a
        // null result.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("caller", SecurityUtils.getUsername());
        answer.put("result", result);
        return answer;
    }
}
