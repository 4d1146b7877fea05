/*
 * Supplies the repository and DTO/document mapper that every reactive service interface builds on;
 * the two parser overloads convert documents to DTOs and back through that mapper.
 */
package com.drarenor.reactive.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.mappers.DTOEntityMapper;
import com.drarenor.models.dtos.BaseActivoDTO;

import org.springframework.data.mongodb.repository.ReactiveMongoRepository;

public interface ReactiveBaseService<T extends BaseActivoDTO, I, E extends EntryDocument> {
    ReactiveMongoRepository<E, I> repository();

    DTOEntityMapper<T, E> mapper();

    default T parser(E document) {
        return this.mapper().entityToDto(document);
    }

    default E parser(T dto) {
        return this.mapper().dtoToEntity(dto);
    }
}
