/*
 * Reactive REST controller at /tramites: each endpoint from ReactiveCRUDController forwards to a
 * helper of ReactiveBaseCRUDController, which holds the TramiteService given in the constructor.
 * None of the methods passes the request object on.
 */
package com.example.reactive;

import com.drarenor.models.Option;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.reactive.controllers.ReactiveBaseCRUDController;
import com.drarenor.reactive.controllers.ReactiveCRUDController;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@RequestMapping("/tramites")
public class TramiteController extends ReactiveBaseCRUDController<TramiteDTO, String, Tramite, String, TramiteFiltro>
        implements ReactiveCRUDController<TramiteDTO, String, String, TramiteFiltro> {

    /**
     * The service reaches the base class here; this controller keeps no reference of its own.
     */
    public TramiteController(TramiteService service) {
        super(service);
    }

    @Override
    protected String getId(TramiteDTO data) {
        // Lets the base class read the id from a DTO.
        return data.getId();
    }

    @Override
    public Mono<ResponseEntity<Response<TramiteDTO>>> create(ServerHttpRequest serverHttpRequest, Request<TramiteDTO> body) {
        return save(body);
    }

    @Override
    public Mono<ResponseEntity<Response<TramiteDTO>>> read(ServerHttpRequest serverHttpRequest, String id) {
        // Finds one tramite by the id from the request.
        return findById(id);
    }

    @Override
    public Mono<ResponseEntity<Response<Page<TramiteDTO>>>> page(ServerHttpRequest serverHttpRequest,
                                                                 TramiteFiltro filtro, Boolean includeInactive) {
        // The flag is inverted here, so includeInactive=true becomes false and false becomes true;
        // a null flag throws NullPointerException on unboxing.
        return page(filtro, !includeInactive);
    }

    @Override
    public Mono<ResponseEntity<Response<List<Option<String>>>>> options(ServerHttpRequest serverHttpRequest,
                                                                       TramiteFiltro filtro, Boolean includeInactive) {
        // includeInactive goes through as it came, with no inversion.
        return options(filtro, includeInactive);
    }

    @Override
    public Mono<ResponseEntity<Response<List<TramiteDTO>>>> list(ServerHttpRequest serverHttpRequest,
                                                                TramiteFiltro filtro, Boolean includeInactive) {
        // As with options, the flag is passed unchanged.
        return list(filtro, includeInactive);
    }

    @Override
    public Mono<ResponseEntity<Response<TramiteDTO>>> update(ServerHttpRequest serverHttpRequest, String id,
                                                            Request<TramiteDTO> body) {
        // The update targets the id from the path, with the body's DTO.
        return updateById(id, body);
    }

    @Override
    public Mono<ResponseEntity<Response<TramiteDTO>>> delete(ServerHttpRequest serverHttpRequest, String id,
                                                            Boolean isLogical) {
        // isLogical from the request chooses the kind of deletion the base class performs.
        return remove(id, isLogical);
    }
}
