/*
 * Enables OpenFeign scanning of the v1 client package only, so its interfaces become injectable
 * HTTP proxies.
 */
package cn.melneria.adanalysis.rescource.config;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableFeignClients(value = "cn.melneria.adanalysis.rescource.facade.v1.client")
public class FeignConfig {
}
