/*
 * Creates a record: audit fields and the active flag are stamped on the incoming DTO, a beforeSave
 * hook may adjust it, the result is converted and saved through the repository, and an afterSave
 * hook sees the saved copy.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveCreateService<T extends BaseActivoDTO, I, E extends EntryDocument>
        extends ReactiveBaseService<T, I, E>{
    Logger logger();

    default Mono<T> save(T input, UserDetailsDTO userDetails) {
        input.setCreated(new Date());
        input.setCreatedBy(userDetails.getUsername());
        input.setCreator(userDetails.getFullName());
        input.setActivo(true);
        // The stamps come first so beforeSave already sees them; if beforeSave completes empty
        // nothing is saved and the result is empty. afterSave gets the saved DTO plus the same
        // input object.
        return beforeSave(input, userDetails)
                .flatMap(i -> repository().save(parser(i))
                        .doOnError(e -> logger().error(e.getMessage()))
                        .map(this::parser)
                )
                .flatMap(r -> afterSave(r, input));
    }

    default Mono<T> beforeSave(T input, UserDetailsDTO userDetails) {
        logger().trace("beforeSave, Doesn't have custom implementation");
        return Mono.just(input);
    }

    default Mono<T> afterSave(T input, T original){
        logger().trace("afterSave, Doesn't have custom implementation");
        return Mono.just(input);
    }
}
