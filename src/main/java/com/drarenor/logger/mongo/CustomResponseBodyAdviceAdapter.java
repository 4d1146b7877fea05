/*
 * Catches each controller response body just before Spring MVC writes it, passes the servlet
 * request, servlet response and body to the logging service, and then returns the body. supports
 * accepts every controller method and converter, so beforeBodyWrite runs for each body written
 * through a message converter. The logging service comes in through the setter, and it must be set
 * before any response is written.
 */
package com.drarenor.logger.mongo;

import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.logger.LoggingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice
@Transactional(rollbackFor = {TransaccionalException.class, SeagedException.class}, transactionManager = "mongoTransactionManager")
public class CustomResponseBodyAdviceAdapter implements ResponseBodyAdvice<Object> {

    private LoggingService loggingService;

    @Autowired
    public void setLoggingService(LoggingService loggingService) {
        this.loggingService = loggingService;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // Always true, so no controller or converter type is left out of logging.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter, MediaType mediaType,
                                  Class<? extends HttpMessageConverter<?>> aClass, ServerHttpRequest serverHttpRequest,
                                  ServerHttpResponse serverHttpResponse) {
        // Logging happens only when both sides are servlet-backed. Any other ServerHttpRequest or
        // ServerHttpResponse implementation skips logging, and the body is still returned.
        if (serverHttpRequest instanceof ServletServerHttpRequest
                && serverHttpResponse instanceof ServletServerHttpResponse) {
            loggingService.logResponse(((ServletServerHttpRequest)serverHttpRequest).getServletRequest(),
                    ((ServletServerHttpResponse)serverHttpResponse).getServletResponse(), body);
        }
        // The same body reference is returned, so this advice never swaps out the body.
        return body;
    }
}
