package com.drarenor.mongo.service;

import com.drarenor.documents.EntryDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.services.CommonElementsService;

import java.util.Date;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.data.repository.CrudRepository;

public interface MongoUpdateService <I extends BaseDTO, E extends EntryDocument> extends CommonElementsService {

    MongoRepository<E, ?> getCrudRepository();

    MongoBaseMapper<I,E> getMapperService();

    /*########### Extension Methods############################### */

    default I parser(E document) {
        return getMapperService().documentToDto(document);
    }

    default E parser(I dto) {
        return getMapperService().dtoToDocument(dto);
    }


    /**
     * Ejecuta acciones antes de realizar el update del registro
     *
     * @param input data
     * @return dto input
     */
    default I beforeUpdate(I input) throws GlobalException {
        //ejecutar antes del save
        getLogger().trace("beforeUpdate, Sin implementar aun");
        return input;
    }


    /**
     * Ejecuta acciones despues de realizar el update del registro
     *
     * @param input dto input
     * @return dto response
     */
    default I afterUpdate(I input, I original) throws GlobalException {
        getLogger().trace("afterUpdate, Sin implementar aun");
        return input;
    }

    default I update(I dto) throws GlobalException {
        CrudRepository<E, ?> repository = this.getCrudRepository();
        // The timestamp is set before beforeUpdate, so the hook sees it and can override it.
        dto.setUpdated(new Date());
        dto = beforeUpdate(dto);
        E entity = this.parser(dto);
        // save replaces the stored document with the same id, or inserts it when none exists.
        entity = repository.save(entity);
        I result = this.parser(entity);
        // afterUpdate receives the saved document mapped back to a DTO, plus the DTO that was sent
        // in.
        result = afterUpdate(result, dto);
        return result;
    }

}
