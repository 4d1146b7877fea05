/*
 * Runs once per request and, when checkJWTToken accepts the request, validates its token and
 * passes the resulting claims to manageTokenRequest before continuing the chain. An expired,
 * unsupported or malformed token instead ends the request with a 403 response.
 */
package com.drarenor.security.filter;

import com.drarenor.security.TokenRequesManagment;
import com.drarenor.utilities.EmptyValidatorUtil;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.MalformedJwtException;
import io.jsonwebtoken.UnsupportedJwtException;

import java.io.IOException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.filter.OncePerRequestFilter;

public class JWTAuthorizationFilter extends OncePerRequestFilter implements  EmptyValidatorUtil, TokenRequesManagment {


    /**
     * Filled from the secret.password.encoder property and handed out only through getSecret.
     */
    @Value("${secret.password.encoder}")
    private String secret;


    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {

        try{
            // Requests that checkJWTToken rejects skip validation entirely but still continue down
            // the chain.
            if (checkJWTToken(request)) {
              Claims claims =validateToken(request);
              manageTokenRequest(claims);
            }
            // Reached only when no caught exception was thrown, so a rejected token never reaches
            // later filters.
            chain.doFilter(request, response);
        }catch (ExpiredJwtException | UnsupportedJwtException | MalformedJwtException e){
            response.setStatus(HttpServletResponse.SC_FORBIDDEN);
            // sendError commits the 403 response with the exception message as its reason.
            response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
        }
    }

    /**
     * Implements the interface accessor, returning the injected property value.
     */
    @Override
    public String getSecret() {
        return secret;
    }
}
