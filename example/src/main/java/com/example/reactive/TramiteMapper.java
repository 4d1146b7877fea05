/*
 * Copies a tramite field by field between the Mongo document and the DTO for the reactive service,
 * using the same nine fields in both directions.
 */
package com.example.reactive;

import com.drarenor.mappers.DTOEntityMapper;

import org.springframework.stereotype.Component;

@Component
public class TramiteMapper implements DTOEntityMapper<TramiteDTO, Tramite> {

    @Override
    public TramiteDTO entityToDto(Tramite entity) {
        // No null check: a null entity fails at its first getter with NullPointerException, and
        // dtoToEntity behaves the same way for a null DTO.
        TramiteDTO dto = new TramiteDTO();
        dto.setId(entity.getId());
        dto.setNombre(entity.getNombre());
        // activo comes from the base classes on both sides.
        dto.setActivo(entity.getActivo());
        dto.setCreated(entity.getCreated());
        dto.setCreatedBy(entity.getCreatedBy());
        dto.setCreator(entity.getCreator());
        dto.setUpdated(entity.getUpdated());
        dto.setUpdatedBy(entity.getUpdatedBy());
        dto.setModifier(entity.getModifier());
        return dto;
    }

    @Override
    public Tramite dtoToEntity(TramiteDTO dto) {
        Tramite entity = new Tramite();
        entity.setId(dto.getId());
        entity.setNombre(dto.getNombre());
        entity.setActivo(dto.getActivo());
        entity.setCreated(dto.getCreated());
        entity.setCreatedBy(dto.getCreatedBy());
        entity.setCreator(dto.getCreator());
        entity.setUpdated(dto.getUpdated());
        entity.setUpdatedBy(dto.getUpdatedBy());
        entity.setModifier(dto.getModifier());
        return entity;
    }
}
