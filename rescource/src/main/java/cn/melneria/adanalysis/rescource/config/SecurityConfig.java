package cn.melneria.adanalysis.rescource.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // These are the same open paths as ResourceServerConfig. This filter chain also adds form
        // login, whose session cookie keeps CSRF protection on.
        http
                .authorizeRequests()
                .antMatchers("/open-api/**", "/open-rpc/**", "/oauth/**")
                .permitAll()
                .anyRequest()
                .authenticated()
                .and()
                .formLogin();
    }
}
