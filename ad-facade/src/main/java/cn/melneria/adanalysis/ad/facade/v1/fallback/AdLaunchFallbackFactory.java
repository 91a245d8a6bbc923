/*
 * Builds the Hystrix fallback for the launch facade used by Feign: each failure is logged with its
 * cause, and the substitute client that is returned answers list calls without raising an error.
 */
package cn.melneria.adanalysis.ad.facade.v1.fallback;

import cn.melneria.adanalysis.ad.facade.v1.AdLaunchFacade;
import cn.melneria.adanalysis.ad.facade.v1.dto.AdLaunchDTO;

import feign.hystrix.FallbackFactory;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@Slf4j
public class AdLaunchFallbackFactory implements FallbackFactory<AdLaunchFacade> {

    @Override
    public AdLaunchFacade create(Throwable e) {
        log.error("adLaunchFacade error", e);

        return new AdLaunchFacade() {
            @Override
            public List<AdLaunchDTO> list(AdLaunchQuery adLaunchQuery) {
                log.error("query adLaunch error");
                // A fresh empty list means callers need no null check, but a failed call then
                // looks the same as no matching launches.
                return new ArrayList<>();
            }
        };
    }
}
