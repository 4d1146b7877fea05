/*
 * Deletes a record by id, either logically by marking it inactive and saving it or physically by
 * removing it, after a beforeDelete hook loads the record.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.security.dto.UserDetailsDTO;

import java.util.Date;

import org.slf4j.Logger;

import reactor.core.publisher.Mono;

public interface ReactiveDeleteService<T extends BaseActivoDTO, I, E extends EntryDocument>
        extends ReactiveBaseService<T, I, E>{

    Logger logger();

    ReactiveReadService<T, I, E> reactiveReadService();

    default Mono<Void> delete(I id, Boolean isLogical, UserDetailsDTO userDetails) {
        return beforeDelete(id, userDetails)
                .flatMap(i -> {
                    // Only an explicit true selects the logical path; false or null removes the
                    // document.
                    if (Boolean.TRUE.equals(isLogical)) {
                        i.setUpdated(new Date());
                        i.setUpdatedBy(userDetails.getUsername());
                        i.setActivo(false);
                        return repository().save(parser(i))
                                .doOnError(e ->logger().error(e.getMessage()))
                                .then();
                    }
                    return repository().delete(parser(i))
                            .doOnError(e -> logger().error(e.getMessage()));
                });
    }

    /**
     * By default the record is loaded through findById, so an unknown id ends in its 404 error and
     * nothing is deleted.
     */
    default Mono<T> beforeDelete(I id, UserDetailsDTO userDetails){
        logger().trace("beforeDelete, Doesn't have custom implementation");
        return reactiveReadService().findById(id);
    }
}
