package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is a read-only transaction on mongoTransactionManager.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
/**
 * Interface que se encarga de visualizar un registro de base de datos mongo
 * @param <D> Clase DTO mapeado para un registro en base de datos
 * @param <I> Tipo del identificador del registro
 * @param <E> Tipo de clase Documento mapeado con respecto a la base
 */
public interface MongoShowService<D extends BaseDTO, I, E extends EntryDocument> extends CommonElementsService {

    /**
     * Metodo obligatorio de implementación de MongoDB, debe de traer acceso al mapeo y a las operaciones de la base de datos mongo
     * @return CrudRepository<E,I> Repositorio generico de mongo
     */
    CrudRepository<E,I> getCrudRepository();

    /**
     * Metodo que es utilizado para tener un service intermediario para el mapeo de objetos de negocio con documentos de Mongo
     * @return MongoBaseMapper<D,E> mapper generico de objetos dto con documentos de mongo
     */
    MongoBaseMapper<D,E> getMapperService();

    /**
     * Acciones previas antes de la ejecución del mostrado de un registro
     *
     * @param id Identificador para hacer la busqueda
     * @throws GlobalException Excepción personalizada del sistema
     */
    default I beforeShow(final I id) throws GlobalException {
        getLogger().trace("beforeShow, Sin implementar aun");
        return id;
    }

    /**
     * Acciones posteriores a la ejecución del mostrado de un registro
     *
     * @param dto Clase DTO para ser mapeada con la visualización
     * @throws GlobalException Excepción personalizada del sistema
     */
    default D afterShow(D dto) throws GlobalException {
        getLogger().trace("afterShow, Sin implementar aun");
        return dto;
    }

    /**
     * Método principal de la implementación de la interfaz de mostrado
     *
     * @param id Identificador para hacer la busqueda
     * @return D
     * @throws GlobalException Excepción personalizada del sistema
     */
    default D findById(I id) throws GlobalException {
        E data=null;
        CrudRepository<E,I> repository = getCrudRepository();
        // The lookup uses the id that beforeShow returns, so an override can validate, fail or
        // redirect the lookup.
        id = beforeShow(id);
        Optional<E> object = repository.findById(id);
        // A missing id leaves data null, and that null is passed to the mapper. No not-found error
        // is raised here, so the result depends on how the mapper handles null.
        if (object.isPresent()) {
            data = object.get();
        }
        D dto = getMapperService().documentToDto(data);
        // The DTO returned by afterShow replaces the mapped one.
        dto = afterShow(dto);
        return dto;
    }
}
