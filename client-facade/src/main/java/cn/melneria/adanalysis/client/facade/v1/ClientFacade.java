/*
 * Declares the shared HTTP contract for GET /rpc/v1/client/active, which returns a set of strings
 * for each client type.
 */
package cn.melneria.adanalysis.client.facade.v1;

import cn.melneria.adanalysis.client.facade.v1.dto.ClientType;

import java.util.Map;
import java.util.Set;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/rpc/v1/client")
public interface ClientFacade {

    /**
     * The returned map itself is written as the response body.
     */
    @ResponseBody
    @RequestMapping(
            value = "/active",
            method = RequestMethod.GET
    )
    Map<ClientType, Set<String>> active();
}
