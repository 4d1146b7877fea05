/*
 * Boots the servlet example: it scans the servlet, mongo and ecm packages, enables MongoDB
 * repositories for the expediente package and JPA repositories and entities for oficios and
 * attachments, and imports library beans for errors, logging, the business flow, sockets,
 * documents and reports. It adds the library's log interceptor to Spring MVC and declares the JWT
 * filter, one transaction manager per store and a security chain.
 */
package com.example.servlet;

import com.drarenor.controllers.GlobalExceptionHandlerController;
import com.drarenor.jasper.impl.GenerateFormatoJasperServiceImpl;
import com.drarenor.jasper.impl.ProcessJasperReportServiceImpl;
import com.drarenor.logger.LoggingService;
import com.drarenor.logger.base.CustomRequestBodyAdviceAdapter;
import com.drarenor.logger.postgres.CustomResponseBodyAdviceAdapter;
import com.drarenor.logger.postgres.LogInterceptor;
import com.drarenor.security.filter.JWTAuthorizationFilter;
import com.drarenor.services.business.ExpedienteBusinessService;
import com.drarenor.services.ecm.EcmConnector;
import com.drarenor.sockets.StompClient;
import com.drarenor.utilities.impl.BeanUtilImpl;
import com.example.ecm.Adjunto;
import com.example.ecm.AdjuntoRepository;
import com.example.mongo.ExpedienteRepository;

import jakarta.persistence.EntityManagerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.data.mongodb.MongoDatabaseFactory;
import org.springframework.data.mongodb.MongoTransactionManager;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Servlet example: JPA and MongoDB CRUD over the library's base controllers, the business
 * workflow, documents and reports in Alfresco, notifications, error handling, request logging and
 * the JWT filter.
 */
@SpringBootApplication(scanBasePackages = {"com.example.servlet", "com.example.mongo", "com.example.ecm"})
@EnableMongoRepositories(basePackageClasses = ExpedienteRepository.class)
@EnableJpaRepositories(basePackageClasses = {OficioRepository.class, AdjuntoRepository.class})
@EntityScan(basePackageClasses = {Oficio.class, Adjunto.class})
@Import({GlobalExceptionHandlerController.class, LoggingService.class, LogInterceptor.class,
        CustomResponseBodyAdviceAdapter.class, CustomRequestBodyAdviceAdapter.class, ExpedienteBusinessService.class,
        StompClient.class, EcmConnector.class, ProcessJasperReportServiceImpl.class, GenerateFormatoJasperServiceImpl.class,
        BeanUtilImpl.class})
public class ServletApp implements WebMvcConfigurer {

    // Field injection of an imported bean, used when Spring MVC calls addInterceptors.
    @Autowired
    private LogInterceptor logInterceptor;

    public static void main(String[] args) {
        SpringApplication.run(ServletApp.class, args);
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are given, so the interceptor applies to every MVC handler.
        registry.addInterceptor(logInterceptor);
    }

    @Bean
    public JWTAuthorizationFilter jwtAuthorizationFilter() {
        // Created with its no-argument constructor; the bean takes no dependencies here.
        return new JWTAuthorizationFilter();
    }

    /** The JPA services name this one. */
    @Bean
    @Primary
    public JpaTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
        // @Primary makes this the manager picked wherever one is asked for by type without a
        // qualifier; with two managers present, that request would otherwise be ambiguous.
        return new JpaTransactionManager(entityManagerFactory);
    }

    /** The MongoDB services name this one. */
    @Bean
    public MongoTransactionManager mongoTransactionManager(MongoDatabaseFactory databaseFactory) {
        // Being non-primary, it applies only where it is asked for by name or qualifier.
        return new MongoTransactionManager(databaseFactory);
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // CSRF protection is off and this chain permits every request, so Spring Security's
        // authorization rules restrict no access here.
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(requests -> requests.anyRequest().permitAll())
                .build();
    }
}
