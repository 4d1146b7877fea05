/*
 * Logs each request body once Spring has converted it, passing the current request and the
 * converted object to LoggingService; only handler methods that read a request body go through
 * this advice.
 */
package com.drarenor.logger.base;

import com.drarenor.logger.LoggingService;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Type;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

/**
 * Hands every request body, once read, to LoggingService.logRequest.
 */
@ControllerAdvice
public class CustomRequestBodyAdviceAdapter extends RequestBodyAdviceAdapter {

	private LoggingService loggingService;

	/**
	 * Spring injects a proxy for the current request, so this single advice instance logs the
	 * right request even when requests run concurrently.
	 */
	@Autowired
	private HttpServletRequest httpServletRequest;

	@Autowired
	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	@Override
	public boolean supports(MethodParameter methodParameter, Type targetType,
							Class<? extends HttpMessageConverter<?>> converterType) {
		// Applies to every body parameter and every converter, with no filtering by type.
		return true;
	}

	@Override
	public Object afterBodyRead(Object body, HttpInputMessage inputMessage, MethodParameter parameter,
								Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
		// Logging happens after conversion, so the log shows the converted object serialized
		// again, and a body that fails to convert, such as malformed JSON, is never logged here.
		loggingService.logRequest(httpServletRequest, body);
		return super.afterBodyRead(body, inputMessage, parameter, targetType, converterType);
	}
}
