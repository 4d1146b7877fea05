/*
 * REST endpoint for deleting an oficio physically, kept apart from the logical delete in
 * OficioController. Its one route calls BaseDeleteController's delete, which works through the
 * OficioBorradoFisicoService returned by getService.
 */
package com.example.servlet;

import com.drarenor.controllers.events.BaseDeleteController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class OficioBorradoFisicoController implements BaseDeleteController<OficioDTO, Long, Oficio> {

    private final OficioBorradoFisicoService service;

    public OficioBorradoFisicoController(OficioBorradoFisicoService service) {
        this.service = service;
    }

    @Override
    public OficioBorradoFisicoService getService() {
        return service;
    }

    /**
     * It has its own path, /oficios/{id}/fisico, so it does not clash with DELETE /oficios/{id}.
     */
    @DeleteMapping("/oficios/{id}/fisico")
    public ResponseEntity<Response<OficioDTO>> borrar(@PathVariable Long id, HttpServletRequest request)
            throws GlobalException {
        // The same call as OficioController's delete; only the service differs.
        return delete(id, request);
    }
}
