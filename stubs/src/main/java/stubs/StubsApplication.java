package stubs;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.bus.jackson.RemoteApplicationEventScan;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Stand-ins for the services outside this project, in one app on one port (settings in stubs.yml).
 */
@SpringBootApplication
@RemoteApplicationEventScan("cn.melneria.adanalysis.add.admin.bus.v1.event")
public class StubsApplication {

    public static void main(String[] args) {
        start(args);
    }

    public static ConfigurableApplicationContext start(String... args) {
        return new SpringApplicationBuilder(StubsApplication.class).properties("spring.config.name=stubs").run(args);
    }
}
