package cn.melneria.adanalysis.client.facade.v1.fallback;

import cn.melneria.adanalysis.client.facade.v1.ClientFacade;

import feign.hystrix.FallbackFactory;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ClientFacadeFallbackFactory implements FallbackFactory<ClientFacade> {
    private static final Logger log = LoggerFactory.getLogger ( ClientFacadeFallbackFactory.class );

    @Override
    public ClientFacade create(Throwable e) {
        log.error("clientFacade error", e);
        // This implements the single method active(), so an empty map can mean failure or no
        // active entries; a failure's cause is logged above.
        return Collections::emptyMap;
    }
}
