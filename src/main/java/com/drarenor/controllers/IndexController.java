/*
 * Supplies default version-endpoint logic: load wraps getVersion's string ("1.0" unless
 * overridden) in an HTTP 200 Response, tagged with a fresh random UUID because there is no caller
 * id to echo.
 */
package com.drarenor.controllers;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Controlador que devuelve la version desplegada
 */
public interface IndexController extends CommonElementsController {

    default String getVersion() {
        return "1.0";
    }

    default ResponseEntity<Response<String>> load(HttpServletRequest request) throws GlobalException {
        Response<String> response = new Response<>("Version Desplegada", "Drarenor", getVersion());
        response.setId(UUID.randomUUID().toString());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
