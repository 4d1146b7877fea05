/*
 * Bundles the create, read, page, options, list, update and delete interfaces into one contract,
 * so an implementer supplies the repository, mapper, logger and abstract queries once and gets
 * every default operation.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.pages.Filtro;

public interface ReactiveCRUDService<T extends BaseActivoDTO,
        I,
        E extends EntryDocument,
        O, F extends Filtro
        >
        extends ReactiveCreateService<T, I, E>,
        ReactiveReadService<T,I, E>,
        ReactivePageService<T,I, E, F>,
        ReactiveOptionsService<T,I, E, O, F>,
        ReactiveListService<T,I, E, F>,
        ReactiveUpdateService<T,I, E>,
        ReactiveDeleteService<T,I, E>{
}
