package com.drarenor.controllers.mongo;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.mongo.service.MongoPageService;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Paged endpoints; the filter carries the search and paging data that the service reads.
 */
public interface MongoBasePageController <D extends BaseDTO, F extends Filtro, E extends EntryDocument>  extends CommonElementsController {

    MongoPageService<D, F,E> getService();

    /**
     * Metodo controller para peticion paginada y dar los datos requeridos en formato json.
     *
     * @param filtro filtro que se definira mediante los datos de busqueda a paginar
     * @return un objeto Response con la pagina de datos con formato Page<D>
     */
    default ResponseEntity<Response<Page<D>>> page(F filtro) throws GlobalException {
        MongoPageService<D, F,E> genericService = getService();
        Page<D> page = genericService.page(filtro);
        Response<Page<D>> response = new Response<Page<D>>(SuccessResponseEnum.PAGE, page, "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

    /**
     * Same response shape and PAGE code as page(), but the page comes from aggregationPage in the
     * service. A client cannot tell the two apart from the body.
     */
    default ResponseEntity<Response<Page<D>>> pageAggregation(F filtro) throws GlobalException {
        MongoPageService<D, F,E> genericService = getService();
        Page<D> page = genericService.aggregationPage(filtro);
        Response<Page<D>> response = new Response<Page<D>>(SuccessResponseEnum.PAGE, page, "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
