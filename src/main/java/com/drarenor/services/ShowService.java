package com.drarenor.services;

import com.drarenor.entities.BaseEntity;
import com.drarenor.enumerations.OrderEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDTO;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * <p>Base interface show service class.</p>
 *
 */
public interface ShowService<D extends BaseDTO, ID, E extends BaseEntity> {

    /**
     * Retornar instancia de tipo {@link JpaRepository}.
     * @see JpaRepository
     * @return {@link JpaRepository}
     */
    JpaRepository<E, ID> getJpaRepository();

    /**
     * Retorna instancia de tipo {@link BaseMapper}.
     * @see BaseMapper
     * @return {@link BaseMapper}
     */
    BaseMapper<D, E> getMapperService();
    /**
     * Metodo para ejecutar cambios previos a la ejecución del caso de uso.
     * @param id indentificador de la data a ser retornada.
     * @throws GlobalException arroja excepción
    */
    void beforeShow(ID id) throws GlobalException;

    /**
     * Método para ejecutar procesos posteriores a la ejecución del caso de uso.
     * @param response data a ser retornada.
     * @throws GlobalException arroja excepción
    */
    void afterShow(D response) throws GlobalException;


    /**
     * Retorna un simple dto
     * @param id identificador del dto a ser retornado.
     * @return {@link D}
     * @throws GlobalException arroja excepción
    */
    D findById(ID id) throws GlobalException;

    /**
     * Tipo de ordenamiento a ser usado para recuperar la data.
     * @return {@link OrderEnum}
    */
    OrderEnum getOrdenamiento();




}
