/*
 * Declares the HTTP contract for listing ad launches under /open-rpc/v1/adLaunch; callers send an
 * AdLaunchQuery of filter fields and receive matching launch records as AdLaunchDTO objects.
 */
package cn.melneria.adanalysis.ad.facade.v1;

import cn.melneria.adanalysis.ad.facade.v1.dto.AdLaunchDTO;
import cn.melneria.adanalysis.ad.facade.v1.enums.AdLaunchStatus;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/open-rpc/v1/adLaunch")
public interface AdLaunchFacade {
    
    /**
     * The empty value maps the GET to the base path itself, and the query travels as a JSON
     * request body rather than as URL parameters.
     */
    @RequestMapping(value = "", method = RequestMethod.GET, consumes = "application/json")
    List<AdLaunchDTO> list(@RequestBody AdLaunchQuery adLaunchQuery);

    @Builder
    @Data
    class AdLaunchQuery{            //查询条件
        Long launchId;              //投放id
        Long adId;                  //广告id
        String adLocation;          //广告位
        AdLaunchStatus status;          //状态
    }
}
