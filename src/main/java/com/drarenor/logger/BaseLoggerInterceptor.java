/*
 * Spring MVC interceptor contract whose default methods put request context into the SLF4J MDC
 * after a handler runs: correlation id, client IP, host, method, path and the headers as JSON. It
 * then passes the request to LoggingService, and afterCompletion removes those keys plus the user
 * keys. Implementers only supply getLoggingService. setupMDCPuts adds the user keys but is not
 * called by these defaults. Clearing all keys in afterCompletion keeps MDC values from carrying
 * over to the next request handled on the same thread.
 */
package com.drarenor.logger;

import com.drarenor.security.dto.UserSeagedSecurity;
import com.drarenor.utilities.EmptyValidatorUtil;
import com.google.gson.Gson;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.http.HttpMethod;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public interface BaseLoggerInterceptor extends HandlerInterceptor, EmptyValidatorUtil {

	/**
	 * A logger is looked up on each call and named after the implementing class, not the
	 * interface.
	 */
	default Logger getLogger() {
		return LoggerFactory.getLogger(this.getClass());
	}

	LoggingService getLoggingService();

	@Override
	default void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
							ModelAndView modelAndView) throws Exception {

		String correlationId = getCorrelationIdFromHeader(request);
		String rempoteIp = getRemoteIP(request);
		Map<String, String> headersMap = buildHeadersMap(request);
		// The credentials header is masked so it does not reach the logs
		headersMap.replaceAll((key, value) -> "Authorization".equalsIgnoreCase(key) ? "****" : value);

		MDC.put("correlationId", correlationId);
		MDC.put("remoteIp", rempoteIp);
		MDC.put("hostname", request.getServerName());
		MDC.put("operacion", request.getMethod());
		// Forward slashes are escaped in the path and the header JSON; for example /api/doc
		// becomes \/api\/doc.
		MDC.put("servicio", request.getRequestURI().replace("/", "\\/"));
		MDC.put("headers", (new Gson()).toJson(headersMap).replace("/", "\\/"));

		// A plain GET request dispatch calls logRequest directly; every other case wraps the call
		// so a failure reading the body is logged instead of thrown.
		if (DispatcherType.REQUEST.name().equals(request.getDispatcherType().name()) &&
				request.getMethod().equals(HttpMethod.GET.name())) {
			getLoggingService().logRequest(request, null);
		} else {
			try {
				getLoggingService().logRequest(request, null);
			} catch (Exception e) {
				getLogger().error("Error al obtener la informacion del cuerpo de la peticion POST, {}", e.getMessage());
			}
		}
		// Spring's default postHandle does nothing, so this call only keeps the inherited
		// contract.
		HandlerInterceptor.super.postHandle(request, response, handler, modelAndView);
	}

	default String getCorrelationIdFromHeader(HttpServletRequest request) {
		String correlationId = request.getHeader("X-Correlation-Id");
		// When isEmpty reports the header empty, a random UUID is used, so every request still
		// gets an id.
		if (isEmpty(correlationId)) {
			correlationId = generateUniqueCorrelationId();
		}
		return correlationId;
	}

	default String generateUniqueCorrelationId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Works only at debug level; it serializes the current Authentication and its principal, which
	 * is cast to UserSeagedSecurity.
	 */
	default void debugLog() {
		if (getLogger().isDebugEnabled()) {
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			getLogger().debug("Info de seguridad Auth: {}", (new Gson()).toJson(auth));

			UserSeagedSecurity principal = (UserSeagedSecurity) auth.getPrincipal();
			getLogger().debug("Info de seguridad Principal: {}", (new Gson()).toJson(principal));
		}
	}

	/**
	 * The X-Forwarded-For value is used verbatim when present and may hold a comma-separated chain
	 * of addresses; otherwise the socket's remote address is used.
	 */
	default String getRemoteIP(HttpServletRequest request) {
		return request.getHeader("X-Forwarded-For") == null ? request.getRemoteAddr() :
				request.getHeader("X-Forwarded-For");
	}

	/**
	 * getHeader returns only the first value of a repeated header, so later values are not kept.
	 */
	default Map<String, String> buildHeadersMap(HttpServletRequest request) {
		Map<String, String> map = new HashMap<>();
		Enumeration<String> headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String key = headerNames.nextElement();
			String value = request.getHeader(key);
			map.put(key, value);
		}
		return map;
	}

	@Override
	default void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
								 Object handler, Exception e)
			throws Exception {
		// This list must match every key put by postHandle and setupMDCPuts, because MDC is bound
		// to pooled threads.
		MDC.remove("correlationId");
		MDC.remove("remoteIp");
		MDC.remove("hostname");
		MDC.remove("headers");
		MDC.remove("operacion");
		MDC.remove("servicio");
		MDC.remove("usuario");
		MDC.remove("nombreCompleto");
		MDC.remove("rfc");
		MDC.remove("organizacionFisica");
		MDC.remove("organizacionLogica");
		MDC.remove("cargo");
		MDC.remove("roles");
		MDC.remove("perfil");
		MDC.remove("email");
	}

	/**
	 * Metodo que coloca los datos complementarios del usuario identificado en MDC.
	 */
	default void setupMDCPuts(UserSeagedSecurity usuario) {

		Collection<GrantedAuthority> authorities = usuario.getAuthorities();
		// Authority names are collected in order; for example they are rendered later as [ADMIN,
		// USER].
		List<String> roles = authorities.stream().map(GrantedAuthority::getAuthority).toList();

		// Each value falls back to an empty string when isEmpty says so, so every user key is
		// present after this call.
		MDC.put("usuario", isEmpty(usuario.getUsername()) ? "" : usuario.getUsername());

		MDC.put("nombreCompleto", isEmpty(usuario.getNombreCompleto()) ? "" : usuario.getNombreCompleto());

		MDC.put("rfc", isEmpty(usuario.getRfc()) ? "" : usuario.getRfc());

		MDC.put("perfil", isEmpty(usuario.getPerfil()) ? "" : usuario.getPerfil());

		MDC.put("cargo", isEmpty(usuario.getCargo()) ? "" : usuario.getCargo());

		MDC.put("email", isEmpty(usuario.getEmail()) ? "" : usuario.getEmail());

		MDC.put("roles", isEmpty(roles) ? "" : String.valueOf(roles));

		MDC.put("organizacionFisica", isEmpty(usuario.getOrganizacionFisica()) ? "" :
				usuario.getOrganizacionFisica().toString());

		MDC.put("organizacionLogica", isEmpty(usuario.getOrganizacionLogica()) ? "" :
				usuario.getOrganizacionLogica().toString());
	}
}
