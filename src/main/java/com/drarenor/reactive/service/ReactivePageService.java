/*
 * Pages documents matching a filter and converts the page content to DTOs, keeping the total
 * count; implementers supply the page query, and afterPage is a hook that returns the page
 * unchanged.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;

import java.util.List;

import org.slf4j.Logger;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;

import reactor.core.publisher.Mono;

public interface ReactivePageService<T extends BaseActivoDTO, I, E extends EntryDocument, F extends Filtro>
        extends ReactiveBaseService<T, I, E>{

    Logger logger();

    Mono<Page<E>> page(F filtro, Boolean onlyActive);

    default Mono<Page<T>> pageDocuments(F filtro, Boolean onlyActive){
        return page(filtro, onlyActive).map(page-> {
            List<T> content = page.getContent().stream().map(this::parser).toList();
            // The page is rebuilt with the filter's pageable and the original total, so 3
            // documents out of 42 become a page of 3 DTOs reporting 42 in total.
            return new PageImpl<>(content, filtro.getPageable(), page.getTotalElements());
        });
    }

    default Page<E> afterPage(Page<E> page, F filtro) throws GlobalException {
        logger().trace("afterPage, Sin implementar aun");
        return page;
    }
}
