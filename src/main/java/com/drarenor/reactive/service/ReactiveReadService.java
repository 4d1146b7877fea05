/*
 * Finds one record by id: beforeShow may replace the id, the repository lookup fails with a 404
 * GlobalException when nothing matches, and the found document is converted and passed to
 * afterShow.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveReadService<T extends BaseActivoDTO, I, E extends EntryDocument>
        extends ReactiveBaseService<T, I, E> {
    Logger logger();

    default Mono<T> findById(I id){
        // The 404 message quotes the id passed in, not the one beforeShow returned; doOnError sits
        // after switchIfEmpty so the 404 is logged too.
        return beforeShow(id)
                .flatMap(i -> repository().findById(i)
                        .switchIfEmpty(Mono.error(new GlobalException("404", String.format("Item with id %s not found", id))))
                        .doOnError(e -> logger().error(e.getMessage()))
                        .map(this::parser)
                ).flatMap(this::afterShow);
    }

    default Mono<I> beforeShow(I id){
        logger().trace("beforeShow, Doesn't have custom implementation");
        return Mono.just(id);
    }

    default Mono<T> afterShow(T input){
        logger().trace("afterShow, Doesn't have custom implementation");
        return Mono.just(input);
    }
}
