package com.drarenor.services.mongo;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * These are read-only transactions on mongoTransactionManager. No rollbackFor is set because
 * nothing is written.
 */
@Transactional(readOnly = true, transactionManager = "mongoTransactionManager")
/**
 * Interfaz para mostrar una list de registros de base de datos mongo
 * @param <D> DTO para tipo de entrada y salida del registro
 * @param <E> Documeno representativo del tipo de registro en la colección de mongo
 */
public interface MongoListService<D extends BaseDTO, E extends EntryDocument> extends CommonElementsService {
    /**
     * Repositorio de Mongo para recabar datos
     * @return repositorio de tipo CrudRepository
     */
    CrudRepository<E, ?> getCrudRepository();

    /**
     * Servicio especifico para mapeo de Objetos
     * @return mapper servicio MongoBaseMapper
     */
    MongoBaseMapper<D, E> getMapperService();

    /**
     * Acciones previas antes de leer en la base
     * esta sera una implementacion default
     * @exception GlobalException Excepcion personalizada del sistema
     */
    default void beforeRead() throws GlobalException{
        getLogger().trace("beforeRead, Sin implementar aun");
    }

    /**
     * Acciones posteriores al leer los registros de base
     * @param listDto  Listado de objetos proporcionados por la base
     * @return List<Dto> Listado de objetos de operacion
     * @throws GlobalException Excepcion personalizada del sistema
     */
    default List<D> afterRead(List<D> listDto) throws GlobalException{
        getLogger().trace("afterRead, Sin implementar aun");
        return listDto;
    }

    /**
     *
     * Método generico para hacer Listado de todos los registros,
     * esta definición se hace con el fin de centralizar la regla de negocio
     * delimitando la responsabilidad y la disminución de posibles complicaciones.
     * @return List<Dto> Lista de objetos Dto con regla de negocio consumida
     */
    default List<D> findAll() throws GlobalException{
        List<D> listDto;
        CrudRepository<E, ?> repository = getCrudRepository();
        // beforeRead returns nothing, so it can only check or fail. It cannot change what is read.
        beforeRead();
        // The whole collection is loaded with no filter or paging, so the cost grows with the
        // collection.
        Iterable<E> entityList =  repository.findAll();
        // The Iterable is copied sequentially into a List for the mapper. An empty collection
        // yields an empty list.
        listDto = getMapperService().documentListToDtoList(StreamSupport.stream(entityList.spliterator(), false).collect(Collectors.toList()));
        // The list returned by afterRead replaces the mapped one.
        listDto = afterRead(listDto);
        return listDto;
    }
}
