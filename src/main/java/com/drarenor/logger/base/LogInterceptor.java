/*
 * Concrete BaseLoggerInterceptor whose only role is to supply the injected LoggingService; all MDC
 * and request logging comes from the interface's default methods.
 */
package com.drarenor.logger.base;

import com.drarenor.logger.BaseLoggerInterceptor;
import com.drarenor.logger.LoggingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;

@ControllerAdvice
public class LogInterceptor implements BaseLoggerInterceptor {

	private LoggingService loggingService;

	@Autowired
	public void setLoggingService(LoggingService loggingService) {
		this.loggingService = loggingService;
	}

	@Override
	public LoggingService getLoggingService() {
		return this.loggingService;
	}
}
