/*
 * Contract for converting between a DTO type D and an entity type E, one object or a whole list
 * per call.
 */
package com.drarenor.mappers;

import com.drarenor.entities.BaseEntity;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

public interface BaseMapper<D extends BaseDTO, E extends BaseEntity> {
    D entityToDto(E entity);
    E dtoToEntity(D dto);
    List<D> entityListToDtoList(List<E> entities);
    List<E> dtoListToEntityList(List<D> dtos);
}
