/*
 * REST controller at /oficios that combines the library's create, list, show, update, delete, page
 * and option controller interfaces. Each mapped method forwards to an inherited default, which
 * works through the OficioService returned by getService, so deletion here is logical.
 */
package com.example.servlet;

import com.drarenor.controllers.events.BaseCreateController;
import com.drarenor.controllers.events.BaseDeleteController;
import com.drarenor.controllers.events.BaseListController;
import com.drarenor.controllers.events.BaseOptionController;
import com.drarenor.controllers.events.BasePageController;
import com.drarenor.controllers.events.BaseShowController;
import com.drarenor.controllers.events.BaseUpdateController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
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

@RestController
@RequestMapping("/oficios")
public class OficioController implements BaseCreateController<OficioDTO, Oficio, Long>,
        BaseListController<OficioDTO, Oficio>, BaseShowController<OficioDTO, Long, Oficio>,
        BaseUpdateController<OficioDTO, Oficio>, BaseDeleteController<OficioDTO, Long, Oficio>,
        BasePageController<OficioDTO, OficioFiltro, Oficio>, BaseOptionController<Oficio, OficioDTO, Long, OficioFiltro> {

    private final OficioService service;

    public OficioController(OficioService service) {
        this.service = service;
    }

    @Override
    public OficioService getService() {
        return service;
    }

    @PostMapping
    @Override
    public ResponseEntity<Response<OficioDTO>> save(@RequestBody Request<OficioDTO> input, HttpServletRequest request)
            throws GlobalException {
        // Both BaseCreateController and BaseUpdateController declare save with this signature, so
        // Java requires an override that names which default runs; POST picks the create version.
        return BaseCreateController.super.save(input, request);
    }

    @PutMapping
    public ResponseEntity<Response<OficioDTO>> actualizar(@RequestBody Request<OficioDTO> input, HttpServletRequest request)
            throws GlobalException {
        // PUT reaches the update version of save through a qualified super call, since the save
        // method itself is taken by POST.
        return BaseUpdateController.super.save(input, request);
    }

    @GetMapping
    public ResponseEntity<Response<List<OficioDTO>>> listar(HttpServletRequest request) throws GlobalException {
        // Takes no filter argument; list receives only the request.
        return list(request);
    }

    @GetMapping("/{id}")
    public ResponseEntity<Response<OficioDTO>> mostrar(@PathVariable Long id, HttpServletRequest request)
            throws GlobalException {
        // Finds one oficio by the id in the path.
        return show(id, request);
    }

    @DeleteMapping("/{id}")
    public ResponseEntity<Response<OficioDTO>> borrar(@PathVariable Long id, HttpServletRequest request)
            throws GlobalException {
        // A logical delete through OficioService; the physical one is at /oficios/{id}/fisico.
        return delete(id, request);
    }

    @GetMapping("/page")
    public ResponseEntity<Response<Page<OficioDTO>>> paginar(OficioFiltro filtro) throws GlobalException {
        // Filter fields and paging come from query parameters bound into OficioFiltro, and this
        // endpoint gets no request object.
        return page(filtro);
    }

    @GetMapping("/options")
    public ResponseEntity<Response<List<Option<Long>>>> opciones(HttpServletRequest request) throws GlobalException {
        // Options without a filter.
        return options(request);
    }

    @GetMapping("/options/filtro")
    public ResponseEntity<Response<List<Option<Long>>>> opcionesFiltradas(OficioFiltro filtro, HttpServletRequest request)
            throws GlobalException {
        // The same options with an OficioFiltro bound from query parameters, for example
        // ?nombre=ofi.
        return options(filtro, request);
    }
}
