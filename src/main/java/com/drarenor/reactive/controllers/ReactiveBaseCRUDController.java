package com.drarenor.reactive.controllers;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.reactive.service.ReactiveCRUDService;
import com.drarenor.reactive.service.ReactiveCreateService;
import com.drarenor.reactive.service.ReactiveDeleteService;
import com.drarenor.reactive.service.ReactiveListService;
import com.drarenor.reactive.service.ReactiveOptionsService;
import com.drarenor.reactive.service.ReactivePageService;
import com.drarenor.reactive.service.ReactiveReadService;
import com.drarenor.reactive.service.ReactiveUpdateService;
import com.drarenor.security.dto.UserDetailsDTO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.server.resource.authentication.JwtAuthenticationToken;

import reactor.core.publisher.Mono;

/**
 * Controller de apoyo para operaciones CRUD.
 * Se implementan metodos por defecto para obtener informacion de seguridad y construir respuesta
 * estandar cuando sea necesario en diferentes implementaciones de controller.
 * Para la implementacion de estos metodos es necesario heredar la clase y utilizar los constructores
 * @param <T> clase que extiende o del tipo DTO de entrada y salida de la peticion
 * @param <I> clase que define el tipo de id
 * @param <E> clase que debe heredar de EntryDocument que define el tipo de entidad base
 * @param <O> clase que define un POJO de objectId pare retornar en listas de option
 * @param <F> filtro utilizado por lo general en las paginas
 */
