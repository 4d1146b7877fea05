package com.example.servlet;

import com.drarenor.controllers.GlobalExceptionHandlerController;
import com.drarenor.logger.LoggingService;
import com.drarenor.logger.base.CustomRequestBodyAdviceAdapter;
import com.drarenor.logger.postgres.CustomResponseBodyAdviceAdapter;
import com.drarenor.logger.postgres.LogInterceptor;
import com.drarenor.security.filter.JWTAuthorizationFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Servlet example: JPA CRUD over the library's base controllers, error handling, request logging
 * and the JWT filter.
 */
@SpringBootApplication
@Import({GlobalExceptionHandlerController.class, LoggingService.class, LogInterceptor.class,
        CustomResponseBodyAdviceAdapter.class, CustomRequestBodyAdviceAdapter.class})
public class ServletApp implements WebMvcConfigurer {

    @Autowired
    private LogInterceptor logInterceptor;

    public static void main(String[] args) {
        SpringApplication.run(ServletApp.class, args);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(logInterceptor);
    }

    @Bean
    public JWTAuthorizationFilter jwtAuthorizationFilter() {
        return new JWTAuthorizationFilter();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(requests -> requests.anyRequest().permitAll())
                .build();
    }
}
