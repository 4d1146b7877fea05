/*
 * Generic create step: the beforeSave hook runs, the DTO is mapped to an entity and saved and
 * flushed, the stored entity is mapped back, and afterSave receives that result. Mapping and
 * persistence errors become TransaccionalException with the SAVE code, while exceptions thrown
 * from the hooks pass through unchanged.
 */
package com.drarenor.services.impl;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CreateService;

import org.springframework.data.jpa.repository.JpaRepository;

public abstract class CreateBaseServiceImpl<D extends BaseDTO, E extends BaseEntity>  extends BaseService implements CreateService<D, E> {

    @Override
    public D save(D dto) throws GlobalException {
        D result;
        JpaRepository<E, ?> repository = getJpaRepository();
        beforeSave(dto);
        try {
            E entity = getMapperService().dtoToEntity(dto);
            // Flushing sends the write to the database now, so constraint violations surface
            // inside this try rather than later at commit.
            entity = repository.saveAndFlush(entity);
            result = getMapperService().entityToDto(entity);
        }catch (Exception e){
            // Prefer the nested cause; fall back to the exception itself when there is none
            Throwable cause = e.getCause() != null && e.getCause().getCause() != null ? e.getCause().getCause() : e;
            // toString includes the exception class name as well as its message.
            throw new TransaccionalException(ErrorResponseEnum.SAVE.getCodigo(), ErrorResponseEnum.SAVE.getMensaje() + cause.toString());
        }
        afterSave(result);
        return result;
    }
}
