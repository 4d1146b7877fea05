package com.drarenor.controllers.events;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.events.ShowService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de consultar por id/uuid.
 * @param <D> DTO genérico
 * @param <E> Entidad genérica
 * @param <I> Tipo de dato del id de la entidad
 */
public interface BaseShowController<D extends BaseDTO,I,E extends BaseEntity> {

    /**
     * Servicio encargado de la lógica de negocio para consultar una entidad.
     */
    ShowService<D, I, E> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para obtener un dto de una entidad de base de datos
     * especificada por su id.
     * @param id      : Objeto en formato json que contiene el identificador del objeto a consultar.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :ResponseEntity<Response<D>> Objeto respuesta con el dto existente en la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios
     */
    default ResponseEntity<Response<D>> show(@RequestBody I id, HttpServletRequest request) throws GlobalException {
        // The id from the body goes to findById unchanged. Unlike the other event bases, this one
        // does not extend CommonElementsController.
        D dto = getService().findById(id);
        // "NA" fills the id slot of the response because the lookup has no Request wrapper.
        Response<D> response = new Response<>(SuccessResponseEnum.SHOW, dto, "NA");
        // Always 200 OK; a lookup failure reaches the caller only as a GlobalException.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
