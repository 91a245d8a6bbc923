/*
 * Calls the contract on the pc-ad-analysis-client service through Feign; on failure the fallback
 * factory logs the cause and returns an empty map.
 */
package cn.melneria.adanalysis.client.facade.v1.client;

import cn.melneria.adanalysis.client.facade.v1.ClientFacade;
import cn.melneria.adanalysis.client.facade.v1.fallback.ClientFacadeFallbackFactory;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "pc-ad-analysis-client", fallbackFactory = ClientFacadeFallbackFactory.class)
public interface ClientFacadeClient extends ClientFacade {
}
