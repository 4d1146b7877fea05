package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.mongo.service.MongoUpdateService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de actualización
 * @param <D> DTO genérico
 * @param <E> Documento genérico
 */
public  interface MongoBaseUpdateController<D extends BaseDTO, E extends EntryDocument> extends CommonElementsController {
    /**
     * Servicio encargado de la lógica de negocio para actualizar un documento.
     */
    MongoUpdateService<D,E> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para actualizar una entidad de la base de datos.
     * @param input   : Objeto petición que contiene el dto como carga útil.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :Objeto respuesta con el dto actualizado en la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios
     */
    default ResponseEntity<Response<D>> save(Request<D> input, HttpServletRequest request) throws GlobalException {
        // Data and client id are stored on the request before the service call, so they are
        // already set if update throws a GlobalException.
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        MongoUpdateService<D,E> genericService = getService();
        // Despite the method name save and the variable name, this calls update on the document
        // and never creates.
        D genericDtoCreated = genericService.update(input.getData());
        // The response echoes the id sent in the Request, not one read from the updated document.
        Response<D> response = new Response<>(SuccessResponseEnum.UPDATE, genericDtoCreated, input.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
