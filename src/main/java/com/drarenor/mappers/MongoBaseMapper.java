/*
 * Contract for converting DTOs to and from EntryDocument subtypes, singly or as lists; it has the
 * same four-method shape as BaseMapper, with documents in place of entities.
 */
package com.drarenor.mappers;

import com.drarenor.documents.EntryDocument;
import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

public interface MongoBaseMapper<D extends BaseDTO, E extends EntryDocument> {

  D documentToDto(E entity);

  E dtoToDocument(D dto);

  List<D> documentListToDtoList(List<E> entities);

  List<E> dtoListToDocumentList(List<D> dtos);
}
