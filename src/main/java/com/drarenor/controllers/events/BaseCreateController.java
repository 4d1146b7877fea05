package com.drarenor.controllers.events;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.events.CreateService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de creación.
 * @param <D> DTO genérico
 * @param <E> Entidad genérica
 * @param <I> Tipo de dato del id de la entidad
 */
public interface BaseCreateController<D extends BaseDTO, E extends BaseEntity, I> extends CommonElementsController {

    /**
     * Servicio encargado de la lógica de negocio para crear una entidad.
     */
    CreateService<D, E, I> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para crear una entidad de la base de datos.
     *
     * @param input   : Objeto petición que contiene el dto como carga útil.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :Objeto respuesta con el dto creado en la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios
     */
    default ResponseEntity<Response<D>> save(Request<D> input, HttpServletRequest request) throws GlobalException {
        // The payload and the client-supplied id are set on the request before the service runs,
        // so both are already there if save throws a GlobalException.
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        CreateService<D, E, I> genericService = getService();
        D genericDtoCreated = genericService.save(input.getData());
        // The third argument echoes the id from the incoming Request, not an id read from the
        // created dto.
        Response<D> response = new Response<>(SuccessResponseEnum.CREATE, genericDtoCreated, input.getId());
        // Always answers 200 OK, even for a creation; errors leave only as a GlobalException.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
