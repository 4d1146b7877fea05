/*
 * Exposes physical deletion of an Expediente. It is a separate route from the logical DELETE in
 * ExpedienteController because the two use different services.
 */
package com.example.mongo;

import com.drarenor.controllers.mongo.MongoBaseDeleteController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExpedienteBorradoFisicoController implements MongoBaseDeleteController<ExpedienteDTO, String, Expediente> {

    private final ExpedienteBorradoFisicoService service;

    public ExpedienteBorradoFisicoController(ExpedienteBorradoFisicoService service) {
        this.service = service;
    }

    @Override
    public ExpedienteBorradoFisicoService getService() {
        return service;
    }

    /**
     * Full path /expedientes/{id}/fisico. The library's default delete runs with
     * ExpedienteBorradoFisicoService.
     */
    @DeleteMapping("/expedientes/{id}/fisico")
    public ResponseEntity<Response<ExpedienteDTO>> borrar(@PathVariable String id, HttpServletRequest request)
            throws GlobalException {
        return delete(id, request);
    }
}
