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

	private final Gson gson = new Gson();

	public void logRequest(HttpServletRequest request, Object body) {
		logger.info("REQUEST method=[{}] path=[{}] body=[{}]", request.getMethod(), request.getRequestURI(), toText(body));
	}

	public void logResponse(HttpServletRequest request, HttpServletResponse response, Object body) {
		logger.info("RESPONSE method=[{}] path=[{}] status=[{}] body=[{}]", request.getMethod(),
				request.getRequestURI(), response.getStatus(), toText(body));
	}

	/**
	 * The body as JSON; one that Gson cannot write (a file, a stream) is logged by its toString.
	 */
	private String toText(Object body) {
		if (body == null) {
			return "";
		}
		try {
			return gson.toJson(body);
		} catch (RuntimeException e) {
			return String.valueOf(body);
		}
	}
}
