package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.mongo.MongoDeleteService;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de borrado
 * @param <D> DTO genérico
 * @param <E> Documento genérico
 * @param <I> Tipo de dato del id del documento
 */
public interface MongoBaseDeleteController<D extends BaseDTO, I, E extends EntryDocument> extends CommonElementsController {

    /**
     * Servicio encargado de la lógica de negocio para eliminar un documento.
     */
    MongoDeleteService<D, I, E> getService();

    /**
     * Método controller para llamar la instancia encargada de
     * la lógica de negocio para eliminar una entidad de la base de datos.
     * @param id      : Objeto en formato json que contiene el identificador del objeto a eliminar.
     * @param request : Objeto que contiene la petición realizada por el usuario.
     * @return :ResponseEntity<Response<D>> Objeto respuesta con el dto eliminado de la base de datos.
     * @throws GlobalException si ocurre algún error relacionado con la invocación de servicios
     */
    default ResponseEntity<Response<D>> delete(@RequestBody I id, HttpServletRequest request) throws GlobalException {
        // The document id from the body reaches deleteById unchanged; the response holds the dto
        // the service returns for the removed document.
        D dto = getService().deleteById(id);
        // With no Request wrapper, the literal "NA" stands in the id slot.
        Response<D> response = new Response<>(SuccessResponseEnum.DELETE, dto, "NA");
        // Always 200 OK; any failure surfaces only as a GlobalException.
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
