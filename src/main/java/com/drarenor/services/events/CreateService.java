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
 * Rolls back on TransaccionalException or SeagedException, using the bean named
 * transactionManager.
 */
@Transactional(
    rollbackFor = {
    TransaccionalException.class,
    SeagedException.class},
    transactionManager = "transactionManager")
public interface CreateService<
    D extends BaseDTO,
    E extends BaseEntity,
    I> extends CommonElementsService {


  /**
   * Método abstracto que obtiene el jpaRepository
   * @return
   */
   JpaRepository<E, I> getJpaRepository();

  /**
   * Método abstracto que obtiene el baseMapper
   * @return
   */
  BaseMapper<D, E> getMapperService();

  /**
   * Método para convertir objeto BaseEntity a D
   *
   * @param document
   * @return
   */
  default D parser(E document) {
    return getMapperService().entityToDto(document);
  }

  /**
   * Método para convertir objeto D en BaseEntity
   *
   * @param d
   * @return
   */
  default E parser(D d) {
    return getMapperService().dtoToEntity(d);
  }

  /**
   * Implementación de acciones antes de guardar en la base de datos
   * @param d
   * @return
   * @throws GlobalException
   */
  default D beforeSave(D d) throws GlobalException {
    getLogger().trace("beforeSave, Sin implementar aun");
    return d;
  }

  /**
   * Implementación de acciones después de guardar en la base de datos
   * @param d
   * @param original
   * @return
   * @throws GlobalException
   */
  default D afterSave(D d, D original) throws GlobalException {
    getLogger().trace("afterSave, Sin implementar aun");
    return d;
  }

  /**
   * Método que guarda una nueva entidad
   * @param dto
   * @return
   * @throws GlobalException
   */
  default D save(D dto) throws GlobalException {
    JpaRepository<E, ?> jpaRepository = getJpaRepository();
    // Both timestamps are set before beforeSave runs, so the hook can read or override them.
    dto.setCreated(new Date());
    dto.setUpdated(new Date());
    // beforeSave runs outside the try, so its GlobalException reaches the caller unwrapped.
    dto = beforeSave(dto);
    D result;
    try{
      E entity = parser(dto);
      // saveAndFlush writes at once, so database errors surface inside this try. They are rethrown
      // as TransaccionalException, which rolls the transaction back.
      entity =  jpaRepository.saveAndFlush(entity);
      result = parser(entity);
    }catch (Exception ex){
      throw new TransaccionalException(
          ErrorResponseEnum.SAVE.getCodigo(),
          ErrorResponseEnum.SAVE.getMensaje() + NestedExceptionUtils.getMostSpecificCause(ex).toString()
      );
    }
    // afterSave receives the mapped saved result and, as original, the DTO that was sent to the
    // repository.
    result = afterSave(result,dto);
    return result;
  }

}
