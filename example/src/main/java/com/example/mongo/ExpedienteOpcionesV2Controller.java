/*
 * Same option routes as ExpedienteOpcionesController, under /v2, served by the second option
 * service.
 */
package com.example.mongo;

import com.drarenor.controllers.mongo.MongoBaseV2OptionController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExpedienteOpcionesV2Controller
        implements MongoBaseV2OptionController<ExpedienteDTO, String, ExpedienteFiltro, Expediente> {

    private final ExpedienteOpcionesV2Service service;

    public ExpedienteOpcionesV2Controller(ExpedienteOpcionesV2Service service) {
        this.service = service;
    }

    @Override
    public ExpedienteOpcionesV2Service getService() {
        return service;
    }

    @GetMapping("/expedientes/v2/options")
    public ResponseEntity<Response<List<Option<String>>>> opciones(HttpServletRequest request) throws GlobalException {
        // Unfiltered options, using the library's V2 default.
        return options(request);
    }

    @GetMapping("/expedientes/v2/options/filtro")
    public ResponseEntity<Response<List<Option<String>>>> opcionesFiltradas(ExpedienteFiltro filtro,
                                                                           HttpServletRequest request) throws GlobalException {
        // The filter is bound from query parameters.
        return options(filtro, request);
    }
}
