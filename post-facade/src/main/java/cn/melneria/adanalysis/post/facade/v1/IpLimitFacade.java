package cn.melneria.adanalysis.post.facade.v1;

import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Every endpoint answers under both prefixes.
 */
@RequestMapping({"/IPLimit", "/IPLimit/v1"})
public interface IpLimitFacade {

    // Matches only when Content-Type is application/json.
    @RequestMapping(value = "banList", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    List<String> banList(@RequestBody String body);

    // Shares the banList path with the POST above; Spring chooses by HTTP method, and a missing
    // name parameter is rejected.
    @RequestMapping(value = "banList", method = RequestMethod.GET)
    String banListTemp(@RequestParam String name);
}
