package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.mongo.MongoListService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de listado
 * @param <D> DTO genérico
 * @param <E> Documento genérico
 */
public interface MongoBaseListController<D extends BaseDTO, E extends EntryDocument> extends CommonElementsController {
    /**
     * Servicio encargado de la lógica de negocio para listar documentos.
     */
    MongoListService<D, E> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para obtener una lista de dtos de una entidad de la base de datos.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :Objeto respuesta con la lista de dtos existentes en la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios.
     */
    default ResponseEntity<Response<List<D>>> list(HttpServletRequest request) throws GlobalException {
        MongoListService<D, E> genericService = getService();
        // findAll takes no paging or filter, so every document the service returns is sent; an
        // empty list passes through as is.
        List<D> entityList = genericService.findAll();
        // "NA" fills the id slot, as listing carries no request id.
        Response<List<D>> response = new Response<>(SuccessResponseEnum.LIST, entityList, "NA");
        // Always 200 OK, including for an empty list.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
