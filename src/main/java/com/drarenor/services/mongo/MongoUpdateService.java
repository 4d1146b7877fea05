package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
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
 * Interface que representa la operación de hacer un update o actualización de un registro de base de datos mongo
 * @param <D> Clase DTO mapeado para un registro en base de datos
 * @param <E> Clase Entry o documento de mongo representativo del registro de base de datos mongo
 */
@Transactional(
        rollbackFor = {TransaccionalException.class, SeagedException.class},
        transactionManager = "mongoTransactionManager"
)
public interface MongoUpdateService<D extends BaseDTO, E extends EntryDocument> extends CommonElementsService {

    /**
     * Metodo obligatorio de implementación de MongoDB, debe de traer acceso al mapeo y a las operaciones de la base de datos mongo
     * @return CrudRepository<E,?> Repositorio generico de mongo
     */
    CrudRepository<E,?> getCrudRepository();

    /**
     * Metodo que es utilizado para tener un service intermediario para el mapeo de objetos de negocio con documentos de Mongo
     * @return MongoBaseMapper<D,E> mapper generico de objetos dto con documentos de mongo
     */
    MongoBaseMapper<D,E> getMapperService();

    /**
     * Acciones previas antes de la ejecución del update
     *
     * @param input Objeto con datos a actualizar
     * @throws GlobalException Excepción personalizada del sistema
     */
    default D beforeUpdate(D input) throws GlobalException{
        getLogger().trace("beforeUpdate, Sin implementar aun");
        return input;
    }

    /**
     * Acciones posteriores a la ejecución del update
     * @param input Objeto con datos a actualizar
     * @throws GlobalException Excepción personalizada del sistema
     */
    default D afterUpdate(D input) throws GlobalException {
        getLogger().trace("afterUpdate, Sin implementar aun");
        return input;
    }
    /**
     * Método que hace la actualización del registro
     * @param dto Clase D DTO mapeado para la actualización de un registro en base de datos
     * @return D Clase D DTO mapeado para la actualización de un registro en base de datos terminado
     */
    default D update(D dto) throws GlobalException {
        CrudRepository<E,?> repository  = getCrudRepository();
        // Only updated is refreshed. created is stored exactly as the incoming DTO carries it.
        dto.setUpdated(new Date());
        // beforeUpdate already sees the new updated value and may replace the DTO it returns.
        dto = beforeUpdate(dto);
        // There is no try here, so mapper and repository errors propagate unwrapped. Rollback
        // follows rollbackFor plus Spring's default rollback on unchecked exceptions.
        E entity =getMapperService().dtoToDocument(dto);
        // save writes the whole mapped document, so this replaces the stored document rather than
        // merging fields. A document without an id is inserted.
        entity = repository.save(entity);
        dto=getMapperService().documentToDto(entity);
        // The DTO returned by afterUpdate is what the caller receives.
        dto=afterUpdate(dto);
        return dto;
    }
}
