/*
 * Turns exceptions that escape the controllers into a JSON Response body with an HTTP status. Each
 * handler logs the exception with its stack trace, then getResponse fills in a code and message.
 * When present, getResponse also copies the "data" and "id" request attributes, which
 * BaseBusinessController stores before calling a service, so an error reply echoes the caller's
 * payload and request id.
 */
package com.drarenor.controllers;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.exceptions.UnauthorizedException;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * Maneja cualquier error general en el aplicativo
 */
@ControllerAdvice
public class GlobalExceptionHandlerController extends ResponseEntityExceptionHandler implements CommonElementsController {

    /**
     * GlobalException keeps its own code and message but is answered with HTTP 500.
     */
    @ExceptionHandler({GlobalException.class})
    @ResponseBody
    ResponseEntity<Response<Object>> handleGlobalException(HttpServletRequest request,
                                                           GlobalException ex) {
        getLogger().error("[GlobalException] Error manejado {}", ex.getMessage(), ex);
        return new ResponseEntity<>(getResponse(request, ex.getCode(), ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Handled like GlobalException: the exception's code and message, HTTP 500, plus any data and
     * id left on the request.
     */
    @ExceptionHandler({TransaccionalException.class})
    @ResponseBody
    ResponseEntity<Response<Object>> handleTransaccionalException(HttpServletRequest request,
                                                                TransaccionalException ex) {
        getLogger().error("[TransaccionalException] Error manejado {}", ex.getMessage(), ex);
        return new ResponseEntity<>(getResponse(request, ex.getCode(), ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * The only handler here that answers 401; the code and message still come from the exception.
     */
    @ExceptionHandler({UnauthorizedException.class})
    @ResponseBody
    ResponseEntity<Response<Object>> handleUnauthorizedException(HttpServletRequest request,
                                                                 UnauthorizedException ex) {
        getLogger().error("[UnauthorizedException] Error manejado {}", ex.getMessage(), ex);
        return new ResponseEntity<>(getResponse(request, ex.getCode(), ex.getMessage()), HttpStatus.UNAUTHORIZED);
    }

    /**
     * Spring picks the handler whose declared type is closest to the thrown one, so this catches
     * only runtime exceptions no other handler matches; lacking a code, it uses "500".
     */
    @ExceptionHandler({RuntimeException.class})
    @ResponseBody
    ResponseEntity<Response<Object>> handleRuntimeException(HttpServletRequest request,
                                                            RuntimeException ex) {
        getLogger().error("[RuntimeException] Error manejado {}", ex.getMessage(), ex);
        return new ResponseEntity<>(getResponse(request, "500", ex.getMessage()), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * Reads data and id back from the request because the failing controller method stored them
     * before its service threw; absent attributes leave those Response fields unset.
     */
    private Response<Object> getResponse(HttpServletRequest request, String code, String message) {
        Response<Object> response = new Response<>();
        response.setCodigo(code);
        response.setMensaje(message);
        if (request.getAttribute("data") != null) {
            response.setData(request.getAttribute("data"));
        }
        if (request.getAttribute("id") != null) {
            // The cast assumes the stored id is a String; any other type would throw here, inside
            // the error handler itself.
            response.setId((String) request.getAttribute("id"));
        }
        return response;
    }

}
