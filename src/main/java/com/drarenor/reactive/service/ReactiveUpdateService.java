/*
 * Updates a record by id: beforeUpdate loads the stored version, its creation audit fields are
 * copied onto the incoming DTO together with new modification stamps, the DTO is saved, and
 * afterUpdate receives the saved copy and the input.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveUpdateService<T extends BaseActivoDTO, I, E extends EntryDocument>
        extends ReactiveBaseService<T, I, E>{

    Logger logger();

    ReactiveReadService<T, I, E> reactiveReadService();

    default Mono<T> update(I id, T input, UserDetailsDTO userDetails) {
        return beforeUpdate(id, userDetails)
                .flatMap(i -> {
                    // Copying creation fields from the stored record keeps values sent in the
                    // input from replacing them.
                    input.setCreated(i.getCreated());
                    input.setCreatedBy(i.getCreatedBy());
                    input.setCreator(i.getCreator());
                    input.setUpdated(new Date());
                    input.setUpdatedBy(userDetails.getUsername());
                    input.setModifier(userDetails.getFullName());
                    return repository().save(parser(input))
                            .doOnError(e -> logger().error(e.getMessage()));
                }).map(this::parser)
                .flatMap(r -> afterUpdate(r, input));
    }

    /**
     * The default load goes through findById, so an unknown id fails with a 404 before anything is
     * saved.
     */
    default Mono<T> beforeUpdate(I id, UserDetailsDTO userDetails) {
        logger().trace("beforeUpdate, Doesn't have custom implementation");
        return reactiveReadService().findById(id);
    }

    default Mono<T> afterUpdate(T input, T original){
        logger().trace("afterUpdate, Doesn't have custom implementation");
        return Mono.just(input);
    }
}
