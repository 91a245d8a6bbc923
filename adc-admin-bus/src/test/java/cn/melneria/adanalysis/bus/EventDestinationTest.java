/*
 * Checks, for each admin bus event, the destination its constructor sets, and that the event
 * survives a JSON round trip through the bus message converter. Events are paired with their
 * expected destinations and then checked inside a Spring context that scans only their event
 * package, so the converter can rebuild each subclass. The adc task event is checked on its own,
 * because its destination ends in a number the test does not fix and it needs its own scanned
 * context.
 */
package cn.melneria.adanalysis.bus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.melneria.adanalysis.add.admin.bus.v1.dto.LocationDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.ProcessDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.SimulatedRefererDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.TaskDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.dto.TemplateDTO;
import cn.melneria.adanalysis.add.admin.bus.v1.event.*;
import cn.melneria.adanalysis.bus.enums.CurdEventAction;
import cn.melneria.adanalysis.bus.event.SimpleRemoteApplicationEvent;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.bus.jackson.BusJacksonAutoConfiguration;
import org.springframework.cloud.bus.jackson.RemoteApplicationEventScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.converter.AbstractMessageConverter;
import org.springframework.messaging.support.MessageBuilder;

class EventDestinationTest {

    @Test
    void eachEventGoesWhereItsConstructorAddressesItAndTravelsWhole() {
        Object source = new Object();
        TaskDTO task = new TaskDTO();
        task.setId(7L);
        task.setLocationIds(new Long[]{1L, 2L});
        LocationDTO location = new LocationDTO();
        location.setId(3L);
        TemplateDTO template = new TemplateDTO();
        template.setId(4L);
        ProcessDTO process = new ProcessDTO();
        process.setTaskId(7L);
        SimulatedRefererDTO referer = new SimulatedRefererDTO();
        referer.setFrom("https://from.example/");

        // Keys are events and values are their expected destinations; the LinkedHashMap keeps the
        // listed order, so checks and failures come in that order.
        Map<SimpleRemoteApplicationEvent<?>, String> events = new LinkedHashMap<>();
        events.put(new LocationEvent(source, location, CurdEventAction.CREATE), "pc-ad-analysis-add:**");
        events.put(new LocationPublishedEvent(source, location), "pc-ad-analysis-add:**");
        events.put(new LocationRequiredEvent(source, location), "pc-ad-analysis-add-admin:**");
        events.put(new PostPublishedEvent(source, referer), "pc-ad-analysis-post*:**");
        events.put(new PostRequiredEvent(source, referer), "pc-ad-analysis-add-admin:**");
        events.put(new ProcessPublishedEvent(source, process), "pc-ad-analysis-add:**");
        // SimulatedRefererEvent picks its target from the action: these two entries expect READ to
        // go to add-admin and DELETE to go to post-lady.
        events.put(new SimulatedRefererEvent(source, referer, CurdEventAction.READ), "pc-ad-analysis-add-admin:**");
        events.put(new SimulatedRefererEvent(source, referer, CurdEventAction.DELETE), "pc-ad-analysis-post-lady:**");
        events.put(new TaskEvent(source, task, CurdEventAction.UPDATE), "pc-ad-analysis-add:**");
        events.put(new TaskPublishedEvent(source, task), "pc-ad-analysis-add:**");
        events.put(new TaskRequiredEvent(source, task), "pc-ad-analysis-add-admin:**");
        events.put(new TemplateEvent(source, template, CurdEventAction.DELETE), "pc-ad-analysis-add:**");
        events.put(new TemplatePublishedEvent(source, template), "pc-ad-analysis-add:**");
        // TemplateRequiredEvent is expected at add, unlike the other Required events, which go to
        // add-admin.
        events.put(new TemplateRequiredEvent(source, template), "pc-ad-analysis-add:**");
        run(AddEvents.class, converter -> events.forEach((event, destination) -> {
            // The simple class name is the failure message, so a wrong destination names its
            // event.
            assertEquals(destination, event.getDestinationService(), event.getClass().getSimpleName());
            assertRoundTrip(converter, event);
        }));

        // The full name is written out because the wildcard import already brings in the add
        // TaskEvent, which has the same simple name.
        var adcEvent = new cn.melneria.adanalysis.adc.admin.bus.v1.event.TaskEvent(source, task, CurdEventAction.CREATE);
        // Only the suffix's form is checked: the pattern accepts 0 through 29 with no leading
        // zero, such as pc-ad-analysis-adc:*:17.
        assertTrue(adcEvent.getDestinationService().matches("pc-ad-analysis-adc:\\*:([12]?[0-9])"));
        run(AdcEvents.class, converter -> assertRoundTrip(converter, adcEvent));
    }

    /**
     * Writes the event with a plain ObjectMapper and reads it back with the bus converter; the
     * class check passes only if the converter maps the payload to the same subclass, which needs
     * that package scanned. Checked exceptions are wrapped in AssertionError so the helper can run
     * inside Consumer lambdas.
     */
    private static void assertRoundTrip(AbstractMessageConverter converter, SimpleRemoteApplicationEvent<?> event) {
        try {
            byte[] json = new ObjectMapper().writeValueAsBytes(event);
            var received = (SimpleRemoteApplicationEvent<?>) converter.fromMessage(
                    MessageBuilder.withPayload(json).build(), SimpleRemoteApplicationEvent.class);
            assertEquals(event.getClass(), received.getClass());
            assertEquals(event.getDestinationService(), received.getDestinationService());
            assertEquals(event.getData(), received.getData());
            assertEquals(event.getAction(), received.getAction());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts a fresh context with Jackson and bus Jackson auto-configuration plus the given scan
     * class, and hands the check the busJsonConverter bean; the context is closed when run
     * returns.
     */
    private static void run(Class<?> scan, java.util.function.Consumer<AbstractMessageConverter> check) {
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(JacksonAutoConfiguration.class, BusJacksonAutoConfiguration.class))
                .withUserConfiguration(scan)
                .run(context -> check.accept(context.getBean("busJsonConverter", AbstractMessageConverter.class)));
    }

    /**
     * Registers only the add admin event package, for the add events.
     */
    @Configuration
    @RemoteApplicationEventScan("cn.melneria.adanalysis.add.admin.bus.v1.event")
    static class AddEvents {
    }

    /**
     * Registers only the adc admin event package, for the adc task event.
     */
    @Configuration
    @RemoteApplicationEventScan("cn.melneria.adanalysis.adc.admin.bus.v1.event")
    static class AdcEvents {
    }
}
