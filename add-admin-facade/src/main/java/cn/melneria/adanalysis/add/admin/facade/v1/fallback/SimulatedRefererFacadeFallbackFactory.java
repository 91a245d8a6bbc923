/*
 * Builds a replacement facade for failed publish calls: it logs the cause once, and each call on
 * it logs the record's source and sends nothing.
 */
package cn.melneria.adanalysis.add.admin.facade.v1.fallback;

import cn.melneria.adanalysis.add.admin.facade.v1.SimulatedRefererFacade;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;

import feign.hystrix.FallbackFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SimulatedRefererFacadeFallbackFactory implements
        FallbackFactory<SimulatedRefererFacade> {
    private static final Logger log = LoggerFactory
            .getLogger(SimulatedRefererFacadeFallbackFactory.class);

    @Override
    public SimulatedRefererFacade create(Throwable e) {
        log.error("plainPublish error", e);

        // A lambda fits the one-method facade; it throws nothing, so callers see no failure.
        return simulatedRefererDto -> {
            log.error("publish {} error", simulatedRefererDto.getFrom());
        };
    }
}
