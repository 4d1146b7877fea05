/*
 * Response-body advice that passes each controller response body to LoggingService just before it
 * is written, together with the servlet request and response. The body is returned unchanged.
 * supports accepts every return type and converter, so the advice runs for every body written
 * through message converters.
 */
package com.drarenor.logger.base;

import com.drarenor.logger.LoggingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice
public class CustomResponseBodyAdviceAdapter implements ResponseBodyAdvice<Object> {

	/**
	 * Set through setter injection; beforeBodyWrite uses it on every servlet exchange.
	 */
	private LoggingService loggingService;

	@Autowired
	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	@Override
	public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
		return true;
	}

	@Override
	public Object beforeBodyWrite(Object body,
	                              MethodParameter returnType,
	                              MediaType selectedContentType,
	                              Class<? extends HttpMessageConverter<?>> selectedConverterType,
	                              ServerHttpRequest req, ServerHttpResponse res) {

		// Only servlet-based exchanges are logged; any other request type passes through with no
		// logging call.
		if (req instanceof ServletServerHttpRequest servletServerHttpRequest &&
				res instanceof ServletServerHttpResponse servletServerHttpResponse) {
			loggingService.logResponse(servletServerHttpRequest.getServletRequest(),
					servletServerHttpResponse.getServletResponse(), body);
		}

		return body;
	}
}
