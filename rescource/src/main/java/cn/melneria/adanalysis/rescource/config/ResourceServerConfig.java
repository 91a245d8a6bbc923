/*
 * Sets the resource server's HTTP rules: three path prefixes are open to everyone, and every other
 * request needs an authenticated caller.
 */
package cn.melneria.adanalysis.rescource.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@Configuration
@EnableResourceServer
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // Matchers apply in order, so the open prefixes must come before anyRequest; CSRF
        // protection is disabled for this chain.
        http.authorizeRequests().antMatchers("/open-api/**", "/open-rpc/**", "/oauth/**").permitAll().anyRequest()
                .authenticated().and().csrf().disable();
    }
}
