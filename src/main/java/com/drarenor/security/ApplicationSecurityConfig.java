/*
 * Sets up the reactive web security chain. Actuator paths stay open, every other exchange needs a
 * bearer JWT checked by the decoder bean, and method-level security annotations are enabled. The
 * private converter turns the token's realm_access.roles claim into ROLE_ authorities, so role
 * checks on methods see the roles issued in the token rather than its scopes.
 */
package com.drarenor.security;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.convert.converter.Converter;
import org.springframework.security.config.annotation.method.configuration.EnableReactiveMethodSecurity;
import org.springframework.security.config.web.server.ServerHttpSecurity;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.ReactiveJwtDecoder;
import org.springframework.security.oauth2.jwt.ReactiveJwtDecoders;
import org.springframework.security.oauth2.server.resource.authentication.ReactiveJwtAuthenticationConverter;
import org.springframework.security.oauth2.server.resource.authentication.ReactiveJwtGrantedAuthoritiesConverterAdapter;
import org.springframework.security.web.server.SecurityWebFilterChain;

@Configuration
@EnableReactiveMethodSecurity
public class ApplicationSecurityConfig {

    @Bean
    public SecurityWebFilterChain filterChain(ServerHttpSecurity http) {
        // Matchers are checked in order, so the actuator rule must come before anyExchange, which
        // has to stay last; a request to /actuator/health is permitted before the authenticated
        // catch-all is reached.
        http
                .csrf(ServerHttpSecurity.CsrfSpec::disable)
                .authorizeExchange(exchange -> exchange
                        .pathMatchers("/actuator/**").permitAll()
                        .anyExchange().authenticated())
                .oauth2ResourceServer(oauth2 -> oauth2
                        .jwt(jwt -> jwt
                                .jwtAuthenticationConverter(jwtAuthenticationConverterForKeycloak())));
        return http.build();
    }

    @Bean
    public ReactiveJwtDecoder jwtDecoder(@Value("${security.oauth2.resource.jwkSetUri}") String jwkSetUri) {
        // The configured property is passed to fromIssuerLocation, so Spring reads it as an issuer
        // URL, fetches that issuer's discovery metadata and takes the key set location from it.
        return ReactiveJwtDecoders.fromIssuerLocation(jwkSetUri);
    }

    private ReactiveJwtAuthenticationConverter jwtAuthenticationConverterForKeycloak() {
        // Each entry of realm_access.roles becomes one authority with a ROLE_ prefix, e.g. admin
        // becomes ROLE_admin, the form hasRole checks. A token without realm_access roles gets none.
        Converter<Jwt, Collection<GrantedAuthority>> jwtGrantedAuthoritiesConverter = (jwt) -> {
            final Map<String, Collection<String>> realmAccess = jwt.getClaim("realm_access");
            if (realmAccess == null || realmAccess.get("roles") == null) {
                return List.of();
            }
            return realmAccess.get("roles").stream()
                    .map(role -> new SimpleGrantedAuthority("ROLE_" + role))
                    .collect(Collectors.toList());
        };
        ReactiveJwtAuthenticationConverter jwtAuthenticationConverter = new ReactiveJwtAuthenticationConverter();
        // Setting this replaces the default authorities that come from the scope claim; the
        // adapter wraps the synchronous converter so the reactive converter can emit its result as
        // a stream.
        jwtAuthenticationConverter.setJwtGrantedAuthoritiesConverter(new ReactiveJwtGrantedAuthoritiesConverterAdapter(jwtGrantedAuthoritiesConverter));
        return jwtAuthenticationConverter;
    }
}
