package com.example.reactive;

import com.drarenor.reactive.controllers.GlobalExceptionHandler;
import com.drarenor.security.ApplicationSecurityConfig;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.annotation.Import;

/**
 * Reactive example: CRUD of Tramite on reactive MongoDB behind the library's JWT security (the
 * issuer named by security.oauth2.resource.jwkSetUri).
 */
@SpringBootApplication
@Import({ApplicationSecurityConfig.class, GlobalExceptionHandler.class})
public class ReactiveApp {

    public static void main(String[] args) {
        new SpringApplicationBuilder(ReactiveApp.class).web(WebApplicationType.REACTIVE).run(args);
    }
}
