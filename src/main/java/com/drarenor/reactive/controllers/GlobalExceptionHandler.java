/*
 * Turns exceptions raised while handling requests into Response bodies. A RuntimeException becomes
 * a 500 response whose message fills every field. A GlobalException becomes a 400 response
 * carrying an error, code and message map.
 */
package com.drarenor.reactive.controllers;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

import reactor.core.publisher.Mono;

@ControllerAdvice
public class GlobalExceptionHandler {

    private static final String ERROR = "error";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";

    private static Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    @ExceptionHandler(RuntimeException.class)
    public Mono<ResponseEntity<Response<String>>> handleRuntimeException(RuntimeException ex) {

        logger.error("Error on service: {}", ex.getMessage());
        return Mono.just(ResponseEntity
                .status(HttpStatus.INTERNAL_SERVER_ERROR)
                .body(new Response<>(ex.getMessage(), "500", ex.getMessage())));
    }

    @ExceptionHandler(GlobalException.class)
    public Mono<ResponseEntity<Response<Map<String, Object>>>> handleGlobalException(GlobalException ex) {

        Map<String, Object> data = new HashMap<>();

        // The map is filled from the exception itself when it has both a code and a message.
        // Otherwise it is filled from a wrapped GlobalException, and failing that from the raw
        // cause.
        if (null != ex.getCode() && null != ex.getMessage()) {
            data.put(ERROR, GlobalException.class.getSimpleName());
            data.put(CODE, ex.getCode());
            data.put(MESSAGE, ex.getMessage());
        } else if (ex.getCause() instanceof GlobalException ge) {
            data.put(ERROR, GlobalException.class.getSimpleName());
            data.put(CODE, ge.getCode());
            data.put(MESSAGE, ge.getMessage());
        } else {
            // Here the cause's class name and message are reported with code 500, although the
            // HTTP status stays 400.
            data.put(ERROR, ex.getCause().getClass().getName());
            data.put(CODE, "500");
            data.put(MESSAGE, ex.getCause().getMessage());
        }

        logger.error("Error on service: {}", ex.getMessage());
        // The outer message and code of the Response always come from the handled exception, even
        // when the map describes its cause.
        return Mono.just(ResponseEntity
                .status(HttpStatus.BAD_REQUEST)
                .body(new Response<>(ex.getMessage(), ex.getCode(), data)));
    }

}
