/*
 * Serves GET /version by passing the servlet request to the load method it gets from
 * IndexController and returning that method's ResponseEntity unchanged, with any GlobalException
 * thrown through.
 */
package com.example.servlet;

import com.drarenor.controllers.IndexController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class VersionController implements IndexController {

    @GetMapping("/version")
    public ResponseEntity<Response<String>> version(HttpServletRequest request) throws GlobalException {
        return load(request);
    }
}
