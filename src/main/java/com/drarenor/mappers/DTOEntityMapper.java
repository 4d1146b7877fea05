package com.drarenor.mappers;

/**
 * Converts between a DTO and its entity or document.
 */
public interface DTOEntityMapper<T, E> {
    T entityToDto(E entity);
    E dtoToEntity(T dto);
}
