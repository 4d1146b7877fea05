/*
 * Converts between Adjunto and AdjuntoDTO field by field. The list methods apply the single-item
 * methods to each element.
 */
package com.example.ecm;

import com.drarenor.mappers.BaseMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AdjuntoMapper implements BaseMapper<AdjuntoDTO, Adjunto> {

    @Override
    public AdjuntoDTO entityToDto(Adjunto entity) {
        AdjuntoDTO dto = new AdjuntoDTO();
        dto.setId(entity.getId());
        dto.setUuidEcm(entity.getUuidEcm());
        dto.setPathEcm(entity.getPathEcm());
        dto.setNameEcm(entity.getNameEcm());
        dto.setContentType(entity.getContentType());
        dto.setCompartido(entity.getCompartido());
        dto.setExtension(entity.getExtension());
        dto.setTipo(entity.getTipo());
        return dto;
    }

    @Override
    public Adjunto dtoToEntity(AdjuntoDTO dto) {
        Adjunto entity = new Adjunto();
        entity.setId(dto.getId());
        entity.setUuidEcm(dto.getUuidEcm());
        entity.setPathEcm(dto.getPathEcm());
        entity.setNameEcm(dto.getNameEcm());
        entity.setContentType(dto.getContentType());
        entity.setCompartido(dto.getCompartido());
        entity.setExtension(dto.getExtension());
        entity.setTipo(dto.getTipo());
        return entity;
    }

    @Override
    public List<AdjuntoDTO> entityListToDtoList(List<Adjunto> entities) {
        // Stream.toList returns an unmodifiable list, and a null input list throws.
        return entities.stream().map(this::entityToDto).toList();
    }

    @Override
    public List<Adjunto> dtoListToEntityList(List<AdjuntoDTO> dtos) {
        return dtos.stream().map(this::dtoToEntity).toList();
    }
}
