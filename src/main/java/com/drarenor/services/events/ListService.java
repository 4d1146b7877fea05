package com.drarenor.services.events;

import com.drarenor.entities.BaseEntity;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface which handles the READ operations into database
 *
 * @param <T> Dto for dtoToEntity and viceversa
 * @param <U> Document/Entity of the process
 */
@Transactional(readOnly = true, transactionManager = "transactionManager")
public interface ListService<T extends BaseDTO, U extends BaseEntity> extends CommonElementsService {

    /**
     * Method GET JPA instance from specific repository
     *
     * @return JPA RP
     */
    JpaRepository<U, ?> getJpaRepository();

    /**
     * Method GET Service Mapper from specific service
     *
     * @return GET method of specific Mapper to override
     */
    BaseMapper<T, U> getMapperService();


    /**
     * Method GET Dto object from document
     *
     * @param list Document object list
     * @return Dto object from document list
     */
    default List<T> parser(List<U> list) {
        // The whole list is mapped in one call; an empty list gives an empty list.
        return this.getMapperService().entityListToDtoList(list);
    }

    /**
     * Method to add logic before acting with list
     * @throws GlobalException General Exception
     */
    default void beforeRead() throws GlobalException {
        this.getLogger().trace("beforeRead, Sin implementar aun");
    }

    /**
     * Method GET Dto object list from document list
     *
     * @param listDto Dto object list
     * @return Dto object from document list
     * @throws GlobalException General Exception
     */
    default List<T> afterRead(List<T> listDto) throws GlobalException {
        // The list returned here is what findAll returns, so an override may filter, reorder or
        // replace it.
        this.getLogger().trace("afterRead, Sin implementar aun");
        return listDto;
    }


    /**
     * Method GET transaction of findAll read event
     *
     * @return Dto list finded into database
     * @throws GlobalException General Exception
     */
    default List<T> findAll() throws GlobalException {
        // beforeRead takes no arguments and returns nothing. It can validate or log but cannot
        // change the query. Every row is read with no paging and no activo filter, so logically
        // deleted rows are included.
        JpaRepository<U, ?> jpa = this.getJpaRepository();
        // Lógica antes de consultar
        this.beforeRead();
        // Consultar elementos en la base de datos
        List<U> entityList = jpa.findAll();
        // The result size grows with the table; use PageService for large sets.
        List<T> listDto = this.parser(entityList);
        // Lógica después de encontrar los elementos
        listDto = this.afterRead(listDto);
        return listDto;
    }
}
