package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Date;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interfaz para la operación de Guardar registro en mongo de base de datos
 * @param <D> DTO de entrada a guardar y Dto de salida despues de guardar
 * @param <E> Documento donde se guardara anterior DTO
 */

@Transactional(
        rollbackFor = {TransaccionalException.class, SeagedException.class},
        transactionManager = "mongoTransactionManager"
)
public interface MongoCreateService<D extends BaseDTO, E extends EntryDocument> extends CommonElementsService {
    /**
     * Repositorio de Mongo
     * @return repositorio de tipo CrudRepository
     */
    CrudRepository<E, ?> getCrudRepository();

    /**
     * Servicio especifico para mapeo de Objetos
     * @return mapper servicio MongoBaseMapper
     */
    MongoBaseMapper<D, E> getMapperService();

    /**
     * Acciones previas antes de ser guardado el registro
     * esta sera una implementacion default
     * @param input Objeto que transportara datos a guardar
     * @return Dto Objeto de operacion
     * @throws GlobalException Excepcion personalizada del sistema
     */
    default D beforeSave(D input) throws GlobalException{
        getLogger().trace("beforeSave, Sin implementar aun");
        return input;
    }

    /**
     * Acciones posteriores al guardado del objeto de negocio
     * @param input  Objeto que transportara datos a guardar
     * @return Dto Objeto de operacion
     * @throws GlobalException Excepcion personalizada del sistema
     */
    default D afterSave(D input) throws GlobalException {
        getLogger().trace("afterSave, Sin implementar aun");
        return input;
    }

    /**
     * Método generico para hacer PERSISTENCIA de registro,
     * esta definición se hace con el fin de centralizar la regla de negocio
     * delimitando la responsabilidad y la disminución de posibles complicaciones.
     * @param dto Objeto de tipo Dto que truma los datos a ser registrados
     * @return Objeto Dto con regla de negocio consumida
     * @throws GlobalException Excepcion generica del sistema
     */
    default D save(D dto) throws GlobalException{
        D result;
        CrudRepository<E,?> repository  = getCrudRepository();
        // Both timestamps are set before beforeSave, so an override sees them and may replace
        // them. They come from two separate Date instances, which can differ by a millisecond.
        dto.setCreated(new Date());
        dto.setUpdated(new Date());
        // The DTO returned by beforeSave replaces the input, so an override may hand back a
        // different object.
        dto = beforeSave(dto);
        // Mapping, storing and mapping back share one try. Any failure here, including one from
        // the mapper, becomes a TransaccionalException, which rollbackFor rolls back on
        // mongoTransactionManager.
        try{
            E entity =getMapperService().dtoToDocument(dto);
            entity = repository.save(entity);
            result=getMapperService().documentToDto(entity);
        }catch (Exception e){
            // The message appends the exception's cause, not its own message.
            throw new TransaccionalException(ErrorResponseEnum.SAVE.getCodigo(),
                    ErrorResponseEnum.SAVE.getMensaje() + e.getCause());
        }
        // afterSave runs outside the try, so its exceptions propagate as thrown instead of being
        // wrapped as a save error.
        result=afterSave(result);
        return result;
    }
}
