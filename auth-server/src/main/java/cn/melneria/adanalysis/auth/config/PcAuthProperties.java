/*
 * Binds the app.auth.pc.* settings that PcAuthFacade uses: the application code for the admin
 * lookup, the base URL for GET calls, and the login POST URI.
 */
package cn.melneria.adanalysis.auth.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("app.auth.pc")
@Data
public class PcAuthProperties {
    private String application;
    private String authServer;
    private String authUri;
}
