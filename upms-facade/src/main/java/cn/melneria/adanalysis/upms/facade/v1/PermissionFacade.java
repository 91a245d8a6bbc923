package cn.melneria.adanalysis.upms.facade.v1;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The upms service's permissions, as other services reach them.
 */
public interface PermissionFacade {

    /**
     * The permission codes that the role holds.
     */
    @GetMapping("/open-rpc/v1/permissions")
    List<String> getByRole(@RequestParam("role") String role);
}
