/*
 * Defines an HTTP contract with one call that sends a referer record to a publish endpoint and
 * expects no response body.
 */
package cn.melneria.adanalysis.add.admin.facade.v1;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/open-rpc/simulatedReferer/v1")
public interface SimulatedRefererFacade {
    /**
     * Requests must carry a JSON content type, since this endpoint consumes only JSON.
     */
    @RequestMapping(path = "/publish", method = RequestMethod.POST, consumes = MediaType
            .APPLICATION_JSON_VALUE)
    void plainPublish(@RequestBody SimulatedRefererDTO simulatedRefererDto);
}
