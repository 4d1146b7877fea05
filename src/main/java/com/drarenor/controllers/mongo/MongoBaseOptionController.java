package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Option;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.mongo.MongoOptionService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Base genérica para implementar controllers con lógica de
 * publicación de eventos para el método de opciones.
 * @param <D> DTO genérico
 * @param <T> Tipo de dato del valor de las opciones
 * @param <F> Tipo de dato del filtro
 * @param <E> Documento genérico
 */
public interface MongoBaseOptionController<D extends BaseDTO, T, F, E extends EntryDocument> extends CommonElementsController {

    /**
     * Service that builds document option lists; both options overloads delegate to it.
     */
    MongoOptionService<D, T, F, E> getService();

    /**
     * Unfiltered variant: returns every option the service gives, in its order.
     */
    default ResponseEntity<Response<List<Option<T>>>> options(HttpServletRequest request) throws GlobalException {
        MongoOptionService<D, T, F, E> genericService = getService();
        List<Option<T>> options = genericService.options();
        // "NA" fills the id slot; option calls carry no request id.
        Response<List<Option<T>>> response = new Response<>(SuccessResponseEnum.OPTION, options, "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Filtered variant: the filter reaches optionsByFilter unchanged, with no null check here.
     */
    default ResponseEntity<Response<List<Option<T>>>> options(F filter, HttpServletRequest request) throws GlobalException {
        MongoOptionService<D, T, F, E> genericService = getService();
        List<Option<T>> options = genericService.optionsByFilter(filter);
        Response<List<Option<T>>> response = new Response<>(SuccessResponseEnum.OPTION, options, "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
