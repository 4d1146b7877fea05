/*
 * Logs each response body that Spring writes through a message converter, after the controller
 * returns and before serialization, and passes the body on unchanged.
 */
package com.drarenor.logger.impl;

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

    private LoggingService loggingService;

    /**
     * beforeBodyWrite dereferences this field, so the setter must have run before any response is
     * written.
     */
    @Autowired
    public void setLoggingService(LoggingService loggingService) {
        this.loggingService = loggingService;
    }

    @Override
    public boolean supports(MethodParameter returnType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        // Returning true sends every return type and every converter through beforeBodyWrite.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body,
                                  MethodParameter returnType,
                                  MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        // Only servlet-backed exchanges are logged, because the logger takes the underlying
        // servlet request and response; other exchange types are skipped.
        if(request instanceof ServletServerHttpRequest && response instanceof ServletServerHttpResponse) {
            loggingService.logResponse(((ServletServerHttpRequest)request).getServletRequest(),((ServletServerHttpResponse)response).getServletResponse(),body);
        }
        // Returning the same object leaves the serialized response exactly as the controller
        // produced it.
        return body;
    }

}
