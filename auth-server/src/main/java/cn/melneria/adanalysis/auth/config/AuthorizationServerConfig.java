/*
 * Turns the application into a Spring Security OAuth2 authorization server. Issued tokens are
 * persisted through a JdbcTokenStore on the injected DataSource. Password-grant logins are checked
 * by the injected AuthenticationManager, such as the one SecurityConfig publishes. Refresh-token
 * requests reload the user through the UserDetailsService. A single client, web, is registered in
 * memory. Lombok builds the constructor from the three final fields.
 */
package cn.melneria.adanalysis.auth.config;

import javax.sql.DataSource;

import lombok.RequiredArgsConstructor;

import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.oauth2.config.annotation.configurers.ClientDetailsServiceConfigurer;
import org.springframework.security.oauth2.config.annotation.web.configuration.AuthorizationServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableAuthorizationServer;
import org.springframework.security.oauth2.config.annotation.web.configurers.AuthorizationServerEndpointsConfigurer;
import org.springframework.security.oauth2.provider.token.store.JdbcTokenStore;
import org.springframework.stereotype.Component;

@Component
@EnableAuthorizationServer /* 授权服务 */
@RequiredArgsConstructor /* lombok 生成构造方法，注入依赖 */
public class AuthorizationServerConfig extends AuthorizationServerConfigurerAdapter {

    private final DataSource dataSource;
    private final AuthenticationManager authenticationManager;
    private final UserDetailsService userDetailsService;

    /* 授权设置 */
    @Override
    public void configure(AuthorizationServerEndpointsConfigurer endpoints) throws Exception {
        // JdbcTokenStore reads and writes Spring OAuth's token tables (oauth_access_token,
        // oauth_refresh_token), so those tables must exist in this database.
        endpoints.tokenStore(new JdbcTokenStore(dataSource)) // 存储 token 的 Store，这里直接把访问令牌存入数据库
                .authenticationManager(authenticationManager) // 密码模式由它认证用户
                .userDetailsService(userDetailsService); // 刷新 token 时再次查找用户
    }

    /* 配置客户端 */
    @Override
    public void configure(ClientDetailsServiceConfigurer clients) throws Exception {
        clients.inMemory()
                .withClient("web")
                .redirectUris("http://localhost/callback")
                .authorizedGrantTypes("password", "authorization_code", "refresh_token")
                .scopes("all")
                .secret("{noop}CLIENT_SECRET_PLACEHOLDER");
    }
}
