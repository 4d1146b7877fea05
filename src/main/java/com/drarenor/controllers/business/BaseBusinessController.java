/*
 * Gives controllers one default action per business operation on a DTO, each delegating to the
 * same-named method of a BaseBusinessService. An implementer supplies only getBusinessService,
 * which receives the request's DTO, so one controller can route different DTOs to different
 * services. Every action stores the payload and request id as the "data" and "id" request
 * attributes, calls the service, then returns HTTP 200 with a Response built from
 * SuccessResponseEnum.CREATE, the DTO the service returned and the caller's id. An exception from
 * the service leaves the action uncaught, and GlobalExceptionHandlerController reads those two
 * attributes back to build the error body.
 */
package com.drarenor.controllers.business;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.business.BaseBusinessService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Controlador base con todos los metodos de capa de negocio
 */
public interface BaseBusinessController<D extends BaseDTO> extends CommonElementsController {

    /**
     * Metodo para concentrar el servicio personalizado
     * <p>
     * Segun el DTO
     *
     * @param dto para recuperar el servicio personalizado
     * @return el servicio
     */
    BaseBusinessService<D> getBusinessService(D dto);

    /**
     * Example: a Request with id "req-7" gets, on success, HTTP 200 with a Response from CREATE,
     * the DTO the service's crear returned and id "req-7". If crear throws instead, the error body
     * carries the exception's code and message plus the original DTO and "req-7".
     */
    default ResponseEntity<Response<D>> crear(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        // Both attributes must be set before the service call, because they are the only way an
        // error reply learns the payload and id. The handler casts "id" to String, so
        // input.getId() must be a String or null.
        request.setAttribute("id", input.getId());
        // The service is chosen from the DTO itself, not from the endpoint, so getBusinessService
        // sees exactly the object the service will receive.
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.crear(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        // Reached only when the service returns normally; on an exception this Response is never
        // built.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Forwards the DTO to the service's guardar and returns its result with the caller's id; error
     * replies still echo the input DTO stored as "data".
     */
    default ResponseEntity<Response<D>> guardar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.guardar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to enviar; the response carries the DTO enviar returns, while the input survives
     * only in the "data" attribute.
     */
    default ResponseEntity<Response<D>> enviar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.enviar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to solicitar; as in every action here, a null Request fails at the first getData
     * call, before any attribute is set.
     */
    default ResponseEntity<Response<D>> solicitar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.solicitar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to autorizar. A null payload is still stored and passed on; getResponse skips null
     * attributes, so a failing call without payload yields an error body with no data.
     */
    default ResponseEntity<Response<D>> autorizar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.autorizar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to finalizar; the id is echoed unchanged, so a null id gives a null response id
     * and no "id" in error bodies.
     */
    default ResponseEntity<Response<D>> finalizar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.finalizar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to cancelar; the service is looked up on every call and never cached in this
     * interface.
     */
    default ResponseEntity<Response<D>> cancelar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.cancelar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to responder, keeping the HTTP 200 status and CREATE result used by every action
     * here.
     */
    default ResponseEntity<Response<D>> responder(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.responder(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to aceptar; request attributes belong to this HttpServletRequest only, so they
     * last just for this call.
     */
    default ResponseEntity<Response<D>> aceptar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.aceptar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to rechazar; nothing here validates the DTO, so any checks on its state happen in
     * the service.
     */
    default ResponseEntity<Response<D>> rechazar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.rechazar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }


    /**
     * Delegates to clonar; the response data is whatever clonar returns, not the input DTO.
     */
    default ResponseEntity<Response<D>> clonar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {
        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.clonar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);

    }

    /**
     * Delegates to solicitarInformacion with the same flow; a thrown exception skips the Response
     * built below entirely.
     */
    default ResponseEntity<Response<D>> solicitarInformacion(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.solicitarInformacion(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to cumplimentarInformacion; these defaults carry no mapping annotations, so they
     * become endpoints only where an implementing controller maps them.
     */
    default ResponseEntity<Response<D>> cumplimentarInformacion(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.cumplimentarInformacion(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Calls the single service method finalizarAndEnviar rather than finalizar followed by enviar,
     * so the combined step is whatever that one method does.
     */
    default ResponseEntity<Response<D>> finalizarAndEnviar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.finalizarAndEnviar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to turnar; the Response id always comes from the Request, never from the returned
     * DTO.
     */
    default ResponseEntity<Response<D>> turnar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.turnar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to asignar; getBusinessService is called exactly once per action, before the
     * service method runs.
     */
    default ResponseEntity<Response<D>> asignar(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.asignar(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Delegates to rechazarAutorizacion, a service method separate from rechazar, with the same
     * attribute, lookup and HTTP 200 steps as every action above.
     */
    default ResponseEntity<Response<D>> rechazarAutorizacion(
            Request<D> input,
            HttpServletRequest request) throws GlobalException {

        // Inicializa los atributos
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        BaseBusinessService<D> genericService = getBusinessService(input.getData());
        D genericDtoCreated = genericService.rechazarAutorizacion(input.getData());
        Response<D> response = new Response<>(
                SuccessResponseEnum.CREATE,
                genericDtoCreated,
                input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
