package com.drarenor.services.events;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Date;

import org.springframework.core.NestedExceptionUtils;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface which handles the UPDATE operations into database
 *
 * @param <T> Dto for for dtoToEntity and viceversa
 * @param <S> Entity of the process
 */
@Transactional(rollbackFor = {TransaccionalException.class, SeagedException.class},
        transactionManager = "transactionManager")
public interface UpdateService<T extends BaseDTO, S extends BaseEntity> extends CommonElementsService {

    /**
     * Method GET JPA instance from specific repository
     *
     * @return JPA RP
     */
    JpaRepository<S, ?> getJpaRepository();

    /**
     * Method GET Service Mapper from specific service
     *
     * @return GET method of specific Mapper to override
     */
    BaseMapper<T, S> getMapperService();


    /**
     * Method GET Document object from Dto object
     *
     * @param dto Dto object
     * @return Document object from Dto
     */
    default S parser(T dto) {
        return this.getMapperService().dtoToEntity(dto);
    }

    /**
     * Method GET Dto object from Document
     *
     * @param document Document object
     * @return Document dto from object
     */
    default T parser(S document) {
        return this.getMapperService().entityToDto(document);
    }

    /**
     * Method where the implementation can add any validation, or adding information
     * into the dto object before update the specific object
     *
     * @param dto Dto object before update
     * @return Dto object changed or implemented
     * @throws GlobalException General Exception
     */
    default T beforeUpdate(T dto) throws GlobalException {
        this.getLogger().trace("beforeUpdate, Sin implementar aun");
        return dto;
    }

    /**
     * Method where the implementation can execute any proccess after the dto updated into database
     *
     * @param dtoAfterSaved  dto after save into database
     * @param dtoInitialized dto initialized in the transaction
     * @return Dto field implemented by user
     * @throws GlobalException General Exception
     */
    default T afterUpdate(T dtoAfterSaved, T dtoInitialized) throws GlobalException {
        // The second argument is the dto as beforeUpdate returned it, not the caller's original.
        this.getLogger().trace("afterUpdate, Sin implementar aun");
        return dtoAfterSaved;
    }

    /**
     * GET transaction of UPDATE register into database object
     *
     * @param dto Dto of object to update into database
     * @return Dto of the register updated
     * @throws GlobalException General Exceptino
     */
    default T update(T dto) throws GlobalException {
        JpaRepository<S, ?> jpa = this.getJpaRepository();
        S data = null;
        T result = null;

        // Only updated is set here. The stored row takes its values, created included, from the
        // mapped dto, so the dto must carry every value to keep.
        dto.setUpdated(new Date());
        // The dto returned by beforeUpdate replaces the input. This runs outside the try, so its
        // GlobalException is not wrapped.
        dto = this.beforeUpdate(dto);

        try {
            data = this.parser(dto);
            // saveAndFlush inserts when the mapped entity counts as new, for example when its id
            // is null; update itself does not check that the row exists. Flushing surfaces
            // constraint errors inside this try.
            data = jpa.saveAndFlush(data);
            result = this.parser(data);
        } catch (Exception e) {
            this.getLogger().error("Error de guardado {}", e.getMessage(), e);
            // Failures here reuse the SAVE code and message, not a separate update code.
            throw new TransaccionalException(ErrorResponseEnum.SAVE.getCodigo(),
                    ErrorResponseEnum.SAVE.getMensaje() + NestedExceptionUtils.getMostSpecificCause(e).toString());
        }

        // Implement the lógic after the update method
        result = this.afterUpdate(result, dto);


        // The result is whatever afterUpdate returned, which may differ from the saved dto.
        return result;
    }
}
