/*
 * Lists documents matching a filter and converts them to DTOs; implementers supply both list
 * queries, while afterList is a hook that returns the page unchanged.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;

import java.util.List;

import org.slf4j.Logger;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import reactor.core.publisher.Mono;

public interface ReactiveListService<T extends BaseActivoDTO, I, E extends EntryDocument, F extends Filtro>
        extends ReactiveBaseService<T, I, E> {

    Logger logger();

    Mono<List<E>> list(F filtro, Boolean onlyActive);

    Mono<List<E>> list(F filtro, Boolean onlyActive, Pageable pageable);

    /**
     * Only the unpaged list overload is used here; an empty list maps to an empty DTO list.
     */
    default Mono<List<T>> listDocuments(F filtro, Boolean onlyActive){
        return list(filtro, onlyActive)
                .map(l -> l.stream().map(this::parser).toList());
    }

    default Page<E> afterList(Page<E> page, F filtro) throws GlobalException {
        logger().trace("afterPage, Sin implementar aun");
        return page;
    }
}
