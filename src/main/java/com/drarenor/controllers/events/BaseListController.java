package com.drarenor.controllers.events;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.events.ListService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de listado
 * @param <D> DTO genérico
 * @param <E> Entidad genérica
 */
public interface BaseListController<D extends BaseDTO, E extends BaseEntity> extends CommonElementsController {
    /**
     * Servicio encargado de la lógica de negocio para listar entidades.
     */
    ListService<D, E> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para obtener una lista de dtos de una entidad de la base de datos.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :Objeto respuesta con la lista de dtos existentes en la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios.
     */
    default ResponseEntity<Response<List<D>>> list(HttpServletRequest request) throws GlobalException {
        ListService<D, E> genericService = getService();
        // findAll is called with no paging or filter, so every record the service returns is sent;
        // an empty list is passed back as is.
        List<D> entityList = genericService.findAll();
        // "NA" fills the id slot, since listing carries no request id.
        Response<List<D>> response = new Response<>(SuccessResponseEnum.LIST, entityList, "NA");
        // Always 200 OK, also when the list is empty.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
