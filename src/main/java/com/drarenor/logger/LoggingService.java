package com.drarenor.logger;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import com.google.gson.Gson;

/**
 * Writes each request and response to the log; the MDC values that the interceptors set go with
 * every line.
 */
@Component
public class LoggingService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	public void logRequest(HttpServletRequest request, Object body) {
		logger.info("REQUEST method=[{}] path=[{}] body=[{}]", request.getMethod(), request.getRequestURI(),
				body == null ? "" : new Gson().toJson(body));
	}

	public void logResponse(HttpServletRequest request, HttpServletResponse response, Object body) {
		logger.info("RESPONSE method=[{}] path=[{}] status=[{}] body=[{}]", request.getMethod(),
				request.getRequestURI(), response.getStatus(), body == null ? "" : new Gson().toJson(body));
	}
}
