/*
 * CRUD, list and paging endpoints of Expediente under /expedientes. Each handler passes straight
 * to a default method of a library controller interface. All of those defaults use the single
 * ExpedienteService returned by getService.
 */
package com.example.mongo;

import com.drarenor.controllers.mongo.MongoBaseCreateController;
import com.drarenor.controllers.mongo.MongoBaseDeleteController;
import com.drarenor.controllers.mongo.MongoBaseListController;
import com.drarenor.controllers.mongo.MongoBasePageController;
import com.drarenor.controllers.mongo.MongoBaseShowController;
import com.drarenor.controllers.mongo.MongoBaseUpdateController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Literal paths such as /expedientes/page are preferred over /{id}, so "page" is never read as an
 * id.
 */
@RestController
@RequestMapping("/expedientes")
public class ExpedienteController implements MongoBaseCreateController<ExpedienteDTO, Expediente>,
        MongoBaseListController<ExpedienteDTO, Expediente>, MongoBaseShowController<ExpedienteDTO, String, Expediente>,
        MongoBaseUpdateController<ExpedienteDTO, Expediente>, MongoBaseDeleteController<ExpedienteDTO, String, Expediente>,
        MongoBasePageController<ExpedienteDTO, ExpedienteFiltro, Expediente> {

    private final ExpedienteService service;

    public ExpedienteController(ExpedienteService service) {
        this.service = service;
    }

    @Override
    public ExpedienteService getService() {
        return service;
    }

    /**
     * The create and update interfaces both offer save with this signature, so the class must
     * override it. This override picks the create one.
     */
    @PostMapping
    @Override
    public ResponseEntity<Response<ExpedienteDTO>> save(@RequestBody Request<ExpedienteDTO> input, HttpServletRequest request)
            throws GlobalException {
        return MongoBaseCreateController.super.save(input, request);
    }

    @PutMapping
    public ResponseEntity<Response<ExpedienteDTO>> actualizar(@RequestBody Request<ExpedienteDTO> input,
                                                             HttpServletRequest request) throws GlobalException {
        // PUT reaches the update version of save through its explicit interface name.
        return MongoBaseUpdateController.super.save(input, request);
    }

    @GetMapping
    public ResponseEntity<Response<List<ExpedienteDTO>>> listar(HttpServletRequest request) throws GlobalException {
        return list(request);
    }

    @GetMapping("/{id}")
    public ResponseEntity<Response<ExpedienteDTO>> mostrar(@PathVariable String id, HttpServletRequest request)
            throws GlobalException {
        return show(id, request);
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<Response<ExpedienteDTO>> borrar(@PathVariable String id, HttpServletRequest request)
            throws GlobalException {
        // Deletion here goes through ExpedienteService, which does not override isLogical, unlike
        // the /fisico route.
        return delete(id, request);
    }

    @GetMapping("/page")
    public ResponseEntity<Response<Page<ExpedienteDTO>>> paginar(ExpedienteFiltro filtro) throws GlobalException {
        return page(filtro);
    }

    @GetMapping("/page/aggregation")
    public ResponseEntity<Response<Page<ExpedienteDTO>>> paginarAgregacion(ExpedienteFiltro filtro) throws GlobalException {
        // Same filter as paginar, passed to the library's aggregation-based page.
        return pageAggregation(filtro);
    }
}
