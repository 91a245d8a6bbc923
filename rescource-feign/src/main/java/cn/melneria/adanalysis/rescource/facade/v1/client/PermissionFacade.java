/*
 * Declares a Feign proxy that reuses every method of the upms permission contract unchanged,
 * adding only client wiring.
 */
package cn.melneria.adanalysis.rescource.facade.v1.client;

import cn.melneria.adanalysis.upms.facade.v1.fallback.PermissionFacadeFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Requests go to the service registered as pc-ad-analysis-upms; contextId keeps this client's bean
 * and settings separate, and the factory builds its fallback.
 */
@FeignClient(contextId = "permission",
        value = "pc-ad-analysis-upms",
        fallbackFactory = PermissionFacadeFallbackFactory.class)
public interface PermissionFacade extends cn.melneria.adanalysis.upms.facade.v1.PermissionFacade {
}
