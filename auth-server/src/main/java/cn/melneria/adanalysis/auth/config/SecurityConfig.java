/*
 * Sets up web security with PcAuthenticationProvider as the provider, so the login form and the
 * OAuth2 password grant both authenticate through it. The manager built this way is published as a
 * bean for the authorization server. OAuth endpoints, login and logout are open to everyone. Every
 * other path needs an authenticated user, and Spring's default login form serves browsers that are
 * not yet logged in.
 */
package cn.melneria.adanalysis.auth.config;

import cn.melneria.adanalysis.auth.security.PcAuthenticationProvider;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

@Configuration /* 定义配置类，可替代xml配置文件 */
@EnableWebSecurity /* 注解开启Spring Security的功能 */
@RequiredArgsConstructor /* lombok 生成构造方法，注入依赖 */
public class SecurityConfig extends WebSecurityConfigurerAdapter {

    private final PcAuthenticationProvider authenticationProvider;

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        auth.authenticationProvider(authenticationProvider);
    }

    /* 密码模式所用的认证管理器 */
    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        // Without this @Bean override, the manager built from
        // configure(AuthenticationManagerBuilder) could not be injected elsewhere.
        return super.authenticationManagerBean();
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.authorizeRequests().antMatchers("/oauth/**", "/login/**", "/logout").permitAll() // 无需认证的路径
                .anyRequest().authenticated() // 其他的路径都需要认证
                .and().formLogin(); // 登录表单
    }
}
