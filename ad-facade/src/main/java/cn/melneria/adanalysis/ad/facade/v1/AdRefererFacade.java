/*
 * Declares the HTTP contract for looking up ad referer records, either by referer with an optional
 * ad id or by ad location.
 */
package cn.melneria.adanalysis.ad.facade.v1;

import cn.melneria.adanalysis.ad.facade.v1.dto.AdRefererDTO;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 对外通过rpc暴露广告referer
 */
@RequestMapping("/open-rpc/v1")
public interface AdRefererFacade {

    /**
     * Here referer must be present, while adId may be left out of the request.
     */
    @RequestMapping(value = "/adReferer", method = RequestMethod.GET, consumes = "application/json")
    List<AdRefererDTO> list(
            @RequestParam(required = false) Long adId,
            @RequestParam String referer
    );

    /**
     * This overload shares the method name and differs only in its parameter type and its path, so
     * each call goes to a separate endpoint.
     */
    @RequestMapping(value = "/locationReferer", method = RequestMethod.GET, consumes = "application/json")
    List<AdRefererDTO> list(@RequestParam String location);
}
