package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.mongo.MongoCreateService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de creación.
 * @param <D> DTO genérico
 * @param <E> Documento genérico
 */
public interface MongoBaseCreateController<D extends BaseDTO, E extends EntryDocument> extends CommonElementsController {

    /**
     * Servicio encargado de la lógica de negocio para crear un documento.
     */
    MongoCreateService<D, E> getService();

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
        // Data and client id are put on the request first, so they stay set on it even when the
        // document save throws a GlobalException.
        request.setAttribute("data", input.getData());
        request.setAttribute("id", input.getId());
        MongoCreateService<D, E> genericService = getService();
        D genericDtoCreated = genericService.save(input.getData());
        // The id slot echoes the id from the incoming Request, not the id of the saved document.
        Response<D> response = new Response<>(SuccessResponseEnum.CREATE, genericDtoCreated, input.getId());
        // Always 200 OK for a creation; failures come out only as a GlobalException.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
