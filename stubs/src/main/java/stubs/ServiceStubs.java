package stubs;

import cn.melneria.adanalysis.ad.facade.v1.AdLaunchFacade;
import cn.melneria.adanalysis.ad.facade.v1.AdRefererFacade;
import cn.melneria.adanalysis.ad.facade.v1.dto.AdLaunchDTO;
import cn.melneria.adanalysis.ad.facade.v1.dto.AdRefererDTO;
import cn.melneria.adanalysis.ad.facade.v1.enums.AdLaunchStatus;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.add.admin.facade.v1.SimulatedRefererFacade;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;
import cn.melneria.adanalysis.client.facade.v1.ClientFacade;
import cn.melneria.adanalysis.client.facade.v1.dto.ClientType;
import cn.melneria.adanalysis.post.facade.v1.IpLimitFacade;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.event.EventListener;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-ins for the platform's other services, over the small data of services.json: the ad
 * service, the add-admin service, the client service and the post service, each answering its
 * facade; and a pc-ad-analysis-add instance on the bus, which logs each event it receives.
 */
@Slf4j
@Component
public class ServiceStubs {

    private final ObjectMapper mapper;
    private final JsonNode data;

    public ServiceStubs(ObjectMapper mapper) throws IOException {
        this.mapper = mapper;
        try (InputStream in = new ClassPathResource("services.json").getInputStream()) {
            data = mapper.readTree(in);
        }
    }

    private <T> List<T> select(String list, Predicate<JsonNode> filter, Class<T> type) {
        return StreamSupport.stream(data.get(list).spliterator(), false).filter(filter)
                .map(node -> mapper.convertValue(node, type)).collect(Collectors.toList());
    }

    private <T> T convert(JsonNode node, TypeReference<T> type) {
        return mapper.convertValue(node, type);
    }

    private static boolean matches(Object wanted, JsonNode value) {
        return wanted == null || wanted.toString().equals(value.asText());
    }

    @EventListener
    public void onEvent(SimpleRemoteApplicationEvent<?> event) {
        log.info("bus event {} from {} to {}: action {}, data {}", event.getClass().getSimpleName(),
                event.getOriginService(), event.getDestinationService(), event.getAction(), event.getData());
    }

    /**
     * The ad service's launches: each field of the query that is set filters, PUBLISHED keeps the
     * published ones.
     */
    @RestController
    @RequiredArgsConstructor
    static class AdLaunchStub implements AdLaunchFacade {
        private final ServiceStubs stubs;

        @Override
        public List<AdLaunchDTO> list(AdLaunchQuery query) {
            return stubs.select("adLaunches", node -> matches(query.getLaunchId(), node.path("launchId"))
                    && matches(query.getAdId(), node.path("adId")) && matches(query.getAdLocation(), node.path("adLocation"))
                    && (query.getStatus() != AdLaunchStatus.PUBLISHED || matches(AdLaunchStatus.PUBLISHED, node.path("status"))),
                    AdLaunchDTO.class);
        }
    }

    /**
     * The ad service's referers, by referer and ad, or by location.
     */
    @RestController
    @RequiredArgsConstructor
    static class AdRefererStub implements AdRefererFacade {
        private final ServiceStubs stubs;

        @Override
        public List<AdRefererDTO> list(Long adId, String referer) {
            return stubs.select("adReferers", node -> matches(adId, node.path("adId"))
                    && matches(referer, node.path("referer")), AdRefererDTO.class);
        }

        @Override
        public List<AdRefererDTO> list(String location) {
            return stubs.select("adReferers", node -> matches(location, node.path("location")), AdRefererDTO.class);
        }
    }

    /**
     * The add-admin service: keeps each simulated referer published to it.
     */
    @RestController
    static class SimulatedRefererStub implements SimulatedRefererFacade {
        final List<SimulatedRefererDTO> published = new CopyOnWriteArrayList<>();

        @Override
        public void plainPublish(SimulatedRefererDTO simulatedRefererDto) {
            published.add(simulatedRefererDto);
            log.info("simulated referer published: {}", simulatedRefererDto);
        }
    }

    /**
     * The client service: the active clients of each type.
     */
    @RestController
    @RequiredArgsConstructor
    static class ClientStub implements ClientFacade {
        private final ServiceStubs stubs;

        @Override
        public Map<ClientType, Set<String>> active() {
            return stubs.convert(stubs.data.get("activeClients"), new TypeReference<Map<ClientType, Set<String>>>() {
            });
        }
    }

    /**
     * The post service: the banned addresses of each IP limit key.
     */
    @RestController
    @RequiredArgsConstructor
    static class IpLimitStub implements IpLimitFacade {
        private final ServiceStubs stubs;

        @Override
        public List<String> banList(String body) {
            return stubs.convert(stubs.data.path("banLists").path(body.trim()), new TypeReference<List<String>>() {
            });
        }

        @Override
        public String banListTemp(String name) {
            return String.join(",", Objects.requireNonNullElse(banList(name), List.of()));
        }
    }
}
