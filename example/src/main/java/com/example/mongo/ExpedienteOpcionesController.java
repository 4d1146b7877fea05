/*
 * Serves Expediente options for selects, with and without a filter, through the library's option
 * defaults and ExpedienteOpcionesService.
 */
package com.example.mongo;

import com.drarenor.controllers.mongo.MongoBaseOptionController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExpedienteOpcionesController
        implements MongoBaseOptionController<ExpedienteDTO, String, ExpedienteFiltro, Expediente> {

    private final ExpedienteOpcionesService service;

    public ExpedienteOpcionesController(ExpedienteOpcionesService service) {
        this.service = service;
    }

    @Override
    public ExpedienteOpcionesService getService() {
        return service;
    }

    @GetMapping("/expedientes/options")
    public ResponseEntity<Response<List<Option<String>>>> opciones(HttpServletRequest request) throws GlobalException {
        return options(request);
    }

    /**
     * The filter is bound from query parameters, for example ?nombre=juan.
     */
    @GetMapping("/expedientes/options/filtro")
    public ResponseEntity<Response<List<Option<String>>>> opcionesFiltradas(ExpedienteFiltro filtro,
                                                                           HttpServletRequest request) throws GlobalException {
        return options(filtro, request);
    }
}
