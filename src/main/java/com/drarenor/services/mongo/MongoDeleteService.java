package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interfaz que define la regla de eliminación de registros en base de datos.
 * Definición parametrizada para aplicar la convención de tipo de dato.
 * @param <D> Data Transfer Object Generico.
 * @param <I> Tipo de dato de identificador.
 * @param <E> Tipo de registro en el ORM.
 */
@Transactional(
    rollbackFor = { TransaccionalException.class, SeagedException.class },
    transactionManager = "mongoTransactionManager"
)
public interface MongoDeleteService<D extends BaseDTO, I, E extends EntryDocument> extends CommonElementsService {

  /**
   * Metodo que define el comportamiento de eliminación de registro.
   * Esta definición esta pensada en ser explicita, y asi disminuir la probabilidades de tener efectos secundarios.
   * @return true/false Valor de eliminación logica o permanente.
   */
    default boolean isLogical(){
      // By default the delete is logical. The document is kept with activo set to false rather
      // than removed.
      return true;
    }

  /**
   * Proceso que debe trae implícito el CrudRepositorio de Spring
   * @return CrudRepository
   */
  CrudRepository<E, I> getCrudRepository();

  /**
   * Metodo que debe devolver una instancia de tipo de MapperService
   * @return Instancia de MapperService<D,E>
   */
  MongoBaseMapper<D, E> getMapperService();

  /**
   * Método ejecutado antes del metodo borrar.
   * Una posibilidad es hacer validaciones o cambios generales.
   * @param id Tipo I de id para la operación.
   * @return Entity E
   * @throws GlobalException Excepción generica del sistema, por ejemplo si no se encuentra el registro
   */
  default E beforeDelete(final I id) throws GlobalException {
    // The lookup comes first so that a missing id fails with an DrarenorException before any write
    // is attempted.
    final Optional<E> object = getCrudRepository().findById(id);
    if (!object.isPresent()) {
      throw new DrarenorException(
          "500", "El registro a eliminar no fue encontrado");
    }
    return object.get();
  }

  /**
   * Método ejecutado después del metodo borrar.
   * Una posibilidad es hacer validaciones o cambios generales.
   * @param data Tipo E de Entity para la operación.
   * @return DTO
   * @throws GlobalException Excepción global de sistema.
   */
  default D afterDelete(final E data) throws GlobalException {
    return getMapperService().documentToDto(data);
  }

  /**
   * Método principal para la operación de eliminación
   * @param id Tipo I de id para la operación.
   * @return DTO
   * @throws GlobalException Excepción global de sistema.
   */
  default D deleteById(final I id) throws GlobalException {
    E data = null;
    // The lookup is inside the try as well. A not-found error is rewrapped as a
    // TransaccionalException with the DELETE code and the original message appended.
    try {
      data = beforeDelete(id);
      if (isLogical()) {
        data.setActivo(false);
        // The saved copy replaces data, so afterDelete maps the persisted state with activo false.
        data = getCrudRepository().save(data);
      } else {
        // On a physical delete the in-memory document is kept, so afterDelete still returns the
        // removed record as a DTO.
        getCrudRepository().delete(data);
      }
      // afterDelete runs inside the try, so its failures are also wrapped as a delete error.
      return afterDelete(data);
    } catch (Exception e) {
      throw new TransaccionalException(ErrorResponseEnum.DELETE.getCodigo(),
          ErrorResponseEnum.DELETE.getMensaje() + e.getMessage());
    }
  }


}
