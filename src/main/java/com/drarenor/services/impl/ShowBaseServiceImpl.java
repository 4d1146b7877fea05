/*
 * Fetches one entity by id and returns it as a DTO, calling beforeShow before the lookup and
 * afterShow with the mapped result.
 */
package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.ShowService;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public abstract class ShowBaseServiceImpl<D extends BaseDTO, ID, E extends BaseEntity>
        extends BaseService implements ShowService<D, ID, E> {

    @Override
    @SuppressWarnings("unchecked")
    public D findById(ID id) throws GlobalException {
        E data = null;
        JpaRepository<E, ID> repository = getJpaRepository();
        beforeShow(id);
        Optional<E> object = repository.findById(id);
        // When no row matches, data stays null and null is passed to the mapper; no not-found
        // exception is raised here.
        if (object.isPresent())
            data = object.get();
        D dto = getMapperService().entityToDto(data);
        afterShow(dto);
        return dto;
    }

}
