package cn.melneria.adanalysis.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * A service of the platform: its handlers are guarded by rescource, as the platform's services are.
 */
@SpringBootApplication(scanBasePackages = "cn.melneria.adanalysis")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
