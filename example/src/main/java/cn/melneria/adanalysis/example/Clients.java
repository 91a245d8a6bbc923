/*
 * Feign clients over the facade interfaces of other services; each inherits its facade's request
 * mappings, and value names the service Feign calls.
 */
package cn.melneria.adanalysis.example;

import cn.melneria.adanalysis.ad.facade.v1.AdLaunchFacade;
import cn.melneria.adanalysis.ad.facade.v1.AdRefererFacade;
import cn.melneria.adanalysis.ad.facade.v1.fallback.AdLaunchFallbackFactory;
import cn.melneria.adanalysis.add.admin.facade.v1.SimulatedRefererFacade;
import cn.melneria.adanalysis.add.admin.facade.v1.fallback.SimulatedRefererFacadeFallbackFactory;
import cn.melneria.adanalysis.post.facade.v1.IpLimitFacade;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The Feign clients of the platform's facades, as a calling service declares them; the client
 * service's own client, ClientFacadeClient, is scanned from client-facade.
 */
public interface Clients {

    /**
     * Two clients target pc-ad-analysis-ad, so each needs its own contextId to get a separate
     * client bean; the fallback factory answers when a call fails.
     */
    @FeignClient(contextId = "adLaunch", value = "pc-ad-analysis-ad", fallbackFactory = AdLaunchFallbackFactory.class)
    interface AdLaunchClient extends AdLaunchFacade {
    }

    @FeignClient(contextId = "adReferer", value = "pc-ad-analysis-ad")
    interface AdRefererClient extends AdRefererFacade {
    }

    @FeignClient(value = "pc-ad-analysis-add-admin", fallbackFactory = SimulatedRefererFacadeFallbackFactory.class)
    interface SimulatedRefererClient extends SimulatedRefererFacade {
    }

    /**
     * No fallback is set, so a failed call surfaces to the handler as an exception.
     */
    @FeignClient(value = "pc-ad-analysis-post")
    interface IpLimitClient extends IpLimitFacade {
    }
}
