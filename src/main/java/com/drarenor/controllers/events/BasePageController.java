/*
 * Gives controllers a default paging endpoint: the implementing controller supplies a PageService,
 * and page passes the filter to it and wraps the resulting Page in a PAGE-tagged Response with
 * HTTP 200.
 */
package com.drarenor.controllers.events;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.entities.BaseActivo;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.pages.Filtro;
import com.drarenor.services.events.PageService;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public interface BasePageController<D extends BaseDTO, F extends Filtro, E extends BaseActivo> extends CommonElementsController {

    /**
     * Each implementing controller must return the service that page delegates to.
     */
    PageService<D, F, E> getService();

    default ResponseEntity<Response<Page<D>>> page(F filtro) throws GlobalException {
        PageService<D, F, E> genericService = getService();
        // Nothing is caught here, so a GlobalException reaches the caller unchanged.
        Page<D> page = genericService.page(filtro);

        // The third argument is always the literal "NA".
        Response<Page<D>> response = new Response<>(SuccessResponseEnum.PAGE, page, "NA");
        return new ResponseEntity<>(response, HttpStatus.OK);
    }

}
