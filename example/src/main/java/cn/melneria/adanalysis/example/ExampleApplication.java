package cn.melneria.adanalysis.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * A service of the platform: its handlers are guarded by rescource, as the platform's services are.
 */
@SpringBootApplication(scanBasePackages = "cn.melneria.adanalysis")
@EnableFeignClients({"cn.melneria.adanalysis.example", "cn.melneria.adanalysis.client.facade.v1.client"})
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
