package com.drarenor.reactive.controllers;

import com.drarenor.models.Option;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.ResponseEntity;
import org.springframework.http.server.reactive.ServerHttpRequest;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import reactor.core.publisher.Mono;

/**
 * Interfaz base de un CRUDController para el proyecto
 * @param <T> clase que define el DTO de resultado
 * @param <I> clase que define el tipo de dato id
 * @param <O> clase que define un POJO de objectId pare retornar en listas de option
 * @param <F> clase que define el filtro en caso que se utilice
 */
public interface ReactiveCRUDController<T extends BaseActivoDTO, I, O, F extends Filtro> {

	/**
	 * @return respuesta con el DTO creado
	 */
	@PostMapping
	Mono<ResponseEntity<Response<T>>> create(ServerHttpRequest serverHttpRequest, @RequestBody Request<T> body);

	/**
	 * @return respuesta con el DTO buscado
	 */
	@GetMapping("/{id}")
	Mono<ResponseEntity<Response<T>>> read(ServerHttpRequest serverHttpRequest,
								   @PathVariable(name = "id", required = true) I id);

	/**
	 * @return respuesta con la pagina de DTOs
	 */
	@GetMapping("/page")
	Mono<ResponseEntity<Response<Page<T>>>> page(ServerHttpRequest serverHttpRequest,
	                                             @ModelAttribute F filtro,
												 @RequestParam(name = "includeInactive",
												 		 required = false, defaultValue = "false") Boolean includeInactive);

	/**
	 * @return respuesta con la lista de options
	 */
	@GetMapping("/options")
	Mono<ResponseEntity<Response<List<Option<O>>>>> options(ServerHttpRequest serverHttpRequest,
											   @ModelAttribute F filtro,
											   @RequestParam(name = "includeInactive",
											   		required = false, defaultValue = "false") Boolean includeInactive);

	/**
	 * @return respuesta con la lista de DTOs
	 */
	@GetMapping
	Mono<ResponseEntity<Response<List<T>>>> list(ServerHttpRequest serverHttpRequest,
											@ModelAttribute F filtro,
											@RequestParam(name = "includeInactive",
													required = false, defaultValue = "false") Boolean includeInactive);

	/**
	 * @return respuesta con el DTO actualizado
	 */
	@PutMapping("/{id}")
	Mono<ResponseEntity<Response<T>>> update(ServerHttpRequest serverHttpRequest,
								   @PathVariable(name = "id", required = true) I id,
								   @RequestBody Request<T> body);

	/**
	 * @return respuesta de la eliminacion
	 */
	@DeleteMapping("/{id}")
	Mono<ResponseEntity<Response<T>>> delete(ServerHttpRequest serverHttpRequest,
								   @PathVariable(name = "id", required = true) I id,
								   @RequestParam(required = false, defaultValue = "true") Boolean isLogical);

}
