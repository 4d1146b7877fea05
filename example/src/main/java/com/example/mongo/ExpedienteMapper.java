/*
 * Converts between Expediente and ExpedienteDTO field by field. The list methods map each element
 * through the single-item methods.
 */
package com.example.mongo;

import com.drarenor.mappers.MongoBaseMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ExpedienteMapper implements MongoBaseMapper<ExpedienteDTO, Expediente> {

    @Override
    public ExpedienteDTO documentToDto(Expediente document) {
        // A null document gives a null DTO instead of an exception.
        if (document == null) {
            return null;
        }
        ExpedienteDTO dto = new ExpedienteDTO();
        dto.setId(document.getId());
        dto.setNombre(document.getNombre());
        dto.setClave(document.getClave());
        dto.setActivo(document.getActivo());
        dto.setCreated(document.getCreated());
        dto.setUpdated(document.getUpdated());
        return dto;
    }

    @Override
    public Expediente dtoToDocument(ExpedienteDTO dto) {
        Expediente document = new Expediente();
        document.setId(dto.getId());
        document.setNombre(dto.getNombre());
        document.setClave(dto.getClave());
        document.setActivo(dto.getActivo());
        document.setCreated(dto.getCreated());
        document.setUpdated(dto.getUpdated());
        return document;
    }

    @Override
    public List<ExpedienteDTO> documentListToDtoList(List<Expediente> documents) {
        // Null documents become null entries, since Stream.toList accepts nulls. The list it
        // returns is unmodifiable.
        return documents.stream().map(this::documentToDto).toList();
    }

    @Override
    public List<Expediente> dtoListToDocumentList(List<ExpedienteDTO> dtos) {
        return dtos.stream().map(this::dtoToDocument).toList();
    }
}
