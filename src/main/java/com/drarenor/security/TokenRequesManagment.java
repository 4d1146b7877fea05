/*
 * Turns a JWT carried in an HTTP request header into a Spring Security authentication for the
 * current thread. checkJWTToken first confirms that the header exists and starts with the prefix.
 * validateToken then strips the prefix and verifies the token with the bytes of getSecret, which
 * implementers supply. manageTokenRequest either installs the authentication or clears the
 * context; installing goes through getAuth, getPrincipal and getAdicionales in turn.
 */
package com.drarenor.security;

import com.drarenor.security.dto.UserSeagedSecurityDto;
import com.drarenor.utilities.EmptyValidatorUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public interface TokenRequesManagment extends EmptyValidatorUtil {

    String getSecret();

    default void manageTokenRequest(Claims claims) {
        // An empty claims object clears any authentication left on the thread instead of keeping a
        // stale one.
        if (!isEmpty(claims)) {
            setUpSpringAuthentication(claims);
        } else {
            SecurityContextHolder.clearContext();
        }

    }

    default Claims validateToken(HttpServletRequest request) {
        // Requires the header to be present, so checkJWTToken must have passed; a missing header
        // makes replace fail on null.
        String jwtToken = request.getHeader(HeadersConstants.HEADER).replace(HeadersConstants.PREFIX, "");

        // jjwt throws instead of returning claims when the signature does not verify against the
        // secret or the token is malformed.
        return Jwts.parser().setSigningKey(getSecret().getBytes()).parseClaimsJws(jwtToken).getBody();
    }

    default void setUpSpringAuthentication(Claims claims) {
        UsernamePasswordAuthenticationToken auth = getAuth(claims);

        SecurityContextHolder.getContext().setAuthentication(auth);
    }

    default UsernamePasswordAuthenticationToken getAuth(Claims claims) {
        UserSeagedSecurityDto principal = getPrincipal(claims);
        // Credentials are null and the roles come from the principal; this three-argument
        // constructor marks the token as authenticated.
        return new UsernamePasswordAuthenticationToken(principal, null, principal.getAuthorities());
    }

    default UserSeagedSecurityDto getPrincipal(Claims claims) {
        // The claims must carry an "authorities" list of strings; without it, the stream call
        // fails on null.
        List<String> authorities = (List<String>) claims.get("authorities");
        List<GrantedAuthority> roles = authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toList());

        // The password is an empty string and all four account flags are true, since the token
        // alone stands for the login.
        return new UserSeagedSecurityDto((String) claims.get(HeadersConstants.USER_NAME), "", true, true, true, true, roles, getAdicionales(claims));
    }

    default boolean checkJWTToken(HttpServletRequest request) {
        String authenticationHeader = request.getHeader(HeadersConstants.HEADER);
        return authenticationHeader != null && authenticationHeader.startsWith(HeadersConstants.PREFIX);
    }

    default Map<String, Object> getAdicionales(Claims claims) {
        List<String> nombres = Arrays.asList(HeadersConstants.EMAIL,
                HeadersConstants.RFC,
                HeadersConstants.FISICA,
                HeadersConstants.LOGICA,
                HeadersConstants.NOMBRE,
                HeadersConstants.PERFIL,
                HeadersConstants.CARGO);

        return getMap(nombres, claims);
    }

    default Map<String, Object> getMap(List<String> nombres, Claims claims) {
        // Copies only names whose claim value is not empty, so absent claims are left out instead
        // of being mapped to null. For example, with the email claim set and the RFC claim absent,
        // the map holds only the email key.
        Map<String, Object> adicional = new HashMap<>();
        nombres.forEach(nombre -> {
            if (!isEmpty(claims.get(nombre))) {
                adicional.put(nombre, claims.get(nombre));
            }
        });

        return adicional;
    }

}
