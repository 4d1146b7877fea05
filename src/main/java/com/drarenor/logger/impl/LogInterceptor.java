/*
 * Fills the SLF4J MDC with per-request context before a Spring MVC handler runs, then removes it
 * once the request completes. The correlation id comes from the X-Correlation-Id header or a
 * random UUID, and the client address comes from X-Forwarded-For or the socket. The host, method
 * and escaped URI are added too, plus user claims when a JWT is present. Headers are stored as
 * JSON without Authorization. Original GET dispatches are then passed to LoggingService.
 */
package com.drarenor.logger.impl;

import com.drarenor.logger.LoggingService;
import com.drarenor.security.TokenRequesManagment;
import com.drarenor.security.dto.UserSeagedSecurityDto;
import com.drarenor.utilities.EmptyValidatorUtil;
import com.google.gson.Gson;

import io.jsonwebtoken.Claims;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class LogInterceptor implements HandlerInterceptor, EmptyValidatorUtil, TokenRequesManagment {

    private LoggingService loggingService;
    Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    public void setLoggingService(LoggingService loggingService) {
        this.loggingService = loggingService;
    }

    /**
     * Injected from the secret.password.encoder property and returned only through getSecret,
     * which overrides an interface method.
     */
    @Value("${secret.password.encoder}")
    private String secret;


    @Override
    public boolean preHandle(HttpServletRequest request,
                             HttpServletResponse response, Object handler) {

        // obtain correlation id from header, or generate new one if absent
        String correlationId = getCorrelationIdFromHeader(request);
        String rempoteIp = getRemoteIP(request);
        Map<String, String> headersMap = buildHeadersMap(request);
        //agregando a mdc de log
        MDC.put("correlationId", correlationId);
        //agregando a mdc el remote ip
        MDC.put("remoteIp", rempoteIp);
        //agregando a mdc el host name
        MDC.put("hostname", request.getServerName());
        //agregando a mdc el el tipo de operacion
        MDC.put("operacion", request.getMethod());
        //agregando a mdc el servicio ejecutado
        //se agrega mediante replace escape caracter para que procesado mediante logstash no tenga problemas con la contra barra
        MDC.put("servicio", request.getRequestURI().replace("/", "\\/"));
        //proceso para obtener informacion de claims
        if (checkJWTToken(request)) {
            Claims claims = validateToken(request);
            manageTokenRequest(claims);
            debugLog();
            //generacion de datos para insercion de headers de log
            List<String> roles = (List<String>) claims.get("authorities");
            // Missing or empty claims become "", so each claim key is set for every token request;
            // a non-string user_name or nombre fails the cast.
            MDC.put("usuario", isEmpty(claims.get("user_name")) ? "" : (String) claims.get("user_name"));
            MDC.put("nombreCompleto", isEmpty(claims.get("nombre")) ? "" : (String) claims.get("nombre"));
            // The organization claims are serialized to JSON because they may be nested objects
            // rather than plain strings.
            MDC.put("organizacionFisica", isEmpty(claims.get("organizacionFisica")) ? "" : new Gson().toJson(claims.get("organizacionFisica")));
            MDC.put("organizacionLogica", isEmpty(claims.get("organizacionLogica")) ? "" : new Gson().toJson(claims.get("organizacionLogica")));
            MDC.put("roles", isEmpty(roles) ? "" : String.valueOf(roles));
        }

        //se elimina el header de autorizacion para no dejar credenciales en el log, en cualquier caso de letra
        headersMap.keySet().removeIf(HttpHeaders.AUTHORIZATION::equalsIgnoreCase);

        MDC.put("headers", new Gson().toJson(headersMap).replace("/", "\\/"));
        // Log request, only for GET requests on the original request dispatch
        if (DispatcherType.REQUEST.name().equals(request.getDispatcherType().name())
                && request.getMethod().equals(HttpMethod.GET.name())) {
            loggingService.logRequest(request, null);
        }

        // Always true, so the interceptor never blocks a request and afterCompletion always runs
        // for it.
        return true;
    }

    private void debugLog() {
        // Expects an authentication whose principal is a UserSeagedSecurityDto; any other
        // principal type fails the cast.
        if (logger.isDebugEnabled()) {
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();

            logger.debug("Info de seguridad Auth: {}", new Gson().toJson(auth));
            UserSeagedSecurityDto userInfo = ((UserSeagedSecurityDto) auth.getPrincipal());
            logger.debug("Info de seguridad Principal: {}", new Gson().toJson(userInfo));
        }
    }

    /**
     * The removed keys must match those put in preHandle; a new key left out here would leak into
     * the next request served on the same pooled thread.
     */
    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                                Object o, Exception e) throws Exception {
        MDC.remove("correlationId");
        MDC.remove("remoteIp");
        MDC.remove("hostname");
        MDC.remove("headers");
        MDC.remove("operacion");
        MDC.remove("servicio");
        MDC.remove("usuario");
        MDC.remove("nombreCompleto");
        MDC.remove("organizacionFisica");
        MDC.remove("organizacionLogica");
        MDC.remove("roles");
    }


    private Map<String, String> buildHeadersMap(HttpServletRequest request) {
        Map<String, String> map = new HashMap<String, String>();

        Enumeration<String> headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            String key = headerNames.nextElement();
            // getHeader yields only the first value, so repeated headers keep one entry per name.
            String value = request.getHeader(key);
            map.put(key, value);
        }

        return map;
    }

    private String getCorrelationIdFromHeader(HttpServletRequest request) {
        // Reusing an incoming id lets log lines from chained services share one correlation id.
        String correlationId = request.getHeader("X-Correlation-Id");

        if (isEmpty(correlationId)) {
            correlationId = generateUniqueCorrelationId();
        }

        return correlationId;
    }

    private String generateUniqueCorrelationId() {
        return UUID.randomUUID().toString();
    }

    private String getRemoteIP(HttpServletRequest request) {
        return request.getHeader("X-Forwarded-For") == null ? request.getRemoteAddr() : request.getHeader("X-Forwarded-For");
    }

    @Override
    public String getSecret() {
        return this.secret;
    }

}