public abstract class ReactiveBaseCRUDController<T extends BaseActivoDTO, I,
				E extends EntryDocument, O, F extends Filtro> {

	/**
	 * The constructor used decides what is set: either this combined service or the separate
	 * services below. Each operation uses the combined service when present and otherwise its own
	 * separate service, which must then be non-null.
	 */
	protected ReactiveCRUDService<T,I,E,O,F> reactiveCRUDService;

	protected ReactiveCreateService<T,I,E> reactiveCreateService;

	protected ReactiveReadService<T,I,E> reactiveReadService;

	protected ReactiveOptionsService<T,I,E,O,F> reactiveOptionsService;

	protected ReactiveUpdateService<T,I,E> reactiveUpdateService;

	protected ReactiveDeleteService<T,I,E> reactiveDeleteService;

	protected ReactivePageService<T,I,E,F> reactivePageService;

	protected ReactiveListService<T,I,E,F> reactiveListService;

	/**
	 * Constructor que debe implementarse en el controller heredado, para el uso de los CRUD por partes
	 *
	 * @param reactiveCreateService   Servicio que guarda el documento en la BD
	 * @param reactivePageService     Servicio que realiza la paginacion
	 * @param reactiveOptionsService  Servicio que obtiene el resultado de un option
	 * @param reactiveListService     Servicio que devuelve una lista
	 * @param reactiveReadService     Servicio que devuelve el DTO buscado
	 * @param reactiveUpdateService   Servicio que actualiza en la BD
	 * @param reactiveDeleteService   Servicio que realiza la eliminacion logica o fisica
	 */
	protected ReactiveBaseCRUDController(ReactiveCreateService<T, I, E> reactiveCreateService,
			ReactivePageService<T, I, E, F> reactivePageService,
			ReactiveOptionsService<T, I, E, O, F> reactiveOptionsService,
			ReactiveListService<T, I, E, F> reactiveListService,
			ReactiveReadService<T, I, E> reactiveReadService,
			ReactiveUpdateService<T, I, E> reactiveUpdateService,
			ReactiveDeleteService<T, I, E> reactiveDeleteService) {
		this.reactiveCreateService = reactiveCreateService;
		this.reactiveReadService = reactiveReadService;
		this.reactivePageService = reactivePageService;
		this.reactiveOptionsService = reactiveOptionsService;
		this.reactiveListService = reactiveListService;
		this.reactiveUpdateService = reactiveUpdateService;
		this.reactiveDeleteService = reactiveDeleteService;
	}

	/**
	 * Constructor que debe implementarse en el controller heredado, para el uso de todos los CRUD
	 * @param reactiveCRUDService servicio que implementa todos los metodos
	 */
	protected ReactiveBaseCRUDController(ReactiveCRUDService<T, I, E, O, F> reactiveCRUDService) {
		this.reactiveCRUDService = reactiveCRUDService;
	}

	/**
	 * When no security context exists, getUserDetails completes empty, flatMap never runs, and the
	 * response is empty. Any error, including a GlobalException from the service, is replaced by a
	 * new one with the SHOW code, and the original becomes its cause.
	 */
	protected Mono<ResponseEntity<Response<T>>> save(Request<T> body){
		return getUserDetails().flatMap(userDetails ->
				(null != reactiveCRUDService ? reactiveCRUDService : reactiveCreateService)
						.save(body.getData(), userDetails))
				.map(this::postResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.SHOW));
	}

	protected Mono<ResponseEntity<Response<T>>> findById(I id) {
		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveReadService).findById(id)
				.map(this::getResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.SHOW));
	}

	protected Mono<ResponseEntity<Response<Page<T>>>> page(F filtro, Boolean onlyActive){

		return (null != reactiveCRUDService ? reactiveCRUDService : reactivePageService)
				.pageDocuments(filtro, onlyActive)
				.map(this::pageResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.PAGE));
	}

	protected Mono<ResponseEntity<Response<List<Option<O>>>>> options(F filtro, Boolean includeInactive){

		// As in list, the includeInactive flag is negated before it reaches the service.
		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveOptionsService)
				.options(filtro, !includeInactive)
				.map(this::optionsResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.OPTION));
	}

	protected Mono<ResponseEntity<Response<List<T>>>> list(F filtro, Boolean includeInactive){

		return (null != reactiveCRUDService ? reactiveCRUDService : reactiveListService)
				.listDocuments(filtro, !includeInactive)
				.map(this::listResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.LIST));
	}

	protected Mono<ResponseEntity<Response<T>>> updateById(I id, Request<T> body) {

		return getUserDetails().flatMap(userDetails ->
			( null != reactiveCRUDService ? reactiveCRUDService : reactiveUpdateService)
					.update(id, body.getData(), userDetails))
				.map(this::putResponse)
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.SHOW));
	}

	/**
	 * The response is built once delete completes.
	 */
	protected Mono<ResponseEntity<Response<T>>> remove(I id, Boolean isLogical) {
		return getUserDetails().flatMap( userDetails ->
				(null != reactiveCRUDService ? reactiveCRUDService : reactiveDeleteService)
						.delete(id, isLogical, userDetails))
				.then(Mono.fromSupplier(this::deleteResponse))
				.onErrorMap( e ->
						errorResponse(e, ErrorResponseEnum.SHOW));

	}

	protected Mono<UserDetailsDTO> getUserDetails() {

		return ReactiveSecurityContextHolder.getContext().map(secContext -> {
			UserDetailsDTO userDetails = new UserDetailsDTO();

			// Without an Authentication, the DTO is returned with every field null.
			if (null != secContext.getAuthentication()) {
				// This assumes JWT authentication. Any other Authentication type makes the cast
				// fail, and the Mono then signals a ClassCastException.
				JwtAuthenticationToken authentication = (JwtAuthenticationToken) secContext.getAuthentication();
				Jwt jwt = authentication.getToken();
				userDetails.setToken(jwt.getTokenValue());
				// The token must carry an issuer or this line throws. Missing claims below only
				// leave their fields null.
				userDetails.setIssuer(jwt.getIssuer().toString());
				userDetails.setUsername(jwt.getClaimAsString("preferred_username"));
				userDetails.setFullName(jwt.getClaimAsString("name"));
				userDetails.setGivenName(jwt.getClaimAsString("given_name"));
				userDetails.setFamilyName(jwt.getClaimAsString("family_name"));
				userDetails.setEmail(jwt.getClaimAsString("email"));
				userDetails.setCurp(jwt.getClaimAsString("curp"));
				userDetails.setRfc(jwt.getClaimAsString("rfc"));
				userDetails.setGroups(jwt.getClaimAsStringList("groups"));
			}
			return userDetails;
		});
	}

	/**
	 * The enum's code and message replace those of the original error, and err is kept only as the
	 * cause.
	 */
	protected GlobalException errorResponse(Throwable err, ErrorResponseEnum errorResponse) {
		return new GlobalException(errorResponse.getCodigo(), errorResponse.getMensaje(), err);
	}

	protected ResponseEntity<Response<T>> postResponse(T data) {
		return ResponseEntity
				.status(HttpStatus.CREATED)
				.body(new Response<>(SuccessResponseEnum.CREATE, data, getId(data)));
	}

	protected ResponseEntity<Response<T>> getResponse(T data) {
		return ResponseEntity
				.status(HttpStatus.OK)
				.body(new Response<>(SuccessResponseEnum.SHOW, data, getId(data)));
	}

	protected ResponseEntity<Response<Page<T>>> pageResponse(Page<T> data) {
		return ResponseEntity
				.status(HttpStatus.OK)
				.body(new Response<>(SuccessResponseEnum.PAGE, data, ""));
	}

	protected ResponseEntity<Response<List<Option<O>>>> optionsResponse(List<Option<O>> data) {
		return ResponseEntity
				.status(HttpStatus.OK)
				.body(new Response<>(SuccessResponseEnum.OPTION, data, ""));
	}

	protected ResponseEntity<Response<List<T>>> listResponse(List<T> data) {
		return ResponseEntity
				.status(HttpStatus.OK)
				.body(new Response<>(SuccessResponseEnum.LIST, data, ""));
	}

	protected ResponseEntity<Response<T>> putResponse(T data) {
		return ResponseEntity
				.status(HttpStatus.OK)
				.body(new Response<>(SuccessResponseEnum.UPDATE, data, getId(data)));
	}

	protected ResponseEntity<Response<T>> deleteResponse() {
		return ResponseEntity
				.status(HttpStatus.NO_CONTENT)
				.body(new Response<>(SuccessResponseEnum.DELETE, null, null));
	}

	/**
	 * Used as the third Response argument for create, read and update. Page, options and list
	 * responses pass "" there instead, and delete passes null.
	 */
	protected abstract String getId(T data);

}
