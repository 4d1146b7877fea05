/*
 * REST entry to the Expediente business workflow. It routes creation to the library's crear with
 * ExpedienteBusinessService.
 */
package com.example.mongo;

import com.drarenor.controllers.business.BaseBusinessController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.services.business.BaseBusinessService;
import com.drarenor.services.business.ExpedienteBusinessService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExpedienteBusinessController implements BaseBusinessController<ExpedienteDTO> {

    private final ExpedienteBusinessService service;

    public ExpedienteBusinessController(ExpedienteBusinessService service) {
        this.service = service;
    }

    /**
     * Ignores dto: every request uses the one business service.
     */
    @Override
    public BaseBusinessService<ExpedienteDTO> getBusinessService(ExpedienteDTO dto) {
        return service;
    }

    @PostMapping("/expedientes/crear")
    public ResponseEntity<Response<ExpedienteDTO>> crear(@RequestBody Request<ExpedienteDTO> input,
                                                        HttpServletRequest request) throws GlobalException {
        // The Interface.super call runs the library's default crear; this method adds only the
        // route and the body binding.
        return BaseBusinessController.super.crear(input, request);
    }
}
