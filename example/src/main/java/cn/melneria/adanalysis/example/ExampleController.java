package cn.melneria.adanalysis.example;

import cn.melneria.adanalysis.rescource.annotation.RequiresPermissions;
import cn.melneria.adanalysis.rescource.enums.Permissions;
import cn.melneria.adanalysis.rescource.util.SecurityUtils;

import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    @GetMapping("/open-api/hello")
    public String hello() {
        return "hello";
    }

    /**
     * The caller, as the JWT tells it.
     */
    @RequiresPermissions(Permissions.ADD_TASK_VIEW)
    @GetMapping("/v1/me")
    public Map<String, Object> me() {
        return caller();
    }

    private static Map<String, Object> caller() {
        return Map.of("userId", SecurityUtils.getUserId(), "username", SecurityUtils.getUsername(),
                "role", SecurityUtils.getRole());
    }
}
