package com.drarenor.services.events;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface which handles the SHOW operations into database
 *
 * @param <T> Dto for for dtoToEntity and viceversa
 * @param <I> Class where the id of the object is
 * @param <S> Entity of the process
 */
@Transactional(readOnly = true, transactionManager = "transactionManager")
public interface ShowService<T extends BaseDTO, I, S  extends BaseEntity> extends CommonElementsService {

    /**
     * GET JPA instance from specific repository
     *
     * @return JPA RP
     */
    JpaRepository<S, I> getJpaRepository();

    /**
     * GET Service Mapper from specific service
     *
     * @return GET method of specific Mapper to override
     */
    BaseMapper<T, S> getMapperService();

    /**
     * Method GET Document object from Dto object
     *
     * @param dto Dto object
     * @return Document object
     */
    default S parser(T dto) {
        // Kept for symmetry with the other services; findById only maps entity to dto.
        return this.getMapperService().dtoToEntity(dto);
    }

    /**
     * Method GET Dto object from Document object
     *
     * @param document Document object
     * @return Dto object from document object
     */
    default T parser(S document) {
        return this.getMapperService().entityToDto(document);
    }

    /**
     * Method where the implementation can validate or work with the id of the
     * object searching of the specific
     *
     * @param id ID object class
     * @return ID implemented
     * @throws GlobalException General Exception
     */
    default I beforeShow(I id) throws GlobalException {
        this.getLogger().trace("beforeShow, Sin implementar aun");
        // The default returns the id unchanged; findById reads the id this returns.
        return id;
    }

    /**
     * Method where the implementation can execute any proccess after the dto created from database
     *
     * @param dto Object Dto
     * @return Dto saved into database
     * @throws GlobalException General Exception
     */
    default T afterShow(T dto) throws GlobalException {
        // When no row matched, this receives whatever the mapper returns for a null entity.
        this.getLogger().trace("afterShow, Sin implementar aun");
        return dto;
    }

    /**
     * GET transaction of FIND register into database object
     *
     * @param id ID of the object class
     * @return Dto of the register selected
     * @throws GlobalException General Exception
     */
    default T findById(I id) throws GlobalException {
        S data = null;
        JpaRepository<S, I> jpa = this.getJpaRepository();
        // Process before show
        id = this.beforeShow(id);
        // Spring Data's findById rejects a null id with IllegalArgumentException.
        Optional<S> object = jpa.findById(id);
        // When no row matches, data stays null and is passed on to the mapper; no not-found
        // exception is raised here.
        if (object.isPresent()) {
            //Ejecutar logica antes de convertir el Document a Dto
            data = object.get();
        }
        // Mapping happens inside the read-only transaction, so lazy associations can still load.
        T dto = this.parser(data);
        //Ejecutar lógica despues de obtener el Dto
        dto = this.afterShow(dto);
        return dto;
    }


}
