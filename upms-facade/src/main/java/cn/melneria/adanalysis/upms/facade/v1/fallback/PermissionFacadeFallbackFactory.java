/*
 * Supplies the Hystrix fallback for PermissionFacade: it logs each failure and returns a facade
 * whose getByRole gives an empty list for any role.
 */
package cn.melneria.adanalysis.upms.facade.v1.fallback;

import cn.melneria.adanalysis.upms.facade.v1.PermissionFacade;

import feign.hystrix.FallbackFactory;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class PermissionFacadeFallbackFactory implements FallbackFactory<PermissionFacade> {
    private static final Logger log = LoggerFactory.getLogger(PermissionFacadeFallbackFactory.class);

    /**
     * When upms fails, a role holds no permission, so every check is denied.
     */
    @Override
    public PermissionFacade create(Throwable e) {
        log.error("permissionFacade error", e);
        // PermissionFacade has a single abstract method, so a lambda implements it. A new instance
        // is built for each failure.
        return role -> Collections.emptyList();
    }
}
