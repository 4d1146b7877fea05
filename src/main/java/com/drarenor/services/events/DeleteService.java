package com.drarenor.services.events;

import com.drarenor.entities.BaseActivo;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface which handles the DELETE operations into database
 *
 * @param <S> Dto for dtoToEntity and viceversa
 * @param <U> Document/Entity of the process
 */
@Transactional(rollbackFor = {TransaccionalException.class, SeagedException.class},
        transactionManager = "transactionManager")
public interface DeleteService<S extends BaseDTO, I, U extends BaseActivo> extends CommonElementsService {

    /**
     * Method GET if the delete works as logical delete, or deletes permantly
     *
     * @return Boolean if the delete is logic or physic
     */
    default boolean isLogical() {
        // With the default of true, deleteById keeps the row and sets activo to false. Return
        // false to remove the row physically.
        return true;
    }

    /**
     * Method GET JPA instance from specific repository
     *
     * @return JPA RP
     */
    JpaRepository<U, I> getJpaRepository();

    /**
     * Method GET Service Mapper from specific service
     *
     * @return GET method of specific Mapper to override
     */
    BaseMapper<S, U> getMapperService();


    /**
     * Method GET Dto object from document
     *
     * @param document Document object
     * @return Dto object from document
     */
    default S parser(U document) {
        return this.getMapperService().entityToDto(document);
    }

    /**
     * Method GET Document from Dto
     *
     * @param dto Dto object
     * @return Document object from Dto
     */
    default U parser(S dto) {
        return this.getMapperService().dtoToEntity(dto);
    }

    /**
     * Method to add logic before deleting the register.
     *
     * @param id Identifier of the register to be deleted.
     * @return Method GET the register to be deleted.
     * @throws GlobalException General Exception.
     */
    default U beforeDelete(I id) throws GlobalException {
        // A missing id raises DrarenorException here. deleteById catches it, so callers receive it
        // as a TransaccionalException with the DELETE code.
        Optional<U> object = this.getJpaRepository().findById(id);
        if (!object.isPresent()) {
            throw new DrarenorException("500", "El registro a eliminar no fue encontrado");
        }
        return object.get();
    }

    /**
     * Method GET the logic to execute after the delete event.
     *
     * @param data Dto to be deleted
     * @return Dto to be deleted
     * @throws GlobalException General Exception.
     */
    default S afterDelete(U data) throws GlobalException {
        return this.parser(data);
    }

    /**
     * Method GET transaction of DELETE register from database.
     *
     * @param id Identifier of the register to be deleted.
     * @return Dto of the register deletet.
     * @throws GlobalException General Exception.
     */
    default S deleteById(I id) throws GlobalException {
        U data = null;
        try {
            data = this.beforeDelete(id);
            if(this.isLogical()) {
                // In a logical delete the row stays and only activo changes. A query that does not
                // filter on activo still returns it.
                data.setActivo(false);
                data = this.getJpaRepository().saveAndFlush(data);
            } else {
                // In a physical delete, data still holds the entity as loaded, so afterDelete maps
                // the state it had before removal.
                this.getJpaRepository().delete(data);
            }
            // afterDelete runs inside the try, so its exceptions are also rethrown as
            // TransaccionalException.
            return this.afterDelete(data);
        } catch (Exception e) {
            // Every failure, not-found included, carries the DELETE code and the original message
            // appended.
            throw new TransaccionalException(ErrorResponseEnum.DELETE.getCodigo(),
                    ErrorResponseEnum.DELETE.getMensaje() + e.getMessage());
        }
    }


}
