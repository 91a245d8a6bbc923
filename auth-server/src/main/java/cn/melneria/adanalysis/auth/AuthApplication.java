/*
 * Starts the auth server, scanning components under all of cn.melneria.adanalysis and mapper
 * interfaces under the auth dao package.
 */
package cn.melneria.adanalysis.auth;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * The auth server.
 */
@SpringBootApplication(scanBasePackages = "cn.melneria.adanalysis")
@MapperScan("cn.melneria.adanalysis.auth.dao")
public class AuthApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuthApplication.class, args);
    }

    /**
     * Without this pagination interceptor, MyBatis-Plus page queries would not be limited; it
     * writes them in the MariaDB dialect.
     */
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }
}
