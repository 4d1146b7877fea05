/*
 * Loads one MongoDB document by id and returns it as a DTO. findById passes the id through
 * beforeShow, looks it up in the repository, maps it through the mapper and hands the result to
 * afterShow. Implementors provide the repository and mapper and may override either hook.
 */
package com.drarenor.mongo.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Optional;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoShowService<I extends BaseDTO, K, E extends EntryDocument> extends CommonElementsService {

    MongoRepository<E, K> getCrudRepository();

    MongoBaseMapper<I,E> getMapperService();

    /*########### Extension Methods############################### */

    default K beforeShow(K id) throws GlobalException {
        //ejecutar antes de obtener los datos por id
        getLogger().trace("beforeShow, Sin implementar aun");
        return id;
    }

    default I parser(E document) {
        return getMapperService().documentToDto(document);
    }

    default I afterShow(I dto) throws GlobalException {
        getLogger().trace("afterShow, Sin implementar aun");
        return dto;
    }

    default I findById(K id) throws GlobalException {
        // When no document matches, data stays null and is still passed to parser, so the mapper's
        // null handling decides what afterShow receives.
        E data = null;
        CrudRepository<E, K> repository = this.getCrudRepository();
        //Se ejecuta antes de obtener el dato
        // The lookup uses the id that beforeShow returns.
        id = beforeShow(id);
        Optional<E> object = repository.findById(id);
        if (object.isPresent()) {
            data = object.get();
        }
        I dto = parser(data);
        dto = afterShow(dto);
        return dto;
    }

}
